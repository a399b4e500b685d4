/*
 * Binds a recommend card that shows one sub-view for each filter entry, each with a title and an
 * icon. Tapping an entry opens RecommendFilterActivity with that entry's title and the source
 * given at construction, and then logs a "filter" click event. setData(item, separated) sets
 * horizontal margins and then delegates to setData(item).
 */
package com.jalnelix.android.wdb.business.common.recommend.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.lib.utils.CollectionUtil;
import com.fenvolin.lib.utils.DensityUtils;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.recommend.filter.RecommendFilterActivity;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.model.response.filter.FilterItemInfo;
import com.jalnelix.android.wdb.compat.R;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;

public class FilterViewHolder extends BaseRecommendViewHolder {

    private LinearLayout contentFilter;
    private String source;

    public FilterViewHolder(ViewGroup parent, LayoutInflater inflater, String source) {
        super(inflater.inflate(R.layout.wdb_common_item_filter_view, parent, false));
        contentFilter = (LinearLayout) itemView.findViewById(R.id.content_filter);
        contentFilter.removeAllViews();
        this.source = source;
    }

    @Override
    public void setData(RecommendItemModel item, boolean separated) {
        // With separated set, each side gets 4.5dp converted to px; otherwise both side margins
        // are reset to 0, so a reused holder does not keep old margins.
        int margin = 0;
        if (separated) {
            margin = DensityUtils.dip2px(itemView.getContext(), 4.5f);
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        if (params != null) {
            params.leftMargin = margin;
            params.rightMargin = margin;
        } else {
            params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
            itemView.setLayoutParams(params);
        }

        setData(item);
    }

    @Override
    public void setData(RecommendItemModel item) {
        // Cleared on every bind because holders are reused. A null or empty filterList leaves the
        // card with no entries.
        contentFilter.removeAllViews();
        if (CollectionUtil.isEmpty(item.filterList)) {
            return;
        }
        int length = item.filterList.size();
        for (int i = 0; i < length; i++) {
            // Inflating with contentFilter as root attaches the sub-view, so getChildAt(i) is the
            // view just added. This depends on the container having been cleared first.
            LayoutInflater.from(itemView.getContext()).inflate(R.layout.wdb_common_item_sub_filter, contentFilter);
            ViewGroup childContentView = (ViewGroup) contentFilter.getChildAt(i);
            // Relies on the sub-layout having the title at child 0 and the image at child 1.
            TextView titleTv = (TextView) childContentView.getChildAt(0);
            WdImageView imageView = (WdImageView) childContentView.getChildAt(1);
            final FilterItemInfo filterItemInfo = item.filterList.get(i);
            imageView.load(filterItemInfo.icon);
            titleTv.setText(filterItemInfo.title);
            childContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecommendFilterActivity.start(getActivityFromView(itemView), filterItemInfo.title, source);
                    HashMap<String, Object> args = new HashMap<String, Object>();
                    args.put("filterword", filterItemInfo.title);
                    WDUT.commitClickEvent("filter", args);
                }
            });
        }
    }
}
