/*
 * Shows a live-status badge by inflating a layout into itself and loading a bundled drawable into
 * its image view; all three constructors go through the same init, so the image is loaded
 * whichever constructor is used.
 */
package com.jalnelix.android.wdb.business.common.recommend.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.compat.R;

public class LiveStatusView extends LinearLayout {
    private WDImageView wdivLive;

    public LiveStatusView(Context context) {
        super(context);
        init(null, 0);
    }

    public LiveStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public LiveStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_common_item_live_status, this);
        wdivLive = (WDImageView)findViewById(R.id.wdiv_live);
        // The drawable is addressed as a res-scheme Uri whose path is its numeric resource id, and
        // that Uri is what WDImageView.load receives.
        Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.wdb_common_live_status)).build();
        wdivLive.load(uri);
    }
}
