/*
 * Pairs a user id with the collected flag for that user.
 */
package com.jalnelix.android.wdb.business.common.group.collect.bean;

import java.io.Serializable;

public class UserCollectEvent implements Serializable {

    public boolean collected;

    public String userId;
}
