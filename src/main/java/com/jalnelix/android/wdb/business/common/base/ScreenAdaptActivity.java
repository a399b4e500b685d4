/*
 * Scales this activity's screen metrics to the width ScreenAdaptUtil.WDB_UI_WIDTH while it is in
 * the foreground. Adaptation is applied in onCreate, cancelled in onPause and reapplied in
 * onRestart or onResume if it is not active. The public methods let subclasses turn it on or off,
 * or check its state, by hand.
 */
package com.jalnelix.android.wdb.business.common.base;

import android.os.Bundle;

import androidx.annotation.CallSuper;

import com.jalnelix.android.wdb.business.common.util.ScreenAdaptUtil;

/**
 * 屏幕适配 activity
 */
public abstract class ScreenAdaptActivity extends BaseMVPActivity {

    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied after BaseMVPActivity.onCreate has parsed the intent, but before a subclass body
        // that calls super first builds its layout.
        ScreenAdaptUtil.adaptScreen(ScreenAdaptActivity.this, ScreenAdaptUtil.WDB_UI_WIDTH);
    }

    @CallSuper
    @Override
    protected void onRestart() {
        super.onRestart();
        // Pause cancels adaptation; onRestart and onResume reapply it.
        if (!ScreenAdaptUtil.isAdaptScreen()) {
            ScreenAdaptUtil.adaptScreen(ScreenAdaptActivity.this, ScreenAdaptUtil.WDB_UI_WIDTH);
        }

    }

    @CallSuper
    @Override
    protected void onPause() {
        super.onPause();
        // The check keeps cancelAdaptScreen from running when adaptation is already off.
        if (ScreenAdaptUtil.isAdaptScreen()) {
            ScreenAdaptUtil.cancelAdaptScreen(ScreenAdaptActivity.this);
        }
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        if (!ScreenAdaptUtil.isAdaptScreen()) {
            ScreenAdaptUtil.adaptScreen(ScreenAdaptActivity.this, ScreenAdaptUtil.WDB_UI_WIDTH);
        }
    }

    public void cancelAdaptScreen() {
        ScreenAdaptUtil.cancelAdaptScreen(ScreenAdaptActivity.this);
    }

    public void adaptScreen() {
        ScreenAdaptUtil.adaptScreen(ScreenAdaptActivity.this, ScreenAdaptUtil.WDB_UI_WIDTH);
    }

    /**
     * ScreenAdaptUtil.isAdaptScreen takes no activity, so this reports the state ScreenAdaptUtil
     * holds rather than a per-activity value.
     */
    public boolean isAdaptScreen() {
        return ScreenAdaptUtil.isAdaptScreen();
    }

}
