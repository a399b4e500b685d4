/*
 * A picture pager that watches its own touches for a quick leftward fling, then opens the goods
 * detail page for the adapter's current item and logs a "slidePic" click event with that item's
 * ids, pager position, spoor and adsk. Touches reach the GestureDetector through the view's own
 * touch listener. Every gesture callback returns false, so the detector claims no event and normal
 * page swiping still runs. The fling handler casts the adapter, so it must be a
 * MicroDetailItemActivity.MainPicPagerAdapter.
 */
package com.jalnelix.android.wdb.business.common.recommend.microitems;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.recommend.model.response.MicroDetailItemResp;
import com.jalnelix.android.wdb.business.ui.adwidget.InterruptViewPager;
import com.jalnelix.android.wdb.route.WDBRoute;

import java.util.HashMap;
import java.util.Map;

public class MicroDetailMainPicViewPager extends InterruptViewPager implements GestureDetector.OnGestureListener, View.OnTouchListener {
    /**
     * Built in the constructor with this view as its listener, and fed only from onTouch.
     */
    GestureDetector gestureDetector;

    public MicroDetailMainPicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(this);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A negative velocityX is leftward motion in pixels per second. The fling counts only when
        // it is faster than 200 and more horizontal than vertical: (-500, 100) opens the detail,
        // while (-300, -400) is ignored.
        if (velocityX < -200 && Math.abs(velocityY) < Math.abs(velocityX)) {
            MicroDetailItemActivity.MainPicPagerAdapter adapter = (MicroDetailItemActivity.MainPicPagerAdapter) getAdapter();
            MicroDetailItemResp.Item item = adapter.getCurrentItem();
            openGoodsDetail(item);
            //ut
            Map<String, String> params = new HashMap<>();
            params.put("itemId", item.itemId);
            params.put("shopId", item.sellerId);
            params.put("positionIndex", String.valueOf(adapter.getPosition()));
            params.put("spoor", item.spoor);
            params.put("adsk", item.adsk);
            WDUT.commitClickEvent("slidePic", params);

        }
        // Returning false leaves the fling to the pager too.
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    private void openGoodsDetail(MicroDetailItemResp.Item item) {
        // An empty itemId skips navigation, but onFling still logs the click for that item.
        if (item == null || TextUtils.isEmpty(item.itemId)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("product_id", item.itemId);//这里传过去的是一个key，字段写死是product_id 没办法
        params.put("adsk", item.adsk);
        params.put("spoor", item.spoor);
        WDBRoute.goodsDetail(getContext(), params);
    }
}
