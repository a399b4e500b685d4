/*
 * Holds a user-group result as four public boolean flags and a jump URL, with no logic of its own.
 */
package com.jalnelix.android.wdb.business.common.usergroup.bean;

public class NewUserGroupConfig {

    public boolean newDevice;

    public boolean investmentUser;

    public boolean genderBucket;

    public boolean investBucket;

    public String  jumpUrl;


}
