package com.jalnelix.androd.lib.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jalnelix.android.lib.protocol.thor.ThorException;

/**
 * Replacement of the maker's toast library ToastManager (an outside library that can't be had):
 * shows android Toasts, text or a custom view, always on the main thread.
 */
public class ToastManager {

    public static void appDefaultToast(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        final String message = text;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void appDefaultToast(Context context, int resId) {
        if (context != null) {
            appDefaultToast(context, context.getString(resId));
        }
    }

    /**
     * Shows the error's description, or its message when it has none.
     */
    public static void appDefaultToast(Context context, ThorException e) {
        if (e != null) {
            appDefaultToast(context, !TextUtils.isEmpty(e.getDescription()) ? e.getDescription() : e.getMessage());
        }
    }

    public static void showCustomView(final Context context, final View view, final int durationMs, final int gravity, final int xOffset, final int yOffset) {
        if (context == null || view == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast toast = new Toast(context.getApplicationContext());
                toast.setView(view);
                toast.setDuration(durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.setGravity(gravity, xOffset, yOffset);
                toast.show();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
