/*
 * Checks, through the toasts Robolectric records, that both toast helpers put their text into the
 * wording view of a custom layout and keep the toast itself centred on screen. The second helper
 * also takes a duration in milliseconds and a text alignment. The duration becomes one of the
 * toast's two lengths, and the alignment is set on the text view rather than on the toast.
 */
package com.jalnelix.android.wdb.business.common.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnelix.android.wdb.compat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {

    @Test
    public void centredToastsCarryTheTextAndItsAlignment() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToastUtil.showTextCenterToast("已加入购物车", activity);
        // getLatestToast returns the most recent toast shown, so each read must come straight
        // after the call that shows it.
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("已加入购物车", ((TextView) toast.getView().findViewById(R.id.wording)).getText().toString());
        assertEquals(Gravity.CENTER, toast.getGravity());
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());

        // A requested 3500 ms comes out as LENGTH_LONG, and START is expected on the text view,
        // not on the toast.
        ToastUtil.showUTTextToast("签到成功", activity, 3500, Gravity.START);
        toast = ShadowToast.getLatestToast();
        TextView text = toast.getView().findViewById(R.id.wording);
        assertEquals("签到成功", text.getText().toString());
        // The mask drops any vertical gravity bits the layout sets, so only the horizontal START
        // part is compared.
        assertEquals(Gravity.START, text.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        assertEquals(Gravity.CENTER, toast.getGravity());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
    }
}
