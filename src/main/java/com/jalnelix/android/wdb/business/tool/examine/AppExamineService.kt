package com.jalnelix.android.wdb.business.tool.examine

import com.jalnelix.android.lib.protocol.thor.ThorApi
import com.jalnelix.android.lib.protocol.thor.ThorCallback

/**
 * @desc app是否处于审核状态
 */
interface AppExamineService {

    /**
     * 获取app是否处于审核状态
     *
     */
    @ThorApi(name = "grey.getExamineInfo", scope = "houtu", version = "1.0")
    fun getAppExamineInfo(request :Any , callback: ThorCallback<AppExamineModel>)
}
