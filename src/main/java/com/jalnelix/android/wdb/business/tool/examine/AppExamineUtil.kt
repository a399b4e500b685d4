/*
 * Keeps the app's examine flag, fetched by the grey.getExamineInfo remote call and shared through
 * the lazy singleton instance. init starts the first request unless the debug check passes or a
 * value is already stored. Each success or failure stores the flag and pushes it to every
 * registered listener. Once a request reports examine true, a foreground listener is added so each
 * return to the foreground requests again while the flag stays true.
 */
package com.jalnelix.android.wdb.business.tool.examine

import com.fenvolin.qualator.buyer.util.BPluginDebugUtil
import com.jalnelix.android.lib.protocol.thor.ThorCallback
import com.jalnelix.android.lib.protocol.thor.ThorException
import com.jalnelix.android.lib.protocol.thor.ThorManager
import com.jalnelix.android.lib.protocol.thor.ThorStatus
import com.jalnelix.android.lib.ut.core.manager.AppStatusManager

/**
 * @desc app是否处于审核状态
 */
class AppExamineUtil {
    /**
     * Null means no answer yet; isAppExamine and notifications both map null to false.
     */
    @Volatile private var bAppExamine : Boolean? = null
    /**
     * Ensures the foreground listener is added at most once.
     */
    private var bRegisterBackgroundListener = false
    private var appExamineStateCallBackList = ArrayList<AppExamineStateCallBack>()


    fun init() {
        if(BPluginDebugUtil.isDebug()) {
            return
        }
        if (bAppExamine == null) {
            request()
        }
    }

    private fun request() {
        ThorManager.getInstance().getService(AppExamineService::class.java)
                .getAppExamineInfo(Any(), object : ThorCallback<AppExamineModel>() {
                    override fun onSuccess(status: ThorStatus, model : AppExamineModel?) {
                        // A null model counts as not in examine, so an empty success body yields
                        // false.
                        bAppExamine = if (model == null) {
                            false
                        } else {
                            model.examine
                        }
                        if(bAppExamine == true) {
                            registerBackgroundListener()
                        }
                        notifyStateChange()
                    }

                    override fun onFailure(exception: ThorException) {
                        exception.printStackTrace()
                        // A failed call also settles the flag to false, so listeners still hear a
                        // result.
                        bAppExamine = false
                        notifyStateChange()
                    }
                })
    }

    private fun registerBackgroundListener() {
        if(bRegisterBackgroundListener) {
            return
        }
        bRegisterBackgroundListener = true
        AppStatusManager.getInstance().addAppStatusCallback(object : AppStatusManager.AppStatusCallback {
            override fun onApplicationForeground() {
                // After the flag turns false, returns to the foreground stop issuing requests,
                // though the listener stays registered.
                if(bAppExamine == true) {
                    request()
                }
            }

            override fun onApplicationBackground() {

            }

            override fun onForeground() {
            }

            override fun onBackground() {
            }
        })
    }

    private fun notifyStateChange() {
        appExamineStateCallBackList?.forEach {
            it.onExamineStateChange(bAppExamine?:false)
        }
    }

    fun isAppExamine() : Boolean {
        return bAppExamine?:false
    }

    fun registerAppExamineStateCallBack(callBack: AppExamineStateCallBack) {
        // Duplicates are skipped so one listener is not notified twice per result.
        if(!appExamineStateCallBackList.contains(callBack)) {
            appExamineStateCallBackList.add(callBack)
        }
    }

    fun unRegisterAppExamineStateCallBack(callBack: AppExamineStateCallBack) {
        appExamineStateCallBackList.remove(callBack)
    }

    companion object {
        val instance : AppExamineUtil by lazy {
            AppExamineUtil()
        }
    }

}
