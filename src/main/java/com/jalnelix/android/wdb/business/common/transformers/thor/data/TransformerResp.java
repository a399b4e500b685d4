/*
 * Response shape for the space configuration: a list of spaces, each with a code and its
 * materials. TransformerADHelper sorts the materials and renders the first one's page.
 */
package com.jalnelix.android.wdb.business.common.transformers.thor.data;

import com.facebook.common.internal.Objects;

import java.io.Serializable;
import java.util.List;

/**
 * Thor协议
 */
public class TransformerResp implements Serializable {
    public long currentTime;
    public List<SpaceData> dataList;

    public static class SpaceData implements Serializable {
        public String spaceCode;
        public List<MaterialData> dataList;
    }

    public static class MaterialData implements Serializable {
        public String materialId;//物料ID
        public String materialKey;//物料key
        public String renderImage;//图片
        public String renderTitle;//文本
        public String redirectUrl;//地址
        public long startTime;
        public long endTime;
        public RenderDataJson renderDataJson;

        @Override
        public int hashCode() {
            // The hash comes only from renderTitle, so materials with equal titles share a hash
            // code. equals is inherited.
            return Objects.hashCode(renderTitle);
        }
    }

    public static class RenderDataJson implements Serializable {
        /**
         * TransformerADHelper sorts each space's materials by this value, largest first.
         */
        public long positionSort;//排序权重
        public String sourceType;
        /**
         * TransformerADHelper renders the first material's non-empty value into a view with a
         * matching code.
         */
        public String h5PageUrl;// h5 页面地址
    }
}
