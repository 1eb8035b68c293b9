package com.bridatec.base.base;

/**
 * A screen whose views and data are set up inside setContentView: initViews first, then initData.
 */
public abstract class BaseActivity extends TopBaseActivity {

    public abstract void initViews();

    public abstract void initData();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
        initData();
    }
}
