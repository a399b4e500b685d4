/*
 * One response page of recommendations: the items to show, whether this is the last page, title
 * styling, and the display interval for similar items.
 */
package com.jalnelix.android.wdb.business.common.recommend;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendResp implements Serializable {
    public boolean lastPage;
    public List<RecommendItemModel> items = new ArrayList<>();
    public StyleInfo styleInfo;
    public long showSimilarItemsTime;//触发相似商品后展示时间间隔 0表示不显示 //单位ms

    /**
     * Returns the items list itself, not a copy.
     */
    public List<RecommendItemModel> getItemRecommendList() {
        return items;
    }

    public static class StyleInfo implements Serializable {
        public String titleBackground;
    }

}
