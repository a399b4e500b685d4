/*
 * Checks that the immersive helper pads a view by the window insets its flags select. It also
 * checks that the helper grows the view's layout height by the top inset unless that is switched
 * off, and that it consumes only the sides its consume flags name. Each case builds a fresh bar
 * inside a FrameLayout, installs the helper on it, and then dispatches insets straight to the bar.
 */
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

    /**
     * Builds a bar 48 pixels high with padding 8 at the top and 4 at the bottom, inside a
     * FrameLayout so that it has layout params the helper can resize.
     */
    private static View bar() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View bar = new View(parent.getContext());
        bar.setPadding(0, 8, 0, 4);
        parent.addView(bar, new FrameLayout.LayoutParams(-1, 48));
        return bar;
    }

    @Test
    public void barsArePaddedByTheInsetsTheirFlagsNameAndGrowOnce() {
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setSystemWindowInsets(Insets.of(0, 24, 0, 30)).setStableInsets(Insets.of(0, 24, 0, 30)).build();
        View toolbar = bar();
        WDImmersiveHelper.installToolbar(toolbar);
        // The same insets are dispatched twice to check that the toolbar grows only once: top
        // padding 8+24 gives 32, not 56, and height 48+24 gives 72, not 96. The bottom padding
        // stays at 4.
        ViewCompat.dispatchApplyWindowInsets(toolbar, insets);
        ViewCompat.dispatchApplyWindowInsets(toolbar, insets);
        assertEquals(32, toolbar.getPaddingTop());
        assertEquals(4, toolbar.getPaddingBottom());
        assertEquals(72, toolbar.getLayoutParams().height);

        View both = bar();
        // This bar has top and bottom applied, only top consumed, and height growth turned off.
        new WDImmersiveHelper(both).setApplyFlag(WDImmersiveHelper.FLAG_APPLY_TOP | WDImmersiveHelper.FLAG_APPLY_BOTTOM)
                .setConsumeFlag(WDImmersiveHelper.FLAG_CONSUME_TOP).setAutoAppendLayoutHeight(false).apply(false);
        // Here the paddings end at the inset values themselves, 24 and 30, and not at 8+24 and
        // 4+30. The height stays 48. The returned insets show the top consumed to 0 while the
        // bottom 30 passes on.
        WindowInsetsCompat left = ViewCompat.dispatchApplyWindowInsets(both, insets);
        assertEquals(24, both.getPaddingTop());
        assertEquals(30, both.getPaddingBottom());
        assertEquals(48, both.getLayoutParams().height);
        assertEquals(0, left.getSystemWindowInsetTop());
        assertEquals(30, left.getSystemWindowInsetBottom());
        // Empty insets dispatched afterwards leave the top padding at 24.
        ViewCompat.dispatchApplyWindowInsets(both, new WindowInsetsCompat.Builder().build());
        assertEquals(24, both.getPaddingTop());
    }
}
