/*
 * Requests one-shot device locations through the Tencent location SDK, decides whether each fix
 * differs enough from the previous one, and reports it to a LocationCallback. Every successful fix
 * is saved as a comma-joined string plus a timestamp through FileUtil, and getLastKnownLocation
 * parses that string back. When the SDK throws because the network provider is absent, a fallback
 * uses the system GPS provider, polls the last known fix on a Handler, and reverse-geocodes it
 * through TencentSearch for a SystemLocationCallback. A persisted "denied" flag in
 * SharedPreferences, plus a background-location check on Android Q and later, gate every request
 * and permission prompt.
 */
package com.jalnelix.android.wdb.business.common.util;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.fenvolin.Globals;
import com.fenvolin.compat.KDApplication;
import com.fenvolin.compat.permission.OnFloatTipPermissionCallback;
import com.fenvolin.compat.permission.WDPermissionCompat;
import com.fenvolin.lib.log.Logger;
import com.fenvolin.lib.utils.AppUtils;
import com.fenvolin.qualator.buyer.util.FileUtil;
import com.fenvolin.qualator.buyer.util.LogUtil;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentLocationUtils;
import com.tencent.map.tools.net.http.HttpResponseListener;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.core.manager.AppStatusManager;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.yl.lib.privacy_proxy.PrivacyProxyCall;

import java.util.List;

/**
 * 功能：GpsManager
 * 1.获取定位
 * 2.维护定位状态(正在定位，定位完毕等)
 */

public class GpsManager {
    private static final Logger logger = LogUtil.getLogger();

    /**
     * Receives every Tencent-path outcome: success, unchanged, failure code or thrown exception.
     * It is set once in the constructor and may be null.
     */
    private LocationCallback mLocationCallback;
    /**
     * Only the system-GPS fallback reports here, after its reverse-geocode finishes or fails.
     */
    private SystemLocationCallback mSystemLocationCallback;
    /**
     * Static although the listener is an inner class: each new GpsManager replaces it, and each
     * request points it at the requesting manager's own listener, so the static setCoordinateType
     * acts on the listener registered last, and its callbacks update the fields of the manager
     * that asked. stopLocation removes the manager's own listener.
     */
    private static GpsLocationListener mLocationListener;
    /**
     * The listener this instance registered most recently, and the only one stopLocation removes.
     * It stays null until the first request reaches the SDK.
     */
    private GpsLocationListener mOwnLocationListener;
    /**
     * Guards against overlapping requests. It is set before a request starts and cleared on a
     * result, failure, exception, stop, removal or exhausted retries. Being volatile makes a write
     * from a callback thread visible to isLocating in any other thread.
     */
    private volatile boolean mIsLocating;

    /**
     * Distance threshold compared against TencentLocationUtils.distanceBetween to call a new fix
     * "unchanged".
     */
    private int mDisInterval;
    /**
     * Time threshold in milliseconds, compared with the age of the saved "loc_lasttime".
     */
    private long mTimeInterval;
    /**
     * Snapshot taken just before each request and used as the baseline for the change test. A null
     * snapshot makes every fix count as changed.
     */
    private TencentLocation mTencentLastKnownLocation;
    /**
     * SharedPreferences key; once true, it blocks location requests and permission prompts.
     */
    private static final String HAS_REQUEST_LOCATION_PERMISSION_DENY = "hasRequestLocationPermissionDeny";

    /**
     * Parsed from the saved "loc_info" string. Province and nation are filled only when six fields
     * were stored, which the Tencent path writes; the system fallback writes four.
     */
    public static class LastKnownLocation {

        public double longitude;

        public double latitude;

        public String city;

        // 省份
        public String province;

        // 国家
        public String nation;
    }

    /**
     * onGranted also fires when, in the foreground, the only denied permission is background
     * location.
     */
    public interface IRequestPermissionListener{
        void onGranted();
        void onDenied();
    }

