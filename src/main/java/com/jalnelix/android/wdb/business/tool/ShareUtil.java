/*
 * Carries the fields of one share action in a plain mutable ShareInfo and supplies a fixed default
 * icon URL.
 */
package com.jalnelix.android.wdb.business.tool;

import android.graphics.Bitmap;

public class ShareUtil {

    // 分享信息
    public static class ShareInfo {
        public String title;
        public String imageUrl;
        public String imageLocalUrl;
        public String jumpUrl;
        public int fromPage;
        public String desc;

        public String reportType;
        public String reportId;
        public String reportMore;

        public String webviewType;
        public String sellerNoteShareContentExt;

        /**
         * The in-memory Bitmap travels beside the imageUrl and imageLocalUrl strings; nothing here
         * keeps them consistent.
         */
        public Bitmap image;
    }

    /**
     * Returns the same constant on every call.
     */
    public static String getDeafultIconUrl() {
        return "https://si.geilicdn.com/hz_img_2a6000000164b7209d0f0a02853e_144_144_unadjust.png";
    }
}
