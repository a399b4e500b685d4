/*
 * Fixed-height title bar that inflates its own child layout and reads XML attributes for the title
 * text or image, the back button, and the menu text and image. init inflates first and reads
 * attributes second; setupToolbar then applies the stored values to the child views found by id.
 * Menu text and menu image clicks go through one shared Callback, and the back button calls
 * onBackPressed on the hosting Activity. Extra menu views can be appended with addMenu, or the
 * whole content swapped with bindCustomView.
 */
package com.jalnelix.android.wdb.business.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.compat.R;

public class WDToolbar extends FrameLayout {

    private static final int DEFAULT_TITLE_COLOR = 0xFF333333;

    private static final int DEFAULT_MENU_TEXT_COLOR = 0xFF333333;
    private ImageView mBackImg;
    private LinearLayout mMenuLayout;
    private ImageView mMenuImg;
    private TextView mTitleTv;
    private ImageView mTitleImg;
    private TextView mMenuTv;
    private View mdivider;
    private String mTitle;
    private int mTitleColor;
    private String mMenuTextStr;
    private int mMenuTextColor;
    private Drawable mMenuDrawable;
    private Drawable mTitleDrawable;
    private boolean isShowHomeAsUpEnable;
    /**
     * Shared by the menu text and menu image click listeners; while it is null, those clicks are
     * ignored.
     */
    private Callback mCallback;

    public WDToolbar(Context context) {
        super(context);
        init(null, 0);
    }

    public WDToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public WDToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // A background given by XML or style is kept; only a missing one becomes white.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        // Clears any children before inflating, so the ids looked up in setupToolbar resolve to
        // the inflated layout.
        removeAllViews();

        Context context = getContext();
        // If the view's own context cannot resolve the layout resource, the application context
        // from AppUtil is tried instead; any other failure still propagates.
        try {
            LayoutInflater.from(context).inflate(R.layout.wdb_ui_toolbar, this, true);
        } catch (Resources.NotFoundException e) {
            LayoutInflater.from(AppUtil.getAppContext()).inflate(R.layout.wdb_ui_toolbar, this, true);
        }

