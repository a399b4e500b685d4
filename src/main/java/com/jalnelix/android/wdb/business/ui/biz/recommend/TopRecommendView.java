/*
 * Shows up to three recommended items, each as an image with a price and an optional label, plus a
 * close button that hides the whole card. loadData checks a config blacklist for the source and
 * requests one page of three items. On a non-empty answer it builds a new view, binds the items
 * and hands the view to the caller's callback. bindData fills the slots and stores the list in
 * recommendModels, which trackExposure reads to send one joined exposure event. Each item image
 * carries its model as its tag, which onClick reads to open the goods detail page and log a click.
 */
package com.jalnelix.android.wdb.business.ui.biz.recommend;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.recommend.thor.WarLockTradeService;
import com.jalnelix.android.wdb.route.util.RouteJsonUtil;
import com.jalnelix.android.wdb.compat.R;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.qualator.configcenter.ConfigCenter;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopRecommendView extends FrameLayout implements View.OnClickListener {

  /**
   * The list last bound, at most three items; set near the end of bindData and read by
   * trackExposure, so an exposure before any bind sends nothing.
   */
  List<TopRecommendModel> recommendModels;

  public TopRecommendView(Context context) {
    super(context);
    setup();
  }

  public TopRecommendView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setup();
  }

  public TopRecommendView(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setup();
  }

  /**
   * Saves each label's layout background under a keyed tag whose key is the label's own id, so
   * resetTag can restore it after a brown background was applied.
   */
  private void setup() {
    inflate(getContext(), R.layout.wdb_compat_recs, this);
    for (int id : new int[] {R.id.wdb_tag_1, R.id.wdb_tag_2, R.id.wdb_tag_3}) {
      View tag = findViewById(id);
      tag.setTag(id, tag.getBackground());
    }
    // Closing hides the card and logs a click; bindData never makes the card visible again, it
    // only shows or hides slots within it.
    findViewById(R.id.close).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        setVisibility(GONE);
        WDUT.trackClickEvent("adskcard_close");
      }
    });
  }

  /**
   * Hides a label and restores its saved background, so a rebound view does not keep the text or
   * brown background of an earlier item.
   */
  private void resetTag(int tagId) {
    TextView tag = findViewById(tagId);
    tag.setVisibility(GONE);
    tag.setBackground((Drawable) tag.getTag(tagId));
  }

  public void bindData(List<TopRecommendModel> list) {
    bindData(list, "");
  }

  /**
   * A null or empty list hides the whole card and leaves recommendModels as it was. A non-empty
   * trackKey also sends an exposure event for the bound items.
   */
  public void bindData(List<TopRecommendModel> list, String trackKey) {
    if (list == null || list.isEmpty()) {
      setVisibility(GONE);
      return;
    }
    // 卡槽最多只展示三个
    if (list.size() > 3) {
      // subList is a view of the caller's list, and it is kept beyond this call in
      // recommendModels.
      list = list.subList(0, 3);
    }
    TopRecommendModel m1 = list.get(0);
    // Slots 2 and 3 are shown for present items and hidden otherwise.
    TopRecommendModel m2 = list.size() > 1 ? list.get(1) : null;
    TopRecommendModel m3 = list.size() > 2 ? list.get(2) : null;
    WdImageView img1 = findViewById(R.id.img_1);
    TextView price_1 = findViewById(R.id.wdb_price_1);
    img1.load(m1.itemMainPic);
    // itemPrice is in fen: 1990 becomes 19.9, then "19.9", which is formatted to "19.90" and
    // prefixed with the fullwidth yuan sign.
    price_1.setText("\uffe5" + doublePrecision(m1.itemPrice / 100.0D + ""));
    img1.setTag(m1);
    img1.setOnClickListener(this);
    // All three labels are reset before any is shown, so slots whose items have no qualifying
    // label end up hidden.
    resetTag(R.id.wdb_tag_1);
    resetTag(R.id.wdb_tag_2);
    resetTag(R.id.wdb_tag_3);
    // Only the first tag counts: it shows when its type is "100" or "130" and showType is 0, and
    // "130" switches to the brown background.
    if (m1.tagList != null && !m1.tagList.isEmpty() && m1.tagList.get(0) != null) {
      if ((TextUtils.equals(m1.tagList.get(0).type, "100") || TextUtils
          .equals(m1.tagList.get(0).type, "130")) && m1.tagList.get(0).showType == 0) {
        TextView tag1 = findViewById(R.id.wdb_tag_1);
        tag1.setVisibility(VISIBLE);
        tag1.setText(m1.tagList.get(0).data);
        if ("130".equals(m1.tagList.get(0).type)) {
          tag1.setBackgroundResource(R.drawable.wdb_ui_ads_label_bg_brown);
        }
      }
    }
    if (m2 != null) {
      WdImageView img2 = findViewById(R.id.img_2);
      TextView price_2 = findViewById(R.id.wdb_price_2);
      img2.setVisibility(View.VISIBLE);
      price_2.setVisibility(View.VISIBLE);
      img2.load(m2.itemMainPic);
      price_2.setText("\uffe5" + doublePrecision(m2.itemPrice / 100.0D + ""));
      if (m2.tagList != null && !m2.tagList.isEmpty() && m2.tagList.get(0) != null) {
        if ((TextUtils.equals(m2.tagList.get(0).type, "100") || TextUtils.equals(m2.tagList.get(0).type, "130")) && m2.tagList.get(0).showType == 0) {
          TextView tag2 = findViewById(R.id.wdb_tag_2);
          tag2.setVisibility(VISIBLE);
          tag2.setText(m2.tagList.get(0).data);
          if ("130".equals(m2.tagList.get(0).type)) {
            tag2.setBackgroundResource(R.drawable.wdb_ui_ads_label_bg_brown);
          }
        }
      }
      img2.setTag(m2);
      img2.setOnClickListener(this);
    } else {
      // With no second item, its image and price are hidden; its label was already hidden by
      // resetTag.
      findViewById(R.id.img_2).setVisibility(View.GONE);
      findViewById(R.id.wdb_price_2).setVisibility(View.GONE);
    }
    if (m3 != null) {
      WdImageView img3 = findViewById(R.id.img_3);
      TextView price_3 = findViewById(R.id.wdb_price_3);
      img3.setVisibility(View.VISIBLE);
      price_3.setVisibility(View.VISIBLE);
      img3.load(m3.itemMainPic);
      price_3.setText("\uffe5" + doublePrecision(m3.itemPrice / 100.0D + ""));
      if (m3.tagList != null && !m3.tagList.isEmpty() && m3.tagList.get(0) != null) {
        if ((TextUtils.equals(m3.tagList.get(0).type, "100") || TextUtils.equals(m3.tagList.get(0).type, "130")) && m3.tagList.get(0).showType == 0) {
          TextView tag3 = findViewById(R.id.wdb_tag_3);
          tag3.setVisibility(VISIBLE);
          tag3.setText(m3.tagList.get(0).data);
          if ("130".equals(m3.tagList.get(0).type)) {
            tag3.setBackgroundResource(R.drawable.wdb_ui_ads_label_bg_brown);
          }
        }
      }
      img3.setTag(m3);
      img3.setOnClickListener(this);
    } else {
      findViewById(R.id.img_3).setVisibility(View.GONE);
      findViewById(R.id.wdb_price_3).setVisibility(View.GONE);
    }
    // Stored before tracking because trackExposure reads this field rather than the local list.
    recommendModels = list;
    if (!TextUtils.isEmpty(trackKey)) {
      trackExposure(trackKey);
    }
  }

  /**
   * Joins the bound items' fields in list order, adsk and spoor with "~" and seller and item ids
   * with "_". For example, items A and B give itemId "A_B". A null field is appended as the text
   * "null".
   */
  public void trackExposure(String trackKey) {
    if (recommendModels == null || recommendModels.isEmpty()) {
      return;
    }
    StringBuilder adsk = new StringBuilder();
    StringBuilder spoor = new StringBuilder();
    StringBuilder seller = new StringBuilder();
    StringBuilder item = new StringBuilder();

    for (int i = 0; i < recommendModels.size(); i++) {
      if (i != 0) {
        adsk.append("~");
        spoor.append("~");
        seller.append("_");
        item.append("_");
      }
      TopRecommendModel model = recommendModels.get(i);
      adsk.append(model.adsk);
      spoor.append(model.spoor);
      seller.append(model.sellerId);
      item.append(model.itemId);
    }
    Map<String, String> map = new HashMap<>();
    map.put("adsk", adsk.toString());
    map.put("spoor", spoor.toString());
    map.put("shopId", seller.toString());
    map.put("itemId", item.toString());
    map.put("name", "recitem");
    WDUT.trackExposure(trackKey, map);
  }

  /**
   * Formats a numeric string with two decimals and at least one integer digit, so "0.5" becomes
   * "0.50". Null or empty input is returned as is, and text that Double.parseDouble rejects throws
   * NumberFormatException.
   */
  public static String doublePrecision(String value) {
    if (TextUtils.isEmpty(value)) {
      return value;
    }
    DecimalFormat df = new DecimalFormat("#0.00");
    double num = Double.parseDouble(value);
    return df.format(num);
  }

  @Override
  public void onClick(View v) {
    TopRecommendModel model = (TopRecommendModel) v.getTag();

    Map<String, String> params = new HashMap<>();
    params.put("product_id", model.itemId);
    params.put("adsk", model.adsk);
    params.put("spoor", model.spoor);
    WDBRoute.goodsDetail(v.getContext(), params);
    Map<String, String> map = new HashMap<>();
    // Appending "" turns a null field into the text "null" in the click event, while the route
    // params above take the raw values.
    map.put("shopId", model.sellerId + "");
    map.put("itemId", model.itemId + "");
    map.put("adsk", model.adsk + "");
    map.put("spoor", model.spoor + "");
    WDUT.commitClickEvent("adskcard_item", map);
  }


  /**
   * Reads the config key synchronously as a JSON array of strings and returns true only when it
   * lists the source. A missing or empty value, or a list that parses to null or empty, keeps
   * recommendations on.
   */
  public static boolean isSourceInvalid(String source, Context context) {
    String value = (String) ConfigCenter
        .getInstance().getConfigSync(context, "wdbInValidRecSource", String.class);
    if (TextUtils.isEmpty(value)) {
      return false;
    }
    ArrayList<String> list = RouteJsonUtil
        .fromJson(value, new TypeReference<ArrayList<String>>() {
        });
    if (list == null || list.isEmpty()) {
      return false;
    }
    return list.contains(source);
  }

  public static void loadData(Activity activity, final String source, final String trackKey,
      final OnDataCallBack callback) {
    // If the source is listed, onError gets a fixed message and no request is sent.
    if (isSourceInvalid(source, activity)) {
      if (callback != null) {
        callback.onError("已关闭推荐");
      }
      return;
    }
    final Map<String, Object> params = new HashMap<>();
    params.put("page", 1);
    params.put("queryMarket", true);
    params.put("queryUserRelation", true);
    // A limit of three matches the three slots bindData can fill.
    params.put("limit", 3);
    params.put("source", source);
    ThorManager.getInstance().getService(WarLockTradeService.class)
        .recommends(params, new ThorLifecycleCallback<TopRecommendResp>(activity) {

          @Override
          public void onSuccessWithLifecycle(ThorStatus status, TopRecommendResp resp) {
            handleSuccess(status, resp);
          }

          void handleSuccess(ThorStatus status, TopRecommendResp resp) {
            // A null or empty answer ends here: neither onSuccess nor onError is called.
            if (resp == null || resp.items == null || resp.items.isEmpty()) {
              return;
            }
            if (callback != null) {
              // A view is built only when there is a callback to receive it; passing trackKey to
              // bindData also fires the exposure event.
              TopRecommendView view = new TopRecommendView(activity);
              view.bindData(resp.items, trackKey);
              callback.onSuccess(view, resp);
            }
           }

          @Override
          public void onFailureWithLifecycle(ThorException exception) {
            if(callback != null) {
              callback.onError(exception.getDescription());
            }
          }
        });
  }

  /**
   * onSuccess receives the freshly bound view for the caller to place; onError receives either the
   * disabled-source message or the request's error description.
   */
  public interface OnDataCallBack {
    void onSuccess(View view, TopRecommendResp resp);
    void onError(String errorMsg);
  }
}
