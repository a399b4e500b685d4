/*
 * Shows a horizontal row with a contact button, a display name and a remark taken from a
 * WeChatInfo, and opens the consumer accumulate page when the button is tapped. The constructors
 * inflate the layout and cache its text views before attaching the click listener, because the
 * listener is set on one of those views. setData stores the info in a field that the click handler
 * later reads to build the route parameters. Each accepted setData call also records an exposure
 * event, so a tap only navigates after setData has run with non-null data.
 */
package com.jalnelix.android.wdb.business.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.bean.TraceInfo;
import com.jalnelix.android.wdb.business.common.bean.WeChatInfo;
import com.jalnelix.android.wdb.business.common.util.UTUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.compat.R;
import com.jalnelix.android.wdb.route.WDBRoute;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:客户沉淀样式
 */

public class ConsumerAccumulateView extends LinearLayout {
    /**
     * Filled once by initView from the inflated layout and reused afterwards instead of being
     * looked up again.
     */
    private TextView contactWechatTv, displayNameTv, remarkNameTv;
    /**
     * Last non-null info passed to setData. It stays null until then, and while it is null a tap
     * does nothing beyond logging.
     */
    private WeChatInfo mWeChatInfo;

    public ConsumerAccumulateView(Context context) {
        this(context,null);
    }

    public ConsumerAccumulateView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ConsumerAccumulateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs,defStyleAttr);
        initClickListener();

    }

    private void initClickListener(){
        contactWechatTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is recorded before the null check, so taps are counted even when no
                // info has been set.
                WDUT.commitClickEvent("customerSediment");
                if(mWeChatInfo == null){
                  return;
                }
                // Four values from the stored info travel as route parameters, and any of them may
                // itself be null.
                Map<String,String> pageRouteParams = new HashMap<>();
                pageRouteParams.put("display_name", mWeChatInfo.displayName);
                pageRouteParams.put("remark", mWeChatInfo.remark);
                pageRouteParams.put("weChatLogo", mWeChatInfo.weChatLogo);
                pageRouteParams.put("weChat", mWeChatInfo.weChat);
                WDBRoute.navToConsumerAccumulate(AppUtil.getAppContext(),pageRouteParams);

            }
        });
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.wdb_common_consumer_accmulate_ll, this);

        setOrientation(HORIZONTAL);
        // Padding is 12dp left and right and 15dp top and bottom, converted to pixels with the app
        // context.
        setPadding(AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(),12),AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(),15),AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(),12),AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(),15));
        setGravity(Gravity.CENTER_VERTICAL);
        contactWechatTv = (TextView) findViewById(R.id.contact_wechat_tv);
        displayNameTv = (TextView) findViewById(R.id.display_name_tv);
        remarkNameTv = (TextView) findViewById(R.id.remark_name_tv);
    }

    /**
     * TextView.setTextSize(float) treats the value as scaled pixels, so 14 means 14sp.
     */
    public void setDisplayNameTextSize(int size) {
        TextView displayNameTv = (TextView) findViewById(R.id.display_name_tv);
        displayNameTv.setTextSize(size);
    }

    public void setData(WeChatInfo weChatInfo) {
        // Null hides the whole view and keeps the previous info; a later non-null call makes it
        // visible again.
        if(weChatInfo == null){
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        mWeChatInfo = weChatInfo;
        displayNameTv.setText(mWeChatInfo.displayName);
        remarkNameTv.setText(mWeChatInfo.remark);
        // An exposure event is sent on each non-null call, so repeated setData calls log repeated
        // exposures.
        TraceInfo.TraceBuilder traceBuilder = new TraceInfo.TraceBuilder().setEventId(UTUtil.UTConstant.EVENT_ID_ITEM_EXPOSURE);
        traceBuilder.setArg1("customerSediment");
        WDUT.commitEvent(traceBuilder);
    }
}
