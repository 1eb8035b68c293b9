/*
 * Runs the withdrawal screen as the view for three presenters: apply (account info and
 * withdrawals), records (the history list) and auth (WeChat binding). On start it submits with an
 * empty amount to fetch the account and the amounts, and loads record page 1. A press on withdraw
 * takes the selected amount, optionally runs SMS verification, and submits. The apply presenter
 * answers with success, an interception, a missing phone or a missing WeChat binding. Both binding
 * paths end in retryWithdrawal, which fetches the account again and then re-runs applyWithdrawal;
 * retryAfterInfo is the only state that links those two steps.
 */
package com.bridatec.pintu.withdrawal.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bridatec.base.R;
import com.bridatec.base.base.TopBaseActivity;
import com.bridatec.base.base.adapter.BaseQuickAdapter;
import com.bridatec.base.base.adapter.BaseViewHolder;
import com.bridatec.base.common.dialog.WithdrawalInterceptionDialog;
import com.bridatec.base.common.model.SpaceItemDecoration;
import com.bridatec.base.utils.AppUtils;
import com.bridatec.base.utils.Logger;
import com.bridatec.base.utils.PrefsHelper;
import com.bridatec.pintu.start.config.RedbagManager;
import com.bridatec.pintu.user.auth.AuthPresenter;
import com.bridatec.pintu.user.contract.view.AuthView;
import com.bridatec.pintu.user.session.BindPhoneManager;
import com.bridatec.pintu.user.session.UserSession;
import com.bridatec.pintu.withdrawal.bean.WithdrawalBean;
import com.bridatec.pintu.withdrawal.bean.WithdrawalRecordBean;
import com.bridatec.pintu.withdrawal.request.WithdrawApplyPresenter;
import com.bridatec.pintu.withdrawal.request.WithdrawRecordPresenter;
import com.bridatec.pintu.withdrawal.ui.adapter.WithdrawalMoneyAdapter;
import com.bridatec.pintu.withdrawal.ui.view.ExclamatoryMarkTipsDialog;
import com.bridatec.pintu.withdrawal.ui.view.WXBindErrorDialog;
import com.bridatec.pintu.withdrawal.verify.VerifyHelper;
import com.bridatec.pintu.withdrawal.view.apply.WithdrawApplyView;
import com.bridatec.pintu.withdrawal.view.record.WithdrawRecordView;

import rx.functions.Action1;
import wechat.WeChatAuth;

/**
 * 提现页: balance, account, amounts, the withdraw button and the records. Each outcome the apply
 * presenter reports leads on: phone binding, WeChat binding or the interception dialog, after
 * which a binding retries the withdrawal.
 */
public class WithdrawalActivity extends TopBaseActivity implements WithdrawApplyView, WithdrawRecordView, AuthView {

    /**
     * Withdrawals go to WeChat ("2"); the verify screen shows the account under that label.
     */
    private static final String WITHDRAW_TYPE = "2";
    /**
     * Passed unchanged on every submit, alongside WITHDRAW_TYPE.
     */
    private static final int WITHDRAW_SOURCE = 1;

