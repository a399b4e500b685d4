/*
 * A ViewGroup that lays out up to maxImg square image views in a grid. setImgData works out the
 * rows and columns from the item count and the showImgTag mode, adds or removes child views to
 * match, and stores the list. onMeasure derives the cell size from the width, column count and
 * spacing, and onLayout binds each item through the adapter and places it. Image views come from
 * the NineImgAdapter and are cached by position, so setAdapter must be called before setImgData.
 */
package com.jalnelix.android.wdb.business.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.fenvolin.qualator.buyer.R;
import com.jalnelix.android.wdb.business.ui.adapter.NineImgAdapter;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.ArrayList;
import java.util.List;

public class WDNineImgView <T> extends ViewGroup{
    public static final int NORMAL = 1;
    public static final int ADAPTER = 2;

    /**
     * NORMAL always uses three columns; ADAPTER picks the grid shape from the item count.
     */
    private int mShowTag;
    private int maxImg;
    private int mRow;
    private int mColumn;
    private int mImgSize;
    private int mSpace;
    private int mSingleImgSize;
    private NineImgAdapter<T> mAdapter;
    private List<T> mDataList;
    /**
     * Image views cached by position and reused across data updates. Each one's click listener
     * keeps the position it was created for.
     */
    private List<WdImageView> mImageList = new ArrayList<>();

    public WDNineImgView(Context context) {
        this(context, null);
    }

    public WDNineImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WDNineImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public WDNineImgView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Defaults are NORMAL mode, 9 images, no spacing, and -1 for the single-image size,
        // meaning it is not set.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.wdb_ui_NineImgView);
        //获取展示对应的图片
        mShowTag = array.getInt(R.styleable.wdb_ui_NineImgView_wdb_ui_showImgTag, NORMAL);
        //最大张数
        maxImg = array.getInt(R.styleable.wdb_ui_NineImgView_wdb_ui_maxImgSize, 9);
        //图片间距
        mSpace = (int) array.getDimension(R.styleable.wdb_ui_NineImgView_wdb_ui_spaceSize, 0);
        //图片显示高度目前只支持一张，有需求在扩展
        mSingleImgSize = array.getDimensionPixelSize(R.styleable.wdb_ui_NineImgView_wdb_ui_singleImageSize, -1);
        array.recycle();
    }

    public void setImgData(List<T> t) {
        // A null or empty list only hides the view; the old children and list stay in place.
        if (t != null && t.size() > 0) {
            int num = getMaxNum(t.size());
            int[] rowAndCol = calculateRowAndCol(num, mShowTag);
            mRow = rowAndCol[0];
            mColumn = rowAndCol[1];
            // On the first call, num views are added. If there is no adapter, getImageView returns
            // null and the method returns before storing the list.
            if (mDataList == null) {
                for (int i = 0; i < num; i++) {
                    WdImageView imageView = getImageView(i);
                    if (null == imageView) {
                        return;
                    }
                    addView(imageView , generateDefaultLayoutParams());
                }
            } else {
                // Later calls add or remove only the difference. For example, going from 5 items
                // to 2 runs removeViews(2, 3), and the cached views stay in mImageList.
                int oldNum = getMaxNum(mDataList.size());
                if (num > oldNum) {
                    for (int i = oldNum; i < num; i++) {
                        addView(getImageView(i), generateDefaultLayoutParams());
                    }
                } else if (num < oldNum) {
                    removeViews(num, oldNum - num);
                }
            }
            mDataList = t;
            setVisibility(VISIBLE);
            requestLayout();
        } else {
            setVisibility(GONE);
        }
    }

    private int getMaxNum(int count) {
        // Caps a count at maxImg; with the default of 9, a list of 12 shows 9 images.
        return count > maxImg ? maxImg : count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int realWidth = width - getPaddingLeft() - getPaddingRight();
        if (mDataList != null && mDataList.size() > 0) {
            // For 2 or 4 items in ADAPTER mode, the width shrinks so that each cell matches a
            // three-column cell. For example, width 300 and space 10 gives 280, then 186 + 10 =
            // 196, and (196 - 10) / 2 = 93, the same as (300 - 20) / 3.
            if (mShowTag == ADAPTER && (mDataList.size() == 4 || mDataList.size() == 2)) {
                realWidth = realWidth - mSpace * 2;
                realWidth = realWidth * 2 / 3 + mSpace;
            }
            // A set single-image size is used for one item but capped at the available width.
            if (mDataList.size() == 1 && mSingleImgSize != -1) {
                mImgSize = mSingleImgSize <= realWidth ? mSingleImgSize : realWidth;
            } else {
                mImgSize = (realWidth - (mColumn - 1) * mSpace) / mColumn;
            }

            // Height is rows times cell size plus the gaps between rows plus vertical padding.
            // With no data, the view measures as a width-by-width square.
            int height = mImgSize * mRow + mSpace * (mRow - 1) + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(width, height);
        } else {
            setMeasuredDimension(width, width);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mDataList == null) {
            return;
        }
        int num = getMaxNum(mDataList.size());
        for (int i = 0; i < num; i++) {
            WdImageView view = (WdImageView) getChildAt(i);
            if (mAdapter != null) {
                // The adapter binds data on every layout pass, not only when the data changes.
                mAdapter.defineImg(getContext(), view, mDataList.get(i));
            }
            // Items fill row by row. For example, i = 4 with 3 columns gives row 1, column 1, with
            // left = size + space + paddingLeft.
            int row = i / mColumn;
            int column = i % mColumn;
            int left = column * (mImgSize + mSpace) + getPaddingLeft();
            int top = row * (mImgSize + mSpace) + getPaddingTop();
            view.layout(left, top, left + mImgSize, top + mImgSize);
        }
    }

    private WdImageView getImageView(final int position) {
        // A cached view is returned for known positions. A new view's click reports its position
        // and whatever item mDataList holds at that position when it is tapped.
        if (position < mImageList.size()) {
            return mImageList.get(position);
        } else {
            if (mAdapter != null) {
                WdImageView imageView = mAdapter.getImageView(getContext());
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAdapter.ItemClick(getContext(), (WdImageView) v, position, mDataList.get(position));
                    }
                });
                mImageList.add(imageView);
                return imageView;
            }
        }
        Log.e("wdexpCommunity", "must be have an adapter");
        return null;
    }

    private int[] calculateRowAndCol(int maxNum, int showTag) {
        int[] ints = new int[2];
        switch (showTag) {
            case NORMAL: {
                // NORMAL uses ceil(n / 3) rows of 3 columns, so 7 items take 3 rows.
                ints[0] = maxNum / 3 + (maxNum % 3 == 0 ? 0 : 1);
                ints[1] = 3;
                break;
            }
            case ADAPTER: {
                // ADAPTER uses one row of n for 1 to 3 items, 2 by 2 for 4, two rows of 3 for 5 or
                // 6, and three rows of 3 for 7 or more. Any other tag leaves both values at zero.
                if (maxNum <= 3) {
                    ints[0] = 1;
                    ints[1] = maxNum;
                } else if (maxNum < 5) {
                    ints[0] = 2;
                    ints[1] = 2;
                } else {
                    ints[0] = (maxNum < 7 ? 0 : 1) + 2;
                    ints[1] = 3;
                }
                break;
            }
            default:
        }
        return ints;
    }


    /**
     * Must be set before setImgData, since image views are created only through the adapter.
     */
    public void setAdapter(NineImgAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }
}
