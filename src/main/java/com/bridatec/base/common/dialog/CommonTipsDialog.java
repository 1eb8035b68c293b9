/*
 * A tips dialog with a close icon and two buttons. Each click first dismisses the dialog and then,
 * if a listener is present, forwards to the matching TipsListener callback.
 */
package com.bridatec.base.common.dialog;

import android.view.View;
import android.widget.LinearLayout;

import com.bridatec.base.R;
import com.bridatec.base.base.BaseDialog;

public class CommonTipsDialog extends BaseDialog implements View.OnClickListener {

    private LinearLayout contentLayout;
    private TipsListener listener;

    @Override
    public void initViews() {
        contentLayout = findViewById(R.id.content_layout);

        findViewById(R.id.icon_close).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the three ids below are handled; clicks from any other view do nothing.
        int id = v.getId();
        if (id == R.id.icon_close) {
            // dismiss runs before the callback, so the callback sees the dialog already closed;
            // the other two branches use the same order.
            dismiss();
            if (listener != null) {
                listener.onClose();
            }
        } else if (id == R.id.btn_submit) {
            dismiss();
            if (listener != null) {
                listener.onSubmit();
            }
        } else if (id == R.id.btn_cancel) {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    protected CommonTipsDialog() {
        super(null, 0);
    }

    /**
     * All three methods have empty default bodies, so a subclass overrides only the events it
     * cares about.
     */
    public static abstract class TipsListener{

        /**
         * 关闭
         */
        public void onClose(){

        }


        /**
         * 主按钮
         */
        public void onSubmit(){

        }


        /**
         * 辅按钮
         */
        public void onCancel(){

        }
    }
}
