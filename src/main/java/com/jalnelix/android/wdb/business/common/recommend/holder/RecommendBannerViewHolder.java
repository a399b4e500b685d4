/*
 * Shows a banner card with one image whose aspect ratio comes from its URL. Tapping the image
 * navigates to model.jumpUrl and logs a click. The two‑argument setData sets the side margins and
 * then calls the one‑argument form, which does the binding.
 */
package com.jalnelix.android.wdb.business.common.recommend.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvolin.lib.utils.DensityUtils;
import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.tool.WDBImageRadioUtils;
import com.jalnelix.android.wdb.compat.R;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.Map;

public class RecommendBannerViewHolder extends BaseRecommendViewHolder {

    private WdImageView itemImg;

    public RecommendBannerViewHolder(ViewGroup parent, LayoutInflater inflater) {
        super(inflater.inflate(R.layout.wdb_common_item_recommend_banner, parent, false));
        itemImg =  itemView.findViewById(R.id.item_img);
    }

    @Override
    public void setData(final RecommendItemModel model, boolean addPadding) {
        // The margin is 4.5dp per side when padding is requested, else 0, so reused cards are
        // reset. New wrap_content margin params are created when the view has none.
        int padding = 0;
        if (addPadding) {
            padding = DensityUtils.dip2px(itemView.getContext(), 4.5f);
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        if (params != null) {
            params.leftMargin = padding;
            params.rightMargin = padding;
        } else {
            params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = padding;
            params.rightMargin = padding;
            itemView.setLayoutParams(params);
        }
        setData(model);
    }

    @Override
    public void setData(final RecommendItemModel model) {
        // Banner
        itemImg.load(model.bannerUrl);

        // The helper's ratio, with 1 as default, is inverted before use, e.g. a result of 0.5
        // gives an aspect ratio of 2.0.
        itemImg.setAspectRatio(1 / WDBImageRadioUtils.getImageRatio(model.bannerUrl,
            1));

        // The listener is on the image, not itemView. The tap navigates first and then logs the
        // target URL under "url".
        itemImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(itemView.getContext()).toUri(model.jumpUrl);
                Map<String, String> map = new HashMap<>();
                map.put("url", model.jumpUrl);
                WDUT.trackClickEvent("recitem_banner", map);
            }
        });
    }
}
