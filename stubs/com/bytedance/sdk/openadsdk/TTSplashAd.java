/*
 * The splash is a local coloured view naming the code id, not a loaded ad; it reports show on
 * attaching to a window and time over a fixed 3000 ms later, which skip or detaching cancels, and
 * the listener must be set before the view is attached or tapped.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Pangle (TT) splash ad: a plain view with a skip button. It reports shown when
 * it appears on screen and time over SHOW_MILLIS later; a tap on it counts as a click.
 */
public class TTSplashAd {
    static final long SHOW_MILLIS = 3000;

    private final LinearLayout view;
    private AdInteractionListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeOver = () -> listener.onAdTimeOver();

    TTSplashAd(Context context, String codeId) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0x43, 0xA0, 0x47));
        view.setOnClickListener(v -> listener.onAdClicked());
        TextView text = new TextView(context);
        text.setText("开屏广告 " + codeId);
        text.setTextColor(Color.WHITE);
        text.setTextSize(24);
        view.addView(text);
        Button skip = new Button(context);
        skip.setText("跳过");
        skip.setOnClickListener(v -> {
            handler.removeCallbacks(timeOver);
            listener.onAdSkip();
        });
        view.addView(skip);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow();
                handler.postDelayed(timeOver, SHOW_MILLIS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(timeOver);
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdSkip();

        void onAdTimeOver();
    }
}
