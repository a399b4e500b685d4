package com.jalnelix.android.wdb.business.common.base;

import android.content.Intent;

import androidx.collection.ArrayMap;

import com.jalnelix.android.lib.mvp.base.MvpBasePresenter;
import com.jalnelix.android.lib.mvp.base.MvpPresenter;

public abstract class DefaultActivity extends BaseMVPActivity {

    @Override
    public MvpPresenter createPresenter() {
        return new MvpBasePresenter();
    }

    @Override
    protected void initParamAndFragment(Intent intent) {
        super.initParamAndFragment(intent);
        // This field hides BaseMVPActivity.mParams. Copying it after parsing keeps getPageParams() on
        // the parsed map.
        mParams = super.mParams;
    }

    protected ArrayMap<String, String> mParams;

    public ArrayMap<String, String> getPageParams() { // getParams() is ContextWrapper's since API 31
        return mParams;
    }

}
