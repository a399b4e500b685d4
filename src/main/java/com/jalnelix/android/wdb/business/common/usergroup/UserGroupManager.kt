/*
 * Requests the user's group config and holds the new-device flag for the process. When the stored
 * "new_install" flag reads true (its default), the call only clears that flag and returns without
 * a request. On later calls it builds a request from HWMarketChannelHelper's extras and passes the
 * reply to GroupConfigCallback, which sets newDevice. Until that callback runs, isNewDevice()
 * returns false.
 */
package com.jalnelix.android.wdb.business.common.usergroup

import android.content.Context
import com.fenvolin.qualator.buyer.util.FileUtil
import com.fenvolin.qualator.buyer.util.HWMarketChannelHelper
import com.jalnelix.android.lib.protocol.thor.ThorManager
import com.jalnelix.android.wdb.business.common.usergroup.bean.NewUserGroupRequest

/**
 * 用户分组信息相关
 */
class UserGroupManager {

    object Manager {
        var isNewInstall: Boolean? = null
        var newDevice:Boolean = false

        fun requestUserGroup(context: Context) {
            // The stored flag is read only while the in-memory copy is null, so later calls skip
            // the read.
            if (isNewInstall == null) {
                isNewInstall = FileUtil.loadBoolean(context, "new_install", true)
            }

            // 如果是新安装，则直接返回
            if (isNewInstall == true){
                FileUtil.saveBoolean(context, "new_install", false)
                isNewInstall = false
                return
            }

            // 请求分组信息
            val request =
                NewUserGroupRequest()
            val extra = HWMarketChannelHelper.buildExtraMaps()
            if (extra != null && !extra.isEmpty()) {
                // Keys that are absent leave the matching request fields unset.
                if (extra.containsKey("marketName")) {
                    request.marketName = extra["marketName"]
                }
                if (extra.containsKey("referrer")) {
                    request.referrer = extra["referrer"]
                }
            }
            ThorManager.getInstance().getService(UserGroupApi::class.java)
                .fetchUserGroupConfig(request, GroupConfigCallback(context))
        }

        fun isNewDevice(): Boolean {
            return newDevice
        }
    }
}
