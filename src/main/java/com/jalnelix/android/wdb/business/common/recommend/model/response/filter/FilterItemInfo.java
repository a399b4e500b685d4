/*
 * One serializable filter option; RecommendExposedUtil joins the titles into exposure tracking.
 */
package com.jalnelix.android.wdb.business.common.recommend.model.response.filter;

import java.io.Serializable;

public class FilterItemInfo implements Serializable{
    public String icon;  //图片
    public String title; // 文字
    public String itemId; // 商品ID
}
