package com.jalnelix.android.wdb.business.common.recommend.model.response;

import java.io.Serializable;

/**
 * Talent status for an author, holding a flag and a level text.
 */
public class TalentInfo implements Serializable {
    public boolean ifTalent ;  //是否为实力店铺/达人
    public String info; //达人等级
}
