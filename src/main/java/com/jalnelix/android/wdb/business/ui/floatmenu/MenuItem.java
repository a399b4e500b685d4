/*
 * Holds one menu entry (id, sort position, icon resource, label and a float-menu visibility flag),
 * built through the nested Builder. The Builder carries a Context so that a text resource id can
 * be resolved when the item is built. Items order and compare by position alone, so a sorted list
 * puts smaller positions first, and two items with the same position count as equal.
 */
package com.jalnelix.android.wdb.business.ui.floatmenu;

import android.content.Context;
import android.text.TextUtils;

/**
 * 自定义智能导航条添加菜单项
 * id   菜单项的唯一标识
 * position 菜单的排序值，小的排前面
 * iconResId 菜单项的显示icon
 */
public final class MenuItem implements Comparable<MenuItem> {
    public int id;
    public int position;
    public int iconResId;
    public CharSequence btnText;
    public boolean isShowInFloatMenu = false;

    /**
     * The label comes from btnText when it is non-empty, but a positive btnTextResId is applied
     * afterwards and overrides it; with neither set, btnText stays null.
     */
    public MenuItem(Builder builder) {
        this.id = builder.id;
        this.position = builder.position;
        this.iconResId = builder.iconResId;
        this.isShowInFloatMenu = builder.isShowInFloatMenu;
        if (!TextUtils.isEmpty(builder.btnText)) {
            this.btnText = builder.btnText;
        }
        if (builder.btnTextResId > 0) {
            this.btnText = builder.context.getText(builder.btnTextResId);
        }
    }

    /**
     * Equality ignores id, icon and text: items with the same position are equal, which agrees
     * with hashCode and with compareTo returning 0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MenuItem menuItem = (MenuItem) o;
        return position == menuItem.position;
    }

    @Override
    public int hashCode() {
        return position;
    }

    /**
     * Orders by ascending position; for example, an item at 3 compared with one at 5 gives -1. A
     * null or other-class argument gives 1, which places this item after it.
     */
    @Override
    public int compareTo(MenuItem another) {
        if (this == another) {
            return 0;
        }
        if (another == null || this.getClass() != another.getClass()) {
            return 1;
        }
        return another.position < this.position ? 1 : another.position > this.position ? -1 : 0;
    }

    /**
     * Unset ints default to 0, so without setBtnTextResId the Context is never used for a text
     * lookup.
     */
    public static class Builder {
        private Context context;
        private int id;
        private int position;
        private int iconResId;
        private CharSequence btnText;
        private int btnTextResId;
        private boolean isShowInFloatMenu = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setIconResId(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public Builder setBtnText(CharSequence text) {
            this.btnText = text;
            return this;
        }

        public Builder setBtnTextResId(int textResId) {
            this.btnTextResId = textResId;
            return this;
        }

        public Builder setIsShowInFloatMenu(boolean isShowInFloatMenu) {
            this.isShowInFloatMenu = isShowInFloatMenu;
            return this;
        }

        public MenuItem build() {
            return new MenuItem(this);
        }

    }
}
