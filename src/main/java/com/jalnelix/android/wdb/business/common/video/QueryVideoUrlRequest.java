/*
 * Request body for queryVideoUrl: the video id plus a fixed "wdbuyer" scope.
 */
package com.jalnelix.android.wdb.business.common.video;

import java.io.Serializable;

public class QueryVideoUrlRequest implements Serializable {
    public String scope = "wdbuyer";
    public String id;
}
