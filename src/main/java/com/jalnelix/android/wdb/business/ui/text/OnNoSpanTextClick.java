/*
 * Callback for a tap on a TextView that hits no clickable span.
 */
package com.jalnelix.android.wdb.business.ui.text;

import android.view.View;

public interface OnNoSpanTextClick {
    void onNoSpanClickListener(View textView);
}