    /**
     * onLocationUnChanged means the fix fell inside both the time and the distance thresholds.
     * onLocationFail carries the SDK's reason string or "error" plus the registration code.
     */
    public interface LocationCallback {

        void onLocationSuccess(TencentLocation location);

        void onLocationUnChanged(TencentLocation location);

        void onLocationFail(String errorString);

        void onLocationException(Exception e);
    }

    /**
     * The city may be an empty string when the geocode result lacks it.
     */
    public interface SystemLocationCallback {

        void onSystemLocationSuccess(String city);

        void onSystemLocationFail(String errorString);

    }

    /**
     * One-shot listener: it unregisters itself on the first callback, so each request yields at
     * most one result.
     */
    private class GpsLocationListener implements TencentLocationListener {

        @Override
        public void onLocationChanged(TencentLocation location, int i, String s) {
            // Removing first makes the request one-shot. A removal failure is only logged, so the
            // result is still delivered.
            try {
                TencentLocationManager.getInstance(AppUtil.getAppContext())
                        .removeUpdates(this);
            } catch (Exception e) {
                logger.e("stopLocation exception", e);
            }
            mIsLocating = false;

            if (i == TencentLocation.ERROR_OK) {
                long locTime = FileUtil.loadLong(AppUtil.getAppContext(), "loc_lasttime");
                // Unchanged only if all hold: a snapshot exists, the last save is younger than
                // mTimeInterval, and the distance is below mDisInterval. Example: saved 10000 ms
                // ago with mTimeInterval 60000, distance 30 with mDisInterval 100, gives
                // hasChanged false. A save 70000 ms ago gives true.
                boolean hasChanged = !(mTencentLastKnownLocation != null && System.currentTimeMillis()
                        - locTime < mTimeInterval && location != null
                        && TencentLocationUtils.distanceBetween(mTencentLastKnownLocation, location)
                        < mDisInterval);


                double longitude = location.getLongitude();
                double latitude = location.getLatitude();
                double altitude = location.getAltitude();
                String city = location.getCity();
                String province = location.getProvince();
                String nation = location.getNation();
                // Field order (longitude, latitude, altitude, city, province, nation) must match
                // the indexes getLastKnownLocation reads.
                String info = longitude + "," + latitude + "," + altitude + "," + city + "," + province + "," + nation;
                FileUtil.saveString(AppUtil.getAppContext(), "loc_info", info);
                // Saved after the comparison, so the test above always measures from the previous
                // fix's save.
                FileUtil.saveLong(AppUtil.getAppContext(), "loc_lasttime", System.currentTimeMillis());

                logger.d("Location OK! longitute:" + longitude + ", latitude:" + latitude + ", altitude" + altitude);

                // Reported as strings on every successful fix, whether or not it counts as
                // changed.
                WDUT.setLocation(String.valueOf(longitude),String.valueOf(latitude));
                if (!hasChanged) {
                    if (mLocationCallback != null) {
                        mLocationCallback.onLocationUnChanged(location);
                    }
                } else {
                    if (mLocationCallback != null) {
                        mLocationCallback.onLocationSuccess(location);
                    }
                }
            } else {
                logger.d("Location FAILED!");

                if (mLocationCallback != null) {
                    mLocationCallback.onLocationFail(s);
                }
            }
        }

        @Override
        public void onStatusUpdate(String s, int i, String s1) {
            logger.d("Location onStatusUpdate:" + s + " i:" + i + " s1:" + s1);
        }

        /**
         * Used by setCoordinateType after it unregisters this listener; no callback will arrive
         * afterwards to clear the flag.
         */
        private void onRemoved() {
            mIsLocating = false;
        }
    }

    /**
     * Only stores the callback and repoints the shared static listener. Nothing is registered
     * until a request method runs.
     */
    public GpsManager(Context ctx, LocationCallback listener) {
        mLocationCallback = listener;
        mLocationListener = new GpsLocationListener();
    }

    public void setSystemLocationCallback(SystemLocationCallback listener){
        mSystemLocationCallback = listener;
    }

