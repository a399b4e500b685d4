/*
 * Request carrying space codes and a map of extra behaviour values, with no exhibit code.
 */
package com.jalnelix.android.wdb.business.common.transformers.thor.data;

import java.io.Serializable;
import java.util.Map;

/**
 * Thor协议
 */
public class TransformerBehaviorInZhugeRequest implements Serializable {
    public String[] spaceCodeList;// 黄金位
    /**
     * This field has the same name as its nested class.
     */
    public ExhibitBehaviorParam ExhibitBehaviorParam;

    /**
     * Stores the varargs array and the map as given. A call with no codes yields an empty array.
     */
    public static TransformerBehaviorInZhugeRequest create(Map<String, String> data, String... spaceCodeList) {
        TransformerBehaviorInZhugeRequest request = new TransformerBehaviorInZhugeRequest();
        request.spaceCodeList = spaceCodeList;
        request.ExhibitBehaviorParam = new ExhibitBehaviorParam();
        request.ExhibitBehaviorParam.behaviorExtend = data;
        return request;
    }

    public static class ExhibitBehaviorParam implements Serializable {
        public Map<String, String> behaviorExtend;
    }
}
