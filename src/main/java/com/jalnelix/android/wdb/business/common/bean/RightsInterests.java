/*
 * Serializable bean that holds a tag icon string and a list of rights, each with a name and a type
 * string; every field is public and null until set.
 */
package com.jalnelix.android.wdb.business.common.bean;

import java.io.Serializable;
import java.util.List;

public class RightsInterests implements Serializable {
    public String tagIcon;
    public List<RightInterestsBean> rightsInterests;

    public static class RightInterestsBean implements Serializable {
        public String rightName;
        public String rightType;
    }
}
