/*
 * Response of the exhibit space call: a server time plus lists grouped by space code. Each entry
 * holds a time window, material fields, a redirect url, and render data with an id, a version and
 * a skin package url.
 */
package com.jalnelix.android.wdb.business.common.model;

import com.facebook.common.internal.Objects;

import java.io.Serializable;
import java.util.List;

/**
 * 皮肤包信息
 *
 */
public class SkinPoseidonResp implements Serializable{
    public long currentTime;
    public List<SkinData1> dataList;

    public static class SkinData1 implements Serializable{
        public String spaceCode;
        public List<SkinData2> dataList;
    }

    public static class SkinData2 implements Serializable{
        public long startTime;
        public long endTime;
        public String materialId;
        public String materialKey;
        public String renderTitle;
        public String renderImage;
        public String redirectUrl;
        public SkinRenderDataJson renderDataJson;

        @Override
        public int hashCode() {
            // The hash depends only on renderTitle, while equals stays the default identity check.
            return Objects.hashCode(renderTitle);
        }
    }

    public static class SkinRenderDataJson implements Serializable {
        public String id;
        public String version;
        public String tabUrl;//皮肤包
    }

}
