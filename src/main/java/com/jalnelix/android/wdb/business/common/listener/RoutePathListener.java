/*
 * Tags switches into the "H5" page with the Page object's name under the key "wfr"; any other
 * switch, or a page with an empty name, gets an empty map.
 */
package com.jalnelix.android.wdb.business.common.listener;

import android.text.TextUtils;

import com.jalnelix.android.lib.ut.IPageSwitchListener;
import com.jalnelix.android.lib.ut.bean.Page;

import java.util.HashMap;

public class RoutePathListener implements IPageSwitchListener {
    @Override
    public HashMap<String, String> onPageSwitch(Page page, String pageName) {
        HashMap<String, String> extras = new HashMap<>();
        if ("H5".equals(pageName) && !TextUtils.isEmpty(page.name)) {
            extras.put("wfr", page.name);
        }
        return extras;
    }
}
