/*
 * Intercepts URIs whose scheme is on a remotely configured list and opens them outside the normal
 * navigation flow. The list lives in a static field shared by all instances and both static
 * helpers. The constructor fills it from the SupportSchemes config and registers a listener that
 * replaces it when that config changes. beforeNavTo hands the URI to isJalnelixAppScheme, which
 * either starts an activity itself and so stops navigation, or lets navigation continue when no
 * entry matches.
 */
package com.jalnelix.android.wdb.route.processor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.fenvolin.Globals;
import com.fenvolin.lib.utils.CollectionUtil;
import com.fenvolin.nav.Nav;
import com.fenvolin.qualator.buyer.appconfig.ConfigAgent;
import com.fenvolin.qualator.buyer.util.LogUtil;
import com.jalnelix.android.wdb.route.util.RouteJsonUtil;
import com.qualator.configcenter.ConfigCenter;

import java.io.Serializable;
import java.util.ArrayList;

public class SchemePreprocessor implements Nav.NavPreprocessor {
    /**
     * Stays empty until an instance is constructed; each construction parses the config again and
     * registers one more listener.
     */
    private static ArrayList<SchemeEntry> SCHEME_ENTRIES = new ArrayList<>();

    public SchemePreprocessor() {
        try {
            final String schemeFromConfigCenter = ConfigAgent.getConfigParams("SupportSchemes");
            SCHEME_ENTRIES = (ArrayList<SchemeEntry>) RouteJsonUtil.fromJson(schemeFromConfigCenter,
                    new TypeReference<ArrayList<SchemeEntry>>() {
                    });
        } catch (Exception e) {
            // When parsing throws, the previous list is kept and only a warning is logged.
            LogUtil.getLogger().w(e.getMessage(), e);
        }
        ConfigCenter.getInstance().addConfigChangedListener("SupportSchemes", new ConfigCenter.OnConfigChangedListener() {
            @Override
            public void configChanged(String key, Object value) {
                try {
                    // Values that are not strings are ignored, which leaves the current list in
                    // place.
                    if (value != null && (value instanceof String)) {
                        SCHEME_ENTRIES = (ArrayList<SchemeEntry>) RouteJsonUtil.fromJson((String) value,
                                new TypeReference<ArrayList<SchemeEntry>>() {
                                });
                    }
                } catch (Exception e) {
                    LogUtil.getLogger().w(e.getMessage(), e);
                }
            }
        });
    }

    @Override
    public boolean beforeNavTo(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            return false;
        }

        // A true result means an activity was already started, so false is returned to stop
        // further navigation.
        return !isJalnelixAppScheme(Globals.getApplication(), uri);

    }

    public static boolean isJalnelixAppScheme(Context context, String url) {
        try {
            return isJalnelixAppScheme(context, Uri.parse(url));
        } catch (Exception e) {
            LogUtil.getLogger().w(e.getMessage(), e);
        }
        return false;
    }

    public static boolean isJalnelixAppScheme(Context context, Uri uri) {
        try {
            String scheme = uri.getScheme();
            SchemeEntry schemeEntry = null;
            if (CollectionUtil.isEmpty(SCHEME_ENTRIES)) {
                return false;
            }
            for (SchemeEntry entry : SCHEME_ENTRIES) {
                // Matching is exact and case-sensitive, and the first matching entry wins; a URI
                // with no scheme throws here and ends in the false return below.
                if (scheme.equals(entry.scheme)) {
                    schemeEntry = entry;
                    break;
                }
            }
            if (schemeEntry == null) {
                return false;
            }

            Intent jalnelixScheme = new Intent(Intent.ACTION_VIEW, uri);
            PackageManager pm = context.getPackageManager();
            // If some activity can view the original URI, that activity is launched directly;
            // otherwise the entry's redirectUrl is opened inside this app's own package.
            if (Nav.resolveActivity(context, jalnelixScheme) != null) {
                // NEW_TASK is needed because the context can be the application rather than an
                // activity, as it is when called from beforeNavTo.
                jalnelixScheme.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(jalnelixScheme);
            } else {
                jalnelixScheme = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeEntry.redirectUrl));
                jalnelixScheme.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                jalnelixScheme.setPackage(context.getPackageName());
                context.startActivity(jalnelixScheme);
            }
            return true;
        } catch (Exception e) {
            LogUtil.getLogger().w(e.getMessage(), e);
        }
        return false;
    }

    /**
     * One element of the config list: the URI scheme to intercept and the fallback URL used when
     * no activity handles that scheme.
     */
    public static class SchemeEntry implements Serializable {
        public String scheme;
        public String redirectUrl;

        public SchemeEntry() {
        }

        public SchemeEntry(String scheme, String redirectUrl) {
            this.scheme = scheme;
            this.redirectUrl = redirectUrl;
        }
    }
}
