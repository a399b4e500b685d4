package com.jalnelix.android.wdb.business.common.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Which vendor ROM the device runs: the vendor's version system property, else the maker in
 * Build.
 */
public class Rom {

    public static boolean isMiui() {
        return is("ro.miui.ui.version.name", "xiaomi");
    }

    public static boolean isEmui() {
        return is("ro.build.version.emui", "huawei");
    }

    public static boolean isOppo() {
        return is("ro.build.version.opporom", "oppo");
    }

    public static boolean isVivo() {
        return is("ro.vivo.os.version", "vivo");
    }

    private static boolean is(String versionProperty, String manufacturer) {
        return !TextUtils.isEmpty(getProp(versionProperty)) || manufacturer.equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * A system property, "" when unset or unreadable.
     */
    private static String getProp(String name) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            Object value = get.invoke(null, name);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
