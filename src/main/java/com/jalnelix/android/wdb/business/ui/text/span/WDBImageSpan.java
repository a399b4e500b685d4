/*
 * Draws an image loaded through Fresco inline in a TextView's text. The span registers itself as
 * the drawee drawable's callback, so redraws and animation frames go to the bound view. A span is
 * made through Builder; the constructor creates the drawee holder and starts loading if a URI was
 * given. Bounds are set first from a size found in the URL path, then again from the decoded
 * image, each time scaled to fit the show size. install() hooks the view's attach and text-change
 * events; until then, redraw and scheduling requests are dropped, and the span uninstalls itself
 * once it is gone from the text.
 */
package com.jalnelix.android.wdb.business.ui.text.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

import java.lang.ref.WeakReference;

public class WDBImageSpan extends DynamicDrawableSpan implements Drawable.Callback {
    /**
     * 底部对齐
     */
    public final static int ALIGN_BOTTOM = 0;
    /**
     * 基线对齐
     */
    public final static int ALIGB_BASE_LINE = 1;
    /**
     * 居中
     */
    public final static int ALIGN_CENTER = 2;
    /**
     * 顶部对齐
     */
    public final static int ALIGN_TOP = 3;

    public static final int GOODS_ALIGN_CENTER = 102;

    /**
     * Holds the hierarchy and controller; its top-level drawable is what getDrawable() returns and
     * what draw() paints.
     */
    private DraweeHolder<GenericDraweeHierarchy> draweeHolder;
    /**
     * Held weakly so a span kept in text does not keep the view alive; every use checks for null.
     */
    private WeakReference<TextView> bindTextViewRef;

    // 实际下载图片和解码大小
    private int decodeWidth;
    private int decodeHeight;


    // 实际显示在Span的大小
    private int showWidth;
    private int showHeight;

    /**
     * When true, load() sizes the drawable from the width and height in the URL path before the
     * image arrives, so layout can reserve space early.
     */
    private boolean analysisSizeFromUrl;


    /**
     * Gates invalidate and schedule requests, and makes install() and unInstall() do nothing when
     * repeated.
     */
    private boolean isInstall;

    private WDBImageSpan(Builder builder) {
        super(builder.verticalAlignment);

        // A fade of zero shows the image at once; the scale type comes straight from the builder.
        draweeHolder = DraweeHolder.create(new GenericDraweeHierarchyBuilder(builder.bindTextView.getResources())
                .setActualImageScaleType(builder.scaleType).setFadeDuration(0).build(), builder.bindTextView.getContext());
        bindTextViewRef = new WeakReference<TextView>(builder.bindTextView);
        decodeWidth = builder.decodeWidth;
        decodeHeight = builder.decodeHeight;
        showWidth = builder.showWidth;
        showHeight = builder.showHeight;
        analysisSizeFromUrl = builder.analysisSizeFromUrl;
        // Routes the drawee drawable's invalidate, schedule and unschedule calls into the methods
        // of this span.
        draweeHolder.getTopLevelDrawable().setCallback(this);
        if (builder.loadUri != null) {
            load(builder.loadUri);
        }
    }

    private TextView getBindTextView() {
        return bindTextViewRef.get();
    }


    @Override
    public Drawable getDrawable() {
        return draweeHolder.getTopLevelDrawable();
    }

