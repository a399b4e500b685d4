/*
 * Builds and shows a notification-off tip dialog through CommonDialog, logging events with WDUT
 * when it is built, confirmed and cancelled. The overloads chain down to the four-argument
 * version: the title-less one adds a default title, the two-argument one adds a listener that
 * opens notification settings, and the three-argument one sets goSetting from Rom.isMiui() and the
 * SDK level.
 */
package com.jalnelix.android.wdb.business.common.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.NotificationsUtils;
import com.jalnelix.android.wdb.business.ui.origin.CommonDialog;

public class BizNotificationUtil {


    public static void showTipDialog(final Activity activity, String title) {
        showTipDialog(activity, title, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This repeats the goSetting condition, so the settings page opens only when the
                // dialog offered that choice.
                if (!Rom.isMiui()|| Build.VERSION.SDK_INT<Build.VERSION_CODES.O) {
                    NotificationsUtils.toOpenNotification(view.getContext());
                }
            }
        });
    }


    public static void showTipDialog(final Activity activity, String title, final View.OnClickListener listener) {

        showTipDialog(activity, title, !Rom.isMiui() || Build.VERSION.SDK_INT < Build.VERSION_CODES.O, listener);

    }


    public static void showTipDialog(final Activity activity, String title, boolean goSetting, final View.OnClickListener listener) {

        // Logged each time a dialog is built.
        WDUT.commitClickEvent("notification_up");
        CommonDialog dialog = CommonDialog.newInstance()
                .setBodyText("关闭通知后，您将无法收到订单相关的交易物流等重要消息提醒，错过好多精彩的活动和聊天消息，好遗憾！")
                .setTitleText(title)
                .setCommonButtonText(goSetting ? "去设置" : "知道了")
                .setCommonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WDUT.commitClickEvent("notification_open");

                        // listener must be non-null and runs after the open event is logged.
                        listener.onClick(view);
                    }
                });

        // The cancel button appears only with goSetting; otherwise the single button just
        // acknowledges.
        if (goSetting) {
            dialog.setLeftButtonText("取消")
                    .setLeftBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WDUT.commitClickEvent("notification_close");
                        }
                    });
        }

        dialog.showDialog(activity);
    }


    public static void showTipDialog(Activity activity) {
        showTipDialog(activity, "您已经关闭了“微店”推送通知");
    }


}
