/*
 * The fragment draws a local view instead of a loaded ad and never calls onAdShowError; it ends
 * the show 3000 ms after its view is created, and skipping or destroying the view cancels that
 * end.
 */
package com.kwad.sdk.api;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Kuaishou ad SDK's splash ad: a plain fragment with a skip button that shows for
 * SHOW_MILLIS; a tap on it counts as a click.
 */
public class KsSplashScreenAd {
    static final long SHOW_MILLIS = 3000;

    /**
     * The listener is fixed here, before the fragment is added, because every callback of the
     * shown fragment goes to it.
     */
    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        SplashFragment fragment = new SplashFragment();
        fragment.listener = listener;
        return fragment;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();
    }

    public static class SplashFragment extends Fragment {
        private SplashScreenAdInteractionListener listener;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable showEnd = () -> listener.onAdShowEnd();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
            layout.setOnClickListener(v -> listener.onAdClicked());
            TextView text = new TextView(getContext());
            text.setText("开屏广告");
            text.setTextColor(Color.WHITE);
            text.setTextSize(24);
            layout.addView(text);
            Button skip = new Button(getContext());
            skip.setText("跳过");
            skip.setOnClickListener(v -> {
                handler.removeCallbacks(showEnd);
                listener.onSkippedAd();
            });
            layout.addView(skip);
            return layout;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            listener.onAdShowStart();
            handler.postDelayed(showEnd, SHOW_MILLIS);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            handler.removeCallbacks(showEnd);
        }
    }
}
