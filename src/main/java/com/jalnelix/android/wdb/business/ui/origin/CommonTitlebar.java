/*
 * Provides a title bar view with left, middle and right slots that callers fill with text, icons
 * or their own views. The constructor inflates the bar's layout into itself and reads the
 * titleLevel, titleText and hasTitle XML attributes. onFinishInflate then finds the slots, applies
 * a saved background color and, depending on the level, adds a white title or a back button with a
 * dark title. The add methods go through addByPosition and addV, which size, style and attach each
 * widget and record it in mMap by hash code, so the show, hide and remove methods can find it
 * later. The background color is shared across instances through a SharedPreferences file that
 * saveTitleBar writes.
 */
package com.jalnelix.android.wdb.business.ui.origin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolin.Globals;
import com.jalnelix.android.wdb.compat.R;

public class CommonTitlebar extends RelativeLayout {

    private TextView mTitle;

    private ImageView mBackButton;

    private LinearLayout mMiddleLayout;

    private LinearLayout mLeftLayout;

    private LinearLayout mRightLayout;

    /**
     * Widgets added through addV, keyed by their hashCode; showWidget, dismissWidget,
     * invisibleWidget and removeWidget act only on views found here.
     */
    private SparseArray<View> mMap = new SparseArray<>();

    private Context mContext;

    /**
     * The value is in dp and addV converts it for each widget, so a change affects only widgets
     * added afterwards.
     */
    private int viewMargin = 12;//icon之间的左边距，用于titlebar左右控件布局

    /**
     * Name of the SharedPreferences file that holds the saved bar background color.
     */
    public static final String TITLE_BAR_COMMON_SP = "wdbuyer_title_bar";

    private RelativeLayout titleBarBg;

    private View mDivider;

    private int titleLevel;

    private String titleText;

    private boolean hasTitle;

    private OnBackClickListener onBackClickListener;

    public void setTypeface(Typeface tf) {
        if (getCommonTitle() != null) {
            getCommonTitle().setTypeface(tf);
        }
    }

    public CommonTitlebar(Context context) {
        this(context, null);
    }

