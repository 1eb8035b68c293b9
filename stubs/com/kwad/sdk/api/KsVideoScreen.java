package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Kuaishou ad SDK's video player screen: a plain full-screen dialog with the ad's
 * title and a close button. The "video" ends VIDEO_MILLIS after the screen shows; closing it
 * (button, back or dismiss) before then stops it.
 */
class KsVideoScreen extends Dialog {
    static final long VIDEO_MILLIS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    KsVideoScreen(Activity activity, String title, Runnable onStart, Runnable onEnd, Runnable onClose) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.DKGRAY);
        TextView text = new TextView(activity);
        text.setText(title);
        text.setTextColor(Color.WHITE);
        text.setTextSize(20);
        layout.addView(text);
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(v -> dismiss());
        layout.addView(close);
        setContentView(layout);
        setOnShowListener(dialog -> {
            onStart.run();
            handler.postDelayed(onEnd, VIDEO_MILLIS);
        });
        setOnDismissListener(dialog -> {
            handler.removeCallbacks(onEnd);
            onClose.run();
        });
    }
}
