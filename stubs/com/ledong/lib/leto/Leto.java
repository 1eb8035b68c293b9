/*
 * Opens a local MiniGameActivity with the app id instead of running the game.
 */
package com.ledong.lib.leto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Leto mini-game host: opens a game's plain screen, MiniGameActivity.
 */
public class Leto {
    private static final Leto instance = new Leto();

    public static Leto getInstance() {
        return instance;
    }

    public void jumpMiniGameWithAppId(Context context, String appId) {
        Intent intent = new Intent(context, MiniGameActivity.class);
        intent.putExtra(MiniGameActivity.EXTRA_APP_ID, appId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
