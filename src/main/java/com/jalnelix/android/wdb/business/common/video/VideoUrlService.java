/*
 * Remote API named by the ThorApi annotation; queryVideoUrl reports the QueryVideoResultBean, or a
 * ThorException, to the given callback.
 */
package com.jalnelix.android.wdb.business.common.video;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;

public interface VideoUrlService {
    @ThorApi(name = "queryVideoPublicUrl", scope = "vimg", version = "1.0")
    void queryVideoUrl(QueryVideoUrlRequest request, ThorCallback<QueryVideoResultBean> callback);
}
