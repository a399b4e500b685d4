/*
 * Serializable holder of eight boolean switches, one per page, all false by default and with no
 * behaviour of its own; the page each flag belongs to is noted beside it.
 */
package com.jalnelix.android.wdb.business.common.recommend;

import java.io.Serializable;

@Deprecated
public class ThreeColumnSwitcher implements Serializable {

    public boolean vcart;//购物车
    public boolean iwd;//卖家我的主页
    public boolean payOk;//支付成功页面
    public boolean shopDetail;//店铺详情
    public boolean shopSearch;//店铺首页搜索结果
    public boolean mine;//我的页面
    public boolean shopCategory;//店铺分类二级页面
    public boolean itemDetail;//商品详情页

}
