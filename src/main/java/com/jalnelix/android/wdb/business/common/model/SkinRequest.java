/*
 * Request for the skin space call, with both codes set to fixed values by default.
 */
package com.jalnelix.android.wdb.business.common.model;

import java.io.Serializable;

/**
 * 皮肤包请求
 *
 */
public class SkinRequest implements Serializable{
    public String exhibitCode = "wdbtabicon";//固定值
    public String spaceCode = "wdbicon";//固定值
}
