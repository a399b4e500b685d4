/*
 * Pads a view by the system window insets so that its content clears the top inset and,
 * optionally, the bottom inset. A caller sets flags and a base padding, then apply installs an
 * inset listener on the view and requests insets right away or once the view is attached. Each
 * inset pass sets the padding to base padding plus inset, can grow a fixed layout height by the
 * inset once per edge, and can zero the consumed edge in the insets it returns. installToolbar is
 * the one-call path and takes the view's current padding as the base.
 */
package com.jalnelix.android.wdb.business.ui.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class WDImmersiveHelper {

  /**
   * Consume flags are bits: 1 and 2 combine to 3 to zero both the top and the bottom inset in the
   * returned insets.
   */
  public static final int FLAG_CONSUME_TOP = 1;
  public static final int FLAG_CONSUME_BOTTOM = 2;

  /**
   * The default of 0 returns insets unchanged.
   */
  private int consumeFlag = 0;

  public static final int FLAG_APPLY_TOP = 1;
  public static final int FLAG_APPLY_BOTTOM = 2;
  /**
   * By default only the top inset is applied.
   */
  private int applyFlag = FLAG_APPLY_TOP;

  private final View targetView;

  /**
   * Base padding added to each inset; when it is null, the inset alone becomes that edge's
   * padding.
   */
  private Rect sourcePadding;

  private boolean autoAppendLayoutHeight = true;

  /**
   * Bits that record which edges have already grown the layout height, so repeated inset
   * dispatches do not add the inset twice; the consume-flag values serve as the markers.
   */
  private int hasAppendLayoutHeightFlag = 0;

  /**
   * Defers requestApplyInsets until the view is attached; the inset listener removes it on the
   * first delivery.
   */
  private View.OnAttachStateChangeListener requestApplyInsertListener = new View.OnAttachStateChangeListener() {
    @Override
    public void onViewAttachedToWindow(View v) {
      ViewCompat.requestApplyInsets(v);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }
  };

  /**
   * 设置沉浸式状态栏
   *
   * @param toolbarView 工具栏的父view
   */
  public static WDImmersiveHelper installToolbar(View toolbarView) {
    // Padding is captured before apply, so later passes add insets to the original padding and not
    // to padding that already includes an inset.
    return new WDImmersiveHelper(toolbarView).setSourcePaddingFromTargetView().apply();
  }

  public WDImmersiveHelper(View targetView) {
    this.targetView = targetView;
  }

  public boolean isAutoAppendLayoutHeight() {
    return autoAppendLayoutHeight;
  }

  /**
   * 是否自动将layoutparam的高度增加状态栏高度
   */
  public WDImmersiveHelper setAutoAppendLayoutHeight(boolean autoAppendLayoutHeight) {
    this.autoAppendLayoutHeight = autoAppendLayoutHeight;
    return this;
  }

  public int getConsumeFlag() {
    return consumeFlag;
  }

  /**
   * 设置 consumeFlag
   *
   * @param consumeFlag 取值相加 FLAG_CONSUME_TOP 或 FLAG_CONSUME_BOTTOM，比如 设置同时消费 top 和 bottom 就是： WDImmersiveHelper.FLAG_CONSUME_TOP | WDImmersiveHelper.FLAG_CONSUME_BOTTOM
   */
  public WDImmersiveHelper setConsumeFlag(int consumeFlag) {
    this.consumeFlag = consumeFlag;
    return this;
  }

  public int getApplyFlag() {
    return applyFlag;
  }

  /**
   * 设置 applyFlag
   *
   * @param applyFlag 取值相加，参考 setConsumeFlag
   */
  public WDImmersiveHelper setApplyFlag(int applyFlag) {
    this.applyFlag = applyFlag;
    return this;
  }

  public WDImmersiveHelper setSourcePadding(Rect sourcePadding) {
    this.sourcePadding = sourcePadding;
    return this;
  }

  /**
   * Must run before the first inset pass, because afterwards the target's padding already contains
   * an inset.
   */
  public WDImmersiveHelper setSourcePaddingFromTargetView() {
    setSourcePadding(new Rect(targetView.getPaddingLeft(), targetView.getPaddingTop(), targetView.getPaddingRight(), targetView.getPaddingBottom()));
    return this;
  }

  public View getTargetView() {
    return targetView;
  }

  public WDImmersiveHelper apply() {
    return apply(true);
  }

  /**
   * When requestApplyInsertNow is false, the listener is installed but waits for the next inset
   * dispatch from the platform.
   */
  public WDImmersiveHelper apply(boolean requestApplyInsertNow) {
    ViewCompat.setOnApplyWindowInsetsListener(targetView, new OnApplyWindowInsetsListener() {
      @Override
      public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Once insets have arrived, the pending attach request is no longer needed.
        targetView.removeOnAttachStateChangeListener(requestApplyInsertListener);

        // Current padding is the starting point, so left, right and any edge not applied keep
        // their present values.
        int paddingLeft = v.getPaddingLeft();
        int paddingTop = v.getPaddingTop();
        int paddingRight = v.getPaddingRight();
        int paddingBottom = v.getPaddingBottom();

        // The top uses the system window inset and the bottom the stable inset; for example, a
        // base top of 8 with a 24 inset gives a top padding of 32.
        int insetTop = insets.getSystemWindowInsetTop();
        int insetBottom = insets.getStableInsetBottom();

        boolean applyTheme = false;

        if (hasFlag(applyFlag, FLAG_APPLY_TOP) && insetTop > 0) {
          applyTheme = true;
          paddingTop = sourcePadding != null ? insetTop + sourcePadding.top : insetTop;
          // Only a fixed positive height grows, and only while autoAppendLayoutHeight is on;
          // MATCH_PARENT and WRAP_CONTENT are negative and stay as they are. A height of 48 with
          // a 24 inset becomes 72, once.
          if (autoAppendLayoutHeight && v.getLayoutParams() != null && v.getLayoutParams().height > 0) {
            if (!hasFlag(hasAppendLayoutHeightFlag, FLAG_CONSUME_TOP)) {
              v.getLayoutParams().height += insetTop;
              v.requestLayout();
              hasAppendLayoutHeightFlag |= FLAG_CONSUME_TOP;
            }
          }
          // When the top is consumed, the returned insets report a top of 0 and keep the other
          // edges.
          if (hasFlag(consumeFlag, FLAG_CONSUME_TOP)) {
            insets = insets.replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(), 0, insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
          }
        }
        if (hasFlag(applyFlag, FLAG_APPLY_BOTTOM) && insetBottom > 0) {
          applyTheme = true;
          paddingBottom = sourcePadding != null ? insetBottom + sourcePadding.bottom : insetBottom;
          // Grows the height once by the bottom inset, the same way as the top edge, tracked by
          // its own bit.
          if (autoAppendLayoutHeight && v.getLayoutParams() != null && v.getLayoutParams().height > 0) {
            if (!hasFlag(hasAppendLayoutHeightFlag, FLAG_CONSUME_BOTTOM)) {
              v.getLayoutParams().height += insetBottom;
              v.requestLayout();
              hasAppendLayoutHeightFlag |= FLAG_CONSUME_BOTTOM;
            }
          }
          if (hasFlag(consumeFlag, FLAG_CONSUME_BOTTOM)) {
            insets = insets.replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), 0);
          }
        }

        // Padding stays untouched when no applied edge had a positive inset.
        if (applyTheme) {
          v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        return insets;
      }
    });

    if (requestApplyInsertNow) {
      // An attached view can request insets at once; otherwise the listener is removed before it
      // is added, so repeated apply calls register it only once.
      if (ViewCompat.isAttachedToWindow(targetView)) {
        ViewCompat.requestApplyInsets(targetView);
      } else {
        targetView.removeOnAttachStateChangeListener(requestApplyInsertListener);
        targetView.addOnAttachStateChangeListener(requestApplyInsertListener);
      }
    }

    return this;
  }

  /**
   * True only when every bit of flag is set in flags; for example, flags 3 with flag 2 gives true,
   * and flags 1 with flag 2 gives false.
   */
  private boolean hasFlag(int flags, int flag) {
    return (flags & flag) == flag;
  }
}
