/*
 * Persists the result of the user-group config request. On success it saves the returned jump URL
 * under "group_jump_url", or an empty string if the result or its URL is missing, and copies the
 * newDevice flag into UserGroupManager.Manager. On failure it saves only an empty jump URL.
 */
package com.jalnelix.android.wdb.business.common.usergroup

import android.content.Context
import android.text.TextUtils
import com.fenvolin.qualator.buyer.util.FileUtil
import com.jalnelix.android.lib.protocol.thor.ThorCallback
import com.jalnelix.android.lib.protocol.thor.ThorException
import com.jalnelix.android.lib.protocol.thor.ThorStatus
import com.jalnelix.android.wdb.business.common.usergroup.bean.NewUserGroupConfig

/**
 * Thor回调
 */
internal class GroupConfigCallback(private val context: Context) :
    ThorCallback<NewUserGroupConfig?>() {
    override fun onSuccess(status: ThorStatus, result: NewUserGroupConfig?) {
        handleSuccess(
            status,
            result
        )
    }

    fun handleSuccess(status: ThorStatus, result: NewUserGroupConfig?) {
        val jumpUrl =
            if (result == null || TextUtils.isEmpty(result.jumpUrl)) "" else result.jumpUrl
        FileUtil.saveString(
            context,
            "group_jump_url",
            jumpUrl
        )
        // A null result sets the flag to false, not to its previous value.
        UserGroupManager.Manager.newDevice = result?.newDevice ?: false
    }

    override fun onFailure(e: ThorException) {
        // newDevice is left as it was here, so an earlier success keeps its value.
        FileUtil.saveString(
            context,
            "group_jump_url",
            ""
        )
    }
}
