/*
 * Shows a list of tags joined by " | ", cut at measure time to the longest leading run of whole
 * tags whose drawn width fits. setText(List) stores the tags and asks for layout; onMeasure then
 * builds the fitting string from the spec width and sets it as the text.
 */
package com.jalnelix.android.wdb.business.ui.text;

import android.content.Context;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.fenvolin.lib.utils.CollectionUtil;

import java.util.List;

/**
 * 填充购买标签
 */
public class CommentTagTextView extends AppCompatTextView {
    private List<String> tags;
    private boolean measured = false;

    public CommentTagTextView(Context context) {
        super(context);
    }

    public CommentTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentTagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The tags appear only after the next measure pass, not immediately.
     */
    public void setText(List<String> tags) {
        this.tags = tags;
        requestLayout();
    }

    public boolean exceedsWidth(String str, int width) {
        return getPaint().measureText(str) > width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        String validContextStr = joinTagsWithinWidth(width);
        // This must come before super.onMeasure so the measured size reflects the cut text.
        setText(validContextStr);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 获取不超出宽度的最大字符串
     */
    private String joinTagsWithinWidth(int width) {
        StringBuilder tagStr;
        String validContextStr = "";
        if (!CollectionUtil.isEmpty(tags)) {
            tagStr = new StringBuilder();
            for (String tag : tags) {
                if (!TextUtils.isEmpty(tagStr)) {
                    tagStr.append(" | ");
                    tagStr.append(tag);
                } else {
                    tagStr.append(tag);
                }
                // For tags A, B, C where "A | B | C" is too wide, this returns "A | B"; if the
                // first tag alone is too wide, the result is empty.
                if (exceedsWidth(tagStr.toString(), width)) {  //超出宽度，返回
                    return validContextStr;
                }
                validContextStr = tagStr.toString();
            }
        }
        return validContextStr;
    }
}
