/*
 * Carries one page of recommended items, with a flag marking the last page.
 */
package com.jalnelix.android.wdb.business.ui.biz.recommend;

import java.io.Serializable;
import java.util.List;

public class TopRecommendResp implements Serializable {

  public boolean lastPage;

  public List<TopRecommendModel> items;
}
