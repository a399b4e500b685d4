/*
 * Declares the Thor call "exhibit.space", version 1.0, in scope "poseidon", which delivers a
 * SkinPoseidonResp to the callback.
 */
package com.jalnelix.android.wdb.business.common.model;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;

/**
 * 皮肤包
 *
 */
public interface SkinSpaceApi {
    @ThorApi(name = "exhibit.space", version = "1.0", scope = "poseidon")
    void fetchSpace(SkinRequest request, ThorCallback<SkinPoseidonResp> callback);
}
