/*
 * Holds one shared string constant, an event name for coupon card updates.
 */
package com.jalnelix.android.wdb.business.common.recommend.util;

/**
 * 基础常量
 */
public class RecommendConstant {

    public static final String EVENT_COUPON_CARD_UPDATE   = "coupon_card_update";    //卡券领取
}
