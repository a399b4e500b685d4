/*
 * Declares a remote call over the Thor protocol. The annotation names service market.getMarketUrl
 * in scope ares at version 1.0. The call takes a NewUserGroupRequest and delivers a
 * NewUserGroupConfig to the callback.
 */
package com.jalnelix.android.wdb.business.common.usergroup;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.wdb.business.common.usergroup.bean.NewUserGroupConfig;
import com.jalnelix.android.wdb.business.common.usergroup.bean.NewUserGroupRequest;

public interface UserGroupApi {

    @ThorApi(name = "market.getMarketUrl", scope = "ares", version = "1.0")
    void fetchUserGroupConfig(NewUserGroupRequest newUserGroupRequest, ThorCallback<NewUserGroupConfig> callback);
}
