package com.jalnelix.android.wdb.business.common.recommend.model.response;

import java.io.Serializable;

/**
 * Describes the author of a feed: identity, logo, type, description and optional talent details.
 */
public class AuthorInfo implements Serializable {
    public String authorId;
    public String authorName;
    public String authorLogo;
    public int authorType;
    public String authorDesc;
    public TalentInfo talentInfo;
    public String shopId;//店铺id，仅图文内容来源于店铺时可用
}
