/*
 * Request parameters for the guess-you-like list; by default they ask for page 1 with 12 items and
 * experience data.
 */
package com.jalnelix.android.wdb.business.common.recommend;

import java.io.Serializable;
import java.util.Map;

/**
 * 猜你喜欢接口请求参数
 */
public class GuessYouLikeReq implements Serializable {
    public int limit = 12;
    public int page = 1;
    public String source;
    public boolean queryExperience = true; // 是否需要真实感
    public boolean queryOperationBanner;//是否展示运营banner区域
    public boolean queryByTab; // 取tab样式
    public Map<String, Object> params;
}
