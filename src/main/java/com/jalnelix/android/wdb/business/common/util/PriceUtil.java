/*
 * Models a price as a string value plus a currency unit, with helpers to build, compare,
 * serialize, format and display prices. Values stay strings; parsing to float, double or
 * BigDecimal happens only in the formatting, comparison and display helpers. mergerPrice falls
 * back to the app's RMB string resource when no unit is given. readPrice and writePrice store a
 * price as a nested JSON object with "value" and "unit" keys. The rounding helpers produce text
 * with at most two decimals, and setPointPrice and setMinPrice fill TextViews, using
 * mathToMinPrice to pick the lowest non-zero price.
 */
package com.jalnelix.android.wdb.business.common.util;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvolin.lib.log.Logger;
import com.fenvolin.qualator.buyer.util.LogUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.compat.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 价格工具类
 */
public class PriceUtil {

    /**
     * Used only by getPriceString(String) to log parse failures.
     */
    private static Logger logger = LogUtil.getLogger();

    /**
     * Has a fixed serialVersionUID, so serialized instances stay compatible while the two fields
     * keep their names and types.
     */
    public static class Price implements Serializable {
        private static final long serialVersionUID = 7853773916577048047L;

        private String value;
        private String unit;

        public Price(String value, String unit) {
            this.value = value;
            this.unit = unit;
        }

        /**
         * 获取价格数值
         *
         * @return
         */
        public String getValue() {
            return value;
        }

        /**
         * 获取转换为float类型的价格数值（使用此方法前需要先判断value是否合法）
         *
         * @return
         * @throws NumberFormatException
         */
        public float getFloatValue() throws NumberFormatException {
            // Throws NumberFormatException for non-numeric text and NullPointerException for a
            // null value.
            return Float.parseFloat(value);
        }

        /**
         * 获取价格单位
         *
         * @return
         */
        public String getUnit() {
            return unit;
        }

        /**
         * 获取合并后的价格（带单位）
         *
         * @return
         */
        public String getFullValue() {
            // The unit goes before the value, e.g. unit "¥" and value "9.9" give "¥9.9"; an empty
            // or null unit yields the bare value.
            if (TextUtils.isEmpty(unit)) {
                return value;
            } else {
                return unit + value;
            }
        }

        @Override
        public String toString() {
            return getFullValue();
        }
    }

    /**
     * 使用默认人民币符号合并价格
     *
     * @param value 价格值
     * @param unit  货币单位
     * @return 如果传入的金额字符串为空，则返回null
     */
    @Nullable
    public static Price mergerPrice(@Nullable String value, @Nullable String... unit) {
        // An empty value returns null before any unit is examined.
        if (TextUtils.isEmpty(value)) {
            return null;
        } else {
            String finalUnit = null;
            if (unit != null) {
                // The first non-empty unit among the varargs wins, e.g. (null, "", "$") picks "$".
                // If none is non-empty, including a null varargs array, the wdb_common_app_rmb
                // string resource is used.
                for (String u : unit) {
                    if (!TextUtils.isEmpty(u)) {
                        finalUnit = u;
                        break;
                    }
                }
            }
            if (TextUtils.isEmpty(finalUnit)) {
                Resources resources = AppUtil.getAppContext().getResources();
                finalUnit = resources.getString(R.string.wdb_common_app_rmb);
            }
            return new Price(value, finalUnit);
        }
    }

    /**
     * 比较两个价格是否相同
     *
     * @param p1
     * @param p2
     * @return
     */
    public static boolean equals(Price p1, Price p2) {
        // Two non-null prices are equal only when value and unit strings match exactly, so "1.0"
        // and "1" differ; if either is null, they are equal only when both are null.
        if (p1 != null && p2 != null) {
            return TextUtils.equals(p1.getValue(), p2.getValue()) && TextUtils.equals(p1.getUnit(), p2.getUnit());
        } else {
            return p1 == p2;
        }
    }



    /**
     * 获取合并后的价格（带单位）
     *
     * @param price 价格对象
     * @return 如果价格对象为null则返回空字符串
     */
    @NonNull
    public static String getFullPriceValue(Price price) {
        if (price == null) {
            return "";
        } else {
            return price.getFullValue();
        }
    }

    /**
     * 读取价格
     *
     * @param json
     * @param key
     * @return
     */
    public static Price readPrice(JSONObject json, String key) {
        // optJSONObject gives null for a missing key or a non-object value, which yields a null
        // Price; missing inner fields become empty strings through optString.
        JSONObject data = json.optJSONObject(key);
        if (data == null) {
            return null;
        } else {
            return new Price(data.optString("value"), data.optString("unit"));
        }
    }

