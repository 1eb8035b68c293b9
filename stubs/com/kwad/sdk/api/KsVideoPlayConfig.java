package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou ad SDK's video play options; the stand-in plays every video the same
 * way, so it holds none.
 */
public class KsVideoPlayConfig {
}
