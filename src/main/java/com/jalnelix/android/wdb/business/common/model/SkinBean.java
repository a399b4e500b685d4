/*
 * Holds a skin's common settings and a custom part whose string form is a JSON object keyed by
 * exhibit ID. On its first call, getMapAttributes parses that custom part through jsonToMap and
 * caches the result in mapAttributes. Later changes to custom are therefore not seen unless
 * mapAttributes is reset.
 */
package com.jalnelix.android.wdb.business.common.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 皮肤信息
 *
 */
public class SkinBean implements Serializable{
    public SkinCommonBean common;

    //自定义部分，是个json字符串
    public Object custom;

    static public class SkinCommonBean implements Serializable{
        public int tabScale;//图片的比例值，用于适配tab控件
    }

    /**
     * Cache filled lazily by getMapAttributes; it is null until the first call.
     */
    Map<String, SkinAttributesBean> mapAttributes;

    static public class SkinAttributesBean implements Serializable{
        public String img;//未选中
        public String img_s;//选中
        public String txt;//标题
        public String txtColor;//字体未选中颜色
        public String txtColor_s;//字体选中颜色
        public int id;
        public String bgColor;//背景色
    }

    public Map<String, SkinAttributesBean> getMapAttributes() {
        if(mapAttributes == null) {
            mapAttributes = jsonToMap(custom.toString());
        }
        return mapAttributes;
    }

    /**
     * Builds one SkinAttributesBean per top-level key, copying only the seven known attribute keys
     * and ignoring the rest. For example, {"home":{"txt":"Home","id":"3","x":1}} gives a map with
     * key "home" whose bean has txt "Home" and id 3.
     */
    public static Map<String, SkinAttributesBean> jsonToMap(String json) {
        Map<String, SkinAttributesBean> exhibitIdAttributes = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {//tabbar是key-value的，在这里是外层循环
                String exhibitId = (String) iterator.next();
                Object exhibitAttribute = jsonObject.get(exhibitId);
                SkinAttributesBean skinAttributesBean = new SkinAttributesBean();
                // 以下是key-value里的value，重新拼成json然后遍历
                JSONObject exhibitAttributeJsonObject = new JSONObject(exhibitAttribute.toString());
                Iterator exhibitAttributeJsonObjectIterator = exhibitAttributeJsonObject.keys();
                while (exhibitAttributeJsonObjectIterator.hasNext()) {
                    String key = (String) exhibitAttributeJsonObjectIterator.next();
                    if(TextUtils.equals(key,"img")){
                        skinAttributesBean.img = exhibitAttributeJsonObject.get(key).toString();
                    }else if(TextUtils.equals(key,"img_s")){
                        skinAttributesBean.img_s = exhibitAttributeJsonObject.get(key).toString();
                    }else if(TextUtils.equals(key,"txt")){
                        skinAttributesBean.txt = exhibitAttributeJsonObject.get(key).toString();
                    }else if(TextUtils.equals(key,"txtColor")){
                        skinAttributesBean.txtColor = exhibitAttributeJsonObject.get(key).toString();
                    }else if(TextUtils.equals(key,"txtColor_s")){
                        skinAttributesBean.txtColor_s = exhibitAttributeJsonObject.get(key).toString();
                    }else if(TextUtils.equals(key,"id")){
                        // id goes through Integer.parseInt on the value's string form, so a JSON
                        // number 3 and a string "3" both give 3.
                        skinAttributesBean.id = Integer.parseInt(exhibitAttributeJsonObject.get(key).toString());
                    }else if(TextUtils.equals(key,"bgColor")){
                        skinAttributesBean.bgColor = exhibitAttributeJsonObject.get(key).toString();
                    }
                }
                exhibitIdAttributes.put(exhibitId,skinAttributesBean);
            }
        } catch (Exception e) {
        }
        return  exhibitIdAttributes;

    }
}
