package com.mgc.leto.game.base.listener;

import com.mgc.leto.game.base.interfaces.ILetoGameContainer;

/**
 * Stand-in for the Leto mini-game host's lifecycle listener; each call gets the game screen and
 * the game's app id.
 */
public interface ILetoLifecycleListener {
    void onLetoAppLaunched(ILetoGameContainer container, String appId);

    void onLetoAppLoaded(ILetoGameContainer container, String appId);

    void onLetoAppShown(ILetoGameContainer container, String appId);

    void onLetoAppPaused(ILetoGameContainer container, String appId);

    void onLetoAppResumed(ILetoGameContainer container, String appId);

    void onLetoAppExit(ILetoGameContainer container, String appId);
}
