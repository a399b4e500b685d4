/*
 * A concrete base for fragments that need no screen-specific presenter: createPresenter always
 * returns a plain MvpBasePresenter. It also holds a page name that callers set and read through
 * the accessors.
 */
package com.jalnelix.android.wdb.business.common.base;

import com.jalnelix.android.lib.mvp.base.MvpBasePresenter;
import com.jalnelix.android.lib.mvp.base.MvpPresenter;

/**
 * Description: 按照MVP模式初始化Presenter
 *
 */
public abstract class DefaultFragment extends BaseMVPFragment {

    private final String TAG = this.getClass().getName();
    /**
     * Stays null until setPageName is called.
     */
    private String mPageName;

    public String getPageName() {
        return  mPageName;
    }

    public void setPageName(String pageName) {
        mPageName = pageName;
    }

    @Override
    public MvpPresenter createPresenter() {
        return new MvpBasePresenter();
    }

}
