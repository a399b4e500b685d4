/*
 * Plain serializable record of one skin option: its background type, name, selection flag and id,
 * plus integer values for icon, text and background colors and images.
 */
package com.jalnelix.android.wdb.business.common.model;

import java.io.Serializable;

/**
 * 皮肤变更实体对象
 */
public class SkinAttributesDefBean implements Serializable{

    public int typeBg;//背景图片类型

    public String txt;//名字

    public boolean isSelect;

    public int id;

    public int iconR;//icon的后缀R

    public int txtColorR;//文字颜色的R

    public int layoutBgColorR;//布局背景颜色的R

    public int txtColorBgR;//文字背景颜色的R

    public int txtImgBgR;//背景图片的R

    public int layoutBgImgR;//布局背景图片的R

}
