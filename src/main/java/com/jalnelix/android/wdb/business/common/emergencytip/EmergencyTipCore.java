/*
 * Shows server-configured emergency tips as banners over app screens. init fetches the tips once
 * through the Thor service and keys them by page spm, reads an on/off flag from ConfigCenter, and
 * registers a lifecycle listener. When an Activity (spm from its manifest meta-data) or an
 * SPMFragment is created, addTipView looks up its tip and either hands it to a host implementing
 * EmergencyTipInterface or adds an overlay view to the window's decor view. Closing a show-once
 * tip records a count per page in SharedPreferences as JSON, and canShow reads that record to
 * suppress the tip later. init must run first, because the preference access needs appContext.
 */
package com.jalnelix.android.wdb.business.common.emergencytip;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.facebook.common.internal.Objects;
import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.lifecycle.app.AppLifecycleHelper;
import com.jalnelix.android.lib.lifecycle.app.LifecycleState;
import com.jalnelix.android.lib.lifecycle.app.Parameter;
import com.jalnelix.android.lib.lifecycle.app.SPMFragment;
import com.jalnelix.android.lib.lifecycle.core.LifecycleListener;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.emergencytip.thor.request.GetEmergencyTipRequest;
import com.jalnelix.android.wdb.business.common.emergencytip.thor.response.RootEmergencyTip;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.WDBStatusBarUtils;
import com.jalnelix.android.wdb.compat.R;
import com.qualator.configcenter.ConfigCenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 紧急提示tip模块
 */
public class EmergencyTipCore {
    /**
     * Created on the first getInstance call and then reused.
     */
    private static EmergencyTipCore instance;
    /**
     * Maps a page spm to its tip. It is null until init and is replaced as a whole by each
     * successful fetch.
     */
    private Map<String, RootEmergencyTip.EmergencyTip2> tipDataList;

    private Context appContext;
    /**
     * In-memory copy of the persisted close records. It is loaded from preferences on the first
     * read and kept afterwards.
     */
    private List<OpenAction> openActionList;
    private SharedPreferences sp;
    private static String PREFERENCE_NAME = "EmergencyTipPreference"; //store open action
    private static String PREFERENCE_KEY = "EmergencyTipPreferenceKey"; //store open action
    /**
     * 50dp converted to pixels in init; added to the status bar height so a tip starts below the
     * title bar.
     */
    private int titleHeight;//title的高度
    private int statusBarHeight;//状态栏高度
    /**
     * Starts as true and changes only when the config value parses as a boolean.
     */
    private boolean emergencyTipEnable = true;//是否开启
    //是否开启config
    private static String EMERGENCY_TIP_ENABLE_CONFIG_KEY = "emergencyTipEnable";
    /**
     * Scratch rect reused by every fragment pre-draw pass for getGlobalVisibleRect.
     */
    Rect aimViewRect = new Rect();

    public static EmergencyTipCore getInstance() {
        if (null == instance) {
            instance = new EmergencyTipCore();
        }
        return instance;
    }

    private EmergencyTipCore() {
    }

    /**
     * The fetch is asynchronous, so screens created before it succeeds find an empty map and get
     * no tip.
     */
    public void init(Application application) {
        appContext = application;
        tipDataList = new HashMap<>();
        registerLifecycle(application);
        getNoticationTipData(application);
        initEmergencyTipEnable(null);
        // Re-reads the flag whenever the config key changes; values that are not strings are
        // ignored.
        ConfigCenter.getInstance().addConfigChangedListener(EMERGENCY_TIP_ENABLE_CONFIG_KEY, new ConfigCenter.OnConfigChangedListener() {
            @Override
            public void configChanged(String key, Object value) {
                if (EMERGENCY_TIP_ENABLE_CONFIG_KEY.equals(key) && value instanceof String) {
                    String notificationTipViewEnable = (String) value;
                    initEmergencyTipEnable(notificationTipViewEnable);
                }
            }
        });
        titleHeight = AppUtil.DensityUtil.dip2px(application, 50);
        statusBarHeight = WDBStatusBarUtils.getStatusBarHeight(application);
    }

