/*
 * One Robolectric test attaches a LiveStatusView to an activity and waits until its live picture
 * holds an image. Native graphics mode gives Robolectric real bitmap handling, which the image
 * load relies on.
 */
package com.jalnelix.android.wdb.business.common.recommend.view;

import android.app.Activity;

import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.compat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveStatusViewTest {

    @Test
    public void showsTheLiveStatusPicture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveStatusView view = new LiveStatusView(activity);
        activity.setContentView(view);
        WDImageView picture = view.findViewById(R.id.wdiv_live);
        TestHost.idleUntil(() -> picture.getHierarchy().hasImage());
    }
}
