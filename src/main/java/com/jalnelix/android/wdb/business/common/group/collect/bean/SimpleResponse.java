/*
 * Holds only a success flag, for responses that carry no other payload.
 */
package com.jalnelix.android.wdb.business.common.group.collect.bean;

import java.io.Serializable;

public class SimpleResponse implements Serializable {

    public boolean success;
}
