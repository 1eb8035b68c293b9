package com.ledong.lib.leto;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mgc.leto.game.base.LetoEvents;
import com.mgc.leto.game.base.interfaces.ILetoGameContainer;
import com.mgc.leto.game.base.listener.ILetoLifecycleListener;

/**
 * Stand-in for the Leto mini-game host's game screen: a plain screen with the game's app id and a
 * close button. It reports launched and loaded when created, shown when it first appears, paused
 * and resumed after that, and exit once when it closes (close button, back or finish).
 */
public class MiniGameActivity extends Activity implements ILetoGameContainer {
    static final String EXTRA_APP_ID = "app_id";

    private String appId;
    private boolean shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appId = getIntent().getStringExtra(EXTRA_APP_ID);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.rgb(0xFF, 0xF3, 0xE0));
        TextView text = new TextView(this);
        text.setText("小游戏 " + appId);
        text.setTextColor(Color.BLACK);
        text.setTextSize(20);
        layout.addView(text);
        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(v -> finish());
        layout.addView(close);
        setContentView(layout);
        for (ILetoLifecycleListener listener : LetoEvents.getLetoLifecycleListeners()) {
            listener.onLetoAppLaunched(this, appId);
            listener.onLetoAppLoaded(this, appId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ILetoLifecycleListener listener : LetoEvents.getLetoLifecycleListeners()) {
            if (shown) {
                listener.onLetoAppResumed(this, appId);
            } else {
                listener.onLetoAppShown(this, appId);
            }
        }
        shown = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ILetoLifecycleListener listener : LetoEvents.getLetoLifecycleListeners()) {
            listener.onLetoAppPaused(this, appId);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Reports exit after the screen is marked finishing, so a listener that closes the app (and
     * with it this screen again) does not hear exit twice.
     */
    @Override
    public void finish() {
        boolean closing = !isFinishing();
        super.finish();
        if (closing) {
            for (ILetoLifecycleListener listener : LetoEvents.getLetoLifecycleListeners()) {
                listener.onLetoAppExit(this, appId);
            }
        }
    }
}