    /**
     * 判断手机GPS或网络定位是否开启
     */
    public static boolean isEnable(Context ctx) {
        // True when either the GPS or the network provider is switched on. Permissions are not
        // checked here.
        LocationManager locationManager = ((LocationManager) ctx
                .getSystemService(Context.LOCATION_SERVICE));
        boolean gps = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 功能：获取最后一次记录拿到的位置
     */
    public static LastKnownLocation getLastKnownLocation() {
        // Returns null when nothing is stored, when fewer than two fields exist, or when parsing
        // fails before info is created. Example: "120.1,30.2,0,CityA" sets longitude, latitude and
        // city, and leaves province and nation null. With three fields the city read throws and is
        // caught, so info is returned with coordinates only.
        LastKnownLocation info = null;
        try{
            String infoStr = FileUtil.loadString(AppUtil.getAppContext(), "loc_info");
            if (!TextUtils.isEmpty(infoStr)) {
                final String[] lsInfo = infoStr.split(",");
                if(lsInfo.length > 1){
                    info = new LastKnownLocation();
                    info.longitude  = Double.parseDouble(lsInfo[0]);
                    info.latitude   = Double.parseDouble(lsInfo[1]);
                    info.city       = lsInfo[3];
                }
                if (lsInfo.length == 6){
                    info.province   = lsInfo[4];
                    info.nation     = lsInfo[5];
                }
            }
        } catch (Exception e1){
            Log.e("location", e1.getMessage(), e1);
        }
        return info;
    }

    /**
     * Bound to the looper of the thread that constructs the manager; the fallback's retry tasks
     * run there.
     */
    private Handler mHandler = new Handler(Looper.myLooper());
    /**
     * Fallback path: registers a one-shot listener on the system GPS provider and also polls the
     * last known GPS fix every 500 ms. Either source hands the fix to saveLocation.
     */
    private void getLocationBySystem(final Activity activity, final long timeInterval, final int disInterval){

        if (isLocating()) {
            return;
        }
        mIsLocating = true;
        // Resetting the shared counter gives each fallback the full retry budget.
        getLocationTime = 0;

        LocationManager lm = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);

        // 检查权限
        try {
            // Without permission the flag is cleared at once, since no listener or poll will ever
            // clear it.
            if(!checkLocationPermission()){
                mIsLocating = false;
                return;
            }

            // The listener removes itself on the first fix and does not touch mIsLocating; the
            // polling task clears the flag.
            PrivacyProxyCall.Proxy
                    .requestLocationUpdates(lm, LocationManager.GPS_PROVIDER, timeInterval, disInterval, new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            ((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
                            saveLocation(location,activity);
                        }
                    });

            // The first poll runs 500 ms after registration.
            mHandler.postDelayed(new LocationRetryTask(activity), 500);

        } catch (Exception e) {
            e.printStackTrace();
            mIsLocating = false;
        }

    }
/**
 * Retry counter shared by the chain of LocationRetryTask posts and reset by each fallback.
 */
private int getLocationTime = 0;

// 轮询系统最后已知位置，最多重试20次
class LocationRetryTask implements Runnable {

    private Activity activity;
    public LocationRetryTask(Activity activity){
        this.activity = activity;
    }

    @Override
    public void run() {

        if(!checkLocationPermission()){
            mIsLocating = false;
            return;
        }
        LocationManager lm = (LocationManager)AppUtil.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        Location location = PrivacyProxyCall.Proxy.getLastKnownLocation(lm,LocationManager.GPS_PROVIDER);
        // This poll and the one-shot listener each call saveLocation independently of one another.
        if(location != null){
            mIsLocating = false;
            saveLocation(location,activity);
        }
        if(location == null){
            if(getLocationTime < 20) {
                getLocationTime++;
                mHandler.postDelayed(new LocationRetryTask(activity), 500);
            }else{
                mIsLocating = false;
            }
        }
    }
}

