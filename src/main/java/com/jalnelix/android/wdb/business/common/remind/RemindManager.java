/*
 * Decides when a logged-in user should see a reminder, and fetches the reminder data from a trade
 * service. After init, creating an activity whose page name is listed sends a request; when time
 * is left, that starts the reminder dialog activity. requestRemindData first checks a per-user
 * daily count against a configured cap, then requests toast data and tells a listener whether to
 * show it. requestRemindBarData requests bar data and passes it on only when time is left. Both
 * drop a reply when the page visible on arrival no longer matches the expected page name.
 */
package com.jalnelix.android.wdb.business.common.remind;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.remind.dialog.OrderRemindPayDialog;
import com.jalnelix.android.wdb.business.common.remind.request.RemindPayReq;
import com.jalnelix.android.wdb.business.common.remind.response.RemindPayBarResp;
import com.jalnelix.android.wdb.business.common.remind.response.RemindPayToastResp;
import com.jalnelix.android.wdb.business.common.remind.thor.RemindTradeService;
import com.jalnelix.login.WdLogin;
import com.qualator.configcenter.ConfigCenter;
import compat.remind.RemindDialogCache;

import java.util.Arrays;
import java.util.List;

public enum RemindManager {
    INSTANCE;

    /**
     * Page names for which the creation hook in init requests a reminder; matching is exact string
     * equality.
     */
    private final List<String> mShowDialogPage = Arrays.asList(
            "item"
    );

    /**
     * ConfigCenter key whose Integer value is the daily cap on reminder dialogs per user, read in
     * showRemindDialog.
     */
    private final String mSpName = "remindPayShowNum";

