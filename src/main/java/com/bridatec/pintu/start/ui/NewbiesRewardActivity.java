/*
 * Shows the full-screen newbie red bag dialog and walks the user through claiming it. The launcher
 * passes an image URL, a reward code and an ad_video flag. onCreate reads them, attaches a
 * NewbieRewardPresenter and finishes at once if there is no code. Tapping the image claims the
 * reward, first through a rewarded video when ad_video is "1". A success either shows the money
 * panel or offers a doubling step with a follow-up code, which needs another video. The money
 * panel leads to withdrawal, gated by the balance limit from RedbagManager. Presenter results
 * arrive through the NewbieRewardView callbacks.
 */
package com.bridatec.pintu.start.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridatec.base.R;
import com.bridatec.base.ad.manager.RewardVideoManager;
import com.bridatec.base.base.TopBaseActivity;
import com.bridatec.base.common.ActivityHelper;
import com.bridatec.base.utils.AppUtils;
import com.bridatec.base.utils.ImageLoader;
import com.bridatec.base.utils.Logger;
import com.bridatec.pintu.settlement.bean.SettlementRewardBean;
import com.bridatec.pintu.settlement.bean.SettlementTemplateBean;
import com.bridatec.pintu.start.config.RedbagManager;
import com.bridatec.pintu.start.contract.newbie.NewbieRewardView;
import com.bridatec.pintu.start.presenter.NewbieRewardPresenter;
import com.bridatec.pintu.user.session.UserSession;
import com.bridatec.pintu.withdrawal.ui.WithdrawalActivity;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import org.simple.eventbus.EventBus;

import rx.functions.Action1;

public class NewbiesRewardActivity extends TopBaseActivity implements View.OnClickListener, NewbieRewardView {
    /**
     * "1" means a rewarded video must finish before the first claim is sent.
     */
    private String ad_video;
    private TextView mGetMoneyText;
    private TextView mMoneyText;
    private RelativeLayout mGetLayout;
    private RelativeLayout mMoneyLayout;
    private RelativeLayout mImgLayout;
    private ImageView mMoneyImage;
    private String mImgUrl;
    /**
     * Starts as the launch extra and is replaced by the follow-up code returned by the first
     * claim, which the double request then uses.
     */
    private String mRewardCode;
    private NewbieRewardPresenter mRewardPresenter;
    private ValueAnimator mHeadLightAnimator;

    public void showErrorView() {

    }


