/*
 * Serializable category tab entry holding an id and a display name.
 */
package com.jalnelix.android.wdb.business.common.recommend.tab;

import java.io.Serializable;

public class Category implements Serializable{
    public String id;
    public String name;
}
