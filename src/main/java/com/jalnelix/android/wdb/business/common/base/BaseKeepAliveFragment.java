/*
 * Keeps one root view alive across the fragment's view destroy and recreate cycles. onCreateView
 * builds the view once through onCreateView2 and then returns the same instance each time.
 * onDestroyView detaches that view from its parent so it can be attached again. onViewCreated
 * sends the first view setup to onViewCreated2 and later ones to onViewRecreated. An activity
 * cached in onActivityCreated lets getActivity2 still answer after the fragment is detached.
 */
package com.jalnelix.android.wdb.business.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

public class BaseKeepAliveFragment extends DefaultFragment {
    private boolean mInited = false;
    // 布局
    protected View mView;
    // 是否可见
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from super, so isVisible always matches getUserVisibleHint() when
        // onVisible or onInvisible runs. super has already called onVisible (or holds it until
        // onStart).
        if (getUserVisibleHint()) {
            // 可见触发
            isVisible = true;
        } else {
            // 不可见触发
            isVisible = false;
            // Unlike BaseMVPFragment's onInVisible, this runs on every false hint, even before
            // onCreate.
            onInvisible();
        }
    }

    /**
     * 当fragment可见时触发，该方法在onViewCreated之后可能触发
     * 在页面销毁时不触发，再次可见时由系统触发
     * 初次可见在onViewCreated之后触发
     */
    @Override
    protected void onVisible() {
    }

    /**
     * 当fragment不可见时触发
     * 初次进入页面不触发
     */
    protected void onInvisible() {

    }

    // 保证View只创建一次
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A later call ignores inflater, container and savedInstanceState and returns the first
        // view unchanged.
        if (mView == null) {
            mView = onCreateView2(inflater, container, savedInstanceState);
        }
        return mView;
    }

    /**
     * 以下两个方法都是退化到了普通Fragment生命周期
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return 初始化的rootView
     */
    public View onCreateView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // By default this returns whatever the parent fragment creates. Subclasses override it to
        // inflate their layout, once per fragment instance.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onViewCreated2(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 缓存activity的弱引用
     * 执行顺序：onViewCreated->onActivityCreated
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Refreshed on each onActivityCreated, so the cache follows the latest host activity.
        mActivityRef = new WeakReference<>(getActivity());
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Without the flag, one-time setup would run again on the reused view after each
        // recreation. super.onViewCreated runs only on the first pass, through onViewCreated2.
        if (!mInited) {
            onViewCreated2(view, savedInstanceState);
            mInited = true;
        } else {
            onViewRecreated(view, savedInstanceState);
        }
    }

    public void onViewRecreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view that still has a parent cannot be added to another one, so the next onCreateView
        // would fail to attach the reused view.
        ViewParent parent = mView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mView);
        }
    }

    /**
     * 获取activity
     * 1、当fragment已经attached到activity时直接返回
     * 2、当不是时，返回缓存的
     * 执行顺序：onAttach->onActivityCreated
     *
     * @return FragmentActivity
     */
    private WeakReference<FragmentActivity> mActivityRef;

    /**
     * Returns the live activity while attached. Otherwise it returns the weakly cached one, which
     * is null if it was never cached or has been collected.
     */
    public final FragmentActivity getActivity2() {
        FragmentActivity activity = super.getActivity();
        if (activity != null) {
            return activity;
        } else if (mActivityRef != null) {
            return mActivityRef.get();
        } else {
            return null;
        }
    }

    /**
     * True from the first onViewCreated for the rest of this instance's life.
     */
    public boolean isInited() {
        return mInited;
    }


}
