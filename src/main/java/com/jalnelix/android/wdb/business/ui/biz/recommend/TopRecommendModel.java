package com.jalnelix.android.wdb.business.ui.biz.recommend;

import java.io.Serializable;
import java.util.List;

/**
 * Card data for the top recommend slot. Prices are in fen, and TopRecommendView divides itemPrice
 * by 100 to show it.
 */
public class TopRecommendModel implements Serializable {

  //1-大单品；2-组合商品
  public int itemType;
  //商品状态：1-上架；0-下架
  public int itemStatus;
  //商品id
  public String itemId;
  //商品名
  public String itemName;
  //商品主图
  public String itemMainPic;
  //商品价格，单位：分
  public long itemPrice;
  //商品被划线的原价
  public long itemOriginalPrice;
  //商品最小价格
  public long itemLowPrice;
  //商品最小原价格
  public long itemOriginalLowPrice;
  //商品库存
  public long itemStock;
  //商品已售罄，0：否；1：是
  public long itemSoldout;
  public long timingSoldDuration;
  //是否预售商品
  public boolean timingSold;
  //是否新品
  public boolean newItem;
  //商品折扣
  public int itemDiscount;
  //卖家id
  public String sellerId;
  public String adIcon;
  public String adId;
  /**
   * adsk and spoor go to the item page on click. For exposure tracking they are joined across
   * items with "~".
   */
  public String adsk;
  public String spoor;

  public boolean tmallShopIcon; //true 显示天猫标 false 不显示天猫标
  public boolean taobaoShopIcon; //true  显示淘宝标  false 不显示淘宝标
  public boolean mcSafeSpu; //true  显示微担保标  false 不显示微担保标
  public long itemPoint;    //积分后的展示商品价格
  public long itemPointPrice; //商品扣点的价格(最小单位为分)
  public long itemPointOriginalPrice; //商品扣点之后的原价(最小单位为分)
  public int isPointPrice; //是否展示扣点价，为0时不展示，为1时展示
  public String pointDeductTitle; //积分抵扣金额
  public boolean isFx; // 是否为分销商品
  public int viewType = 0;

  /**
   * TopRecommendView looks only at the first tag. It shows it only when type is "100" or "130" and
   * showType is 0.
   */
  public static class Tag implements Serializable {
    public String type;
    public String name;
    // 标签显示的文本
    public String data;
    // 是否展示标签, 0是显示，1是隐藏
    public int showType;
  }

  // 商品的标签
  public List<Tag> tagList;
}