        TypedArray a;
        try {
            // Uses the same fallback as inflation. defStyle is passed both as the style attribute
            // and as the default style resource.
            a = context.obtainStyledAttributes(attrs, R.styleable.wdb_WDToolbar, defStyle, defStyle);
        } catch (Resources.NotFoundException e) {
            a = AppUtil.getAppContext().obtainStyledAttributes(attrs, R.styleable.wdb_WDToolbar, defStyle, defStyle);
        }
        mTitle = a.getString(R.styleable.wdb_WDToolbar_wdb_title);
        mTitleColor = a.getColor(R.styleable.wdb_WDToolbar_wdb_titleColor, DEFAULT_TITLE_COLOR);
        // The back button shows unless the attribute is explicitly false.
        isShowHomeAsUpEnable = a.getBoolean(R.styleable.wdb_WDToolbar_wdb_displayBackButton, true);
        mMenuTextStr = a.getString(R.styleable.wdb_WDToolbar_wdb_menuText);
        mMenuTextColor = a.getColor(R.styleable.wdb_WDToolbar_wdb_menuTextColor, DEFAULT_MENU_TEXT_COLOR);
        mMenuDrawable = a.getDrawable(R.styleable.wdb_WDToolbar_wdb_menuSrc);
        mTitleDrawable = a.getDrawable(R.styleable.wdb_WDToolbar_wdb_titleSrc);
        // Values are copied into fields before recycling, because setupToolbar reads those fields
        // and not the TypedArray.
        a.recycle();
        setupToolbar();
    }

    private void setupToolbar() {
        mdivider = findViewById(R.id.divider);
        mBackImg = (ImageView) findViewById(R.id.img_back);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mMenuTv = (TextView) findViewById(R.id.tv_menu);
        mMenuImg = (ImageView) findViewById(R.id.img_menu);
        mTitleImg = (ImageView) findViewById(R.id.img_title);
        mMenuLayout = (LinearLayout) findViewById(R.id.layout_menu);
        mBackImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing when the toolbar was built with a context that is not an
                // Activity, such as the application context.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        if (!isShowHomeAsUpEnable) {
            mBackImg.setVisibility(GONE);
        }
        mTitleTv.setText(mTitle);
        mTitleTv.setTextColor(mTitleColor);
        // A title drawable takes the place of the text title: the text is still set but hidden,
        // and the image is shown.
        if (mTitleDrawable != null) {
            mTitleTv.setVisibility(GONE);
            mTitleImg.setVisibility(VISIBLE);
            mTitleImg.setImageDrawable(mTitleDrawable);
        }
        setupMenuText();
        setupMenuDrawable();
    }

    private void setupMenuText() {
        // Without menu text, the menu TextView keeps its layout-defined state and gets no click
        // listener.
        if (TextUtils.isEmpty(mMenuTextStr)) {
            return;
        }
        mMenuTv.setVisibility(VISIBLE);
        mMenuTv.setText(mMenuTextStr);
        mMenuTv.setTextColor(mMenuTextColor);
        mMenuTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at click time, so setCallback may be called after setup.
                if (mCallback != null) {
                    mCallback.onMenuTextClick(mMenuTv);
                }
            }
        });
    }

    private void setupMenuDrawable() {
        if (mMenuDrawable == null) {
            return;
        }
        mMenuImg.setVisibility(VISIBLE);
        mMenuImg.setImageDrawable(mMenuDrawable);
        mMenuImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onMenuDrawableClick(mMenuImg);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newHeightMeasureSpec;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // A height that is not EXACTLY (wrap_content or unspecified) is forced to
        // wdb_titlebar_height plus vertical padding. For example, a 48px dimension with 8px top
        // and bottom padding measures exactly 64px. An exact height from the parent is kept.
        if (heightMode != MeasureSpec.EXACTLY) {
            int paddingVal = getPaddingTop() + getPaddingBottom();
            int height = getResources().getDimensionPixelSize(R.dimen.wdb_titlebar_height) + paddingVal;
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            newHeightMeasureSpec = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setMenuText(String menuText) {
        mMenuTv.setText(menuText);
    }

    public void setMenuVisibility(int visible) {
        mMenuLayout.setVisibility(visible);
    }

    public TextView getTitleTextView() {
        return mTitleTv;
    }

    public TextView getMenuTextView() {
        return mMenuTv;
    }

    public ImageView getMenuImageView() {
        return mMenuImg;
    }

    /**
     * 增加菜单项
     *
     * @param view     要增加view
     * @param clickListener 监听器
     */
    public void addMenu(View view, final OnClickListener clickListener) {
        if (view == null) return;
        // Wrapping the listener allows a null clickListener, and the view still becomes clickable.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.onClick(v);
            }
        });
        // Each item defaults to a slot as wide as the title bar is high, filling the height. A
        // TextView whose text measures at least that wide, for example 60px text against a 48px
        // dimension, gets wrap_content instead.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) getResources().getDimension(R.dimen.wdb_titlebar_height), ViewGroup.LayoutParams.MATCH_PARENT);
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            float v = tv.getPaint().measureText(tv.getText().toString());
            if (v >= getResources().getDimension(R.dimen.wdb_titlebar_height)) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
        mMenuLayout.addView(view, params);
    }

    protected void bindMenu(int index) {

    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * 绑定自定义标题栏
     *
     * @param view 自定义标题栏view
     */
    public void bindCustomView(View view) {
        if (view == null) return;
        // Replaces every child, including the inflated toolbar. The cached fields still reference
        // the detached views, so setTitle and the other setters no longer change what is shown.
        removeAllViews();
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setShowHomeAsUpEnable(boolean showHomeAsUpEnable) {
        isShowHomeAsUpEnable = showHomeAsUpEnable;
        mBackImg.setVisibility(isShowHomeAsUpEnable ? VISIBLE : GONE);
    }

    public void setDividerVisible(int visible) {
        mdivider.setVisibility(visible);
    }

    public interface Callback {
        void onMenuTextClick(View v);

        void onMenuDrawableClick(View v);
    }
}
