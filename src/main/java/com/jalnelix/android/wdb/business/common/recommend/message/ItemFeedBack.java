/*
 * Holds a source string and a weakly referenced Context, so readers must null-check get().
 */
package com.jalnelix.android.wdb.business.common.recommend.message;

import android.content.Context;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * 对item卡的反馈
 */

public class ItemFeedBack implements Serializable {

    public String source;
    public WeakReference<Context> activityRef;
}
