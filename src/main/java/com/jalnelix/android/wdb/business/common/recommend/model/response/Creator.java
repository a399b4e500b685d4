package com.jalnelix.android.wdb.business.common.recommend.model.response;

import java.io.Serializable;

/**
 * A content creator's user id, nickname and avatar URL.
 */
public class Creator implements Serializable{
    public String userId;
    public String nickName;
    public String headUrl;
}
