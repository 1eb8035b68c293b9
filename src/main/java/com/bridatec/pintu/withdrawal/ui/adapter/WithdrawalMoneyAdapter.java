/*
 * Binds withdrawal amount options to a list and tracks the selected one. selectedPosition decides
 * which row is highlighted. Binding that row copies its money and bind phone into the fields the
 * getters return. setSelectedPosition only stores the index, so the getters change only when the
 * selected row is next bound.
 */
package com.bridatec.pintu.withdrawal.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bridatec.base.R;
import com.bridatec.base.base.adapter.BaseQuickAdapter;
import com.bridatec.base.base.adapter.BaseViewHolder;
import com.bridatec.pintu.withdrawal.bean.WithdrawalBean;

import java.util.List;

public class WithdrawalMoneyAdapter extends BaseQuickAdapter<WithdrawalBean.NormalBean, BaseViewHolder> {

    /**
     * Defaults to the first row; selectedMoney stays "" until a non-empty selected row is bound.
     */
    private int          selectedPosition = 0;
    private String       selectedMoney    = "";
    private String       bind_phone;

    public WithdrawalMoneyAdapter(List<WithdrawalBean.NormalBean> data) {
        super(R.layout.withdrawal_money_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawalBean.NormalBean item) {
        // Rows without an amount show no amount and no highlight, and never supply selectedMoney.
        if (item == null || TextUtils.isEmpty(item.getMoney())) {
            helper.setText(R.id.item_money, "");
            helper.getView(R.id.item_rootview).setSelected(false);
            return;
        }
        helper.setText(R.id.item_money, "¥" + item.getMoney());
        TextView tipsText = (TextView) helper.getView(R.id.item_money_tips);
        // INVISIBLE keeps the label's space, so rows with and without a label keep the same
        // layout.
        if (TextUtils.isEmpty(item.getLabel_txt())) {
            tipsText.setVisibility(View.INVISIBLE);
        } else {
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText(item.getLabel_txt());
        }

        // A row that is not selected does not clear selectedMoney, so the value from the last
        // bound selected row stays.
        if (helper.getAdapterPosition() == selectedPosition) {
            selectedMoney = item.getMoney();
            bind_phone = item.getBind_phone();
            helper.getView(R.id.item_rootview).setSelected(true);
        } else {
            helper.getView(R.id.item_rootview).setSelected(false);
        }
    }

    /**
     * The payload bind runs the same selection step after the base handling, so a partial refresh
     * also updates the highlight and the stored values.
     */
    @Override
    protected void convert(BaseViewHolder helper, WithdrawalBean.NormalBean item, List<Object> payloads) {
        super.convert(helper, item, payloads);

        if (helper.getAdapterPosition() == selectedPosition) {
            selectedMoney = item.getMoney();
            bind_phone = item.getBind_phone();
            helper.getView(R.id.item_rootview).setSelected(true);
        } else {
            helper.getView(R.id.item_rootview).setSelected(false);
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public String getSelectedMoney() {
        return selectedMoney;
    }

    public String getBindPhone() {
        return bind_phone;
    }

}
