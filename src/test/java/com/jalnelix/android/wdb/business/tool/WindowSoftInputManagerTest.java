/*
 * Checks that the soft keyboard helpers open, close and toggle the input method when given an
 * activity or a context plus a view, and that null arguments are tolerated.
 */
package com.jalnelix.android.wdb.business.tool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInputMethodManager;

@RunWith(RobolectricTestRunner.class)
public class WindowSoftInputManagerTest {

    @Test
    public void keyboardOpensClosesAndToggles() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText edit = new EditText(activity);
        activity.setContentView(edit);
        // Focus is needed so that showing the keyboard for this edit text takes effect.
        edit.requestFocus();
        ShadowInputMethodManager ime = shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));

        WindowSoftInputManager.openSoftInput(activity, edit);
        assertTrue(ime.isSoftInputVisible());
        WindowSoftInputManager.closeSoftInput(activity);
        assertFalse(ime.isSoftInputVisible());
        // Toggling flips the current state: here it shows the closed keyboard, and below it hides
        // the open one.
        WindowSoftInputManager.toggleSoftInput(activity);
        assertTrue(ime.isSoftInputVisible());
        // The Context overloads act the same as the Activity ones.
        WindowSoftInputManager.closeSoftInput((Context) activity, edit);
        assertFalse(ime.isSoftInputVisible());
        WindowSoftInputManager.openSoftInput((Context) activity, edit);
        WindowSoftInputManager.toggleSoftInput((Context) activity);
        assertFalse(ime.isSoftInputVisible());
        // A null activity or a null view returns without throwing.
        WindowSoftInputManager.closeSoftInput((Activity) null);
        WindowSoftInputManager.closeSoftInput(activity, null);
    }
}
