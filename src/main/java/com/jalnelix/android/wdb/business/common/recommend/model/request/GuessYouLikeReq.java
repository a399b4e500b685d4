/*
 * A paged recommendation query: by default it asks for page 1 with 12 items, with experience data
 * requested and the banner and tab flags off.
 */
package com.jalnelix.android.wdb.business.common.recommend.model.request;

import java.io.Serializable;
import java.util.Map;

public class GuessYouLikeReq implements Serializable {
    public int limit = 12;
    public int page = 1;
    public boolean queryExperience = true;
    public boolean queryOperationBanner;
    public boolean queryByTab;
    public String source;
    public Map<String, Object> params;
}
