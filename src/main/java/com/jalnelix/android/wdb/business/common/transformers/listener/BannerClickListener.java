/*
 * A single no-argument callback to report a banner click.
 */
package com.jalnelix.android.wdb.business.common.transformers.listener;

/**
 * banner Click
 */
public interface BannerClickListener {
    void onClick();
}
