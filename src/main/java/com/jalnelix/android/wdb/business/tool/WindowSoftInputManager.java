/*
 * Static helpers that show, hide or toggle the on-screen keyboard through the InputMethodManager
 * system service. Hiding needs a window token, taken from a given view or from the activity's
 * focused view. Showing needs the view that will take the input and passes SHOW_FORCED. Toggling
 * acts on whatever state the keyboard is in. The Activity and Context overloads differ in where
 * the service is fetched from and in which argument is null-checked.
 */
package com.jalnelix.android.wdb.business.tool;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * des: 控制输入法的开关帮助类
 */
public class WindowSoftInputManager {


    /**
     * 强制关闭输入法
     *
     * @param context 上下文
     */
    public static void closeSoftInput(Activity context) {
        if (null == context)
            return;

        // The focused view's token identifies the window; when nothing has focus, the decor view
        // of the same window supplies the token instead.
        View currentView = context.getCurrentFocus();
        if (null == currentView) {
            currentView = context.getWindow().peekDecorView();
        }
        InputMethodManager imm = (InputMethodManager) context.getApplication()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hide flags are 0, so a keyboard shown with SHOW_FORCED, which the openSoftInput
        // methods here use, is hidden too.
        imm.hideSoftInputFromWindow(currentView.getWindowToken(),
                0);
    }

    /**
     * 强制关闭输入法
     *
     * @param context 上下文
     */
    public static void closeSoftInput(Context context, View view) {
        if (null == view)
            return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 打开输入法
     *
     * @param context 上下文
     * @param view    输入法的载体view
     */
    public static void openSoftInput(Activity context, View view) {
        if (null == context)
            return;

        InputMethodManager imm = (InputMethodManager) context.getApplication().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // view should be the focused view that takes keyboard input; SHOW_FORCED keeps the
        // keyboard up until it is hidden explicitly.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);

    }

    /**
     * 打开输入法
     *
     * @param context 上下文
     * @param view    输入法的载体view
     */
    public static void openSoftInput(Context context, View view) {
        if (null == context)
            return;

        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        boolean aa = imm.isActive(view);
        // Same request as the Activity overload, with the service fetched from the given context.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 切换输入法是否显示的状态,如果当前没有显示输入法则开起输入法,如果当前有显示则关闭输入法。
     *
     * @param context 上下文
     */
    public static void toggleSoftInput(Activity context) {
        if (null == context)
            return;

        InputMethodManager imm = (InputMethodManager) context.getApplication()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard when it is hidden and hides it when it is shown; no view or token is
        // needed because the call acts on the current input method.
        imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

    public static void toggleSoftInput(Context context) {
        if (null == context)
            return;

        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Same toggle, with the service fetched from the context itself rather than from the
        // application.
        imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

}
