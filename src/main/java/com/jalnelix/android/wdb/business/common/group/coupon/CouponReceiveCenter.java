/*
 * Sends coupon claim requests through a single shared instance and turns each reply into a toast
 * and a listener call. receiveCoupon checks the network and the required ids, builds a
 * CouponReceiveRequest, and hands it to CommonService through ThorManager; the reply arrives later
 * in a ThorCallback. On success the receive status picks a message from a string array resource,
 * and on failure a general request error hint is shown. The return value only tells whether the
 * request was sent.
 */
package com.jalnelix.android.wdb.business.common.group.coupon;

import android.text.TextUtils;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.configmap.EmptyViewConfig;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.common.group.collect.CommonService;
import com.jalnelix.android.wdb.business.common.group.coupon.bean.CouponReceiveRequest;
import com.jalnelix.android.wdb.business.common.group.coupon.bean.ReceiveCouponInfo;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.compat.R;

public class CouponReceiveCenter {
    /**
     * Created eagerly when the class loads, and the private constructor keeps getInstance the only
     * way to reach it.
     */
    private static CouponReceiveCenter couponReceiveCenter = new CouponReceiveCenter();
    public static final int STATUE_SUCCESS = 0;//领取成功
    public static final int STATUE_RECEIVED = 1;//已领取
    public static final int STATUE_OVERDUE = 2;//已过期
    public static final int STATUE_LIMITED = 3;//已抢光
    public static final int STATUE_DELETE = 4;//已删除
    public static final int STATUE_SYSTEM_ERROR = 5;//系统异常

    /**
     * Replaced on every receiveCoupon call and shared by all callers of the singleton, so it only
     * ever holds the most recent request.
     */
    private CouponReceiveRequest paramInput;

    private CouponReceiveCenter() {
    }

    public static CouponReceiveCenter getInstance() {
        return couponReceiveCenter;
    }



    /**
     * 优惠券领取
     * @param couponId 优惠券ID
     * @param couponType 优惠券类型
     * @param retailShopId 从哪家店铺领取
     * @param sellerId 属于哪个厂商
     */
    public boolean receiveCoupon(String couponId, String couponType, String retailShopId, String sellerId
            , final onReceiveCouponListener callback, final boolean showToast){
        // Runs before the id check, so with no network the caller gets false plus a network error
        // toast even when the ids are empty.
        if(!AppUtil.hasNetWork(AppUtil.getAppContext())){
            ToastManager.appDefaultToast(AppUtil.getAppContext(), EmptyViewConfig.getConfig().networkErrorHint);
            return false;
        }

        // Only couponId and retailShopId are required; an empty one returns false with no toast,
        // while couponType and sellerId pass through as given.
        if (TextUtils.isEmpty(couponId) || TextUtils.isEmpty(retailShopId)) {
            return false;
        }

        paramInput = new CouponReceiveRequest();
        paramInput.setRetailShopId(retailShopId);
        paramInput.setCouponId(couponId);
        paramInput.setCouponType(couponType);
        paramInput.setSupplyShopId(sellerId);
        ((CommonService) ThorManager.getInstance().getService(CommonService.class)).receiveShopCoupons(paramInput,
                new ThorCallback<ReceiveCouponInfo>() {

                    @Override
                    public void onSuccess(ThorStatus status, ReceiveCouponInfo couponInfo) {
                        showReceiveResult(status,couponInfo);
                    }

                    public void showReceiveResult(ThorStatus status,ReceiveCouponInfo couponInfo){
                        // The array order does not follow the status codes: 1 uses texts[1], 2
                        // uses texts[2], 3 uses texts[4], 4 uses texts[0], and 5 or any unknown
                        // status falls to texts[3].
                        String texts[] = AppUtil.getAppContext().getResources().getStringArray(R.array.wdb_common_wei_shop_coupon_toast_status);
                        // Only the success message depends on showToast; a status other than 0
                        // always shows its toast, even when showToast is false.
                        if(couponInfo.getReceiveStatus() == STATUE_SUCCESS){
                            if(showToast) {
                                ToastManager.appDefaultToast(AppUtil.getAppContext(), "领取成功");
                            }
                        }else if(couponInfo.getReceiveStatus() == STATUE_RECEIVED){
                            ToastManager.appDefaultToast(AppUtil.getAppContext(), texts[1]);
                        }else if(couponInfo.getReceiveStatus() == STATUE_OVERDUE){
                            ToastManager.appDefaultToast(AppUtil.getAppContext(), texts[2]);
                        }else if(couponInfo.getReceiveStatus() == STATUE_LIMITED){
                            ToastManager.appDefaultToast(AppUtil.getAppContext(), texts[4]);
                        }else if (couponInfo.getReceiveStatus() == STATUE_DELETE) {
                            ToastManager.appDefaultToast(AppUtil.getAppContext(), texts[0]);
                        }else {
                            ToastManager.appDefaultToast(AppUtil.getAppContext(), texts[3]);
                        }

                        // Runs for every status the server returns, including expired or sold out,
                        // so a listener must check getReceiveStatus itself and not treat this call
                        // as a successful claim.
                        if(callback != null){
                            callback.onReceiveSuccess(couponInfo);
                        }
                    }

                    @Override
                    public void onFailure(ThorException e) {
                        // Network or server failures show the configured request error hint
                        // whatever showToast says, and only then reach the listener.
                        ToastManager.appDefaultToast(AppUtil.getAppContext(), EmptyViewConfig.getConfig().requestErrorHint);
                        if(callback != null){
                            callback.onReceiveFail(e);
                        }
                    }
                });
        // True means the request was handed to the service, not that the coupon was received; the
        // result arrives later through the callback.
        return true;

    }

    /**
     * 优惠券领取
     * @param couponId 优惠券ID
     * @param couponType 优惠券类型
     * @param retailShopId 从哪家店铺领取
     * @param sellerId 属于哪个厂商
     */
    public boolean receiveCoupon(String couponId, String couponType, String retailShopId, String sellerId
            , final onReceiveCouponListener callback){
        // Shows the success toast by passing showToast as true.
        return receiveCoupon(couponId, couponType, retailShopId, sellerId,callback,true);
    }


    /**
     * True for any status from 0 to 5 inclusive, for example 3 gives true and 6 or -1 gives false.
     */
    public boolean isInNomalStatues(int statues){
        return statues>= STATUE_SUCCESS &&  statues<= STATUE_SYSTEM_ERROR;
    }


    /**
     * Receives a claim result: onReceiveSuccess for every server reply and onReceiveFail for a
     * failed request.
     */
    public interface onReceiveCouponListener{
        void onReceiveSuccess(ReceiveCouponInfo couponInfo);

        void onReceiveFail(ThorException e);
    }



}
