/*
 * Shows a small red-packet image that swings back and forth beside an amount text, and opens the
 * withdrawal screen when tapped under the right conditions. The swing animator starts in the
 * constructor, is cancelled when the view leaves the window and is started again on reattach. A
 * tap with type 1 checks the session balance against the withdrawal limit. Any other type asks
 * RedbagManager to fetch a red packet and opens withdrawal only when the result is false.
 */
package com.bridatec.pintu.start.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridatec.base.R;
import com.bridatec.base.common.ActivityHelper;
import com.bridatec.base.utils.LogUtils;
import com.bridatec.base.utils.Logger;
import com.bridatec.pintu.start.config.RedbagManager;
import com.bridatec.pintu.user.session.UserSession;
import com.bridatec.pintu.withdrawal.ui.WithdrawalActivity;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import rx.functions.Action1;

public class MiniMoneyHbView extends FrameLayout {
    private ImageView hbImage;
    private TextView moneyText;
    private ValueAnimator rotateAnimator;

    /**
     * Chooses the click branch; it starts at 1, the balance check.
     */
    private int type = 1;

    public MiniMoneyHbView(Context context) {
        this(context, null);
    }

    public MiniMoneyHbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_mini_hb, this);
        hbImage = (ImageView) findViewById(R.id.mini_img);
        moneyText = (TextView) findViewById(R.id.mini_money);

        if (rotateAnimator == null) {
            // Rotates from -30 to 30 degrees in 300 ms, then back, without end and at even speed.
            rotateAnimator = ObjectAnimator.ofFloat(hbImage, "rotation", -30, 30);
            rotateAnimator.setDuration(300);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setRepeatMode(ValueAnimator.REVERSE);
            rotateAnimator.start();
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty, unparsable or too small balance falls through to the limit message.
                // For example, with a limit of 10, "12.5" opens withdrawal, while "9.99" or "abc"
                // shows the message.
                if (type == 1) {
                    String money = UserSession.getInstance().getMoney();
                    if (!TextUtils.isEmpty(money)) {
                        try {
                            float curMoney = Float.parseFloat(money);
                            if (curMoney >= RedbagManager.getInstance().getWithdrawLimitMoney()) {
                                ActivityHelper.startActivity(WithdrawalActivity.class.getName());
                                return;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    Logger.showMessage("满" + RedbagManager.getInstance().getWithdrawLimitMoney() + "元才可以提现哦～");
                } else {
                    RedbagManager.getInstance().fetchRedbag().subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean showUnGetRedbag) {
                            LogUtils.i("mumu", "showUnGetRedbag:" + showUnGetRedbag);
                            // Only a false result opens withdrawal; true does nothing here.
                            if (!showUnGetRedbag) {
                                ActivityHelper.startActivity(WithdrawalActivity.class.getName());
                            }
                        }
                    });
                }

            }
        });
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A reattached view swings again after the cancel in onDetachedFromWindow.
        if (!rotateAnimator.isStarted()) {
            rotateAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotateAnimator != null) {
            // Cancel stops the endless repeat while the view is off the window.
            rotateAnimator.cancel();
        }
    }
}
