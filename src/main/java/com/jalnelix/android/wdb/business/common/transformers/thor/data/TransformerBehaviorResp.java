/*
 * Response holding a time value and a map from keys to the SpaceData shape defined in
 * TransformerResp.
 */
package com.jalnelix.android.wdb.business.common.transformers.thor.data;

import java.io.Serializable;
import java.util.Map;

/**
 * Thor协议
 */
public class TransformerBehaviorResp implements Serializable {
    public long currentTime;
    public Map<String, TransformerResp.SpaceData> data;
}