    public void load(Uri uri) {

        // Resizing applies only when at least one decode side is positive; a missing side falls
        // back to 2048. For example, decode 0x40 gives ResizeOptions(2048, 40). The builder
        // defaults the decode height to the text size, so a resize applies unless it is cleared.
        ResizeOptions resizeOptions = null;
        int width = decodeWidth;
        int height = decodeHeight;

        if (width > 0 || height > 0) {
            if (width <= 0) {
                width = 2048;
            }
            if (height <= 0) {
                height = 2048;
            }
            resizeOptions = new ResizeOptions(width, height);
        }
        WdImageUrl temp = WdImageUrl.from(uri);
        // Fits the URL size into the show size while keeping its aspect ratio. For example, path
        // 200x100 with show 0x40 gives scale min(MAX, 40/100) = 0.4, so the bounds are 80x40. With
        // neither show side positive, scale stays MAX and the raw size is used.
        if (analysisSizeFromUrl && temp.getWidthInPath() > 0 && temp.getHeightInPath() > 0) {
            int actualWidth = temp.getWidthInPath();
            int actualHeight = temp.getHeightInPath();
            float scale = Float.MAX_VALUE;
            if (showWidth > 0) {
                scale = 1.0f * showWidth / actualWidth;
            }
            if (showHeight > 0) {
                scale = Math.min(scale, 1.0f * showHeight / actualHeight);
            }
            if (scale != Float.MAX_VALUE) {
                actualWidth = (int) (actualWidth * scale + 0.5f);
                actualHeight = (int) (actualHeight * scale + 0.5f);
            }
            getDrawable().setBounds(0, 0, actualWidth, actualHeight);
        }

        // Passing the old controller lets Fresco reuse it; auto-played animations reach the view
        // through scheduleDrawable.
        final AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().
                setImageRequest(ImageRequestBuilder.newBuilderWithSource(temp.getFinalUri())
                        .setResizeOptions(resizeOptions)
                        .build()).
                        setAutoPlayAnimations(true).
                        setControllerListener(controllerListener).
                        setOldController(draweeHolder.getController()).build();
        draweeHolder.setController(controller);
    }

    public boolean isAnalysisSizeFromUrl() {
        return analysisSizeFromUrl;
    }

    public void setAnalysisSizeFromUrl(boolean analysisSizeFromUrl) {
        this.analysisSizeFromUrl = analysisSizeFromUrl;
    }

    /**
     * Only stores the values; they take effect on the next load().
     */
    public void resize(int decodeWidth, int decodeHeight) {
        this.decodeWidth = decodeWidth;
        this.decodeHeight = decodeHeight;
    }

    /**
     * Only stores the values; they are read by the next load() and by onFinalImageSet for a
     * pending request.
     */
    public void showSize(int showWidth, int showHeight) {
        this.showWidth = showWidth;
        this.showHeight = showHeight;
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        TextView textView = getBindTextView();
        if (textView != null && isInstall) {
            textView.invalidate();
        }
    }

    @Override
    public void scheduleDrawable(Drawable drawable, Runnable runnable, long when) {
        // Turns the absolute uptime into the relative delay that postDelayed expects.
        long delay = when - SystemClock.uptimeMillis();
        TextView textView = getBindTextView();
        if (textView != null && isInstall) {
            textView.postDelayed(runnable, delay);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        // Not gated on isInstall, so runnables posted earlier can still be removed after
        // uninstalling.
        TextView textView = getBindTextView();
        if (textView != null) {
            textView.removeCallbacks(runnable);
        }

    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start,
                     int end, float x, int top, int y, int bottom, Paint paint) {
        int verticalAlignment = getVerticalAlignment();
        Drawable drawable = getDrawable();
        canvas.save();
        // The default puts the drawable's bottom on the line bottom, which is ALIGN_BOTTOM; any
        // alignment value not matched below also keeps this.
        int transY = bottom - drawable.getBounds().bottom;
        if (verticalAlignment == ALIGN_BOTTOM) {
            //NOP 底部对齐
        } else if (verticalAlignment == ALIGB_BASE_LINE) {
            // y是基线的位置
            transY -= paint.getFontMetricsInt().descent;
        } else if (verticalAlignment == ALIGN_CENTER) {
            // Centers the drawable in the line box. For example, top 0, bottom 60 and height 40
            // give transY = 60 - 40 - 10 = 10.
            transY -= (bottom - top - drawable.getBounds().height()) / 2;
        } else if (verticalAlignment == ALIGN_TOP) {
            transY = top;
        } else if (verticalAlignment == GOODS_ALIGN_CENTER) {
            // Ascent is negative, so y + (descent + ascent) / 2 lies at the middle of the glyph
            // box; half the drawable's height is subtracted to center it there.
            transY = y + (paint.getFontMetricsInt().descent + paint.getFontMetricsInt().ascent) / 2 - drawable.getBounds().height() / 2;
        }
        // save() and restore() around the translate keep it from shifting later text.
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * The holder is attached at once if the view is already in a window, because no attach event
     * will follow. postInvalidate() then redraws the view with the now-active span.
     */
    public void install() {
        TextView textView = getBindTextView();
        if (textView == null || isInstall) {
            return;
        }
        textView.addOnAttachStateChangeListener(attachStateChangeListener);
        textView.addTextChangedListener(textWatcher);
        if (ViewCompat.isAttachedToWindow(textView)) {
            draweeHolder.onAttach();
        }
        isInstall = true;
        textView.postInvalidate();
    }

    /**
     * Removes both listeners and detaches the holder so it stops its work; install() can be called
     * again later.
     */
    public void unInstall() {
        TextView textView = getBindTextView();
        if (!isInstall || textView == null) {
            return;
        }
        textView.removeOnAttachStateChangeListener(attachStateChangeListener);
        textView.removeTextChangedListener(textWatcher);
        draweeHolder.onDetach();
        isInstall = false;
    }

    private View.OnAttachStateChangeListener attachStateChangeListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            draweeHolder.onAttach();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            draweeHolder.onDetach();
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Compares by identity; if this span is no longer in the edited text, it unhooks
            // itself.
            WDBImageSpan[] imageSpans = s.getSpans(0, s.length(), WDBImageSpan.class);
            for (WDBImageSpan span : imageSpans) {
                if (span == WDBImageSpan.this) {
                    return;
                }
            }
            unInstall();
        }
    };


