/*
 * Carries a list of ids together with one collected flag that is shared by the whole list.
 */
package com.jalnelix.android.wdb.business.common.group.collect.bean;

import java.io.Serializable;
import java.util.List;

public class CommodityCollectEvent implements Serializable {

    public List<String> ids;

    public boolean collected;

}
