/*
 * Shows an operations banner card. The image is sized by a ratio derived from its URL, and the
 * card gets a left/right inset when it sits in the left column. Tapping it navigates to jumpUrl
 * and logs the click.
 */
package com.jalnelix.android.wdb.business.common.recommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvolin.lib.utils.DensityUtils;
import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.WDBImageRadioUtils;
import com.jalnelix.android.wdb.compat.R;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 运营Banner
 */
public class RecommendBannerViewHolder extends BaseRecommendViewHolder {

    private WdImageView itemImg;

    public RecommendBannerViewHolder(ViewGroup parent, LayoutInflater layoutInflater) {
        super(layoutInflater.inflate(R.layout.wdb_common_item_recommend_banner, parent, false));
        itemImg = (WdImageView) itemView.findViewById(R.id.item_img);
    }

    @Override
    public void setData(final RecommendItemModel model, boolean isLeftColumn) {
        int mRecommendInsets = isLeftColumn ? DensityUtils.dip2px(itemView.getContext(), 9 / 2f) : 0;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        if (params != null) {
            params.rightMargin = mRecommendInsets;
            params.leftMargin = mRecommendInsets;
        } else {
            params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            params.rightMargin = mRecommendInsets;
            params.leftMargin = mRecommendInsets;
            itemView.setLayoutParams(params);
        }

        setData(model);
    }

    @Override
    public void setData(final RecommendItemModel model) {
        itemImg.load(model.bannerUrl);
        // setAspectRatio receives the reciprocal of the ratio WDBImageRadioUtils reports for the
        // URL, with 1f passed as its second argument; a ratio of 2 gives 0.5.
        float imageRatio = WDBImageRadioUtils.getImageRatio(model.bannerUrl, 1f);
        itemImg.setAspectRatio(1f / imageRatio);
        // A new listener is set on each bind and captures this model, so a recycled holder opens
        // the current banner's jumpUrl.
        itemImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(itemView.getContext()).toUri(model.jumpUrl);
                Map<String,String> params = new HashMap<>();
                params.put("url",model.jumpUrl);
                WDUT.trackClickEvent("recitem_banner",params);
            }
        });

    }

}
