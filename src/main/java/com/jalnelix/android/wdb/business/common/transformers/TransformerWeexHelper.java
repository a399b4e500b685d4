/*
 * Process-wide singleton that fetches space and material data through the Thor PoseidonService,
 * sorts each space's materials and keeps the result in memory. It also tracks TransformerWeexView
 * instances grouped by the Activity that hosts them. init must be called with the Application to
 * start the fetch, hook activity lifecycle callbacks and register the Weex module. Views join
 * through registerWeexView, which renders their space's first material if data has already
 * arrived. Later lifecycle events go to every live view of that activity, and onDestroy drops the
 * activity's entry.
 */
package com.jalnelix.android.wdb.business.common.transformers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fenvolin.lib.utils.CollectionUtil;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.transformers.delegate.TransformerDelegate;
import com.jalnelix.android.wdb.business.common.transformers.module.TransformersModule;
import com.jalnelix.android.wdb.business.common.transformers.thor.PoseidonService;
import com.jalnelix.android.wdb.business.common.transformers.thor.data.TransformerRequest;
import com.jalnelix.android.wdb.business.common.transformers.thor.data.TransformerResp;
import com.jalnelix.android.wdb.business.common.transformers.view.TransformerWeexView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * weex埋坑视图工具类
 */

public class TransformerWeexHelper implements TransformerDelegate {
    /**
     * Created lazily on the first getInstance call and then shared by every caller.
     */
    private static TransformerWeexHelper instance;

    /**
     * WeakHashMap holds activity keys weakly so a finished activity can be collected, and each
     * view is held through a WeakReference so registration alone does not keep it alive.
     */
    private Map<Activity, List<WeakReference<TransformerWeexView>>> transformerWeexViewMap =
            new WeakHashMap<>();
    /**
     * Last response stored by the fetch callback or setTransformerData; it stays null until one of
     * them runs.
     */
    private TransformerResp transformerData;

    private TransformerWeexHelper() {

    }

    public static TransformerWeexHelper getInstance() {
        if (instance == null) {
            instance = new TransformerWeexHelper();
        }
        return instance;
    }