    public CommonTitlebar(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitlebar(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // Inflated with attachToRoot so the layout's views become children of this bar; the slots
        // are looked up later in onFinishInflate.
        LayoutInflater.from(mContext).inflate(R.layout.wdb_view_common_titlebar, this, true);

        // Attributes are only stored here and take effect in onFinishInflate; titleText is null
        // when unset, and hasTitle defaults to true.
        TypedArray a = context.obtainStyledAttributes(attrs, com.fenvolin.qualator.buyer.R.styleable.CommonTitlebar);
        titleLevel = a.getInt(com.fenvolin.qualator.buyer.R.styleable.CommonTitlebar_titleLevel, 2);//0:undefined 1:一级页面 2:二级页面
        titleText = a.getString(com.fenvolin.qualator.buyer.R.styleable.CommonTitlebar_titleText);
        hasTitle = a.getBoolean(com.fenvolin.qualator.buyer.R.styleable.CommonTitlebar_hasTitle, true);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDivider = findViewById(R.id.common_divider);
        titleBarBg = (RelativeLayout)findViewById(R.id.title_bar_bg);
        mLeftLayout = (LinearLayout) findViewById(R.id.common_left_layout);
        mMiddleLayout = (LinearLayout) findViewById(R.id.common_middle_layout);
        mRightLayout = (LinearLayout) findViewById(R.id.common_right_layout);
        // The saved background color is applied before any title or back button is added.
        setDefCommon();
        // Level 1 gets a white title only when titleText is set; level 2 gets a back button and,
        // unless hasTitle is false, a dark title even with no text; any other level gets neither.
        if(!TextUtils.isEmpty(titleText) && titleLevel == 1) {
            mTitle = setCommonAttri("#FFffffff");
        }
        if(titleLevel == 2) {
        mBackButton = new ImageView(mContext);
            mBackButton.setImageResource(R.drawable.wdb_icon_btn_back);
            mBackButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The icon is 25 dp square, centered vertically inside a 50 dp wide, full-height
            // container; at density 3 that is 75 px inside 150 px.
            final LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(dip2px(Globals.getApplication(), 25), dip2px(Globals.getApplication(), 25));
            param1.gravity = Gravity.CENTER_VERTICAL;
            mBackButton.setLayoutParams(param1);

            final LinearLayout ll = new LinearLayout(mContext);
            LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(dip2px(Globals.getApplication(), 50), ViewGroup.LayoutParams.MATCH_PARENT);
            ll.setLayoutParams(ll1);
            ll.addView(mBackButton);
            mLeftLayout.addView(ll);
            View p = (View)ll.getParent();
            // Posted so the container's hit rect is read after layout; the rect is widened by 50
            // px on each side and set as the touch delegate of the left slot, which holds one
            // delegate at a time.
            p.post(new Runnable() {
                @Override
                public void run() {
                    // 扩大返回按钮左右两侧的点击区域
                    Rect r = new Rect();
                    ll.getHitRect(r);
                    r.left -= 50;
                    r.right += 50;
                    p.setTouchDelegate(new TouchDelegate(r, ll));
                }
            });

            // A registered OnBackClickListener replaces the default. Otherwise an Activity context
            // gets onBackPressed, with finish as the fallback if that throws, and any other
            // context does nothing.
            ll.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onBackClickListener != null) {
                        onBackClickListener.onBackClick(view);
                    } else if (mContext instanceof Activity) {
                        try {
                            Activity activity = (Activity) mContext;
                            activity.onBackPressed();
                        } catch (Throwable e) {
                            // onBackPressed 出错时直接关闭页面
                            Activity activity = (Activity) mContext;
                            activity.finish();
                        }
                    }
                }
            });
            if(hasTitle) {
                mTitle = setCommonAttri("#FF212121");
            }
        }
    }

    public OnBackClickListener getOnBackClickListener() {
        return onBackClickListener;
    }

    /**
     * 设置返回icon的 onClickListener
     *
     * @param onBackClickListener : 返回icon的 onClickListener
     */
    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    public interface OnBackClickListener {
        void onBackClick(View v);
    }

    private TextView setCommonAttri(String textColor) {
        TextView tempView = new TextView(mContext);
        tempView.setText(titleText);
        tempView.setTextSize(17);
        tempView.setMaxLines(1);
        tempView.setEllipsize(TextUtils.TruncateAt.END);
        tempView.setMaxEms(8);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tempView.setLayoutParams(param);
        tempView.setGravity(Gravity.CENTER);
        tempView.setEllipsize(TextUtils.TruncateAt.END);
        tempView.setTextColor(Color.parseColor(textColor));
        mMiddleLayout.addView(tempView);
        return tempView;
    }

    /**
     * Get Common mTitle TextView
     *
     * @return mTitle textview
     */
    public TextView getCommonTitle() {
        return mTitle;
    }

    /**
     * 修改TitleBar文字
     *
     * @param str : 显示新文字
     */
    public void setTitle(String str) {
        // Needs the title view from onFinishInflate, which exists only for level 1 with titleText
        // set or for level 2 with hasTitle.
        getCommonTitle().setText(str);
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    /**
     * 通过控件的hashcode，显示控件
     *
     * @param view 需显示的控件
     */
    public void showWidget(View view) {
        // Looks the widget up by the given view's hashCode, so only views added through the add
        // methods are found; others are ignored, though invalidate still runs.
        View middleView = mMap.get(view.hashCode());
        if (middleView != null) {
            middleView.setVisibility(View.VISIBLE);
        }
        invalidate();
    }

    /**
     * 通过控件的hashcode，隐藏控件
     *
     * @param view 需隐藏的控件
     */
    public void dismissWidget(View view) {
        View middleView = mMap.get(view.hashCode());
        if (middleView != null) {
            middleView.setVisibility(View.GONE);
        }
        invalidate();
    }

    /**
     * 隐藏控件
     *
     * @param view 需隐藏的控件
     */
    public void invisibleWidget(View view) {
        // INVISIBLE keeps the widget's space in the slot, unlike the GONE used by dismissWidget.
        View middleView = mMap.get(view.hashCode());
        if (middleView != null) {
            middleView.setVisibility(View.INVISIBLE);
        }
        invalidate();
    }

    /**
     * 通过控件的hashcode，移除控件
     *
     * @param view 需移除的控件
     */
    public void removeWidget(View view) {
        View middleView = mMap.get(view.hashCode());
        if (middleView != null) {
            // The cast holds for widgets added through addV, since each goes into one of the three
            // LinearLayout slots; the map entry is dropped as well.
            LinearLayout parent = (LinearLayout) middleView.getParent();
            parent.removeView(middleView);
            mMap.remove(view.hashCode());
        }
        invalidate();
    }

    /**
     * 获取左侧布局
     */
    public LinearLayout getLeftLayout() {
        return mLeftLayout;
    }

    /**
     * 获取中间布局
     */
    public LinearLayout getMiddleLayout() {
        return mMiddleLayout;
    }

    /**
     * 获取右侧布局
     */
    public LinearLayout getRightLayout() {
        return mRightLayout;
    }

    /**
     * 根据position 添加控件 Left, Middle, Right
     *
     * @param obj        需添加控件:可添加的类型为:View,Integer(资源id),String.
     * @param fontSize   当为String 可设置字体大小
     * @param viewColor  当为String 可设置字体颜色
     * @param vClickLis  点击事件
     * @param position   添加位置
     */
    private <T> Object addByPosition(final Position position, final T obj, final float fontSize,
                                     final float viewColor, final View.OnClickListener vClickLis) {
        // fontSize and viewColor are passed to addV as its width and height: for a String they
        // mean text size and color, and for other objects a size.
        Object result = null;
        switch (position) {
            case Left:
                result = addV(mLeftLayout, obj, fontSize, viewColor, vClickLis);
                break;
            case Middle:
                result = addV(mMiddleLayout, obj, fontSize, viewColor, vClickLis);
                break;
            case Right:
                result = addV(mRightLayout, obj, fontSize, viewColor, vClickLis);
                break;
        }
        invalidate();
        return result;
    }

    /**
     * 设置左右控件之间的边距
     *
     * @param mar:边距，单位:dip
     */
    public void setViewMargin(int mar) {
        this.viewMargin = mar;
    }

    /**
     * 根据传入参数，添加view
     *
     * @param ll      将要添加的父控件
     * @param obj     需要添加的控件 -- 可添加的类型为:View,Integer(资源id),String.
     * @param width   控件宽度（String 时为字体大小）
     * @param height  控件高度（String 时为字体颜色）
     * @param vClickLis 控件需要绑定的onClickListener，可为空
     */
    private Object addV(LinearLayout ll, Object obj, float width, float height, View.OnClickListener vClickLis) {
        // Sizing rule: 0 and 0, or any String, gives wrap content both ways; a negative value is
        // kept raw, so MATCH_PARENT or WRAP_CONTENT pass through, and a positive one is converted
        // from dp. Example: width WRAP_CONTENT (-2) and height 30 at density 3 give (-2, 90).
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int) width, (int) height);
        //默认值
        if ((width == 0 && height == 0) || obj instanceof String) {
            param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (width < 0 && height > 0) {//只设置高度
            param = new LinearLayout.LayoutParams((int) width, dip2px(mContext, height));
        } else if (width > 0 && height < 0) {
            param = new LinearLayout.LayoutParams(dip2px(mContext, width), (int) height);
        } else if (width < 0 && height < 0) {
            param = new LinearLayout.LayoutParams((int) width, (int) height);
        } else {
            param = new LinearLayout.LayoutParams(dip2px(mContext, width), dip2px(mContext, height));
        }
        //icon之间的左边距
        param.setMargins(dip2px(mContext, viewMargin), 0, 0, 0);
        // A String becomes a single-line, centered TextView whose width argument is its size in sp
        // and whose height argument, cast to int, is its color.
        if (obj instanceof String) {
            TextView tempView = new TextView(mContext);
            tempView.setText(obj.toString());
            tempView.setTextSize(width);
            tempView.setTextColor((int) height);
            if (vClickLis != null) {
                tempView.setOnClickListener(vClickLis);
            }
            tempView.setMaxLines(1);
            tempView.setGravity(Gravity.CENTER);
            tempView.setLayoutParams(param);
            ll.addView(tempView);
            mMap.put(tempView.hashCode(), tempView);
            return tempView;
        } else if (obj instanceof Integer) {
            ImageView tempView = new ImageView(mContext);
            tempView.setBackgroundResource(((int) obj));
            if (vClickLis != null) {
                tempView.setOnClickListener(vClickLis);
            }
            tempView.setLayoutParams(param);
            ll.addView(tempView);
            mMap.put(tempView.hashCode(), tempView);

            return tempView;
        } else if (obj instanceof View) {
            View tempView = (View) obj;
            if (vClickLis != null) {
                tempView.setOnClickListener(vClickLis);
            }
            tempView.setLayoutParams(param);
            ll.addView(tempView);
            mMap.put(tempView.hashCode(), tempView);
        }
        return null;
    }

    /**
     * 将Dip值转换为Px值
     */
    private int dip2px(Context mContext, float dpValue) {
        // Adds 0.5 and truncates: 12 dp at density 2.75 is 33 + 0.5 = 33.5, giving 33 px. In the
        // layout editor it returns -1 without reading display metrics.
        if (!isInEditMode()) {
            final float scale = mContext.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        } else {
            return -1;
        }
    }

    /**
     * 添加文字按钮
     *
     * @param position   左侧、中间、右侧
     * @param str        按钮文字
     * @param vClickLis  点击事件
     */
    public TextView addTextWidget(Position position, String str, View.OnClickListener vClickLis) {
        // Default text widget: 15 sp and black.
        return (TextView) addByPosition(position, str, 15, Color.parseColor("#000000"), vClickLis);
    }

    /**
     * 添加文字按钮
     *
     * @param position   左侧、中间、右侧
     * @param str        按钮文字
     * @param fontSize   字体大小
     * @param textColor  字体颜色
     * @param vClickLis  点击事件
     */
    public TextView addTextWidget(Position position, String str, int fontSize,
                                  int textColor, OnClickListener vClickLis) {
        // The color is set again from the int because passing it through addV as a float cannot
        // keep every 32-bit color exactly.
        TextView textView = (TextView) addByPosition(position, str, fontSize, textColor, vClickLis);
        textView.setTextColor(textColor);
        return textView;
    }

    /**
     * 添加icon
     *
     * @param position   左侧、中间、右侧
     * @param resId      id
     * @param vClickLis  点击事件
     */
    public ImageView addImageWidget(Position position, int resId, View.OnClickListener vClickLis) {
        // Zero sizes mean wrap content in addV.
        return (ImageView) addByPosition(position, resId, 0, 0, vClickLis);
    }

    /**
     * 添加icon
     *
     * @param position   左侧、中间、右侧
     * @param resId      id
     * @param width      设置icon的宽
     * @param height     设置icon的高
     * @param vClickLis  点击事件
     */
    public ImageView addImageWidget(Position position, int resId, float width, float height,
                                    OnClickListener vClickLis) {
        return (ImageView) addByPosition(position, resId, width, height, vClickLis);
    }

    /**
     * 添加自定义view
     *
     * @param position   左侧、中间、右侧
     * @param view       view
     * @param vClickLis  点击事件
     */
    public void addWidget(Position position, View view, OnClickListener vClickLis) {
        addByPosition(position, view, 0, 0, vClickLis);
    }

    /**
     * 添加自定义view
     *
     * @param position   左侧、中间、右侧
     * @param view       view
     * @param width      设置自定义view的宽
     * @param height     设置自定义view的高
     * @param vClickLis  点击事件
     */
    public void addWidget(Position position, View view, float width, float height,
                          OnClickListener vClickLis) {
        addByPosition(position, view, width, height, vClickLis);
    }

    /**
     * 设置默认样式
     */
    private void setDefCommon() {
        // 标题bar背景色
        if (!TextUtils.isEmpty(readDefCommon("bgColor"))) {
            // A stored value with a 0x prefix, such as 0xFF112233, is rewritten to #FF112233 for
            // parseColor; an empty value leaves the layout's own background.
            titleBarBg.setBackgroundColor(Color.parseColor(readDefCommon("bgColor").replace("0x", "#")));
        }
    }

    /**
     * 保存标题栏背景色
     */
    public static void saveTitleBar(Context context, String color, String txtColor){
        // Stores the background color under bgColor with commit, which writes synchronously before
        // returning.
        SharedPreferences sharedPreferences = context.getSharedPreferences(CommonTitlebar.TITLE_BAR_COMMON_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("bgColor", color);
        editor.commit();
    }

    public String readDefCommon(String content_key){
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(CommonTitlebar.TITLE_BAR_COMMON_SP, Context.MODE_APPEND);
        String content_value = null;
        // Only the keys bgColor and txtColor are recognized, each defaulting to an empty string;
        // any other key gives null.
        if (TextUtils.equals("bgColor", content_key)) {
            content_value = sharedPreferences.getString("bgColor","");
        } else if (TextUtils.equals("txtColor", content_key)) {
            content_value = sharedPreferences.getString("txtColor","");
        } else {
            content_value = null;
        }
        return content_value;
    }

    //Titlebar背景色
    public void setTitleBarBg(int color){
        // Takes a color int and applies it at once; it is not saved, so other bars keep the saved
        // color.
        titleBarBg.setBackgroundColor(color);
    }

    // 设置底部横线是否可见
    public void setDivider(int visiable){
        // Takes a View visibility constant such as View.GONE.
        mDivider.setVisibility(visiable);
    }

    /**
     * Slot for addByPosition; each value maps to one of the three LinearLayouts.
     */
    public enum Position {
        Left, Middle, Right;
    }
}