    /**
     * 保存价格
     *
     * @param json
     * @param key
     * @param price
     */
    public static void writePrice(JSONObject json, String key, Price price) throws JSONException {
        // Does nothing when the JSON or the price is null. In org.json, put with a null value
        // removes the key, so a null unit leaves the stored object without "unit".
        if (json != null && price != null) {
            JSONObject data = new JSONObject();
            data.put("value", price.getValue());
            data.put("unit", price.getUnit());
            json.put(key, data);
        }
    }

    /**
     * Empty input and non-numeric input both give an empty string; only the non-numeric case is
     * logged.
     */
    public static String getPriceString(String price) {
        try {
            if (!TextUtils.isEmpty(price)) {
                double v = Double.parseDouble(price);
                return getPriceString(v);
            }
        } catch (NumberFormatException e) {
            logger.e("getPriceString", e);
        }
        return "";
    }

    /**
     * 获取保留两位小数的价格
     * 1.20000005->1.2
     * 1.00000005->1
     * 1.936->1.94
     *
     * @param price
     * @return
     */
    private static float getPriceFloat(float price) {
        // Whole numbers return as themselves, e.g. 3.0 gives 3. Otherwise the value is scaled to
        // hundredths and rounded: 0.125 becomes 13 and returns 0.13, while 2.5 becomes 250, whose
        // hundredths digit is 0, so it goes through the long division 250 / 10 = 25 and returns
        // 2.5.
        if (Math.ceil(price) == price) {
            //如果精度为整数则保留整数
            return (int) price;
        } else {
            //转换为long精确计算小数，如果类型为float则会由于IEEE规范导致丢失精度
            long p = Math.round(price * 100);
            if (p % 10 == 0) {
                return (p / 10) / 10.0f;
            } else {
                return p / 100.0f;
            }
        }
    }

    /**
     * Same rounding as getPriceFloat but on doubles, returning text. 5.0 prints "5" through
     * BigInteger; 3.456 rounds to 346 and gives "3.46"; 2.5 rounds to 250 and gives "2.5". A value
     * that rounds up to a whole number, such as 1.999, becomes 200 and then "2.0", since
     * BigDecimal.valueOf keeps the double's single decimal.
     */
    public static String getPriceString(double price) {
        if (Math.ceil(price) == price) {
            return BigDecimal.valueOf(price).toBigInteger().toString();
        } else {
            long p = Math.round(price * 100);
            if (p % 10 == 0) {
                return BigDecimal.valueOf((p / 10) / 10.0).toString();
            } else {
                return BigDecimal.valueOf(p / 100.0).toString();
            }
        }
    }

    /**
     * Both operands are rounded first, then subtracted in hundredths; e.g. 10.5 and 3.25 give
     * (1050 - 325) / 100 = 7.25, formatted as "7.25". A negative difference keeps its sign.
     */
    public static String getPriceDeltaString(float leftDelta, float rightDelta) {
        float left = getPriceFloat(leftDelta);
        float right = getPriceFloat(rightDelta);
        return getPriceString((left * 100 - right * 100) / 100);
    }

