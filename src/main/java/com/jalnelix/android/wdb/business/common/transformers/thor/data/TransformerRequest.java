/*
 * Request for the space configuration. The exhibit code defaults to a fixed value.
 */
package com.jalnelix.android.wdb.business.common.transformers.thor.data;

import java.io.Serializable;

/**
 * Thor协议
 */
public class TransformerRequest implements Serializable {
    public String exhibitCode = "cybertron_common_config";// 大盘Code
}
