package com.bridatec.base.common.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Button that tells its listener about a tap, and after startCountdown stays disabled while it
 * shows the seconds left.
 */
public class CountdownBotton extends TextView {

    private OnCountdownClickListener listener;
    private CountDownTimer timer;
    private CharSequence normalText;

    public CountdownBotton(Context context) {
        this(context, null);
    }

    public CountdownBotton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCountdownClick();
                }
            }
        });
    }

    public void setOnCountdownClickListener(OnCountdownClickListener listener) {
        this.listener = listener;
    }

    /**
     * Disables the button and shows "Ns" for the given seconds, then restores its text and
     * enables it again.
     */
    public void startCountdown(int seconds) {
        onDestroy();
        normalText = getText();
        setEnabled(false);
        setText(seconds + "s");
        timer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                reset();
            }
        };
        timer.start();
    }

    /**
     * Stops a running countdown and re-enables the button.
     */
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            reset();
        }
    }

    private void reset() {
        timer = null;
        setText(normalText);
        setEnabled(true);
    }

    public interface OnCountdownClickListener {
        void onCountdownClick();
    }
}
