/*
 * Switches one ad slot between an image banner and a web page, both inflated from a layout, and
 * passes listeners and styling to the child they belong to. renderImage and renderWebView show one
 * child, hide the other and mark the slot as loading. The web child's dismiss callback hides this
 * view and runs remove, which tells the remove listener. expose and exposeIfNeed share the loading
 * and needExpose flags, so an expose call made while loading is held back and replayed later.
 */
package com.jalnelix.android.wdb.business.common.transformers.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.jalnelix.android.wdb.business.common.transformers.listener.BannerClickListener;
import com.jalnelix.android.wdb.business.common.transformers.listener.RemoveListener;
import com.jalnelix.android.wdb.business.common.transformers.listener.RenderWebViewListener;
import com.jalnelix.android.wdb.compat.R;

public class TransformerADView extends FrameLayout {

    TransformImgView mImageViewContain;
    TransformWebView mTransformWebViewContain;
    RemoveListener removeListener;

    String codeName;
    String spm;
    /**
     * Set by expose only while loading is true, and cleared by exposeIfNeed before it replays the
     * call.
     */
    private boolean needExpose = false;
    /**
     * Set by both render methods and cleared only by exposeIfNeed.
     */
    private boolean loading = false;


    public TransformerADView(Context context) {
        super(context);
        initView();
    }

    public TransformerADView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TransformerADView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The inflated layout must hold a TransformImgView with id img_transform and a
        // TransformWebView with id webview_transform, since the methods below use both directly.
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_common_transform_ad_view, this);
        mImageViewContain = findViewById(R.id.img_transform);
        mTransformWebViewContain = findViewById(R.id.webview_transform);
        mTransformWebViewContain.setDismissListener(new TransformWebView.DismissListener() {
            @Override
            public void dismiss() {
                setVisibility(GONE);
                remove();
            }
        });
    }

    public void onCreate(String spm) {
        this.spm = spm;
    }

    public void remove() {
        if (removeListener != null) {
            // The listener runs before the view is hidden, so it still sees the view as visible.
            removeListener.remove();
        }
        setVisibility(GONE);
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getCodeName() {
        return codeName;
    }

    public RemoveListener getRemoveListener() {
        return removeListener;
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    public void expose() {
        // When not loading this does nothing; during loading it only records that exposure was
        // asked for.
        if (loading) {
            needExpose = true;
        }
    }

    public void renderImage(String imageUrl, String jumpUrl) {
        mImageViewContain.setVisibility(VISIBLE);
        mTransformWebViewContain.setVisibility(GONE);
        mImageViewContain.rendImageView(imageUrl, jumpUrl);
        // The web path does not request layout here, because the web view requests its own once
        // the page reports a height.
        requestLayout();
        loading = true;
    }

    public void setImageViewPadding(int left, int top, int right, int bottom) {
        mImageViewContain.setPadding(left, top, right, bottom);
    }

    public void renderWebView(String url) {
        mImageViewContain.setVisibility(GONE);
        mTransformWebViewContain.setVisibility(VISIBLE);
        mTransformWebViewContain.transformLoadUrl(url);
        loading = true;
    }

    public void refreshWebView() {
        mTransformWebViewContain.refresh();
    }

    public void exposeIfNeed() {
        // Clears loading first and then replays at most one pending expose call. needExpose is
        // reset before the replay.
        loading = false;
        if (needExpose) {
            needExpose = false;
            expose();
        }
    }

    public void setRenderWebViewListener(RenderWebViewListener listener) {
        mTransformWebViewContain.setRenderWebViewListener(listener);
    }

    public void setWebViewBgColor(int color) {
        mTransformWebViewContain.setBackgroundColor(color);
    }

    public void setBannerClickListener(BannerClickListener listener) {
        mImageViewContain.setBannerClickListener(listener);
    }
}
