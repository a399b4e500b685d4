/*
 * Sends item-exposure events to the WDUT tracking library and adapts data for them. init()
 * registers two page-switch listeners with WDUT. Each commitItemExposure overload fills a
 * TraceInfo.TraceBuilder with event id, page and optionally arg1 and args, then hands it to
 * WDUT.commitEvent. getUTFormatStr turns a JSONObject into the String map those overloads take.
 * The nested UTConstant holds event ids and a key, and UTSpoorParam is a mutable bean of per-item
 * exposure fields.
 */
package com.jalnelix.android.wdb.business.common.util;

import android.util.Log;

import com.fenvolin.qualator.buyer.util.BPluginDebugUtil;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.bean.TraceInfo;
import com.jalnelix.android.wdb.business.common.listener.CPCListener;
import com.jalnelix.android.wdb.business.common.listener.RoutePathListener;
import com.jalnelix.android.wdb.business.tool.AppUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 统一提供业务相关的曝光，日志上报工具类
 */
public class UTUtil {

  /**
   * Each call builds new listener instances and passes both to WDUT.
   */
  public static void init() {
    // 向WDUT组件添加CPC参数自动捕获监听
    WDUT.addPageSwitchListener(new CPCListener());
    // 向WDUT组件添加ut2pages自动路由监听
    WDUT.addPageSwitchListener(new RoutePathListener());
  }

  /**
   * 使用当前页面提交曝光
   */
  public static void commitItemExposure(int itemCode, HashMap<String, String> args) {
    // The page name is read from WDUT at call time, so it reflects whichever page WDUT considers
    // current when the exposure is committed.
    commitItemExposure(itemCode, args, WDUT.getCurPage());
  }

  public static void commitItemExposure(int eventId, HashMap<String, String> args, String pageName) {
    TraceInfo.TraceBuilder traceBuilder = new TraceInfo.TraceBuilder().setEventId(eventId).setPage(pageName);
    // A null or empty map is never passed to the builder, so such events go out with no args set.
    if (args != null && !args.isEmpty()) {
      traceBuilder.setArgs(args);
    }
    // String.valueOf keeps the debug log from failing on a null map; it logs "null" instead.
    if (BPluginDebugUtil.isDebug()) {
      Log.i("exposure", String.valueOf(args));
    }
    WDUT.commitEvent(traceBuilder);
  }

  public static void commitItemExposure(int eventId, HashMap<String, String> args, String pageName, String arg1) {
    TraceInfo.TraceBuilder traceBuilder = new TraceInfo.TraceBuilder().setEventId(eventId).setPage(pageName).setArg1(arg1);
    // Same null-or-empty rule as the three-argument overload; arg1 is always set, even when null.
    if (args != null && !args.isEmpty()) {
      traceBuilder.setArgs(args);
    }
    if (BPluginDebugUtil.isDebug()) {
      Log.i("exposure", String.valueOf(args));
    }
    WDUT.commitEvent(traceBuilder);
  }

  public static class UTConstant {
    /**
     * 自定义曝光事件类型闭合事件2200
     */
    public static final int ITEM_EXPOSURE_FOR_VISIBLE = 2200;

    /**
     * 自定义曝光事件类型闭合事件2201
     */
    public static final int EVENT_ID_ITEM_EXPOSURE = 2201;

    public static final String WT_KEY_PUSH_TYPE = "pushType";
  }

  /**
   * jsonobject转hashMap工具
   */
  public static HashMap<String, String> getUTFormatStr(JSONObject spmUpload) {
    // Null input yields null rather than an empty map; passing that on to commitItemExposure
    // simply omits args.
    if (spmUpload == null) {
      return null;
    }
    HashMap<String, String> hashMap = new HashMap<>(spmUpload.length());
    try {
      // keys() returns a raw Iterator, so each key is cast to String.
      for (Iterator unArgs = spmUpload.keys(); unArgs.hasNext(); ) {
        String key = (String) unArgs.next();
        // getString returns non-string values as text, so a number value 3 is stored as "3".
        hashMap.put(key, spmUpload.getString(key));
      }
    } catch (Exception e) {
    }
    // If any key lookup throws, the loop stops and the entries added so far are still returned.
    return hashMap;
  }

  /**
   * 商品曝光参数定义
   */
  public static class UTSpoorParam {
    /**
     * item所在列表次序
     */
    public int itemPosition;
    /**
     * item所在列表的页码
     */
    public int itemPage;

    /**
     * 搜索keyword
     */
    public String srotName2;

    public int getItemPage() {
      return itemPage;
    }

    public void setItemPage(int itemPage) {
      this.itemPage = itemPage;
    }

    public int getItemPosition() {
      return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
      this.itemPosition = itemPosition;
    }

    /**
     * Reads the public field identifications, which is declared further down.
     */
    public String getIdentification() {
      return identifications;
    }

    public void setIdentification(String identification) {
      this.identifications = identification;
    }

    /**
     * Replaces identifications with a fresh value from AppUtil.generatUUID(), so each call gives
     * the item a new id.
     */
    public void refreshIdentification() {
      setIdentification(AppUtil.generatUUID());
    }

    // 唯一标识,用于区分item来自页面
    public String identifications;

    // 首页功能icon
    public String adsk;

    public String getAdsk() {
      return adsk;
    }

    public void setAdsk(String adsk) {
      this.adsk = adsk;
    }

    public boolean isItem() {
      return isItem;
    }

    public void setItem(boolean item) {
      isItem = item;
    }

    // 是否是Item
    public boolean isItem;

    // 左边类目名
    public String srotName1;

    public String getSrotName1() {
      return srotName1;
    }

    public void setSrotName1(String srotName1) {
      this.srotName1 = srotName1;
    }

    public String getSrotName2() {
      return srotName2;
    }

    /**
     * The parameter named word is stored in srotName2.
     */
    public void setSrotName2(String word) {
      this.srotName2 = word;
    }

    public String getSrotName3() {
      return srotName3;
    }

    public void setSrotName3(String srotName3) {
      this.srotName3 = srotName3;
    }

    // 浏览记录:搜索result词
    public String srotName3;
  }
}
