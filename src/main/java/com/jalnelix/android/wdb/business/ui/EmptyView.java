/*
 * A placeholder view with an image, a label, a retry button and a stretchable spacer. init
 * inflates the layout, caches its children and fills the label and button with the network-error
 * texts from EmptyViewConfig. The attribute-aware constructors then call initAttr, which can
 * override the icon, the label, the button visibility and the spacer. The public setters work on
 * the cached children, so they can be called at any time after construction to change what the
 * view shows.
 */
package com.jalnelix.android.wdb.business.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.configmap.EmptyViewConfig;
import com.jalnelix.android.wdb.compat.R;

public class EmptyView extends LinearLayout {

    private TextView buttonView;
    private TextView labelText;
    private ImageView imageView;
    private View emptyArea;

    /**
     * This constructor skips initAttr, so the icon, button visibility and spacer stay as the
     * inflated layout defines them.
     */
    public EmptyView(Context context) {
        super(context);
        init(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initAttr(context,attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        initAttr(context,attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
        initAttr(context,attrs);
    }


    void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.wdb_ui_layout_empty_view,this);
        labelText = (TextView) findViewById(R.id.error_text);
        imageView = (ImageView) findViewById(R.id.error_img);
        buttonView = (TextView) findViewById(R.id.retry_button);
        emptyArea = findViewById(R.id.empty_area);
        labelText.setText(EmptyViewConfig.getConfig().networkErrorText);
        buttonView.setText(EmptyViewConfig.getConfig().networkErrorButtonText);
    }

    void initAttr(Context context, AttributeSet attrs) {
        // Defaults when an attribute is absent: no label override, button hidden, spacer shown and
        // the WDErrorIcon.empty image.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.wdb_ui_empty_view);
        String labelText = typedArray.getString(3);
        boolean button = typedArray.getBoolean(1, false);
        boolean emptyArea = typedArray.getBoolean(0, true);
        // The drawable reference gives the resource id of the icon.
        int icon = typedArray.getResourceId(2, WDErrorIcon.empty);
        // All values are copied out first, because a TypedArray must not be read after recycle.
        typedArray.recycle();
        setImageResource(icon);
        // An empty or missing label keeps the network-error text set by init.
        if (!TextUtils.isEmpty(labelText)) {
            setLabelText(labelText);
        }
        setButtonVisibility(button ? VISIBLE : GONE);
        setEmptyArea(emptyArea);
    }

    public void setImageResource(int resid) {
        imageView.setImageResource(resid);
    }

    public void setLabelText(String labelText) {
        this.labelText.setText(labelText);
    }

    public void setButtonVisibility(int visibility) {
        buttonView.setVisibility(visibility);
    }

    public TextView getButtonView() {
        return buttonView;
    }

    public TextView getLabelText() {
        return labelText;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * With true, the spacer gets zero height and weight 1, so inside a vertical LinearLayout
     * parent it takes the remaining height. With false, it is hidden and layout_parent is centered
     * instead.
     */
    public void setEmptyArea(boolean isEmpty) {
        if(isEmpty){
            LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            emptyArea.setVisibility(VISIBLE);
            params.weight = 1;
            emptyArea.setLayoutParams(params);
        }else {
            emptyArea.setVisibility(GONE);
            // Passing true later does not reset this gravity.
            LinearLayout layout = (LinearLayout) findViewById(R.id.layout_parent);
            layout.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Clicks only arrive while the button is visible, and initAttr hides it unless the attribute
     * enables it.
     */
    public void setRetryOnClickListener(OnClickListener retryListener){
        buttonView.setOnClickListener(retryListener);
    }
}
