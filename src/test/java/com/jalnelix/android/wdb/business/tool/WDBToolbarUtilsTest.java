/*
 * Checks that status-bar padding raises a toolbar view's top padding by the status bar height and
 * grows a fixed height by the same amount. It also checks that the shadow helper installs an
 * outline over the view's full bounds with the given alpha.
 */
package com.jalnelix.android.wdb.business.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WDBToolbarUtilsTest {

    @Test
    public void toolbarGrowsByTheStatusBarOnceAndCastsItsShadow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The height comes from the platform's own dimension, and it must be positive for the
        // later checks to mean anything.
        int status = activity.getResources().getDimensionPixelSize(
                activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        assertTrue(status > 0);
        FrameLayout root = new FrameLayout(activity);
        View fixed = new View(activity);
        // A non-zero starting padding shows that the status height is added rather than set.
        fixed.setPadding(0, 5, 0, 0);
        root.addView(fixed, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 96));
        View wrap = new View(activity);
        root.addView(wrap, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        WDBToolbarUtils.setupStatusPadding(fixed);
        WDBToolbarUtils.setupStatusPadding(wrap);
        WDBToolbarUtils.setupStatusPadding(null);
        // Padding becomes 5 plus the status height and the height 96 plus the status height. The
        // wrap-content view gains only padding and keeps WRAP_CONTENT, and a null view is accepted
        // without error.
        assertEquals(5 + status, fixed.getPaddingTop());
        assertEquals(96 + status, fixed.getLayoutParams().height);
        assertEquals(status, wrap.getPaddingTop());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, wrap.getLayoutParams().height);

        // Attaching and idling lays the view out, so the outline gets a real width and height.
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        WDBToolbarUtils.setupShadowAlpha(fixed, 0.3f);
        Outline outline = new Outline();
        fixed.getOutlineProvider().getOutline(fixed, outline);
        assertEquals(0.3f, outline.getAlpha(), 0f);
        Rect rect = new Rect();
        assertTrue(outline.getRect(rect));
        assertEquals(new Rect(0, 0, fixed.getWidth(), fixed.getHeight()), rect);
    }
}