    /**
     * Reverse-geocodes the fix through TencentSearch. On success it notifies the system callback,
     * then saves a four-field string and updates WDUT. On failure only the callback runs and
     * nothing is saved. A null location returns without any request.
     */
    private void saveLocation(final Location location, final Activity activity){
        if(location == null){
            return;
        }

        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();



        Geo2AddressParam geoPram = new Geo2AddressParam(new LatLng(latitude, longitude))
                .getPoi(true)
                .setPoiOptions(new Geo2AddressParam.PoiOptions().setPolicy(2));
        geoPram.location(new LatLng(latitude,longitude));

        TencentSearch tencentSearch=new TencentSearch(activity);
        tencentSearch.geo2address(geoPram, new HttpResponseListener<Geo2AddressResultObject>() {
            @Override
            public void onSuccess(int i, Geo2AddressResultObject geo2AddressResultObject) {

                String city = "";
                try {
                    // Any missing link in the result chain is swallowed, leaving the city as an
                    // empty string.
                    city = geo2AddressResultObject.result.ad_info.city;
                } catch (Exception e) {
                }

                if (mSystemLocationCallback != null) {
                    mSystemLocationCallback.onSystemLocationSuccess(city);
                }
                // Altitude is written as 0 and no province or nation is stored, so
                // getLastKnownLocation leaves those two null.
                String info = longitude + "," + latitude + "," + 0 + "," + city;
                FileUtil.saveString(AppUtil.getAppContext(), "loc_info", info);
                FileUtil.saveLong(AppUtil.getAppContext(), "loc_lasttime", System.currentTimeMillis());


                WDUT.setLocation(String.valueOf(longitude),String.valueOf(latitude));
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                if (mSystemLocationCallback != null) {
                    mSystemLocationCallback.onSystemLocationFail(s);
                }
            }
        });
    }
    /**
     * 功能：是否正在进行定位
     */
    public boolean isLocating() {
        return mIsLocating;
    }

    /**
     * 功能：请求一次定位
     */
    public void requestLocation(long timeInterval, int disInterval) {

        // Guard order: persisted deny flag, no top Activity, background without background
        // permission, then missing fine or coarse permission. In the last case permission is
        // requested and the method returns without locating, so the caller must request again
        // after a grant.
        Context ctx = getTopActivity();
        if (getLocationPermissionDeny() || ctx == null || ctx.getPackageManager() == null) {
            return;
        }

        if(appOnBackgroundAndNoBackgroundLocationPermission(ctx)){
            return;
        }

        int flag1 = ctx.getPackageManager().checkPermission("android.permission.ACCESS_FINE_LOCATION", ctx.getPackageName());
        int flag2 = ctx.getPackageManager().checkPermission("android.permission.ACCESS_COARSE_LOCATION", ctx.getPackageName());
        // checkPermission returns 0 for granted, so either missing permission triggers the prompt.
        if (flag1 != 0 || flag2 != 0) {
            requestLocationPermission(null,ctx);
            return;
        }

        if (isLocating()) {
            return;
        }

        // The flag and thresholds are set before registration so the listener's callback sees
        // them.
        mIsLocating = true;
        mTimeInterval = timeInterval;
        mDisInterval = disInterval;

        try {
            TencentLocationManager locationManager = TencentLocationManager.getInstance(ctx);
            mTencentLastKnownLocation = locationManager.getLastKnownLocation();

            TencentLocationRequest local = TencentLocationRequest.create();
            local.setRequestLevel(3);

            // Records the new listener both as the static one that setCoordinateType acts on and
            // as this instance's own one for stopLocation.
            int error = locationManager.requestLocationUpdates(local, mLocationListener = mOwnLocationListener = new GpsLocationListener());
            logger.d("startLocation requestLocationUpdates error: " + error);
            // A nonzero code means registration failed and no callback will come, so the flag is
            // cleared here and the code is reported.
            if (error != 0) {
                mIsLocating = false;
                if (mLocationCallback != null) {
                    mLocationCallback.onLocationFail("error" + error);
                }
            }
        } catch (Exception e) {
            logger.e("startLocation exception", e);

            // Cleared before the fallback so its isLocating guard does not reject the call.
            mIsLocating = false;

            // Only this exact exception message starts the system GPS fallback, reusing the stored
            // thresholds as its minimum time and distance. The cast holds because ctx came from
            // getTopActivity. onLocationException is still reported afterwards.
            if ("provider \"network\" does not exist".equals(e.getMessage())){
                getLocationBySystem((Activity)ctx,mTimeInterval,mDisInterval);
            }
            if (mLocationCallback != null) {
                mLocationCallback.onLocationException(e);
            }
        }
    }

