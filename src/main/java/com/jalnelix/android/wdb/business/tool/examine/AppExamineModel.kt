package com.jalnelix.android.wdb.business.tool.examine

/**
 * @desc app是否处于审核状态
 */
data class AppExamineModel(
    val examine : Boolean,
    val apkUrl : String
)
