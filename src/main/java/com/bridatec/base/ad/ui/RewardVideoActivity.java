/*
 * Runs one reward-video round as its own screen. The static starter puts the slot into an intent.
 * onCreate parses the slot as a KS position id and asks KsAdManager to load, and on success shows
 * the video hosted by this activity. The rewarded flag, set only by onRewardVerify, decides the
 * result when the page is dismissed. Every path ends in finishWithResult, which emits one value
 * and completes RewardVideoManager's subject before closing.
 */
package com.bridatec.base.ad.ui;

import android.content.Intent;
import android.os.Bundle;

import com.bridatec.base.ad.listener.AdLoadListener;
import com.bridatec.base.ad.manager.KsAdManager;
import com.bridatec.base.ad.manager.RewardVideoManager;
import com.bridatec.base.base.TopBaseActivity;
import com.bridatec.base.common.ActivityHelper;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;

/**
 * Loads and shows a KS reward video, then closes. The result goes out on
 * RewardVideoManager.getSubject(): "1" when the reward was reached, "" on a load error or a close
 * before the reward.
 */
public class RewardVideoActivity extends TopBaseActivity {
    /**
     * Starts false for each new activity instance, and nothing clears it once it is set.
     */
    private boolean rewarded;

    /**
     * The slot is the KS position id.
     */
    public static void startRewardVideoActvity(String slot, String scene, String source, boolean flagA, String extra, boolean flagB) {
        // Only the slot goes into the intent; the other five arguments are not passed on.
        Intent intent = ActivityHelper.createIntent(RewardVideoActivity.class.getName());
        intent.putExtra("slot", slot);
        ActivityHelper.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Long.parseLong throws NumberFormatException on a null or non-numeric slot;
        // InsertAdActivity instead falls back to 0.
        KsAdManager.getInstance().loadRewardVideo(Long.parseLong(getIntent().getStringExtra("slot")), new AdLoadListener() {
            @Override
            public void onError(int code, String msg) {
                finishWithResult("");
            }

            @Override
            public void onAdLoaded() {
                KsAdManager.getInstance().showRewardVideo(new KsVideoPlayConfig(), RewardVideoActivity.this, new KsRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onVideoPlayStart() {
                    }

                    // Reaching the end of the video sets nothing, because only reward verification
                    // counts toward the result.
                    @Override
                    public void onVideoPlayEnd() {
                    }

                    @Override
                    public void onRewardVerify() {
                        rewarded = true;
                    }

                    @Override
                    public void onPageDismiss() {
                        finishWithResult(rewarded ? "1" : "");
                    }
                });
            }
        });
    }

    private void finishWithResult(String result) {
        // onNext comes before onCompleted, so subscribers get the value and then the end of the
        // stream.
        RewardVideoManager.getInstance().getSubject().onNext(result);
        RewardVideoManager.getInstance().getSubject().onCompleted();
        finish();
    }
}