    /**
     * 设置一口价（出去拼单相关的价格展示　商品列表，订单，购物车）
     *
     * @param tvMinPrice
     * @param tvOriPrice
     * @param minPrice
     * @param oriPrice
     * @param rmbSymbol
     */
    public static void setPointPrice(TextView tvMinPrice, @Nullable TextView tvOriPrice, String minPrice, String oriPrice, String couponInfo, int pointDiscount, String rmbSymbol, boolean isPoint) {
        // Uses the string "积分" as the unit after the points amount.
        setPointPrice(tvMinPrice,tvOriPrice,minPrice,oriPrice,couponInfo,pointDiscount,rmbSymbol,isPoint,"积分");
    }
    public static void setPointPrice(TextView tvMinPrice, @Nullable TextView tvOriPrice, String minPrice, String oriPrice, String couponInfo, int pointDiscount, String rmbSymbol, boolean isPoint, String unit) {
        // Points mode ignores minPrice for the main line: it shows rmbSymbol, then couponInfo if
        // present, then "+N" and the unit when pointDiscount is 0 or more, e.g. "¥", "9.9", 200
        // give "¥9.9+200积分". A negative pointDiscount drops the points part.
        if(isPoint){
            SpannableStringBuilder priceInfo = new SpannableStringBuilder();
            priceInfo.append(rmbSymbol);
            if(!TextUtils.isEmpty(couponInfo)){
                priceInfo.append(couponInfo);
            }
            if(pointDiscount >= 0){
                priceInfo.append("+").append(String.valueOf(pointDiscount)).append(unit);
            }
            tvMinPrice.setText(  priceInfo.toString()  );
            tvMinPrice.setVisibility(View.VISIBLE);
        }else if (!TextUtils.isEmpty(minPrice) && isNumber(minPrice)) {
            SpannableStringBuilder money = new SpannableStringBuilder();
            money.append(rmbSymbol)
                    .append(new BigDecimal(minPrice).stripTrailingZeros().toPlainString());
            tvMinPrice.setText(money);
            tvMinPrice.setVisibility(View.VISIBLE);
        }else{
            // An empty or non-numeric minPrice hides the main line.
            tvMinPrice.setVisibility(View.GONE);
        }

        if(tvOriPrice == null){
            return;
        }
        // The original-price line is hidden when both prices are empty, or, outside points mode,
        // when the two strings are identical; the test is textual, so "10" and "10.0" do not count
        // as equal here.
        if (TextUtils.isEmpty(oriPrice) && TextUtils.isEmpty(minPrice)) {
            tvOriPrice.setVisibility(View.GONE);
        } else if (!isPoint && TextUtils.equals(minPrice, oriPrice)) {
            tvOriPrice.setVisibility(View.GONE);
        } else {
            //积分抵扣情况没有原价，少量脏数据会出现有原价，没有价格
            //将数值置换为最低价
            String priceOrigin;
            if (isPoint && TextUtils.isEmpty(oriPrice)) {
                priceOrigin = minPrice;
            } else {
                priceOrigin = oriPrice;
            }

            // The literal string "null" counts as empty. mathToMinPrice returns the string of the
            // lowest non-zero price, so the line stays only when minPrice is that value: minimum
            // "8" with original "10" keeps it, while "12" with "10" hides it. An empty oriPrice
            // with a set minPrice makes mathToMinPrice return minPrice, so the test passes.
            if (!(TextUtils.isEmpty(priceOrigin) || "null".equals(priceOrigin))) {
                // 如果原始价格不是最低价，不展示出来
                if (!TextUtils.equals(minPrice, PriceUtil.mathToMinPrice(minPrice, oriPrice))) {
                    tvOriPrice.setVisibility(View.GONE);
                    return;
                }
                tvOriPrice.setVisibility(View.VISIBLE);
                tvOriPrice.setText("");
                StrikethroughSpan span = new StrikethroughSpan();
                SpannableStringBuilder sp = new SpannableStringBuilder();
                // priceOrigin is parsed with new BigDecimal here, which throws
                // NumberFormatException for non-numeric text.
                sp.append(rmbSymbol)
                        .append(new BigDecimal(priceOrigin).stripTrailingZeros().toPlainString());

                // The strike-through is applied only outside points mode; in points mode the line
                // is shown plain.
                if(!isPoint){
                    sp.setSpan(span, 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                tvOriPrice.setText(sp);
                tvOriPrice.setVisibility(View.VISIBLE);
            } else {
                tvOriPrice.setVisibility(View.GONE);
            }
        }
    }

    public static void setMinPrice(TextView tvMinPrice, String minPrice, String oriPrice, String maxPrice, String rmbSymbol) {
        // Picks the lowest non-zero of the three prices; when none qualifies the result is null or
        // empty and the view is left as it was, neither shown nor hidden.
        String price = PriceUtil.mathToMinPrice(minPrice,oriPrice,maxPrice);
        if (TextUtils.isEmpty(price)) {
            return;
        }
        SpannableStringBuilder money = new SpannableStringBuilder();
        money.append(rmbSymbol)
                .append(new BigDecimal(price).stripTrailingZeros().toPlainString());
        tvMinPrice.setText(money);
        tvMinPrice.setVisibility(View.VISIBLE);
    }

    /**
     * 根据规则找商品的最小价
     *
     * @param prices
     * @return
     */
    public static String mathToMinPrice(String... prices) {
        // 价格最小值，初始化为最大值
        float min = Float.MAX_VALUE;
        // A call with no arguments returns the empty string.
        List<String> priceList = Arrays.asList(prices);
        if (priceList == null || priceList.size() == 0) {
            return "";
        }
        int position = 0;
        // Skips empty, unparseable and zero entries and keeps the index of the first strictly
        // smaller value, so ties keep the earlier one; e.g. ("0", "12.5", "abc", "9") returns "9".
        // The original string is returned, not a reformatted number.
        for (int i = 0; i < priceList.size(); i++) {
            String p = priceList.get(i);
            if (TextUtils.isEmpty(p)) {
                continue;
            }
            try {
                float parsePrice = Float.parseFloat(p);
                // 去除最低0元价
                if (parsePrice == 0f) {
                    continue;
                }
                if (min != Math.min(min, parsePrice)) {
                    min = Math.min(min, parsePrice);
                    position = i;
                }
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
        }
        // No usable entry leaves min at its starting value and returns null, unlike the
        // empty-argument case.
        if (min == Float.MAX_VALUE) {
            return null;
        }
        return priceList.get(position);
    }

    /**
     * Accepts anything BigDecimal's string constructor parses, such as "1e3" or "-2"; its one
     * caller checks for empty input first.
     */
    private static boolean isNumber(String s) {
        try {
            new BigDecimal(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
