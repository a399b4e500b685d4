/*
 * Tracks connectivity changes for a set of listeners and also offers static checks of the current
 * network type. A lazily created singleton holds the observer list. Adding the first observer
 * registers one broadcast receiver on the application context, and removing the last one
 * unregisters it, so the receiver is held only while someone listens. When a connectivity
 * broadcast arrives, the receiver calls back into the singleton, which hands each observer the
 * NetStatus mapped from NetWorkUtil's type string. The static checks and NetStatus.map compare
 * against the same strings "wifi", "2G", "3G" and "4G".
 */
package com.jalnelix.android.wdb.business.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.fenvolin.Globals;
import com.fenvolin.util.NetWorkUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class NetWorkChangeUtil {

    /**
     * Shared by addObserver, removeObserver and notifyChange; whether it is empty decides when the
     * receiver is registered or unregistered.
     */
    private List<NetWorkChangeObserver> observers = new ArrayList<>();

    /**
     * True only when the type string is exactly "wifi"; an empty or null type gives false.
     */
    public static boolean isWifi(){
        String network = NetWorkUtil.getNetworkType(Globals.getApplication());
        if(TextUtils.isEmpty(network)){
            return false;
        }
        return TextUtils.equals("wifi",network);
    }

    /**
     * True only for the type strings "2G", "3G" or "4G"; empty or any other value gives false.
     * NetStatus.isFlow makes the same test on an already mapped status.
     */
    public static boolean isFlow(){
        String network = NetWorkUtil.getNetworkType(Globals.getApplication());
        if(TextUtils.isEmpty(network)){
            return false;
        }
        return TextUtils.equals("2G",network)||TextUtils.equals("3G",network)||TextUtils.equals("4G",network);
    }

    private static NetWorkChangeUtil instance;

    /**
     * Double-checked lazy creation: the unlocked first check skips the lock once the instance
     * exists, and the second check inside the lock stops two threads that both saw null from each
     * creating one.
     */
    public static NetWorkChangeUtil getInstance(){
        if(instance != null){
            return instance;
        }
        synchronized (NetWorkChangeUtil.class){
            if (instance == null) {
                instance = new NetWorkChangeUtil();
            }
        }
        return instance;

    }

    /**
     * Private, so getInstance is the only way to obtain the shared instance.
     */
    private NetWorkChangeUtil(){

    }

    /**
     * Receives the status read at the moment notifyChange runs.
     */
    public interface NetWorkChangeObserver{
        void observe(NetStatus status);
    }

    /**
     * An observer already in the list is ignored, so each one is notified at most once per change.
     * The receiver is registered only on the step from no observers to one, and only if none is
     * held, always on AppUtil's application context.
     */
    public void addObserver(NetWorkChangeObserver observer,Context context){
        if(observers.contains(observer)){
            return;
        }
        if(observers.isEmpty()){
            if(netChangeBroadCastReceiver == null) {
                netChangeBroadCastReceiver = new NetChangeBroadCastReceiver();
                IntentFilter filter = new IntentFilter();
                // Only CONNECTIVITY_ACTION leads to a notification in onReceive; the other two
                // actions are registered but not acted on there.
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                filter.addAction("android.net.wifi.WIFI_STATE_CHANGE");
                filter.addAction("android.net.conn.STATE_CHANGE");
                AppUtil.getAppContext().registerReceiver(netChangeBroadCastReceiver, filter);
            }
        }
        observers.add(observer);
    }

    /**
     * Removing an observer that is not in the list leaves it unchanged. When the list becomes
     * empty the receiver is unregistered and the field cleared, so a later addObserver registers a
     * fresh one; any exception, such as from unregisterReceiver, is printed rather than thrown.
     */
    public void removeObserver(NetWorkChangeObserver observer,Context context){
        try {
            observers.remove(observer);
            if(observers.isEmpty()){
                if(netChangeBroadCastReceiver != null) {
                    AppUtil.getAppContext().unregisterReceiver(netChangeBroadCastReceiver);
                    netChangeBroadCastReceiver = null;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The type is read inside the loop, once per observer, not once before it.
     */
    public void notifyChange(){
        if(observers.isEmpty()){
            return;
        }
        for (NetWorkChangeObserver observer:observers){
            observer.observe(NetStatus.map(NetWorkUtil.getNetworkType(Globals.getApplication())));
        }
    }

    /**
     * UN_KNOW covers both an empty type string and any string other than the four recognised ones.
     */
    public enum NetStatus {
        TYPE_WIFI,
        TYPE_4G,
        TYPE_3G,
        TYPE_2G,
        UN_KNOW;

        /**
         * Comparisons are exact and case-sensitive: "3G" maps to TYPE_3G, while "WIFI" in capitals
         * maps to UN_KNOW.
         */
        static NetStatus map(String netType){
            if(TextUtils.isEmpty(netType)){
                return UN_KNOW;
            }
            if("wifi".equals(netType)){
                return TYPE_WIFI;
            }else if("2G".equals(netType)){
                return TYPE_2G;
            }else if("3G".equals(netType)){
                return TYPE_3G;
            }else if("4G".equals(netType)){
                return TYPE_4G;
            }
            return UN_KNOW;
        }

        /**
         * Null-safe; TYPE_WIFI and UN_KNOW give false.
         */
        public static boolean isFlow(NetStatus netStatus){
            if(netStatus == null){
                return false;
            }
            return netStatus == TYPE_2G||netStatus == TYPE_3G||netStatus == TYPE_4G;
        }
    }

    /**
     * Reaches the observers through getInstance, which returns the same singleton that registered
     * this receiver.
     */
    public class NetChangeBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 如果相等的话就说明网络状态发生了变化
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                NetWorkChangeUtil.getInstance().notifyChange();
            }
        }

    }

    /**
     * Set just before registration in addObserver and cleared after unregistration in
     * removeObserver; null means no receiver is held.
     */
    private NetChangeBroadCastReceiver netChangeBroadCastReceiver;
}
