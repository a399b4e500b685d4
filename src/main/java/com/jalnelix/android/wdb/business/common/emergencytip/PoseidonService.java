/*
 * Thor API for fetching emergency tips. EmergencyTipCore gets it from ThorManager during init and
 * receives the RootEmergencyTip asynchronously through the callback.
 */
package com.jalnelix.android.wdb.business.common.emergencytip;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.wdb.business.common.emergencytip.thor.request.GetEmergencyTipRequest;
import com.jalnelix.android.wdb.business.common.emergencytip.thor.response.RootEmergencyTip;

public interface PoseidonService {
    @ThorApi(name = "exhibit.space", scope = "poseidon", version = "1.0")
    void getEmergencyTip(GetEmergencyTipRequest request, ThorCallback<RootEmergencyTip> callback);
}
