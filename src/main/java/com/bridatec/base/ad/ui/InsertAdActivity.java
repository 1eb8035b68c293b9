package com.bridatec.base.ad.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bridatec.base.ad.listener.AdLoadListener;
import com.bridatec.base.ad.manager.InsertAdManager;
import com.bridatec.base.ad.manager.KsAdManager;
import com.bridatec.base.base.TopBaseActivity;
import com.bridatec.base.common.ActivityHelper;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;

/**
 * Shows the insert ad (a KS full-screen video), then closes. The result goes out on
 * InsertAdManager.getSubject(): "1" when the video played to its end, "" on a load error or an
 * earlier close.
 */
public class InsertAdActivity extends TopBaseActivity {
    private boolean played;

    /**
     * A numeric slot is the KS position id; any other slot asks for position 0.
     */
    public static void startInserAd(String slot, String showType, String position) {
        Intent intent = ActivityHelper.createIntent(InsertAdActivity.class.getName());
        intent.putExtra("slot", slot);
        ActivityHelper.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String slot = getIntent().getStringExtra("slot");
        long posId = TextUtils.isDigitsOnly(slot) ? Long.parseLong(slot) : 0;
        KsAdManager.getInstance().loadFullScreenVideo(posId, new AdLoadListener() {
            @Override
            public void onError(int code, String msg) {
                finishWithResult("");
            }

            @Override
            public void onAdLoaded() {
                KsAdManager.getInstance().showFullScreenVideo(new KsVideoPlayConfig(), InsertAdActivity.this, new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onVideoPlayStart() {
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        played = true;
                    }

                    @Override
                    public void onPageDismiss() {
                        finishWithResult(played ? "1" : "");
                    }
                });
            }
        });
    }

    private void finishWithResult(String result) {
        InsertAdManager.getInstance().getSubject().onNext(result);
        InsertAdManager.getInstance().getSubject().onCompleted();
        finish();
    }
}
