/*
 * Shared string key constants whose fixed literal values other code can match on.
 */
package com.jalnelix.android.wdb.business.common.util;

public class Constants {

    public static final String WE_CHAT="weChat";
    public static final String REMARK="remark";
    public static final String DISPLAY_NAME = "display_name";
    public static final String WE_CHAT_LOGO="weChatLogo";
}
