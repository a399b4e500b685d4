/*
 * Shows long text in an HttpTextView capped at trimLines lines and, when the text needs more
 * lines, adds a label under it that expands or collapses it. initView reads colours, sizes,
 * labels, drawables and the line cap from XML attributes. setText stores the wanted collapsed
 * state and queues a one-shot pre-draw check, so the label is created, shown or hidden only after
 * the new text has been laid out. Taps on the label go through collapseListener, which either
 * toggles through changeCollapsed or, when collapsing is disabled, expands for good through
 * expandOnce. It then reports the collapsed flag to the registered listener.
 */
package com.jalnelix.android.wdb.business.ui.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.qualator.buyer.R;

/**
 * 这个控件是用来显示居多行的文本，
 * 1，最开始默认是收起的，设置最大行数，也会显示出来“全文”
 * 2，如果没有超出最大行数，不显示“全文”
 *
 */
public class MoreTextView extends LinearLayout {
    //默认展示行数
    private static final int DEFAULT_LINES = 4;
    //扩展文本
    private static final String EXPANDEDTEXT = "展开全文";
    //收起文本
    private static final String COLLAPSEDTEXT = "收起";

    //文本显示颜色
    private int textColor;

    //文本字体大小
    private int textSize;

    //文本扩展的颜色
    private int moreTextColor;

    //文本扩展的大小
    private int moreTextSize;

    /**
     * Typeface for the toggle label; it is read only when the label is first created, so
     * setMoreTextStyle has an effect only if called before the text first overflows.
     */
    private Typeface moreTextStyle;

    /**
     * Line spacing multiplier handed to setLineSpacing with zero extra spacing; 1.0 when the
     * attribute is unset.
     */
    private float lineSpace;
    /**
     * expandedText is the label shown while collapsed and collapsedText the one shown while
     * expanded; both fall back to the built-in strings when the attribute is missing or empty.
     */
    private String expandedText;
    private String collapsedText;

    /**
     * Drawable resource ids for the right side of the label, -1 when the attribute is absent.
     */
    private int expandedDrawable;
    private int collapsedDrawable;

    /**
     * When true the label toggles between the two states; when false the first tap expands the
     * text and hides the label.
     */
    private boolean canCollapse;

    //默认是收起的
    private boolean collapsed = true;

    /**
     * Line cap while collapsed; a value of zero or less never shows the label.
     */
    private int trimLines;

    private HttpTextView showTextView;

    /**
     * Created lazily the first time the text overflows trimLines, so it stays null until then and
     * any method that touches it must check.
     */
    private TextView collapseTextView;

    private OnExpandStateChangeListener onExpandStateChangeListener;