    private TextView balanceText, accountText, recordEmptyText;
    private WithdrawalMoneyAdapter moneyAdapter;
    private BaseQuickAdapter<WithdrawalRecordBean.ListBean, BaseViewHolder> recordAdapter;
    private WithdrawApplyPresenter applyPresenter;
    private WithdrawRecordPresenter recordPresenter;
    private AuthPresenter authPresenter;
    /**
     * Null until the first showAcountInfo. While it is empty, applyWithdrawal skips SMS
     * verification.
     */
    private String account;
    /**
     * Set by retryWithdrawal and used up by the next showAcountInfo. It is cleared before
     * applyWithdrawal runs, so a second account answer doesn't repeat the retry; a later binding
     * failure sets it again.
     */
    private boolean retryAfterInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        initViews();
        applyPresenter = new WithdrawApplyPresenter();
        // Each presenter is attached before its first request so its answers have a view, and
        // onDestroy detaches all three.
        applyPresenter.attachView(this);
        recordPresenter = new WithdrawRecordPresenter();
        recordPresenter.attachView(this);
        authPresenter = new AuthPresenter();
        authPresenter.attachView(this);
        // No amount: the server answers with the account and the amounts (showAcountInfo).
        showProgressDialog("加载中...", true);
        // The phone comes from the session and the SMS code is empty; the answer closes the
        // "加载中..." dialog in showAcountInfo.
        applyPresenter.submitWithdrawal("", UserSession.getInstance().getPhone(), "", WITHDRAW_TYPE, WITHDRAW_SOURCE);
        // Only page 1 is ever requested on this screen, here and again after a successful
        // withdrawal.
        recordPresenter.loadRecords(1);
    }

    private void initViews() {
        balanceText = (TextView) findViewById(R.id.withdrawal_balance);
        accountText = (TextView) findViewById(R.id.withdrawal_account);
        recordEmptyText = (TextView) findViewById(R.id.withdrawal_record_empty);
        // Shows the cached session balance at once. showBalance ignores an empty value, so a blank
        // session leaves the text as the layout set it.
        showBalance(UserSession.getInstance().getMoney());

        // Starts with no data; showAcountInfo fills it through setNewData.
        moneyAdapter = new WithdrawalMoneyAdapter(null);
        moneyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The payload rebind moves the highlight and captures the new amount.
                moneyAdapter.setSelectedPosition(position);
                // Every row is rebound, not just the old and new choice, because the previous
                // position isn't tracked here.
                moneyAdapter.notifyItemRangeChanged(0, moneyAdapter.getItemCount(), "selected");
            }
        });
        RecyclerView moneyList = (RecyclerView) findViewById(R.id.withdrawal_money_list);
        // The amounts are laid out three to a row, with 5 dp spacing from the decoration below.
        moneyList.setLayoutManager(new GridLayoutManager(this, 3));
        moneyList.addItemDecoration(new SpaceItemDecoration(AppUtils.dp2px(5)));
        moneyList.setAdapter(moneyAdapter);

        recordAdapter = new BaseQuickAdapter<WithdrawalRecordBean.ListBean, BaseViewHolder>(R.layout.withdrawal_record_item, null) {
            @Override
            protected void convert(BaseViewHolder helper, WithdrawalRecordBean.ListBean item) {
                // An item with money "10" shows as "¥10", with status and time as they came.
                helper.setText(R.id.record_money, "¥" + item.getMoney())
                        .setText(R.id.record_status, item.getStatus_txt())
                        .setText(R.id.record_time, item.getAdd_time());
            }
        };
        RecyclerView recordList = (RecyclerView) findViewById(R.id.withdrawal_record_list);
        recordList.setLayoutManager(new LinearLayoutManager(this));
        recordList.setAdapter(recordAdapter);

        findViewById(R.id.withdrawal_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyWithdrawal();
            }
        });

        // The withdrawal rules are shown in the tips dialog; without rules there is nothing to open.
        final String tips = RedbagManager.getInstance().getWithdrawLimitTips();
        View rulesView = findViewById(R.id.withdrawal_rules);
        if (TextUtils.isEmpty(tips)) {
            rulesView.setVisibility(View.GONE);
        }
        rulesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExclamatoryMarkTipsDialog.create(WithdrawalActivity.this).setContent(tips).show();
            }
        });
    }

    /**
     * Withdraws the selected amount. An amount that asks for phone verification goes through the
     * SMS screen first; cancelling there ("") drops the withdrawal. Without an account yet it goes
     * out without a code, so the server asks for the bindings first.
     */
    private void applyWithdrawal() {
        // Empty until the user taps an amount, so an early press stops at the message below.
        final String money = moneyAdapter.getSelectedMoney();
        if (TextUtils.isEmpty(money)) {
            Logger.showMessage("请选择提现金额");
            return;
        }
        // Both conditions are needed. Flag "1" with a known account opens the SMS screen, while
        // flag "0", or flag "1" with account null or "", submits with code "".
        if ("1".equals(moneyAdapter.getBindPhone()) && !TextUtils.isEmpty(account)) {
            // The account and WITHDRAW_TYPE go to the verify screen, whose observable emits the
            // code the user entered.
            VerifyHelper.getInstance().startVerification(account, WITHDRAW_TYPE).subscribe(new Action1<String>() {
                @Override
                public void call(String code) {
                    if (!TextUtils.isEmpty(code)) {
                        submitWithdrawal(money, code);
                    }
                }
            });
        } else {
            submitWithdrawal(money, "");
        }
    }

    /**
     * A binding is done: the account is fetched again (showAcountInfo), then the withdrawal is
     * retried with it.
     */
    private void retryWithdrawal() {
        retryAfterInfo = true;
        // An empty amount asks for account info, the same way onCreate does, so the answer arrives
        // in showAcountInfo, where retryAfterInfo triggers the real retry.
        submitWithdrawal("", "");
    }

    private void submitWithdrawal(String money, String code) {
        // The dialog opened on each submit is closed by showAcountInfo, showWithdrawalIntercept,
        // mobileNotBind or complete.
        showProgressDialog("正在提交...", true);
        applyPresenter.submitWithdrawal(money, UserSession.getInstance().getPhone(), code, WITHDRAW_TYPE, WITHDRAW_SOURCE);
    }

    private void showBalance(String money) {
        if (!TextUtils.isEmpty(money)) {
            // Writes the balance back into UserSession, so later reads of the session get the new
            // value.
            UserSession.getInstance().setMoney(money);
            balanceText.setText("¥" + money);
        }
    }

    @Override
    public void showAcountInfo(WithdrawalBean bean) {
        closeProgressDialog();
        // After a withdrawal the bean's money is the new balance, so this one path updates both
        // the screen and the session.
        showBalance(bean.getMoney());
        account = bean.getAccount();
        accountText.setText(account);
        moneyAdapter.setNewData(bean.getNormal());
        // The retry reads the adapter's selection again; if setNewData left nothing selected, it
        // stops at the "请选择提现金额" check.
        if (retryAfterInfo) {
            retryAfterInfo = false;
            applyWithdrawal();
        }
    }

    @Override
    public void withdrawSuccess(WithdrawalBean bean, String amount) {
        // Success reuses showAcountInfo to refresh the balance, the account and the amounts from
        // the same bean.
        showAcountInfo(bean);
        // Reloads page 1 so the new withdrawal appears at once.
        recordPresenter.loadRecords(1);
    }

    @Override
    public void showWithdrawalIntercept(WithdrawalBean.WithdrawInterceptionBean bean) {
        closeProgressDialog();
        WithdrawalInterceptionDialog.create(this).bindInterception(bean).show();
    }

    @Override
    public void mobileNotBind() {
        closeProgressDialog();
        // Only the "bindSucess" result retries; any other emitted string leaves the screen as it
        // is.
        BindPhoneManager.getInstance().startBind(true).subscribe(new Action1<String>() {
            @Override
            public void call(String result) {
                if ("bindSucess".equals(result)) {
                    retryWithdrawal();
                }
            }
        });
    }

    /**
     * WeChat authorises the app id stored at login; the server binds WeChat for that auth string.
     * The progress dialog stays open until complete.
     */
    @Override
    public void wxNotBind(WithdrawalBean bean) {
        String auth = WeChatAuth.authorize(PrefsHelper.getInstance().getString("bind_wx_appid"));
        // The "withdrawal" tag goes to the presenter, and the answer comes back through authSucess
        // or authFailed.
        authPresenter.submitAuth(auth, "withdrawal");
    }

    @Override
    public void authSucess(String tag) {
        // Retries whatever tag comes back.
        retryWithdrawal();
    }

    @Override
    public void authFailed(int code, String msg) {
        // Only the message is shown; the code is not used.
        WXBindErrorDialog.create(this).setErrorContent(msg).show();
    }

    @Override
    public void complete() {
        // The apply and auth interfaces both declare complete(), so this one method closes the
        // dialog for either presenter.
        closeProgressDialog();
    }

    @Override
    public void showRecordLists(WithdrawalRecordBean bean) {
        // A record page hides the empty or error text left by an earlier answer.
        recordEmptyText.setVisibility(View.GONE);
        recordAdapter.setNewData(bean.getList());
    }

    @Override
    public void showListsEmpty() {
        // Clears the list before the empty text is shown, so stale rows don't sit under it.
        recordAdapter.setNewData(null);
        recordEmptyText.setText("暂无提现记录");
        recordEmptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showListsError(int code, String msg) {
        // The server's error message takes the empty text's place.
        recordAdapter.setNewData(null);
        recordEmptyText.setText(msg);
        recordEmptyText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Each presenter attached in onCreate is detached here, before super.onDestroy.
        applyPresenter.detachView();
        recordPresenter.detachView();
        authPresenter.detachView();
        super.onDestroy();
    }
}
