/*
 * Declares remote calls made through the Thor protocol. TransformerADHelper gets an implementation
 * from ThorManager, and each result arrives through the supplied ThorCallback.
 */
package com.jalnelix.android.wdb.business.common.transformers.thor;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.wdb.business.common.transformers.thor.data.TransformerBehaviorInZhugeRequest;
import com.jalnelix.android.wdb.business.common.transformers.thor.data.TransformerBehaviorRequest;
import com.jalnelix.android.wdb.business.common.transformers.thor.data.TransformerBehaviorResp;
import com.jalnelix.android.wdb.business.common.transformers.thor.data.TransformerRequest;
import com.jalnelix.android.wdb.business.common.transformers.thor.data.TransformerResp;

/**
 * Thor协议
 */
public interface PoseidonService {

    /**
     * Called by TransformerADHelper.initData with a TransformerRequest. There the response is
     * sorted and cached.
     */
    @ThorApi(name = "exhibit.space", scope = "poseidon", version = "1.0")
    void getTransformersInfo(TransformerRequest request, ThorCallback<TransformerResp> thorCallback);

    /**
     * Takes an exhibit code, space codes and extra behaviour values. The response maps keys to
     * SpaceData.
     */
    @ThorApi(name = "exhibit.spaceBehaviorJson", scope = "poseidon", version = "1.0")
    void getBehaviorTransformersInfo(TransformerBehaviorRequest request, ThorCallback<TransformerBehaviorResp> thorCallback);

    /**
     * Same response type as the previous call. The request carries no exhibit code, and the
     * annotation names a different scope.
     */
    @ThorApi(name = "launch.materialJson", scope = "zhuge", version = "1.0")
    void getBehaviorTransformersInfoInZunGe(TransformerBehaviorInZhugeRequest request, ThorCallback<TransformerBehaviorResp> thorCallback);
}
