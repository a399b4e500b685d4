/*
 * Serializable holder pairing the filter option list with the flags that say where the filter is
 * displayed.
 */
package com.jalnelix.android.wdb.business.common.recommend.model.response.filter;

import java.io.Serializable;
import java.util.List;

/**
 * 猜你喜欢筛选
 */
public class FilterInfo implements Serializable {
    public List<FilterItemInfo> filterList;
    public FilterShowInfo       filterShowInfo;
}
