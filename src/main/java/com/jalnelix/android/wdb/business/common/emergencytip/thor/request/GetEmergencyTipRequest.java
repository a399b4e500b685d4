/*
 * Emergency-tip request body; the constructor copies the current static code into exhibitCode, so
 * changing that static later affects only instances created afterwards.
 */
package com.jalnelix.android.wdb.business.common.emergencytip.thor.request;

import java.io.Serializable;

public class GetEmergencyTipRequest implements Serializable {

    public String exhibitCode;

    public static String EMERGENCY_TIP_CODE;

    static {
        EMERGENCY_TIP_CODE = "trade_test";
    }

    public GetEmergencyTipRequest() {
        this.exhibitCode = EMERGENCY_TIP_CODE;
    }

}
