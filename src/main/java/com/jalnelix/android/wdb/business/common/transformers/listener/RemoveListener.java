/*
 * A single no-argument callback that asks for removal.
 */
package com.jalnelix.android.wdb.business.common.transformers.listener;

/**
 * 移除
 */
public interface RemoveListener {
    void remove();
}
