/*
 * Rewrites the host of a navigation intent's data URI to match the current environment and then
 * lets navigation go on. In Daily, ".pre" in the host becomes ".daily"; in Pre, ".daily" becomes
 * ".pre"; any other environment leaves the intent unchanged.
 */
package com.jalnelix.android.wdb.route.processor;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fenvolin.env.EnvController;
import com.fenvolin.nav.Nav;

/**
 * 修改域名回调处理器
 */

public class EnvPreprocessor implements Nav.NavPreprocessor {

    @Override
    public boolean beforeNavTo(Intent intent) {
        boolean continueNav = true;
        Uri uri = intent.getData();
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            return false;
        }

        String currentHost = uri.getHost();
        if (TextUtils.isEmpty(currentHost)) {
            return false;
        }

        String newHost = "";
        // Example in Daily: host a.pre.b becomes a.daily.b, while a host with no ".pre" stays the
        // same.
        if (EnvController.getInstance().getCurrentEnv() == EnvController.Env.Daily) {
            newHost = currentHost.replace(".pre", ".daily");
        } else if (EnvController.getInstance().getCurrentEnv() == EnvController.Env.Pre) {
            newHost = currentHost.replace(".daily", ".pre");
        }

        if (!TextUtils.isEmpty(newHost)) {
            // Only the first occurrence in the full URI string is replaced, which is normally the
            // host itself.
            intent.setData(Uri.parse(uri.toString().replaceFirst(currentHost, newHost)));
        }
        return continueNav;
    }
}
