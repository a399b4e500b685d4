package com.fenvolin.qualator.buyer.util;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.fenvolin.Globals;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement of the host app's HWMarketChannelHelper (an outside library that can't be had): the
 * install channel of this app, as "marketName" (the installing store's package) and "referrer"
 * (the install referrer the AppGallery store's provider gives, when it is there).
 */
public class HWMarketChannelHelper {
    private static final Uri REFERRER_PROVIDER = Uri.parse("content://com.huawei.appmarket.commondata/item/5");

    public static Map<String, String> buildExtraMaps() {
        Application app = Globals.getApplication();
        if (app == null) {
            return null;
        }
        Map<String, String> extra = new HashMap<>();
        try {
            String installer = app.getPackageManager().getInstallerPackageName(app.getPackageName());
            if (!TextUtils.isEmpty(installer)) {
                extra.put("marketName", installer);
            }
        } catch (Exception ignore) {
        }
        Cursor cursor = null;
        try {
            cursor = app.getContentResolver().query(REFERRER_PROVIDER, null, null, new String[]{app.getPackageName()}, null);
            if (cursor != null && cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                extra.put("referrer", cursor.getString(0));
            }
        } catch (Exception ignore) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return extra;
    }
}