    /**
     * The label is disabled during the state change and re-enabled afterwards; the listener is
     * then told the collapsed flag as it stands after the change.
     */
    private OnClickListener collapseListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            v.setEnabled(false);
            if (canCollapse) {
                changeCollapsed(!collapsed);
            } else {
                expandOnce();
            }
            v.setEnabled(true);
            if (null != onExpandStateChangeListener) {
                onExpandStateChangeListener.onExpandStateChanged(collapsed);
            }

        }
    };

    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MoreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public MoreTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Builds the text child, reads the styled attributes into the fields, applies them to the
     * child and adds it first, so the label added later sits below it in this vertical layout.
     */
    private void initView(Context context, AttributeSet attrs) {

        //这个是文本显示的控件
        showTextView = new HttpTextView(context);

        setOrientation(LinearLayout.VERTICAL);

        //获取所有的配置属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.wdb_ui_moreTextView);
        //文本的属性
        textColor = ta.getColor(R.styleable.wdb_ui_moreTextView_wdb_ui_showTextColor, Color.GRAY);
        // The default 14 is in pixels because getDimensionPixelSize returns pixels; px2dip
        // converts it before setTextSize.
        textSize = ta.getDimensionPixelSize(R.styleable.wdb_ui_moreTextView_wdb_ui_showTextSize, 14);

        moreTextColor = ta.getColor(R.styleable.wdb_ui_moreTextView_wdb_ui_moreTextColor, Color.BLUE);
        moreTextSize = ta.getDimensionPixelSize(R.styleable.wdb_ui_moreTextView_wdb_ui_moreTextSize, 14);
        moreTextStyle = Typeface.defaultFromStyle(Typeface.NORMAL);
        lineSpace = ta.getFloat(R.styleable.wdb_ui_moreTextView_wdb_ui_lineSpaceMuti, 1.0f);
        //展开文字
        expandedText = ta.getString(R.styleable.wdb_ui_moreTextView_wdb_ui_expandedText);
        //是否能收缩
         canCollapse = ta.getBoolean(R.styleable.wdb_ui_moreTextView_wdb_ui_canCollapse, true);
        if (TextUtils.isEmpty(expandedText)) {
            expandedText = EXPANDEDTEXT;
        }
        //收缩文字
        collapsedText = ta.getString(R.styleable.wdb_ui_moreTextView_wdb_ui_collapsedText);
        if (TextUtils.isEmpty(collapsedText)) {
            collapsedText = COLLAPSEDTEXT;
        }
        //展开文字右侧的图片
        expandedDrawable = ta.getResourceId(R.styleable.wdb_ui_moreTextView_wdb_ui_expandedDrawable, -1);
        //收缩文字右侧的图片
        collapsedDrawable = ta.getResourceId(R.styleable.wdb_ui_moreTextView_wdb_ui_collapsedDrawable, -1);
        //行数
        trimLines = ta.getInt(R.styleable.wdb_ui_moreTextView_wdb_ui_trimLines, DEFAULT_LINES);
        //处理超链接
        String  linkUrlText = ta.getString(R.styleable.wdb_ui_moreTextView_wdb_ui_linkUrlText);
        ((HttpTextView)showTextView).setLinkUrlText(linkUrlText);
        // Recycling returns the TypedArray to the pool, so every attribute read must come before
        // this line.
        ta.recycle();


        //设置showTextView 相关属性
        showTextView.setTextSize(px2dip(textSize));
        showTextView.setTextColor(textColor);
        // Starts capped at trimLines to match the default collapsed state.
        showTextView.setMaxLines(trimLines);
        showTextView.setLineSpacing(0,lineSpace);
        showTextView.setGravity(Gravity.LEFT|Gravity.TOP);

        // Keeps the text scrolled to the top, since a TextView capped by maxLines can otherwise
        // scroll its content. API 23 and later offer a per-view scroll listener; older versions
        // use the view tree observer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showTextView.setOnScrollChangeListener(new OnScrollChangeListener(){
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldx, int oldy) {
                    if(scrollY>0){
                        showTextView.scrollTo(0,0);
                    }
                }
            });
        }else {
            final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
                public void onScrollChanged() {
                    if (showTextView.getScrollY() != 0) {
                        showTextView.scrollTo(0, 0);
                    }
                }
            };
            // The observer listener is registered only while the view is attached and is removed
            // on detach, so the view tree observer does not keep holding it.
            showTextView.addOnAttachStateChangeListener(new OnAttachStateChangeListener(){
                @Override
                public void onViewAttachedToWindow(View view) {
                    showTextView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
                }
                @Override
                public void onViewDetachedFromWindow(View view) {
                    showTextView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
                }
            });
        }
        // Full width, with height wrapping the text.
        addView(showTextView,new LayoutParams(-1,-2));
    }

    /**
     * Keeps the current collapsed state.
     */
    public void setText(CharSequence sequence){
        setText(sequence,collapsed);
    }

    /**
     * Divides pixels by the display density and rounds half up: 42 px at density 3.0 gives 42 / 3
     * + 0.5 = 14.5, truncated to 14.
     */
    public int px2dip(int pxValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * The pre-draw check is queued before the text is set, so it runs on the next draw, after the
     * new text is laid out, and reads the new line count.
     */
    public void setText(CharSequence sequence, boolean collapsed) {
        this.collapsed = collapsed;
        globalLayout();
        ((HttpTextView)showTextView).setUrlText(sequence);
    }

    public boolean hasWebUrl(String url){
        return ((HttpTextView)showTextView).hasMatchUrl(url);
    }

    /**
     * Does nothing until the label exists. It applies the line cap for the state and sets the
     * label text. A right drawable is set only when both drawable ids are set, otherwise the
     * drawable is cleared; collapsed pairs with collapsedDrawable and expanded with
     * expandedDrawable.
     */
    public void changeCollapsed(boolean collapsed) {
        if (collapseTextView != null) {
            this.collapsed = collapsed;
            if (this.collapsed) {
                showTextView.setMaxLines(trimLines);
            } else {
                showTextView.setMaxLines(Integer.MAX_VALUE);
            }
            showTextView.setGravity(Gravity.LEFT|Gravity.TOP);
            collapseTextView.setText(this.collapsed ? expandedText : collapsedText);
            if (collapsedDrawable != -1 && expandedDrawable != -1) {
                int drawableResId;
                if (this.collapsed)
                    drawableResId = collapsedDrawable;
                else
                    drawableResId = expandedDrawable;
                collapseTextView.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    getContext().getResources().getDrawable(drawableResId), null);
            } else {
                collapseTextView.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    null, null);
            }
        }
    }

    /**
     * Lifts the line cap and removes the label. A later setText whose text overflows shows the
     * label again and reattaches its listener in globalLayout.
     */
    private void expandOnce() {
        showTextView.setMaxLines(Integer.MAX_VALUE);
        //移除显示“全文”
        collapseTextView.setOnClickListener(null);
        collapseTextView.setVisibility(View.GONE);
    }

    public HttpTextView getShowTextView() {
        return showTextView;
    }

    /**
     * Registers a pre-draw listener that removes itself after one run, compares the laid-out line
     * count with trimLines and shows or hides the label. Returning true lets the draw go ahead,
     * and each setText call registers a new listener.
     */
    private void globalLayout() {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                showTextView.getViewTreeObserver().removeOnPreDrawListener(this);
                int lineCount = showTextView.getLineCount();
                // With trimLines 4, text laid out in 6 lines shows the label, while text laid out
                // in 4 lines hides it.
                if (trimLines > 0 && trimLines < lineCount) {
                    //超出最大行数，需要显示展开/收起按钮
                    if (collapseTextView == null) {
                        collapseTextView = new TextView(getContext());
                        collapseTextView.setTextSize(px2dip(moreTextSize));
                        collapseTextView.setTextColor(moreTextColor);
                        collapseTextView.setText(expandedText);
                        collapseTextView.setTypeface(moreTextStyle);
                        if (expandedDrawable != -1) {
                            collapseTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                getContext().getResources().getDrawable(expandedDrawable), null);
                        } else {
                            collapseTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }

                        // Wrap-content size, placed at the right below the text.
                        LayoutParams lp = new LayoutParams(-2,-2);
                        //设置显示在右下角
                        lp.gravity = Gravity.RIGHT|Gravity.BOTTOM;
                        collapseTextView.setLayoutParams(lp);
                        collapseTextView.setOnClickListener(collapseListener);
                        addView(collapseTextView);
                    }
                    // Resetting text, visibility and listener here undoes what expandOnce did for
                    // an earlier text, before changeCollapsed applies the stored state.
                    collapseTextView.setText(expandedText);
                    collapseTextView.setVisibility(View.VISIBLE);
                    collapseTextView.setOnClickListener(collapseListener);
                    changeCollapsed(collapsed);

                } else {
                    if (collapseTextView != null) {
                        collapseTextView.setVisibility(View.GONE);
                    }
                }
                return true;
            }
        });
    }

    public interface OnExpandStateChangeListener {
        /**
         * Call when collapse state changed.
         *
         * @param isCollapsed is collapsed
         */
        void onExpandStateChanged(boolean isCollapsed);
    }

    public void setMoreTextStyle(Typeface moreTextStyle) {
        this.moreTextStyle = moreTextStyle;
    }

    public OnExpandStateChangeListener getOnExpandStateChangeListener() {
        return onExpandStateChangeListener;
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener onExpandStateChangeListener) {
        this.onExpandStateChangeListener = onExpandStateChangeListener;
    }
}
