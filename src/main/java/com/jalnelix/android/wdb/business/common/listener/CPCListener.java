/*
 * Adds CPC promotion fields to page-switch tracking. On each switch it checks whether the page
 * name appears in a JSON array of page types, taken from the "cpcPages" config key or from
 * DEFAULT_FORMS when that value is empty. On a match it copies actionId and adsk from the page's
 * properties into the returned map.
 */
package com.jalnelix.android.wdb.business.common.listener;

import android.text.TextUtils;

import com.jalnelix.android.lib.ut.IPageSwitchListener;
import com.jalnelix.android.lib.ut.bean.Page;
import com.qualator.configcenter.ConfigCenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * CPC推广
 */
public class CPCListener implements IPageSwitchListener {

    public static final String DEFAULT_FORMS = "[\"shop\",\"shop_search\",\"shop_cate\",\"shop_new\",\"shop_all\",\"shop_cate_choose\",\"item\",\"item_comment\",\"H5\",\"login\",\"item_pic\"]";
    /**
     * Raw JSON array text last pushed by the config center; it stays null until the first change
     * arrives, and until then isPageInForm falls back to DEFAULT_FORMS.
     */
    private String mPages;

    public CPCListener() {
        ConfigCenter.getInstance().addConfigChangedListener("cpcPages", new ConfigCenter.OnConfigChangedListener() {
            @Override
            public void configChanged(String key, Object val) {
                mPages = val.toString();
            }
        });
    }

    @Override
    public HashMap<String, String> onPageSwitch(Page page, String pageName) {

        HashMap<String, String> extras = new HashMap<>(2);

        if (!shouldDeliver(page, pageName)) {
            return extras;
        }

        Map<String, String> properties = page.properties;
        if (properties != null && !properties.isEmpty()) {
            // adsk is copied only together with actionId, and it is stored as null when the
            // properties lack it.
            if (properties.containsKey("actionId")) {
                extras.put("actionId", properties.get("actionId"));
                extras.put("adsk", properties.get("adsk"));
            }
        }

        return extras;
    }

    private boolean shouldDeliver(Page page, String pageName) {

        /* 当前页面-参数page和pageName含义一样
         * 是否在指定页面类型--cpcPages
         * 店铺页切换到自身时不交付
         */

        if (page == null) {
            return false;
        }

        if (!isPageInForm(pageName)) {
            return false;
        }

        if (page == null) {
            return false;
        }

        // A switch from a shop page to the name "shop" again gives no extras, even though "shop"
        // is in the default list.
        if ("shop".equals(page.name) && page.name.equals(pageName)) {
            return false;
        }

        return true;
    }

    /**
     * 判断当前页面配置表，是否在指定每页面类型里面
     * @param pageName
     * @return
     */
    private boolean isPageInForm(String pageName) {

        try {

            // empty情况
            String pages = this.mPages;
            if (TextUtils.isEmpty(pages)) {
                pages = DEFAULT_FORMS;
            }

            // trigger情况
            JSONArray jsonArray = new JSONArray(pages);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                // 判断是否在指定form里面
                if (pageName.equals(jsonArray.optString(i))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // default value
        return false;
    }
}