    //拉取数据
    private void getNoticationTipData(final Context context) {
        ThorManager thorManager = ThorManager.getInstance();
        PoseidonService service = thorManager.getService(PoseidonService.class);
        GetEmergencyTipRequest getEmergencyTipRequest = new GetEmergencyTipRequest();
        // On failure nothing changes, so the map stays as init left it.
        service.getEmergencyTip(getEmergencyTipRequest, new ThorCallback<RootEmergencyTip>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, RootEmergencyTip rootEmergencyTip) {
                storeTipData(thorStatus, rootEmergencyTip);
            }

            // Only the first EmergencyTip2 of each group is used, keyed by its page. A later group
            // for the same page overwrites an earlier one: groups A and B both for page "p1" give
            // {"p1": B}.
            public void storeTipData(ThorStatus thorStatus, RootEmergencyTip rootEmergencyTip) {
                tipDataList = new HashMap<>();
                if (rootEmergencyTip != null && !listIsEmpty(rootEmergencyTip.dataList)) {
                    for (RootEmergencyTip.EmergencyTip1 emergencyTip1 : rootEmergencyTip.dataList) {
                        if (!listIsEmpty(emergencyTip1.dataList) && emergencyTip1.dataList.get(0).renderDataJson != null) {
                            tipDataList.put(emergencyTip1.dataList.get(0).renderDataJson.page, emergencyTip1.dataList.get(0));
                        }
                    }
                }
            }

            @Override
            public void onFailure(ThorException e) {
            }
        });
    }

    /**
     * A null list counts as empty.
     */
    private boolean listIsEmpty(List list) {
        return (list == null || list.isEmpty());

    }

    /**
     * Handles only an Activity or a Fragment that still has an activity; any other object is
     * ignored. A tip is shown only when the spm is non-empty, a tip exists for it and the flag is
     * on. ONLY_ONE tips are also skipped once closed.
     */
    private void addTipView(String spm, Object object) {
        Context context;
        if (object instanceof Activity) {
            context = (Activity) object;
        } else if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            if (fragment.getActivity() == null) return;
            context = fragment.getActivity();
        } else {
            return;
        }

        if (!TextUtils.isEmpty(spm) && null != tipDataList && tipDataList.containsKey(spm) && emergencyTipEnable) {
            RootEmergencyTip.EmergencyTip2 tipData = tipDataList.get(spm);
            if (RootEmergencyTip.ONLY_ONE.equals(tipData.renderDataJson.showType) && !canShow(tipData))
                return;
            // A host implementing the interface renders the tip itself, and no overlay is added.
            if (object instanceof EmergencyTipInterface) {
                ((EmergencyTipInterface) object).addEmergencyTip(tipData);
            } else {
                addTipViewInDecorView(object, (Activity) context, tipData);
            }
        }
    }

    /**
     * Adds the tip on top of the whole decor view. For a fragment, a pre-draw listener shows or
     * hides the tip each frame to match the fragment's view and aligns it horizontally. For an
     * activity, the tip stays as laid out.
     */
    private void addTipViewInDecorView(final Object object, Activity activity, RootEmergencyTip.EmergencyTip2 tipData) {
        View decorView = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        if (!(decorView instanceof ViewGroup)) {
            return;
        }
        ViewGroup decorViewGroup = (ViewGroup) decorView;
        final View tipView = createTipView(decorViewGroup, activity, tipData);
        if (object instanceof Fragment) {
            tipView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Once the fragment is destroyed and detached, the overlay and this listener go away.
                    if (((Fragment) object).getActivity() == null) {
                        tipView.getViewTreeObserver().removeOnPreDrawListener(this);
                        if (tipView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) tipView.getParent()).removeView(tipView);
                        }
                        return true;
                    }
                    View aimView = ((Fragment) object).getView();
                    // & binds tighter than &&, so a null aimView skips all three checks.
                    // getGlobalVisibleRect also fills aimViewRect, which the next line reads.
                    boolean isVisibility = aimView != null && aimView.getGlobalVisibleRect(aimViewRect)
                            & aimView.getVisibility() == View.VISIBLE
                            & ViewCompat.isAttachedToWindow(aimView);
                    // The close button disables tipView, so a closed tip stays hidden even when
                    // the fragment becomes visible again.
                    if (isVisibility && aimViewRect.width() > 0 && tipView.isEnabled()) {
                        tipView.setVisibility(View.VISIBLE);
                        // 水平方向对齐到 fragment 所在位置
                        tipView.setTranslationX(getOffsetLeftOfScreen(aimView));
                    } else {
                        tipView.setVisibility(View.GONE);
                    }
                    return true;
                }
            });
        }
        decorViewGroup.addView(tipView);
    }

    /**
     * 获取 view 到屏幕左边缘的距离
     *
     * @param view 目标 view
     */
    private int getOffsetLeftOfScreen(View view) {
        // Adds left + translationX − scrollX for the view and each ancestor. Example: a page at
        // left 1080 inside a pager at left 0 that is scrolled to 1080 gives 1080 + 0 − 1080 = 0.
        // The loop ends at the first parent that is not a View.
        float leftOffset = 0;
        do {
            leftOffset += view.getLeft() + view.getTranslationX() - view.getScrollX();
            if (view.getParent() != null && view.getParent() instanceof View) {
                view = (View) view.getParent();
            } else {
                view = null;
            }
        } while (view != null);
        // The float sum is truncated toward zero.
        return (int) leftOffset;
    }

    /**
     * Activities are handled on OnCreate. Fragments are handled only when they are SPMFragment,
     * since only those supply an spm.
     */
    private void registerLifecycle(Application application) {
        AppLifecycleHelper.getInstance(application).registerLifecycleListener(new LifecycleListener() {
            @Override
            public void lifecycleCallback(LifecycleState lifecycleState, Activity activity, Parameter parameter) {
                if (lifecycleState == LifecycleState.OnCreate) {
                    String spm = getSPM(activity);
                    addTipView(spm, activity);
                }
            }

            @Override
            public void lifecycleCallback(LifecycleState lifecycleState, Fragment fragment, Parameter parameter) {
                if (fragment instanceof SPMFragment) {
                    if (lifecycleState == LifecycleState.OnCreate) {
                        String spm = ((SPMFragment) fragment).spm();
                        addTipView(spm, fragment);
                    }
                }
            }
        });
    }

    /**
     * Returns false once this tip's hashCode has a positive close count under its page. A matching
     * page record without a map gets an empty one in memory.
     */
    private boolean canShow(RootEmergencyTip.EmergencyTip2 data) {
        readShowActionList();
        Map<Long, Integer> list = null;
        for (OpenAction item : openActionList) {
            if (Objects.equal(item.pageName, data.renderDataJson.page)) {
                if (item.openActionIds == null) {
                    item.openActionIds = new HashMap<>();
                }
                list = item.openActionIds;
                break;
            }
        }
        Integer count;
        if (null != list && (count = list.get((long) data.hashCode())) != null && count > 0) {
            return false;
        }
        return true;
    }

    /**
     * Reads the "spm" string from the activity's manifest meta-data. Absent meta-data or a failed
     * lookup yields "", which addTipView treats as no tip.
     */
    private String getSPM(Activity activity) {
        try {
            ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData.getString("spm");
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    /**
     * A null or empty argument falls back to the current config value. Any parse failure is
     * swallowed and the previous flag is kept.
     */
    private void initEmergencyTipEnable(String emergencyTipEnable) {

        if (TextUtils.isEmpty(emergencyTipEnable))
            emergencyTipEnable = ConfigCenter.getInstance().getConfigSync(EMERGENCY_TIP_ENABLE_CONFIG_KEY, String.class);
        try {
            if (!TextUtils.isEmpty(emergencyTipEnable)) {
                this.emergencyTipEnable = (boolean) JSON.parseObject(emergencyTipEnable, Boolean.class);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Increments the close count for this tip's hashCode under its page, creating the page record
     * if needed, then persists the whole list. Example: the first close of hash 42 on page "p"
     * stores {pageName:"p", openActionIds:{42:1}}; a second close makes it 2. canShow needs only a
     * count above 0.
     */
    public void saveClose(RootEmergencyTip.EmergencyTip2 data) {
        readShowActionList();
        Map<Long, Integer> openActionList = null;
        for (OpenAction item : this.openActionList) {
            if (Objects.equal(item.pageName, data.renderDataJson.page)) {
                if (item.openActionIds == null) {
                    item.openActionIds = new HashMap<>();
                }
                openActionList = item.openActionIds;
                break;
            }
        }
        Integer openCount;
        // Kept as long because the map key is Long. An int key would box to Integer and never
        // match; canShow casts for the same reason.
        long hashCode = data.hashCode();
        if (openActionList != null) {
            openCount = openActionList.get(hashCode);
            if (null == openCount)
                openCount = 1;
            else
                openCount++;
            openActionList.put(hashCode, openCount);
            saveOpenActionList();
        } else {
            OpenAction openAction = new OpenAction();
            openAction.pageName = data.renderDataJson.page;
            openAction.openActionIds = new HashMap<>();
            openAction.openActionIds.put(hashCode, 1);
            this.openActionList.add(openAction);
        }
        saveOpenActionList();
    }

    /**
     * 创建tip视图，布局参数沿用decorView的第一个子view
     *
     * @param decorView
     * @param activity
     * @param tipData
     * @return
     */
    private View createTipView(final ViewGroup decorView, final Activity activity, final RootEmergencyTip.EmergencyTip2 tipData) {
        // Inflated without a parent; its layout params are assigned below.
        LayoutInflater from = LayoutInflater.from(activity);
        final RelativeLayout tipLayout = (RelativeLayout) from.inflate(R.layout.wdb_common_view_emergency_tip, null);
        TextView tvTip = tipLayout.findViewById(R.id.tv_emergency_des);
        tvTip.setText(tipData.renderTitle);
        View closeContent = tipLayout.findViewById(R.id.emergency_tip_content);
        // Tapping the content area navigates to redirectUrl. The arrow is visible only when that
        // URL is non-empty.
        closeContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(activity).toUri(tipData.redirectUrl);
                WDUT.commitClickEvent("tradetip_detail");
            }
        });
        if (!TextUtils.isEmpty(tipData.redirectUrl)) {
            closeContent.findViewById(R.id.iv_arrow).setVisibility(View.VISIBLE);
        } else {
            closeContent.findViewById(R.id.iv_arrow).setVisibility(View.INVISIBLE);
        }
        closeContent.findViewById(R.id.iv_emergency_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides and disables the tip; the fragment pre-draw listener reads the disabled
                // state.
                tipLayout.setVisibility(View.GONE);
                tipLayout.setEnabled(false);
                saveClose(tipData);
                WDUT.commitClickEvent("tradetip_close");
            }
        });
        ViewGroup.MarginLayoutParams layoutParams = null;
        // Reuses the first decor child's margin params so the tip covers the same area as the
        // content. Params without margins leave the defaults from addView.
        if (decorView.getChildAt(0).getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            layoutParams = (ViewGroup.MarginLayoutParams) decorView.getChildAt(0).getLayoutParams();
        }
        if (layoutParams != null) {
            tipLayout.setLayoutParams(layoutParams);
        }
        // Example with status bar 72px, title 150px and offset 10dp = 30px: TOP gives a top
        // padding of 252px. Otherwise the tip sits at the bottom with the 30px as bottom padding,
        // keeping 222px of top padding.
        if (RootEmergencyTip.TOP.equals(tipData.renderDataJson.location)) {
            tipLayout.setGravity(Gravity.TOP);
            tipLayout.setPadding(0, statusBarHeight + titleHeight + AppUtil.DensityUtil.dip2px(appContext, tipData.renderDataJson.offset), 0, 0);
        } else {
            tipLayout.setGravity(Gravity.BOTTOM);
            tipLayout.setPadding(0, statusBarHeight + titleHeight, 0, AppUtil.DensityUtil.dip2px(appContext, tipData.renderDataJson.offset));
        }
        return tipLayout;
    }

    /**
     * Opens the preferences and loads the list only once. A missing or unparseable value yields an
     * empty list, so openActionList is non-null afterwards.
     */
    private void readShowActionList() {
        if (null == sp) {
            sp = appContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        }
        if (null == openActionList) {
            String sss = sp.getString(PREFERENCE_KEY, null);
            if (!TextUtils.isEmpty(sss)) {
                try {
                    openActionList = JSON.parseArray(sss, OpenAction.class);
                } catch (Exception e) {
                }
            }
        }
        openActionList = (openActionList == null ? new ArrayList<OpenAction>() : openActionList);
    }

    /**
     * Serializes the entire in-memory list and writes it asynchronously with apply.
     */
    private void saveOpenActionList() {
        readShowActionList();
        sp.edit().putString(PREFERENCE_KEY, JSON.toJSONString(openActionList)).apply();
    }

    /**
     * One record per page, mapping a tip's hashCode to how many times it was closed.
     */
    private static class OpenAction implements Serializable {
        public Map<Long, Integer> openActionIds;
        public String pageName;
    }
}
