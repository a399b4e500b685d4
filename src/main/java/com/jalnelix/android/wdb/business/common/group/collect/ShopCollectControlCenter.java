/*
 * Follows, unfollows and special-follows shops through CommonService, using one shared instance.
 * Following wraps the caller's callback to show toasts and, for the common group, to open a
 * group-selection page before passing the response on. The other three operations only build a
 * request holding the shop id. They forward success or failure to the callback when one is given.
 */
package com.jalnelix.android.wdb.business.common.group.collect;

import android.text.TextUtils;

import com.fenvolin.Globals;
import com.fenvolin.nav.Nav;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.common.group.collect.bean.MoveClassifyResponse;
import com.jalnelix.android.wdb.business.common.group.collect.bean.SimpleResponse;
import com.jalnelix.android.wdb.business.common.group.collect.bean.SpecialAttentionRequest;
import com.jalnelix.android.wdb.business.common.group.collect.bean.UpdateCGShopRequest;
import com.jalnelix.android.wdb.business.common.group.collect.bean.UpdateShopToClassifyRequest;
import com.jalnelix.android.wdb.business.tool.AppUtil;

public class ShopCollectControlCenter {
    /**
     * Eager singleton; the private constructor prevents other instances.
     */
    private static final ShopCollectControlCenter controlCenter =  new ShopCollectControlCenter();

    private ShopCollectControlCenter() {
    }

    public static ShopCollectControlCenter getInstance() {
        return controlCenter;
    }

    /**
     * isCommonGroup decides whether a successful new follow opens the group-selection page.
     * request must be non-null because its shopId is reused for that page link.
     */
    public void collectShop(final UpdateShopToClassifyRequest request, final ThorCallback<MoveClassifyResponse> callback, final boolean isCommonGroup) {
        ThorCallback<MoveClassifyResponse> thorCallback = new ThorCallback<MoveClassifyResponse>() {
            public void onSuccess(ThorStatus thorStatus, MoveClassifyResponse bean) {
                // There are three outcomes. An existing follow shows an "already followed" toast
                // and nothing else. A new successful follow may navigate, and an unsuccessful one
                // shows a failure toast.
                if (bean.hasCollect) {
                    ToastManager.appDefaultToast(AppUtil.getAppContext(), "已关注该店铺~");
                } else {
                    if (bean.success) {
                        if (isCommonGroup) {
                            // open the group selection page for the followed shop
                            StringBuilder builder = new StringBuilder();
                            // Example: shopId "42" gives the query
                            // "shopId=42&originalClassifyId=0"; an empty shopId leaves the query
                            // starting with "&originalClassifyId=0".
                            if (!TextUtils.isEmpty(request.shopId)) {
                                builder.append("shopId=" + request.shopId);
                            }
                            if (!TextUtils.isEmpty("0")) {
                                builder.append("&originalClassifyId=0");
                            }
                            Nav.from(AppUtil.getAppContext()).toUri("http://wdb/follow_group_select?" + builder.toString());
                        }
                    } else {
                        ToastManager.appDefaultToast(Globals.getApplication(), "关注失败");
                    }
                }

                // The caller hears of success in every branch, after the toast or navigation, even
                // when the shop was already followed or the server reported failure.
                if (callback != null) {
                    callback.onSuccess(thorStatus, bean);
                }
            }

            // Transport failures skip the toasts and go straight to the caller.
            public void onFailure(ThorException thorException) {
                if (callback != null) {
                    callback.onFailure(thorException);
                }
            }
        };
        ThorManager.getInstance().getService(CommonService.class).moveShopClassify(request, thorCallback);
    }

    /**
     * Defaults to the common group, so a successful new follow always opens the selection page.
     */
    public void collectShop(final UpdateShopToClassifyRequest request, final ThorCallback<MoveClassifyResponse> callback) {
        collectShop(request, callback, true);
    }

    /**
     * Unfollowing goes through the deleteCollectShop API with type fixed to "1"; the response is
     * passed on untouched.
     */
    public void cancelShopCollect(String shopId, final ThorCallback<SimpleResponse> callback) {
        UpdateCGShopRequest request = new UpdateCGShopRequest();
        request.shopId = shopId;
        request.type = "1";
        ThorCallback<SimpleResponse> thorCallback = new ThorCallback<SimpleResponse>() {
            public void onSuccess(ThorStatus thorStatus, SimpleResponse o) {
                // A null callback makes the call fire-and-forget; the request is still sent.
                if (callback == null) {
                    return;
                }
                callback.onSuccess(thorStatus, o);
            }

            public void onFailure(ThorException e) {
                if (callback == null) {
                    return;
                }
                callback.onFailure(e);
            }
        };
        ThorManager.getInstance().getService(CommonService.class).updateCollectGroupShop(request, thorCallback);
    }

    /**
     * Marks the shop for special attention and forwards the Boolean result as received.
     */
    public void specialFollowShop(String shopId, final ThorCallback<Boolean> callback) {
        SpecialAttentionRequest request = new SpecialAttentionRequest();
        request.shopId = shopId;
        ThorCallback<Boolean> thorCallback = new ThorCallback<Boolean>() {
            public void onSuccess(ThorStatus thorStatus, Boolean o) {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(thorStatus, o);
            }

            public void onFailure(ThorException e) {
                if (callback == null) {
                    return;
                }
                callback.onFailure(e);
            }
        };
        ThorManager.getInstance().getService(CommonService.class).specialAttention(request, thorCallback);
    }

    /**
     * Mirrors specialFollowShop but calls the cancel API, with the same request shape and
     * null-callback handling.
     */
    public void cancelSpecialFollowShop(String shopId, final ThorCallback<Boolean> callback) {
        SpecialAttentionRequest request = new SpecialAttentionRequest();
        request.shopId = shopId;
        ThorCallback<Boolean> thorCallback = new ThorCallback<Boolean>() {
            public void onSuccess(ThorStatus thorStatus, Boolean o) {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(thorStatus, o);
            }

            public void onFailure(ThorException e) {
                if (callback == null) {
                    return;
                }
                callback.onFailure(e);
            }
        };
        ThorManager.getInstance().getService(CommonService.class).cancelSpecialAttention(request, thorCallback);
    }

}
