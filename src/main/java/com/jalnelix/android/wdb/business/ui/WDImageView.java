/*
 * Image view that reads the placeholderImage attribute of the GenericDraweeHierarchy styleable and
 * uses a light grey ColorDrawable as its placeholder when the layout gives none.
 */
package com.jalnelix.android.wdb.business.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import com.fenvolin.qualator.buyer.R;
import com.qualator.wdimage.imagelib.view.WdImageView;

public class WDImageView extends WdImageView {

    public WDImageView(Context context) {
        this(context, null);
    }

    public WDImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WDImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GenericDraweeHierarchy);
        final int placeholderImageId = typedArray.getResourceId(
                R.styleable.GenericDraweeHierarchy_placeholderImage,
                0);
        // getResourceId returns the given default of 0 when the attribute is absent, so 0 means no
        // placeholder was declared.
        if (placeholderImageId <= 0) {
            setPlaceHolderImg(new ColorDrawable(0xffeeeeee));
        }
        typedArray.recycle();
    }
}
