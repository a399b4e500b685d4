/*
 * Event object that carries a SkinBean for a skin change.
 */
package com.jalnelix.android.wdb.business.common.model;

/**
 * 皮肤变更事件
 *
 */
public class SkinChangeEvent {
    public SkinBean skinBean;
}
