/*
 * Listener that receives the examine flag each time a request settles.
 */
package com.jalnelix.android.wdb.business.tool.examine

public interface AppExamineStateCallBack {
    fun onExamineStateChange(bExamine : Boolean)
}
