/*
 * Caches the space configuration fetched over the Thor protocol and hands it to ad views
 * registered per activity. init must be given the Application object: it starts the fetch and
 * hooks activity lifecycle events, which reach the delegate methods here. initData sorts each
 * space's materials so that the first has the largest positionSort, then stores the response.
 * registerADView tracks a view under its activity and renders the page of the first material whose
 * space code matches the view's code name. onDestroy drops the activity's views.
 */
package com.jalnelix.android.wdb.business.common.transformers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.transformers.delegate.TransformerADDelegate;
import com.jalnelix.android.wdb.business.common.transformers.thor.PoseidonService;
import com.jalnelix.android.wdb.business.common.transformers.thor.data.TransformerRequest;
import com.jalnelix.android.wdb.business.common.transformers.thor.data.TransformerResp;
import com.jalnelix.android.wdb.business.common.transformers.view.TransformerADView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 黄金位广告配置
 */
public class TransformerADHelper implements TransformerADDelegate {

    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static TransformerADHelper instance;
    /**
     * Null until a fetch succeeds or setTransformerData is called. Each success replaces the whole
     * response.
     */
    private TransformerResp transformerData;
    /**
     * Activity keys are held weakly, so a collected activity drops out. Views are held through
     * WeakReference, so a list can hold cleared entries.
     */
    private Map<Activity, List<WeakReference<TransformerADView>>> transformerADViewMap = new WeakHashMap<>();

