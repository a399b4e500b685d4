/*
 * Serializable bean with four public string fields for a display name, a remark, a logo and a
 * weChat value, all null until set.
 */
package com.jalnelix.android.wdb.business.common.bean;

import java.io.Serializable;

public class WeChatInfo implements Serializable {
    public String displayName;
    public String remark;
    public String weChatLogo;
    public String weChat;
}
