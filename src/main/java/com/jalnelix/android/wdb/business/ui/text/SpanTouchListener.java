/*
 * Touch listener for a TextView that turns a quick tap into a click on the ClickableSpan under the
 * finger, or into a callback when no span is there. A down event records the time and claims the
 * gesture. An up event within the long-press timeout maps the touch point to a character offset
 * through the text layout and looks up spans at that offset.
 */
package com.jalnelix.android.wdb.business.ui.text;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * 这个是对TextView 中span 点击操作的检测
 *
 */
public class SpanTouchListener implements View.OnTouchListener {

    private OnNoSpanTextClick onNoSpanTextClick;

    public void setOnNoSpanTextClick(OnNoSpanTextClick onNoSpanTextClick) {
        this.onNoSpanTextClick = onNoSpanTextClick;
    }

    /**
     * Time of the last down event, in milliseconds since the epoch.
     */
    long downTime = 0;

    @Override
    public boolean onTouch(View widget, MotionEvent event) {
        if (!(widget instanceof TextView)) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis();
            // Returning true on down is what makes the view deliver the later up event to this
            // listener.
            return true;
        }
        if (action == MotionEvent.ACTION_UP) {
            //如果是按下的时间达到长按时间，不响应点击事件,
            if (System.currentTimeMillis() - downTime >= ViewConfiguration.getLongPressTimeout()) {
                return false;
            }
        } else {
            // Move, cancel and other actions are not consumed.
            return false;
        }
        TextView textView = (TextView) widget;
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Converts from view coordinates to layout coordinates by removing padding and adding the
        // current scroll.
        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();
        x += textView.getScrollX();
        y += textView.getScrollY();

        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        // Text that is not Spanned (e.g. a plain String) has no spans and is treated as such.
        CharSequence text = textView.getText();
        ClickableSpan[] link = text instanceof Spanned ? ((Spanned) text).getSpans(off,
                off, ClickableSpan.class) : new ClickableSpan[0];
        if (link.length == 0) {
            if (null != onNoSpanTextClick) {
                if (action == MotionEvent.ACTION_UP) {
                    onNoSpanTextClick.onNoSpanClickListener(textView);
                    return true;
                }
            }
            return false;
        }

        // Only the first span found at the offset is clicked.
        ClickableSpan clickableSpan = link[0];
        if (action == MotionEvent.ACTION_UP) {
            clickableSpan.onClick(textView);
        }
        return true;
    }

}
