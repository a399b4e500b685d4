/*
 * Serializable holder for one positive rating value, kept as a string.
 */
package com.jalnelix.android.wdb.business.common.recommend;

import java.io.Serializable;

public class CommentInfo implements Serializable {
   //好评率
   public String positiveRate;

}