    private BaseControllerListener controllerListener = new BaseControllerListener() {

        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            Drawable drawable = getDrawable();
            // Same fit-to-show scaling as in load(), but on the decoded size. Here the compound *=
            // truncates instead of rounding, so 0.4 on 199 gives 79.
            if (imageInfo instanceof CloseableImage) {
                CloseableImage closeableImage = (CloseableImage) imageInfo;
                int width = closeableImage.getWidth();
                int height = closeableImage.getHeight();
                float scale = Float.MAX_VALUE;
                if (showWidth > 0) {
                    scale = 1.0f * showWidth / width;
                }
                if (showHeight > 0) {
                    scale = Math.min(scale, 1.0f * showHeight / height);
                }
                if (scale != Float.MAX_VALUE) {
                    width *= scale;
                    height *= scale;
                }
                drawable.setBounds(0, 0, width, height);
            }
            TextView textView = getBindTextView();
            if (textView != null) {
                // Requests a layout so the line is measured again with the new bounds.
                textView.requestLayout();
            }
        }
    };

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    public static class Builder {

        private final TextView bindTextView;

        //界面显示的宽高
        private int showWidth;
        private int showHeight;

        // build时放大或者缩小到指定大小
        private int decodeWidth;
        private int decodeHeight;

        private Uri loadUri;
        private ScalingUtils.ScaleType scaleType;

        /**
         * Defaults to ALIGN_CENTER unless setVerticalAlignment is called.
         */
        private int verticalAlignment = ALIGN_CENTER;

        // 是否从url中解析size
        private boolean analysisSizeFromUrl = true;

        public Builder(TextView textView) {
            bindTextView = textView;
            // Decode and show heights default to the text size; widths stay 0, which means
            // unconstrained.
            decodeHeight = (int) textView.getTextSize();
            showHeight = decodeHeight;
        }

        public Builder resize(int width, int height) {
            this.decodeWidth = width;
            this.decodeHeight = height;
            return this;
        }

        public Builder showSize(int width, int height) {
            this.showWidth = width;
            this.showHeight = height;
            return this;
        }

        public Builder load(Uri uri) {
            loadUri = uri;
            return this;
        }

        public Builder setScaleType(ScalingUtils.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public Builder analysisSizeFromUrl(boolean analysisSizeFromUrl) {
            this.analysisSizeFromUrl = analysisSizeFromUrl;
            return this;
        }

        public Builder setVerticalAlignment(int verticalAlignment) {
            this.verticalAlignment = verticalAlignment;
            return this;
        }

        public WDBImageSpan build() {
            return new WDBImageSpan(this);
        }
    }

}
