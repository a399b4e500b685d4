/*
 * Response model for emergency tips. It holds a server time plus a two-level list: groups keyed by
 * spaceCode, each holding tips. Every tip has a title, a redirect URL and render settings such as
 * page, location, show type and offset.
 */
package com.jalnelix.android.wdb.business.common.emergencytip.thor.response;

import com.facebook.common.internal.Objects;

import java.io.Serializable;
import java.util.List;

public class RootEmergencyTip implements Serializable {

    public long currentTime;

    public List<EmergencyTip1> dataList;

    public static class RenderDataJson implements Serializable {
        public String page;
        public String location;
        public String showType;
        public int offset;
    }

    public static class EmergencyTip1 implements Serializable {
        public String spaceCode;
        public List<EmergencyTip2> dataList;
    }

    public static class EmergencyTip2 implements Serializable {
        public String redirectUrl;
        public String renderTitle;
        public RenderDataJson renderDataJson;

        /**
         * The hash depends only on renderTitle, so tips with the same title but different links or
         * render settings hash alike.
         */
        public int hashCode() {
            return Objects.hashCode(renderTitle);
        }
    }

    public static String TOP = "top";
    public static String BOTTOM = "bottom";
    public static String ONLY_ONE = "onlyOne";
    public static String ALL_TIME = "allTime";
}
