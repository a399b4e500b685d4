/*
 * Defers a subclass's loadData call until the fragment both has a view and is visible to the user.
 * The private shouldLoadData flag is set when the view is created or when the fragment becomes
 * visible without a view. onViewCreated and setUserVisibleHint then fire loadData when both
 * conditions hold. With lazy loading enabled the flag is cleared after the call, so data loads
 * once; without it, loading repeats.
 */
package com.jalnelix.android.wdb.business.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * desc :懒加载基础类
 */
public abstract class BaseLazyLoadFragment extends Fragment {

    /**
     * 是否需要加载数据，默认为不需要
     */
    private boolean shouldLoadData = false;


    /**
     * Read on every view creation and visibility change, so a subclass should return a fixed
     * answer.
     */
    protected abstract boolean enableLazyLoad();

    protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 开始执行耗时操作
     */
    public abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With lazy loading off, each new view marks data to load again, so loadData runs after
        // every view creation that happens while visible.
        if (!enableLazyLoad()) {
            shouldLoadData = true;
        } else {
            //getView()！= null 时直接使用已经加载好的view
            if (getView() != null) {
                return getView();
            }
            shouldLoadData = true;
        }
        return inflaterView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //getUserVisibleHint()：真实的用户可见效果
        if (shouldLoadData && getUserVisibleHint()) {
            if (enableLazyLoad()) {
                shouldLoadData = false;
            }
            loadData();
        }
    }

    /**
     * 监听 fragment 用户是否可见
     * (可见时有fragment生命周期中，在onViewCreated方法之前)
     * 也适用于viewPager预加载
     * val fragment = BaseLazyLoadFragment()
     * supportFragmentManager.beginTransaction().add(R.id.tmp,fragment).setMaxLifecycle(fragment, Lifecycle.State.STARTED).commit()
     *
     * @param isVisibleToUser if true visible
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Visible but no view yet, so the load waits for onViewCreated.
            if (getView() == null) {
                shouldLoadData = true;
            } else if (shouldLoadData) {
                if (enableLazyLoad()) {
                    shouldLoadData = false;
                }
                loadData();
            }
        }
    }


}