    /**
     * Call once: each call registers another set of lifecycle callbacks, and each set sends its
     * own request for a matching activity.
     */
    public void init(final Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The activity's own page name is used here; unlike getPageName below, visible
                // fragments are not consulted.
                String pageName = WDUT.getPageName(activity);
                if (mShowDialogPage.contains(pageName)) {
                    // This path sends a request with no sellerId and skips both the login check
                    // and the daily cap used by requestRemindData.
                    RemindPayReq params = new RemindPayReq();
                    RemindTradeService tradeService = (RemindTradeService) ThorManager.getInstance().getService(RemindTradeService.class);
                    tradeService.remindPayToast(params, new ThorLifecycleCallback<RemindPayToastResp>(activity) {

                        @Override
                        public void onSuccessWithLifecycle(ThorStatus status, RemindPayToastResp result) {
                            onRemindPayToast(status, result);
                        }

                        @Override
                        public void onFailureWithLifecycle(ThorException e) {

                        }

                        public void onRemindPayToast(ThorStatus status, RemindPayToastResp result) {
                            // Only a positive leftTime opens the dialog, which is started as an
                            // activity carrying the whole response and the source page; a null or
                            // zero leftTime, or a failure, shows nothing.
                            if (result.leftTime != null && result.leftTime > 0) {
                                activity.startActivity(new Intent(activity, OrderRemindPayDialog.class)
                                        .putExtra(OrderRemindPayDialog.REMIND_PAY_RESP, result)
                                        .putExtra(OrderRemindPayDialog.REMIND_PAY_SOURCE, pageName));
                            }
                        }
                    });
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public interface RequestRemindDialogListener {

        void onDialogShow(boolean show, RemindPayToastResp respData);

    }

    /**
     * Same as the four-argument form with an empty sellerId, which leaves sellerId unset on the
     * request.
     */
    public void requestRemindData(final Activity activity, final String pageName, final RequestRemindDialogListener dialogListener) {
        requestRemindData(activity, pageName, "", dialogListener);
    }

    public void requestRemindData(final Activity activity, final String pageName, final String sellerId, final RequestRemindDialogListener dialogListener) {
        // An empty page name or a logged-out user returns at once without calling the listener, so
        // callers get no callback in these cases.
        if (TextUtils.isEmpty(pageName)) return;
        if (!WdLogin.getInstance().isLogin()) return;
        // The daily-count check runs first; the network request is sent only when it allows
        // showing, otherwise the listener is told false.
        showRemindDialog(activity, WdLogin.getInstance().getUserId(), new ShowDialogCallback() {
            @Override
            public void onResult(boolean isShow) {
                if (isShow) {
                    RemindPayReq params = new RemindPayReq();
                    if (!TextUtils.isEmpty(sellerId)) {
                        params.sellerId = sellerId;
                    }
                    RemindTradeService tradeService = (RemindTradeService) ThorManager.getInstance().getService(RemindTradeService.class);
                    tradeService.remindPayToast(params, new ThorLifecycleCallback<RemindPayToastResp>(activity) {

                        @Override
                        public void onSuccessWithLifecycle(ThorStatus status, RemindPayToastResp result) {
                            onRemindPayToast(status, result);
                        }

                        @Override
                        public void onFailureWithLifecycle(ThorException e) {
                            if (dialogListener != null) {
                                dialogListener.onDialogShow(false, null);
                            }
                        }

                        public void onRemindPayToast(ThorStatus status, RemindPayToastResp result) {
                            if (activity == null) {
                                return;
                            }
                            // The user may have moved to another page or tab while the request
                            // ran; if the visible page no longer equals pageName, the result is
                            // dropped and the listener is not called.
                            if (!getPageName(activity).equals(pageName)) {
                                return;
                            }
                            // The listener gets true plus the response only for a positive
                            // leftTime; a null or non-positive one reports false with null data.
                            if (result.leftTime != null && result.leftTime > 0) {
                                if (dialogListener != null) {
                                    dialogListener.onDialogShow(true, result);
                                }
                            } else {
                                if (dialogListener != null) {
                                    dialogListener.onDialogShow(false, null);
                                }
                            }
                        }
                    });
                } else {
                    if (dialogListener != null) {
                        dialogListener.onDialogShow(false, null);
                    }
                }
            }
        });
    }

    public interface RemindBarDataListener {

        void getRemindBar(RemindPayBarResp remindPayBarResp);

    }

    public void requestRemindBarData(final Activity activity, final RemindBarDataListener listener) {
        requestRemindBarData(activity, "", listener);
    }

    /**
     * Unlike requestRemindData, there is no daily cap and the page name comes from the activity.
     * The listener is called only for a positive leftTime, never on failure, and without a null
     * check, so it must be non-null.
     */
    public void requestRemindBarData(final Activity activity, final String sellerId, final RemindBarDataListener listener) {
        if (!WdLogin.getInstance().isLogin()) return;
        // Captured now and compared with the visible page when the reply arrives.
        final String pageName = getPageName(activity);
        if (TextUtils.isEmpty(pageName)) return;
        RemindPayReq params = new RemindPayReq();
        if (!TextUtils.isEmpty(sellerId)) {
            params.sellerId = sellerId;
        }

        RemindTradeService tradeService = (RemindTradeService) ThorManager.getInstance().getService(RemindTradeService.class);
        tradeService.remindPayBar(params, new ThorLifecycleCallback<RemindPayBarResp>(activity) {

            @Override
            public void onSuccessWithLifecycle(ThorStatus status, RemindPayBarResp result) {
                onRemindBar(status, result);
            }

            @Override
            public void onFailureWithLifecycle(ThorException e) {

            }

            public void onRemindBar(ThorStatus status, RemindPayBarResp result) {
                if (activity == null) {
                    return;
                }
                if (!getPageName(activity).equals(pageName)) {
                    return;
                }
                if (result.leftTime != null && result.leftTime > 0) {
                    listener.getRemindBar(result);
                }
            }
        });
    }

    /**
     * Returns the name of the page the user sees: an empty string for a null activity, the first
     * visible fragment's name inside the tab host, otherwise the activity's own name.
     */
    private String getPageName(Activity activity) {
        if (activity == null) {
            return "";
        }

        String pageName = WDUT.getPageName(activity);
        // Any activity whose page name contains MainTabsActivity is cast to FragmentActivity. With
        // fragments [hidden A, visible B] the result is B's name, and with none visible it stays
        // the activity's name.
        if (WDUT.getPageName(activity).contains("MainTabsActivity")) {
            List<Fragment> fragments = ((FragmentActivity)activity).getSupportFragmentManager().getFragments();
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i).isVisible()) {
                    pageName = WDUT.getPageName(fragments.get(i));
                    break;
                }
            }
        }
        return pageName;
    }

    interface ShowDialogCallback {
        void onResult(boolean isShow);
    }

    /**
     * Reports true only when a cap is configured and the user's count from queryDayCount, loaded
     * asynchronously, is below it. With a cap of 3, counts 0 to 2 give true and 3 gives false; a
     * missing config gives false.
     */
    private void showRemindDialog(final Context context, String userId, final ShowDialogCallback callback) {
        if (TextUtils.isEmpty(userId) && callback != null) {
            callback.onResult(false);
        }

        final Integer showNum = ConfigCenter.getInstance().getConfigSync(mSpName, Integer.class);
        RemindDialogCache.getInstance().queryDayCount(context, userId, new RemindDialogCache.DayCountListener() {
            @Override
            public void onCountLoaded(int countOfDay) {
                if (showNum != null && countOfDay < showNum) {
                    callback.onResult(true);
                } else {
                    callback.onResult(false);
                }
            }
        });
    }

}
