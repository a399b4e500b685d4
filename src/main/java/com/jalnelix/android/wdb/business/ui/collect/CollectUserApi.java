/*
 * Declares the two remote calls that follow and unfollow a user; each takes string parameters and
 * reports a JSON object through a ThorCallback.
 */
package com.jalnelix.android.wdb.business.ui.collect;

import com.alibaba.fastjson.JSONObject;
import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;

import java.util.Map;

public interface CollectUserApi {

  @ThorApi(scope = "ares", name = "collect.collectUser", version = "1.0")
  void collectUser(Map<String, String> params, ThorCallback<JSONObject> callback);
  @ThorApi(scope = "ares", name = "collect.cancelCollectUser", version = "1.0")
  void cancelCollectUser(Map<String, String> params, ThorCallback<JSONObject> callback);

}