    /**
     * Forwards started, resumed, paused, stopped and destroyed events to the matching delegate
     * method. Created and save-state events are ignored.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            TransformerADHelper.this.onStart(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            TransformerADHelper.this.onResume(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            TransformerADHelper.this.onPause(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            TransformerADHelper.this.onStop(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            TransformerADHelper.this.onDestroy(activity);
        }
    };

    private TransformerADHelper() {

    }

    public static TransformerADHelper getInstance() {
        if (instance == null) {
            instance = new TransformerADHelper();
        }
        return instance;
    }

    public void init(Context context) {
        initData();
        // The context must be the Application itself; any other Context fails this cast.
        Application application = (Application) context;
        // Unregistering first means a second call to init does not leave the same callbacks
        // registered twice.
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Each call sends a new request. A failure leaves the cached data as it was.
     */
    public void initData() {
        PoseidonService poseidonService = ThorManager.getInstance().getService(PoseidonService.class);
        poseidonService.getTransformersInfo(new TransformerRequest(), new ThorCallback<TransformerResp>() {
            @Override
            public void onSuccess(ThorStatus status, TransformerResp transformerResp) {
                handleResult(status, transformerResp);
            }

            @Override
            public void onFailure(ThorException e) {
            }

            // Sorts before assigning, so the cached response is already ordered when onCreate
            // reads it. A null response is stored as null.
            public void handleResult(ThorStatus status, TransformerResp transformerResp) {
                sortDataLists(transformerResp);
                transformerData = transformerResp;
            }

            /**
             * 按 positionSort 从大到小排序
             */
            private void sortDataLists(TransformerResp transformerResp) {
                // A null response or an empty space list leaves nothing to sort.
                if (!isValid(transformerResp)) {
                    return;
                }

                for (TransformerResp.SpaceData spaceData : transformerResp.dataList) {
                    if (!CollectionUtil.isEmpty(spaceData.dataList)) {
                        Collections.sort(spaceData.dataList, new Comparator<TransformerResp.MaterialData>() {
                            @Override
                            public int compare(TransformerResp.MaterialData lhs, TransformerResp.MaterialData rhs) {
                                return comparePositionSort(lhs, rhs);
                            }

                            public int comparePositionSort(TransformerResp.MaterialData lhs, TransformerResp.MaterialData rhs) {
                                // A material without render data sorts as weight 0.
                                long positionSortLhs = lhs.renderDataJson == null ? 0 : lhs.renderDataJson.positionSort;
                                long positionSortRhs = rhs.renderDataJson == null ? 0 : rhs.renderDataJson.positionSort;
                                // Right minus left puts larger weights first. For example, weights
                                // 5 and 3 give 3 - 5 = -2, so the weight-5 material comes first.
                                return (int) (positionSortRhs - positionSortLhs);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * A null activity returns before anything is stored and before onCreate runs.
     */
    public void registerADView(Activity activity, TransformerADView adView) {
        if (activity == null) {
            return;
        }
        if (transformerADViewMap.containsKey(activity)) {
            List<WeakReference<TransformerADView>> webViewList = transformerADViewMap.get(activity);
            // Lookup is by identity, so only the same view object counts as a duplicate and is not
            // added twice.
            WeakReference<TransformerADView> tmpView = getADView(webViewList, adView);
            if (tmpView == null) {
                webViewList.add(new WeakReference<TransformerADView>(adView));
            }
        } else {
            List<WeakReference<TransformerADView>> webViewList = new ArrayList<WeakReference<TransformerADView>>();
            webViewList.add(new WeakReference<TransformerADView>(adView));
            transformerADViewMap.put(activity, webViewList);
        }

        // Runs even for a view that was already present, so the same view can be rendered again.
        this.onCreate(activity, adView);
    }

    /**
     * An unknown view makes tmpView null, and removing null changes nothing. Emptying the list
     * drops the activity's entry.
     */
    public void unregisterADView(Activity activity, TransformerADView adView) {
        if (transformerADViewMap.containsKey(activity)) {
            List<WeakReference<TransformerADView>> webViewList = transformerADViewMap.get(activity);
            WeakReference<TransformerADView> tmpView = getADView(webViewList, adView);
            webViewList.remove(tmpView);
            if (CollectionUtil.isEmpty(webViewList)) {
                transformerADViewMap.remove(activity);
            }
        }
    }

    /**
     * Returns null for a null or empty list. A cleared reference yields null from get and matches
     * no non-null view.
     */
    private WeakReference<TransformerADView> getADView(List<WeakReference<TransformerADView>> webViewList, TransformerADView adView) {
        if (CollectionUtil.isEmpty(webViewList)) {
            return null;
        }
        for (WeakReference<TransformerADView> view : webViewList) {
            if (adView == view.get()) {
                return view;
            }
        }
        return null;
    }

    /**
     * Returns the stored list itself, so changes by callers affect it. Returns null when the
     * activity has nothing registered.
     */
    public List<WeakReference<TransformerADView>> getTransformerADViewList(Activity activity) {
        if (transformerADViewMap.containsKey(activity)) {
            return transformerADViewMap.get(activity);
        }
        return null;
    }

    public TransformerResp getTransformerData() {
        return transformerData;
    }

    public void setTransformerData(TransformerResp data) {
        this.transformerData = data;
    }

    /**
     * True only for a non-null response with at least one space.
     */
    private boolean isValid(TransformerResp transformerResp) {
        if (transformerResp == null) {
            return false;
        }
        if (CollectionUtil.isEmpty(transformerResp.dataList)) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing unless the activity has a registered list and the view is non-null. It reads
     * transformerData as it is at this moment; this class pushes no later response to views
     * already created.
     */
    @Override
    public void onCreate(Activity activity, TransformerADView adView) {
        if (getTransformerADViewList(activity) != null && adView != null) {
            adView.onCreate(WDUT.getPageName(activity));
            // A view without a code name, or with no cached data, only gets its own onCreate.
            if (!TextUtils.isEmpty(adView.getCodeName()) && isValid(transformerData)) {
                for (TransformerResp.SpaceData spaceData : transformerData.dataList) {
                    // Every space with this code and with materials is checked, so a repeated
                    // space code can render more than once.
                    if (adView.getCodeName().equals(spaceData.spaceCode) && !CollectionUtil.isEmpty(spaceData.dataList)) {
                        // After sorting, index 0 is the material with the largest positionSort.
                        TransformerResp.MaterialData materialData = spaceData.dataList.get(0);
                        if (materialData != null && materialData.renderDataJson != null && !TextUtils.isEmpty(materialData.renderDataJson.h5PageUrl)) {
                            adView.renderWebView(materialData.renderDataJson.h5PageUrl);
                        }
                    }
                }
            }
        }
    }

    /**
     * 增加关联关系
     */
    public static String uriAppendParams(String url) {
        // Page properties from WDUT. The URL's own query values are put into this map, over any
        // entries with the same key.
        HashMap<String, Object> incrementMap = WDUT.getCurPageObj().properties;
        Uri uri = Uri.parse(url);
        try {
            for (String key : uri.getQueryParameterNames()) {
                incrementMap.put(key, uri.getQueryParameter(key));
            }
        } catch (Exception ex) {
            //Uri.getQueryParameterNames()可能抛异常
        }
        // The query text is cut out by string replacement, then all merged parameters are
        // appended. For example, properties {from=home} and url h/p?a=1 give a URL carrying both
        // a=1 and from=home, in the map's iteration order.
        String tempCurrentUrl = uri.getEncodedQuery() == null ? url : url.replace(uri.getEncodedQuery(), "");
        Uri.Builder currentUrlBuilder = Uri.parse(tempCurrentUrl).buildUpon();
        for (String key : incrementMap.keySet()) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            // Non-string values go through String.valueOf, so a null value is appended as the text
            // null. Empty keys are skipped above.
            if (incrementMap.get(key) instanceof String) {
                currentUrlBuilder.appendQueryParameter(key, (String) incrementMap.get(key));
            } else {
                currentUrlBuilder.appendQueryParameter(key, String.valueOf(incrementMap.get(key)));
            }
        }
        url = currentUrlBuilder.toString();
        return url;
    }

    /**
     * Start, resume, pause and stop are received but do nothing here.
     */
    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        // Releases the activity's view list. Of the lifecycle events, only this one changes state.
        transformerADViewMap.remove(activity);
    }

}
