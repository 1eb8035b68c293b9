package com.mgc.leto.game.base.interfaces;

/**
 * Stand-in for the Leto mini-game host's game screen, as its lifecycle listeners receive it.
 */
public interface ILetoGameContainer {
}