    /**
     * The extra keys written here are the ones onCreate reads back.
     */
    public static void showNewbiesRewardDialog(String imgUrl, String rewardCode, String ad_video) {
        Intent intent = ActivityHelper.createIntent(NewbiesRewardActivity.class.getName());
        intent.putExtra("img_url", imgUrl);
        intent.putExtra("reward_code", rewardCode);
        intent.putExtra("ad_video", ad_video);
        ActivityHelper.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_newbies_reward);
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // MATCH_PARENT size with a 0.6 dim makes the dialog cover the screen over a darkened
        // background.
        attributes.dimAmount = 0.6f;
        getWindow().setAttributes(attributes);
        mImgUrl = getIntent().getStringExtra("img_url");
        mRewardCode = getIntent().getStringExtra("reward_code");
        ad_video = getIntent().getStringExtra("ad_video");
        initViews();
        // The presenter is attached before any click can reach onClick, which calls it directly.
        mRewardPresenter = new NewbieRewardPresenter();
        mRewardPresenter.attachView(this);
        checkAndLoadImage();
        UserSession.getInstance().setIs_register("0");

    }

    private void initViews() {
        mImgLayout = (RelativeLayout) findViewById(R.id.newbie_hb_imgLy);
        mGetMoneyText = (TextView) findViewById(R.id.newbie_hb_get_money);
        mMoneyImage = (ImageView) findViewById(R.id.newbie_hb_money);
        mGetLayout = (RelativeLayout) findViewById(R.id.newbie_hb_getLy);
        TextView mDirectGetBtn = (TextView) findViewById(R.id.ger_reward_direct);
        mImgLayout.setOnClickListener(this);
        mGetLayout.setOnClickListener(this);
        mDirectGetBtn.setOnClickListener(this);

        mMoneyLayout = (RelativeLayout) findViewById(R.id.newbie_hb_moneyLy);
        mMoneyText = (TextView) findViewById(R.id.newbie_get_money);
        findViewById(R.id.to_withdrawal).setOnClickListener(this);
        findViewById(R.id.newbie_money_close).setOnClickListener(this);
        if (!TextUtils.isEmpty(RedbagManager.getInstance().getWithdrawLimitTips())) {
            ((TextView) findViewById(R.id.withdrawal_tips)).setText(RedbagManager.getInstance().getWithdrawLimitTips());
        }
        // An empty listener makes the root clickable, so taps on blank areas are consumed and do
        // nothing.
        findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        HorizontalScrollView bgScroll = findViewById(R.id.bg_scroll);
        //屏幕宽度单位dp
        final int screenWidth = AppUtils.getScreenWidthDp();
        // The background art is treated as 560dp wide. On a 360dp screen the post below scrolls
        // dp2px(200)/2, about 100dp, so the art is cropped evenly on both sides.
        int limitDp = 560;
        if (screenWidth < limitDp) {
            // Posted so the scroll runs after layout, when the scroll view has its content size.
            bgScroll.post(new Runnable() {
                @Override
                public void run() {
                    bgScroll.scrollTo(AppUtils.dp2px(limitDp - screenWidth) / 2, 0);
                }
            });
            bgScroll.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Returning true consumes every touch, so the user cannot scroll the centered
                    // background.
                    return true;
                }
            });
        }

        ImageView headLightView = findViewById(R.id.head_light);
        // Makes one full turn every 3 seconds at constant speed and repeats forever. It is
        // cancelled in onDestroy.
        if (mHeadLightAnimator == null) {
            mHeadLightAnimator = ObjectAnimator.ofFloat(headLightView, "rotation", 0f, 360f);
            mHeadLightAnimator.setDuration(3000);
            mHeadLightAnimator.setInterpolator(new LinearInterpolator());
            mHeadLightAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mHeadLightAnimator.start();
        }

    }

    private void checkAndLoadImage() {
        // Without a reward code there is nothing to claim, so the dialog closes; a missing image
        // only skips loading.
        if (TextUtils.isEmpty(mRewardCode)) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(mImgUrl)) {
            ImageLoader.getInstance().load(this, mMoneyImage, mImgUrl);
        }
    }


    @Override
    public void complete() {
        // Closes the progress dialog opened in onClick, whatever the outcome.
        closeProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != mHeadLightAnimator) {
            // The infinite animator would keep running after the activity is gone if not
            // cancelled.
            mHeadLightAnimator.cancel();
            mHeadLightAnimator = null;
        }
        if (null != mRewardPresenter) {
            // After detach the presenter's late responses see a null view and are not delivered
            // here.
            mRewardPresenter.detachView();
        }
    }

    @Override
    public void setNewbieReward(SettlementRewardBean data) {
        closeProgressDialog();
        mImgLayout.setVisibility(View.INVISIBLE);
        // An empty follow-up code means no doubling is offered, so the money panel shows right
        // away. Otherwise the doubling panel shows with the follow-up code stored for
        // requestDoubleReward.
        if (TextUtils.isEmpty(data.getReward_code())) {
            showRewardMoney(data);
        } else {
            mGetLayout.setVisibility(View.VISIBLE);
            mMoneyLayout.setVisibility(View.GONE);
            mRewardCode = data.getReward_code();
            SettlementTemplateBean settlement_template = data.getSettlement_template();
            if (settlement_template != null) {
                mGetMoneyText.setText(settlement_template.getReward_coin());
            } else {
                // "0" is shown when the response has no settlement template.
                mGetMoneyText.setText("0");
            }
        }
        UserSession.getInstance().setNewRedPacket(null);
        // The session balance is updated and posted under balance_has_changed so other EventBus
        // subscribers can refresh.
        UserSession.getInstance().setMoney(data.getMoney());
        EventBus.getDefault().post(data.getMoney(), "balance_has_changed");
    }

    @Override
    public void setDoubleReward(SettlementRewardBean data) {
        // Doubling ends the flow on the money panel, with the same balance update and broadcast as
        // the first claim.
        showRewardMoney(data);
        UserSession.getInstance().setMoney(data.getMoney());
        EventBus.getDefault().post(data.getMoney(), "balance_has_changed");
    }

    private void showRewardMoney(SettlementRewardBean data) {
        mGetLayout.setVisibility(View.GONE);
        mMoneyLayout.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.total_money_tv)).setText(String.format("余额: %s元", data.getMoney()));
        SettlementTemplateBean settlement_template = data.getSettlement_template();
        if (settlement_template != null) {
            mMoneyText.setText(settlement_template.getReward_coin());
        } else {
            mMoneyText.setText("0");
        }
    }

    @Override
    public void requestError(int code, String msg) {
        // Failures are only shown as a message; the panels stay as they were, so the user can tap
        // again.
        Logger.showMessage(msg);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.newbie_hb_imgLy) {
            if ("1".equals(ad_video)) {
                // Only a non-empty video result leads to the claim; an empty result leaves the
                // dialog unchanged.
                RewardVideoManager.getInstance().showRewardVideo("1", "4", "新人红包", "1","1", "0").subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            showProgressDialog("奖励获取中...");
                            mRewardPresenter.requestNewbieReward(mRewardCode);
                        }
                    }
                });

            } else {
                showProgressDialog("奖励获取中...");
                mRewardPresenter.requestNewbieReward(mRewardCode);
            }
        } else if (view.getId() == R.id.newbie_hb_getLy) {
            // With no follow-up code there is nothing to double, so the dialog closes.
            if (!TextUtils.isEmpty(mRewardCode)) {
                RewardVideoManager.getInstance().showRewardVideo("1", "4", "新人红包翻倍", "1", "1", "0").subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            showProgressDialog("奖励获取中...");
                            mRewardPresenter.requestDoubleReward(mRewardCode);
                        }
                    }
                });
            } else {
                finish();
            }
        } else if (view.getId() == R.id.ger_reward_direct) {
            finish();
        } else if (view.getId() == R.id.to_withdrawal) {
            // The session balance must parse as a number and reach the limit to open withdrawal.
            // For example "0.3" against a limit of 1 falls through to the message. An empty or
            // unparsable balance also gets the message.
            String money = UserSession.getInstance().getMoney();
            if (!TextUtils.isEmpty(money)) {
                try {
                    if (Float.parseFloat(money) >= RedbagManager.getInstance().getWithdrawLimitMoney()) {
                        ActivityHelper.startActivity(WithdrawalActivity.class.getName());
                        finish();
                        return;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            Logger.showMessage("满" + RedbagManager.getInstance().getWithdrawLimitMoney() + "元才可以提现哦～");
        } else if (view.getId() == R.id.newbie_money_close) {
            finish();
        }
    }


    /**
     * Left empty so the dialog can only be left through its own buttons.
     */
    @Override
    public void onBackPressed() {

    }
}
