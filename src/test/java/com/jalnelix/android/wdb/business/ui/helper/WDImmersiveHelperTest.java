package com.jalnelix.android.wdb.business.ui.helper;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WDImmersiveHelperTest {
    private static final WindowInsetsCompat INSETS = new WindowInsetsCompat.Builder()
            .setSystemWindowInsets(Insets.of(0, 24, 0, 30)).setStableInsets(Insets.of(0, 24, 0, 30)).build();

    private static View bar(int height) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View bar = new View(parent.getContext());
        bar.setPadding(0, 8, 0, 4);
        parent.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        return bar;
    }

    @Test
    public void toolbarGrowsByTheStatusBarOnceAndKeepsItsOwnPadding() {
        View bar = bar(48);
        WDImmersiveHelper.installToolbar(bar);
        ViewCompat.dispatchApplyWindowInsets(bar, INSETS);
        ViewCompat.dispatchApplyWindowInsets(bar, INSETS);
        assertEquals(32, bar.getPaddingTop());
        assertEquals(4, bar.getPaddingBottom());
        assertEquals(72, bar.getLayoutParams().height);
    }

    @Test
    public void flagsChooseTheSidesPaddedAndConsumedAndTheHeightRule() {
        View bar = bar(48);
        new WDImmersiveHelper(bar).setApplyFlag(WDImmersiveHelper.FLAG_APPLY_TOP | WDImmersiveHelper.FLAG_APPLY_BOTTOM)
                .setConsumeFlag(WDImmersiveHelper.FLAG_CONSUME_TOP).setAutoAppendLayoutHeight(false).apply(false);
        WindowInsetsCompat left = ViewCompat.dispatchApplyWindowInsets(bar, INSETS);
        assertEquals(24, bar.getPaddingTop());
        assertEquals(30, bar.getPaddingBottom());
        assertEquals(48, bar.getLayoutParams().height);
        assertEquals(0, left.getSystemWindowInsetTop());
        assertEquals(30, left.getSystemWindowInsetBottom());

        View wrap = bar(FrameLayout.LayoutParams.WRAP_CONTENT);
        WDImmersiveHelper.installToolbar(wrap);
        ViewCompat.dispatchApplyWindowInsets(wrap, new WindowInsetsCompat.Builder().build());
        assertEquals(8, wrap.getPaddingTop());
        ViewCompat.dispatchApplyWindowInsets(wrap, INSETS);
        assertEquals(FrameLayout.LayoutParams.WRAP_CONTENT, wrap.getLayoutParams().height);
        assertEquals(24, ViewCompat.dispatchApplyWindowInsets(wrap, INSETS).getSystemWindowInsetTop());
    }
}