    /**
     * 功能：请求一次定位（无权限判断）
     */
    public void requestLocationNoCheck(long timeInterval, int disInterval) {

        // Same flow as requestLocation, but without the deny flag, background and permission
        // checks, and without logging the registration code.
        Context ctx = getTopActivity();
        if (ctx == null || ctx.getPackageManager() == null) {
            return;
        }

        if (isLocating()) {
            return;
        }

        mIsLocating = true;
        mTimeInterval = timeInterval;
        mDisInterval = disInterval;

        try {
            TencentLocationManager locationManager = TencentLocationManager.getInstance(ctx);
            mTencentLastKnownLocation = locationManager.getLastKnownLocation();

            TencentLocationRequest local = TencentLocationRequest.create();
            local.setRequestLevel(3);

            int error = locationManager.requestLocationUpdates(local, mLocationListener = mOwnLocationListener = new GpsLocationListener());
            if (error != 0) {
                mIsLocating = false;
                if (mLocationCallback != null) {
                    mLocationCallback.onLocationFail("error" + error);
                }
            }
        } catch (Exception e) {
            logger.e("startLocation exception", e);

            mIsLocating = false;

            if ("provider \"network\" does not exist".equals(e.getMessage())){
                getLocationBySystem((Activity)ctx,mTimeInterval,mDisInterval);
            }
            if (mLocationCallback != null) {
                mLocationCallback.onLocationException(e);
            }
        }
    }

    /**
     * 功能：请求一次定位、中途取消
     */
    public void stopLocation(Context ctx) {

        // Only this instance's Tencent listener is removed. System-fallback polls already posted
        // on mHandler keep their own schedule.
        try {
            if (mOwnLocationListener != null) {
                TencentLocationManager.getInstance(ctx).removeUpdates(mOwnLocationListener);
            }
        } catch (Exception e) {
            logger.e("stopLocation exception", e);
        }

        // Cleared even when nothing was registered.
        mIsLocating = false;
    }

    /**
     * 设置所获定位的坐标系
     */
    public static void setCoordinateType(int type, Context ctx) {
        // Applies the same permission gates as requestLocation; any failed gate leaves the
        // coordinate type unchanged.
        if (ctx == null) {
            return;
        }

        if (getLocationPermissionDeny()) {
            return;
        }

        if(appOnBackgroundAndNoBackgroundLocationPermission(ctx)){
            return;
        }

        int flag1 = ctx.getPackageManager().checkPermission("android.permission.ACCESS_FINE_LOCATION", ctx.getPackageName());
        int flag2 = ctx.getPackageManager().checkPermission("android.permission.ACCESS_COARSE_LOCATION", ctx.getPackageName());
        if (flag1 != 0 || flag2 != 0) {
            requestLocationPermission(null,ctx);
            return;
        }

        try {
            TencentLocationManager manager = TencentLocationManager.getInstance(ctx);
            // A matching type is a no-op. Otherwise the most recently registered listener is
            // unregistered and its manager's flag cleared before the type changes, so a pending
            // request is dropped rather than answered in the old coordinate system.
            if (manager.getCoordinateType() != type) {
                if (mLocationListener != null) {
                    manager.removeUpdates(mLocationListener);
                    mLocationListener.onRemoved();
                }
                manager.setCoordinateType(type);
            }
        } catch (Exception e) {
            logger.e("set coordinate type exception", e);
        }
    }

