/*
 * Serializable display flags for the filter: whether it shows at the top, and whether and at which
 * list index it shows.
 */
package com.jalnelix.android.wdb.business.common.recommend.model.response.filter;

import java.io.Serializable;

public class FilterShowInfo implements Serializable{
    public boolean topShow; // true 表示显示顶部筛选
    public boolean listShow; // true 表在某个位置，显示筛选功能
    public int listShowIdx; // 显示筛选的位置
}