    /**
     * context must be an Application instance or the cast throws. Removing the callbacks before
     * adding them means a repeated init does not deliver each lifecycle event twice.
     */
    public void init(Context context) {
        initData();

        Application app = (Application) context;
        app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        try {
            // A WXException here is only printed; init still returns normally.
            WXSDKEngine.registerModule(TransformersModule.MODULE_NAME, TransformersModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts an asynchronous request, and transformerData is set only in the callback, so views
     * registered before the reply are not rendered by onCreate.
     */
    public void initData() {
        PoseidonService poseidonService = (PoseidonService) ThorManager.getInstance().getService(PoseidonService.class);
        TransformerRequest request = new TransformerRequest();
        poseidonService.getTransformersInfo(request, new ThorCallback<TransformerResp>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, TransformerResp o) {
                handleResponse(thorStatus, o);
            }

            // The response is stored even when it is null or empty, replacing earlier data; only
            // the sorting is skipped then.
            public void handleResponse(ThorStatus thorStatus, TransformerResp transformerResp) {
                sortDataLists(transformerResp);
                transformerData = transformerResp;
            }

            private void sortDataLists(TransformerResp transformerResp) {
                if (!TransformerWeexHelper.this.isValid(transformerResp)) {
                    return;
                }

                for (TransformerResp.SpaceData data1 : transformerResp.dataList) {
                    if (!CollectionUtil.isEmpty(data1.dataList)) {
                        // Sort by positionSort, largest first
                        Collections.sort(data1.dataList, new Comparator<TransformerResp.MaterialData>() {
                            @Override
                            public int compare(TransformerResp.MaterialData o1, TransformerResp.MaterialData o2) {
                                return comparePositionSort(o1, o2);
                            }

                            // A material without renderDataJson counts as positionSort 0.
                            // Subtracting the first from the second puts larger values first: 5
                            // against 2 gives 2 - 5 = -3, so 5 sorts ahead.
                            public int comparePositionSort(TransformerResp.MaterialData value1, TransformerResp.MaterialData value2) {
                                long sortPosition1 = value1.renderDataJson == null ? 0 : value1.renderDataJson.positionSort;
                                long sortPosition2 = value2.renderDataJson == null ? 0 : value2.renderDataJson.positionSort;
                                return (int) (sortPosition2 - sortPosition1);
                            }
                        });
                    }
                }
            }

            // On failure nothing changes, so any earlier transformerData stays in use.
            @Override
            public void onFailure(ThorException e) {
            }
        });
    }

    /**
     * A null activity is ignored. A view already in its activity's list, matched by identity, is
     * not added twice, but onCreate still runs on every call, so its render step repeats.
     */
    public void registerWeexView(Activity activity, TransformerWeexView weexView) {
        if (activity == null) {
            return;
        }

        if (transformerWeexViewMap.containsKey(activity)) {
            List<WeakReference<TransformerWeexView>> weakReferenceList = transformerWeexViewMap.get(activity);
            WeakReference<TransformerWeexView> weakReference = getWeexView(weakReferenceList, weexView);
            if (weakReference == null) {
                weakReferenceList.add(new WeakReference<>(weexView));
            }
        } else {
            List<WeakReference<TransformerWeexView>> weakReferenceList = new ArrayList<>();
            weakReferenceList.add(new WeakReference<>(weexView));
            transformerWeexViewMap.put(activity, weakReferenceList);
        }

        onCreate(activity, weexView);
    }

    /**
     * Removes the view's reference from its activity's list and drops the activity entry once the
     * list is empty; an activity with no entry is ignored.
     */
    public void unregisterWeexView(Activity activity, TransformerWeexView weexView) {
        if (transformerWeexViewMap.containsKey(activity)) {
            List<WeakReference<TransformerWeexView>> weakReferenceList = transformerWeexViewMap.get(activity);
            WeakReference<TransformerWeexView> weakReference = getWeexView(weakReferenceList, weexView);
            weakReferenceList.remove(weakReference);

            if (CollectionUtil.isEmpty(weakReferenceList)) {
                transformerWeexViewMap.remove(activity);
            }
        }
    }

    /**
     * Matches by identity with the referenced view; a cleared reference never matches a non-null
     * view, and null comes back for an empty list or no match.
     */
    private WeakReference<TransformerWeexView> getWeexView(List<WeakReference<TransformerWeexView>> weakReferenceList, TransformerWeexView weexView) {
        if (CollectionUtil.isEmpty(weakReferenceList)) {
            return null;
        }

        for (WeakReference<TransformerWeexView> weakReference : weakReferenceList) {
            if (weexView == weakReference.get()) {
                return weakReference;
            }
        }
        return null;
    }

    public TransformerResp getTransformerData() {
        return transformerData;
    }

    public void setTransformerData(TransformerResp data) {
        transformerData = data;
    }

    /**
     * Null means the activity has no registered views; every lifecycle forwarder uses that to do
     * nothing.
     */
    public List<WeakReference<TransformerWeexView>> getTransformerWeexViewList(Activity activity) {
        return transformerWeexViewMap.containsKey(activity) ? transformerWeexViewMap.get(activity)
                : null;
    }

    /**
     * Start, resume, pause, stop and destroy are forwarded; creation is handled per view through
     * registerWeexView instead.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            onStart(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            onResume(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            onPause(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            onStop(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            onDestroy(activity);
        }
    };

    /**
     * Valid means a non-null response with a non-empty space list.
     */
    private boolean isValid(TransformerResp result) {
        if (result == null) {
            return false;
        }
        return !CollectionUtil.isEmpty(result.dataList);
    }

    /**
     * Proceeds only when the activity already has a list, which registerWeexView ensures by adding
     * the view first. The page name from WDUT reaches the view before any rendering.
     */
    @Override
    public void onCreate(Activity activity, TransformerWeexView weexView) {
        List<WeakReference<TransformerWeexView>> weexViewList = getTransformerWeexViewList(activity);
        if (weexViewList == null) {
            return;
        }

        if (weexView == null) {
            return;
        }

        weexView.onCreate(WDUT.getPageName(activity));

        // Each space whose code equals the view's code name and has materials renders its first,
        // highest-positionSort, material's redirectUrl and hides the view with GONE. With several
        // such spaces, render runs once per space.
        if (!TextUtils.isEmpty(weexView.getCodeName()) && isValid(transformerData)) {
            for (TransformerResp.SpaceData data1 : transformerData.dataList) {
                if (weexView.getCodeName().equals(data1.spaceCode) && !CollectionUtil.isEmpty(data1.dataList)) {
                    weexView.render(data1.dataList.get(0).redirectUrl);
                    weexView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onStart(Activity activity) {
        List<WeakReference<TransformerWeexView>> weexViewList = getTransformerWeexViewList(activity);
        if (weexViewList != null) {
            // Each forwarder skips references whose view has already been collected.
            for (WeakReference<TransformerWeexView> weakRef : weexViewList) {
                TransformerWeexView weakView = weakRef.get();
                if (weakView != null) {
                    weakView.onStart();
                }
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        List<WeakReference<TransformerWeexView>> weexViewList = getTransformerWeexViewList(activity);
        if (weexViewList != null) {
            for (WeakReference<TransformerWeexView> weakRef : weexViewList) {
                TransformerWeexView weakView = weakRef.get();
                if (weakView != null) {
                    weakView.onResume();
                }
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        List<WeakReference<TransformerWeexView>> weexViewList = getTransformerWeexViewList(activity);
        if (weexViewList != null) {
            for (WeakReference<TransformerWeexView> weakRef : weexViewList) {
                TransformerWeexView weakView = weakRef.get();
                if (weakView != null) {
                    weakView.onPause();
                }
            }
        }
    }

    @Override
    public void onStop(Activity activity) {
        List<WeakReference<TransformerWeexView>> weexViewList = getTransformerWeexViewList(activity);
        if (weexViewList != null) {
            for (WeakReference<TransformerWeexView> weakRef : weexViewList) {
                TransformerWeexView weakView = weakRef.get();
                if (weakView != null) {
                    weakView.onStop();
                }
            }
        }
    }

    /**
     * Views are notified before the entry is removed, so later events for this activity find no
     * list and do nothing.
     */
    @Override
    public void onDestroy(Activity activity) {
        List<WeakReference<TransformerWeexView>> weexViewList = getTransformerWeexViewList(activity);
        if (weexViewList != null) {
            for (WeakReference<TransformerWeexView> weakRef : weexViewList) {
                TransformerWeexView weakView = weakRef.get();
                if (weakView != null) {
                    weakView.onDestroy();
                }
            }
            transformerWeexViewMap.remove(activity);
        }
    }
}
