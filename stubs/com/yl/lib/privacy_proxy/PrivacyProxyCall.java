package com.yl.lib.privacy_proxy;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Environment;

import java.io.File;

/**
 * Replacement of PrivacySentry's privacy-proxy PrivacyProxyCall (a public library no registry here
 * serves): its Proxy (a Kotlin object with static methods there) calls the system methods it stands
 * for.
 */
public class PrivacyProxyCall {

    public static class Proxy {

        public static Location getLastKnownLocation(LocationManager manager, String provider) {
            return manager.getLastKnownLocation(provider);
        }

        public static void requestLocationUpdates(LocationManager manager, String provider, long minTime, float minDistance, LocationListener listener) {
            manager.requestLocationUpdates(provider, minTime, minDistance, listener);
        }

        public static File getExternalStorageDirectory() {
            return Environment.getExternalStorageDirectory();
        }

        public static PackageInfo getPackageInfo(PackageManager manager, String packageName, int flags) throws PackageManager.NameNotFoundException {
            return manager.getPackageInfo(packageName, flags);
        }
    }
}
