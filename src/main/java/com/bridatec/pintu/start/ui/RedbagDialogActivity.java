package com.bridatec.pintu.start.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bridatec.base.R;
import com.bridatec.base.ad.manager.RewardVideoManager;
import com.bridatec.base.base.TopBaseActivity;
import com.bridatec.base.common.ActivityHelper;
import com.bridatec.base.utils.Logger;
import com.bridatec.pintu.settlement.bean.SettlementRewardBean;
import com.bridatec.pintu.settlement.bean.SettlementTemplateBean;
import com.bridatec.pintu.start.config.RedbagManager;
import com.bridatec.pintu.start.contract.redbag.RedbagRewardView;
import com.bridatec.pintu.start.presenter.RedbagRewardPresenter;
import com.bridatec.pintu.user.session.UserSession;

import org.simple.eventbus.EventBus;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * Red bag dialog opened by RedbagManager. The user claims the reward (behind a reward video when
 * the type is "1") or declines it; the outcome goes out once on RedbagManager's reward subject:
 * true when claimed, false when declined or closed.
 */
public class RedbagDialogActivity extends TopBaseActivity implements View.OnClickListener, RedbagRewardView {
    private String mRewardCode;
    private String mType;
    private TextView mRewardText;
    private TextView mBalanceText;
    private TextView mDeclineBtn;
    private View mClaimBtn;
    private RedbagRewardPresenter mRewardPresenter;
    private boolean mClaimed;
    private boolean mReported;

    /**
     * A type of "1" requires a reward video before the claim.
     */
    public static void showRedbagDialog(String rewardCode, String type) {
        Intent intent = ActivityHelper.createIntent(RedbagDialogActivity.class.getName());
        intent.putExtra("reward_code", rewardCode);
        intent.putExtra("type", type);
        ActivityHelper.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redbag_dialog);
        mRewardCode = getIntent().getStringExtra("reward_code");
        mType = getIntent().getStringExtra("type");
        mRewardText = (TextView) findViewById(R.id.redbag_reward);
        mBalanceText = (TextView) findViewById(R.id.redbag_balance);
        mClaimBtn = findViewById(R.id.redbag_claim);
        mDeclineBtn = (TextView) findViewById(R.id.redbag_decline);
        mClaimBtn.setOnClickListener(this);
        mDeclineBtn.setOnClickListener(this);
        mRewardPresenter = new RedbagRewardPresenter();
        mRewardPresenter.attachView(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.redbag_claim) {
            // With type "1" the claim runs only after the reward video, and only when its result
            // is non-empty.
            if ("1".equals(mType)) {
                RewardVideoManager.getInstance().showRewardVideo("1", "4", "红包", "1", "1", "0").subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            claim();
                        }
                    }
                });
            } else {
                claim();
            }
        } else if (view.getId() == R.id.redbag_decline) {
            // Once claimed, this button only closes the dialog. The decline goes through an
            // unattached presenter, so detachView in onDestroy does not cancel it.
            if (!mClaimed) {
                new RedbagRewardPresenter().requestRedbagSimpleReward(mRewardCode);
                report(false);
            }
            finish();
        }
    }

    private void claim() {
        showProgressDialog("奖励获取中...");
        mRewardPresenter.requestRedbagReward(mRewardCode);
    }

    @Override
    public void complete() {
        closeProgressDialog();
    }

    @Override
    public void setRedbagReward(SettlementRewardBean data) {
        mClaimed = true;
        mClaimBtn.setVisibility(View.GONE);
        mDeclineBtn.setText(R.string.start_close);
        SettlementTemplateBean settlement_template = data.getSettlement_template();
        mRewardText.setText(settlement_template != null ? settlement_template.getReward_coin() : "0");
        mRewardText.setVisibility(View.VISIBLE);
        mBalanceText.setText(String.format("余额: %s元", data.getMoney()));
        mBalanceText.setVisibility(View.VISIBLE);
        UserSession.getInstance().setMoney(data.getMoney());
        EventBus.getDefault().post(data.getMoney(), "balance_has_changed");
        report(true);
    }

    @Override
    public void requestError(int code, String msg) {
        Logger.showMessage(msg);
    }

    /**
     * Sends the outcome once; later calls do nothing.
     */
    private void report(boolean claimed) {
        if (mReported) {
            return;
        }
        mReported = true;
        PublishSubject<Boolean> subject = RedbagManager.getInstance().getRewardSubject();
        subject.onNext(claimed);
        subject.onCompleted();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed without a claim or a decline.
        report(false);
        mRewardPresenter.detachView();
    }
}
