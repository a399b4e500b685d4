/*
 * Lets a screen render a matched tip itself; EmergencyTipCore then adds no overlay.
 */
package com.jalnelix.android.wdb.business.common.emergencytip;

import com.jalnelix.android.wdb.business.common.emergencytip.thor.response.RootEmergencyTip;

import java.io.Serializable;

public interface EmergencyTipInterface extends Serializable {
    public void addEmergencyTip(RootEmergencyTip.EmergencyTip2 emergencyTip);
}