    /**
     * Persisted with commit, so the write finishes before this returns. A null app context skips
     * it.
     */
    public static void saveLocationPermissionDeny(boolean val){
        Context ctx = AppUtil.getAppContext();
        if (ctx == null) {
            return;
        }

        saveBoolean(ctx, HAS_REQUEST_LOCATION_PERMISSION_DENY, val);
    }

    /**
     * Defaults to false when the key is unset or no app context exists.
     */
    public static boolean getLocationPermissionDeny(){
        Context ctx = AppUtil.getAppContext();

        if (ctx == null) {
            return false;
        }

        return loadBoolean(ctx, HAS_REQUEST_LOCATION_PERMISSION_DENY, false);
    }

    public static void requestLocationPermission(final IRequestPermissionListener listener, Context context){

        // Requires an Activity. Once the deny flag is true, this returns before prompting, so only
        // a clear from elsewhere, such as checkLocationPermission(true), re-enables prompts.
        if(context == null || !(context instanceof  Activity)){
            return;
        }

        Activity ctx = ((Activity)context);
        if (context != null && getLocationPermissionDeny()) {
            return;
        }
        if(appOnBackgroundAndNoBackgroundLocationPermission(ctx)){
            return;
        }
        String [] permissions;
        // From Android Q on, background location is requested along with fine and coarse.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    "android.permission.ACCESS_BACKGROUND_LOCATION"
            };
        }else{
            permissions = new String[]{
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION"
            };
        }
        WDPermissionCompat.requestFloatTipPermissions(ctx, "根据你的位置信息提供与位置相关的商品或功能，或被用于推荐附近用户的内容，可在APP的设置-系统权限或手机系统设置中进行管理", new OnFloatTipPermissionCallback() {
            @Override
            public void onGranted(boolean allGranted, List<String> grantedList) {
                if(listener != null){
                    listener.onGranted();
                }
                saveLocationPermissionDeny(false);
            }

            //类似"禁止bg、有bga"的的权限差异处理
            @Override
            public void onDenied(List<String> deniedList) {
                // Example: in the foreground, deniedList [ACCESS_BACKGROUND_LOCATION] counts as
                // granted and clears the flag. Any other denial calls onDenied and sets the flag,
                // blocking later prompts and requests.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if(isApplicationForeground() && deniedList.size() == 1 && deniedList.get(0).equals("android.permission.ACCESS_BACKGROUND_LOCATION")){
                        if(listener != null){
                            listener.onGranted();
                        }
                        saveLocationPermissionDeny(false);
                        return;
                    }
                }
                if(listener != null){
                    listener.onDenied();
                }
                saveLocationPermissionDeny(true);
            }
        }, permissions);
    }

    /**
     * Same gates and grant or deny handling as requestLocationPermission, through the no-float
     * entry point with a shorter rationale text.
     */
    public static void requestLocationPermissionNoFloat(final IRequestPermissionListener listener, Context context){

        if(context == null || !(context instanceof  Activity)){
            return;
        }

        Activity ctx = ((Activity)context);
        if (context != null && getLocationPermissionDeny()) {
            return;
        }
        if(appOnBackgroundAndNoBackgroundLocationPermission(ctx)){
            return;
        }
        String [] permissions;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    "android.permission.ACCESS_BACKGROUND_LOCATION"
            };
        }else{
            permissions = new String[]{
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION"
            };
        }
        WDPermissionCompat.requestFloatTipPermissionsNoFloat(ctx, "根据你的位置信息提供与位置相关的商品或功能，可在APP的设置-系统权限或手机系统设置中进行管理", new OnFloatTipPermissionCallback() {
            @Override
            public void onGranted(boolean allGranted, List<String> grantedList) {
                if(listener != null){
                    listener.onGranted();
                }
                saveLocationPermissionDeny(false);
            }

            //类似"禁止bg、有bga"的的权限差异处理
            @Override
            public void onDenied(List<String> deniedList) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if(isApplicationForeground() && deniedList.size() == 1 && deniedList.get(0).equals("android.permission.ACCESS_BACKGROUND_LOCATION")){
                        if(listener != null){
                            listener.onGranted();
                        }
                        saveLocationPermissionDeny(false);
                        return;
                    }
                }
                if(listener != null){
                    listener.onDenied();
                }
                saveLocationPermissionDeny(true);
            }
        }, permissions);
    }

    /**
     * True only on Android Q and later, when the app is in the background and background location
     * is not granted. Every caller then gives up silently.
     */
    private static boolean appOnBackgroundAndNoBackgroundLocationPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if(!isApplicationForeground()){
                int flag3 = context.getPackageManager().checkPermission("android.permission.ACCESS_BACKGROUND_LOCATION", context.getPackageName());
                if(flag3 != 0) {
                    return true;
                }
            }
        }

        return false;
    }

    private static boolean loadBoolean(Context ctx, String key, boolean def) {
        // The preferences file is named after the package, so the deny flag lives there.
        SharedPreferences sp = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        return sp.getBoolean(key, def);
    }

    private static void saveBoolean(Context ctx, String key, boolean value) {
        SharedPreferences sp = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean(key, value);
        e.commit();
    }

    /**
     * False at once when the deny flag is set. In the foreground, or below Android Q, fine and
     * coarse suffice. In the background on Q and later, background location is also required. The
     * chained && skips later checks after the first false.
     */
    public boolean checkLocationPermission(){

        Context ctx = AppUtil.getAppContext();

        boolean flag = getLocationPermissionDeny();
        if(flag){
            return false;
        }

        boolean value = true;
        if (isApplicationForeground() || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            value = value && AppUtils.checkPermissions(ctx, Manifest.permission.ACCESS_FINE_LOCATION);
            value = value && AppUtils.checkPermissions(ctx, Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            value = value && AppUtils.checkPermissions(ctx, Manifest.permission.ACCESS_FINE_LOCATION);
            value = value && AppUtils.checkPermissions(ctx, Manifest.permission.ACCESS_COARSE_LOCATION);
            value = value && AppUtils.checkPermissions(ctx, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }

        return value;
    }

    /**
     * With true, the deny flag is ignored, the actual grants are checked, and the flag is cleared
     * when they hold. This is how a grant made outside the app re-enables requests. With false it
     * behaves exactly like the no-argument version.
     */
    public boolean checkLocationPermission(boolean isSaveLocationPermissionDeny){

        if(!isSaveLocationPermissionDeny){
            return checkLocationPermission();
        }

        Context ctx = AppUtil.getAppContext();

        boolean value = true;
        if (isApplicationForeground() || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            value = value && AppUtils.checkPermissions(ctx, Manifest.permission.ACCESS_FINE_LOCATION);
            value = value && AppUtils.checkPermissions(ctx, Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            value = value && AppUtils.checkPermissions(ctx, Manifest.permission.ACCESS_FINE_LOCATION);
            value = value && AppUtils.checkPermissions(ctx, Manifest.permission.ACCESS_COARSE_LOCATION);
            value = value && AppUtils.checkPermissions(ctx, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }

        if(value){
            saveLocationPermissionDeny(false);
        }

        return value;
    }

    public static boolean isApplicationForeground() {
        return AppStatusManager.getInstance().isApplicationForeground();
    }

    /**
     * Returns the top Activity only when the application is a KDApplication. Otherwise, or on any
     * exception, it returns null, and the request methods then do nothing.
     */
    private static Activity getTopActivity(){
        Context context;
        try {
            context = Globals.getApplication();
            if(context instanceof KDApplication){
                KDApplication application = (KDApplication)context;
                Activity activity = application.getTopicActivity();
                return activity;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }
}
