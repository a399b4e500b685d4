/*
 * Recycler view holder whose item view is a TransformerWeexView created for one space code. When
 * the parent's context is an Activity, the view is registered with the shared
 * TransformerWeexHelper, which forwards that activity's lifecycle events to it and renders it from
 * cached space data. setData sets the item's margins, and expose passes through to the view.
 * getInsertPosition reads a numeric position parameter from the same cached helper data.
 */
package com.jalnelix.android.wdb.business.common.recommend.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import com.fenvolin.lib.utils.CollectionUtil;
import com.fenvolin.lib.utils.DensityUtils;
import com.fenvolin.util.Urls;
import com.jalnelix.android.wdb.business.common.transformers.TransformerWeexHelper;
import com.jalnelix.android.wdb.business.common.transformers.thor.data.TransformerResp;
import com.jalnelix.android.wdb.business.common.transformers.view.TransformerWeexView;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

public class WeexViewHolder extends BaseViewHolder {

    public static final String ORDER_GUESSLIKE_CYBERTRON_SPACE = "order_guessLike_cybertron_space";

    /**
     * super needs the item view before the holder exists, so the view is built and registered by a
     * static helper rather than an instance method.
     */
    public WeexViewHolder(ViewGroup parent, String codeName) {
        super(getItemView(parent, codeName));
    }

    private static View getItemView(ViewGroup parent, String codeName) {
        TransformerWeexView weexView = new TransformerWeexView(parent.getContext());
        weexView.setCodeName(codeName);

        // Only an Activity context is registered; any other context leaves the view without
        // lifecycle forwarding or the helper's initial render.
        if (parent.getContext() instanceof Activity) {
            Activity activity = (Activity) parent.getContext();
            TransformerWeexHelper.getInstance().registerWeexView(activity, weexView);
        }
        return weexView;
    }

    /**
     * Converts 4.5 dp to pixels with the item view's context and writes the margins into its
     * layout params, so a false hasMargin gives 0 on left and right.
     */
    public void setData(boolean hasMargin) {
        int margin = DensityUtils.dip2px(itemView.getContext(), 4.5f);
        // Vertical margins always apply; horizontal ones only when requested
        int horizontalMargin = margin;
        if (!hasMargin) {
            horizontalMargin = 0;
        }

        // The cast requires any existing layout params to be MarginLayoutParams; when none are set
        // yet, new WRAP_CONTENT params carrying the same margins are attached.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.leftMargin = horizontalMargin;
            layoutParams.rightMargin = horizontalMargin;
            layoutParams.topMargin = margin;
            layoutParams.bottomMargin = margin;
        } else {
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = horizontalMargin;
            lp.rightMargin = horizontalMargin;
            lp.topMargin = margin;
            lp.bottomMargin = margin;
            itemView.setLayoutParams(lp);
        }
    }

    /**
     * The check always passes for holders built through the constructor, since their item view is
     * a TransformerWeexView.
     */
    public void expose() {
        if (itemView instanceof TransformerWeexView) {
            ((TransformerWeexView) itemView).expose();
        }
    }

    /**
     * Scans cached spaces for one whose spaceCode equals key and has materials, and returns the
     * integer "position" parameter of its first material's redirectUrl; for example position=3
     * gives 3. It returns 0 when no data is cached or nothing matches, and key must not be null.
     */
    public static int getInsertPosition(String key) {
        TransformerResp result = TransformerWeexHelper.getInstance().getTransformerData();
        if (result != null) {
            for (TransformerResp.SpaceData data1 : result.dataList) {
                if (key.equals(data1.spaceCode)
                        && !CollectionUtil.isEmpty(data1.dataList)) {
                    // Materials are sorted by positionSort, largest first, when the response is
                    // cached, so index 0 is the highest-ranked one.
                    String redirectUrl = data1.dataList.get(0).redirectUrl;
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        ArrayMap<String, String> params = Urls.getEncodeParams(redirectUrl, true);
                        // A matching space without this parameter does not end the search, so
                        // later spaces with the same code are still checked.
                        if (params.containsKey("position")) {
                            try {
                                return Integer.parseInt(params.get("position"));
                            } catch (Exception e) {
                                e.printStackTrace();
                                return 0;
                            }
                        }
                    }
                }
            }
        }
        return 0;
    }
}
