/*
 * Request carrying an exhibit code, space codes and a map of extra behaviour values.
 */
package com.jalnelix.android.wdb.business.common.transformers.thor.data;

import java.io.Serializable;
import java.util.Map;

/**
 * Thor协议
 */
public class TransformerBehaviorRequest implements Serializable {
    public String exhibitCode;// 大盘Code
    public String[] spaceCodeList;// 黄金位
    /**
     * This field has the same name as its nested class.
     */
    public ExhibitBehaviorParam ExhibitBehaviorParam;

    /**
     * Stores the arguments as given. Calling with no space codes yields an empty array, and a null
     * map stays null.
     */
    public static TransformerBehaviorRequest create(String exhibitCode, Map<String, String> data, String... spaceCodeList) {
        TransformerBehaviorRequest request = new TransformerBehaviorRequest();
        request.exhibitCode = exhibitCode;
        request.spaceCodeList = spaceCodeList;
        request.ExhibitBehaviorParam = new ExhibitBehaviorParam();
        request.ExhibitBehaviorParam.behaviorExtend = data;
        return request;
    }

    public static class ExhibitBehaviorParam implements Serializable {
        public Map<String, String> behaviorExtend;
    }
}
