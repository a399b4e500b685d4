/*
 * Maps recommendation items to list view holders. Raw item subtypes are passed through a
 * replaceable TypeConvert before comparison, so the adapter must give getViewHolder the converted
 * value. filterUnknownItem removes items that no holder can render before they reach the adapter.
 * The default converter adds MAGIC_NUM to each recommend subtype and returns every other value
 * unchanged.
 */
package com.jalnelix.android.wdb.business.common.recommend.util;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalnelix.android.wdb.business.common.recommend.holder.BaseRecommendViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.holder.FilterViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.holder.LiveRoomViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.holder.LiveViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.holder.RecommendADViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.holder.RecommendBannerViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.holder.RecommendCouponViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.holder.RecommendFeedViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.holder.StaggeredRecommendV1ViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.model.response.Feed;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐对应的 View Holder 创建工厂类
 */
public class RecommendHolderFactory {

    /**
     * A recommend subType s becomes s + MAGIC_NUM, and any other value comes back unchanged.
     * MAGIC_NUM is a compile-time constant, so reading it here is not affected by its later
     * declaration.
     */
    public final static TypeConvert DEFAULT_TYPE_CONVERT = new TypeConvert() {
        @Override
        public int typeConvert(int subType) {
            return isRecommendType(subType) ? (subType + MAGIC_NUM) : subType;
        }
    };
    /**
     * Shared instance that starts with DEFAULT_TYPE_CONVERT. Calling setTypeConvert on it changes
     * the mapping for every caller that uses this instance.
     */
    public final static RecommendHolderFactory DEFAULT_HOLDER_FACTORY = new RecommendHolderFactory();
    private static final int MAGIC_NUM = 27459;
    /**
     * Per-instance converter used by getViewHolder. filterUnknownItem ignores it and always checks
     * with DEFAULT_TYPE_CONVERT.
     */
    public TypeConvert typeConvert = DEFAULT_TYPE_CONVERT;

    /**
     * Returns the input list itself when it is null or empty, and a new list otherwise.
     */
    public <T extends RecommendItemModel> List<T> filterUnknownItem(List<T> dataList) {
        if (dataList == null || dataList.size() == 0) {
            return dataList;
        }
        List<T> baseRecommendList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            // An item is kept only when all of these hold: it is non-null; it has a non-zero
            // cardType or a recommend viewType; and, if it is a feed card, its feed is of type
            // BUYER_TIPS, VIDEO or IMAGE_TEXT. For example, a feed card with a null feed is
            // dropped, while a card with cardType 2 and an unknown viewType is kept.
            if (dataList.get(i) != null && ((dataList.get(i).cardType != 0 || DEFAULT_TYPE_CONVERT.isRecommendType(dataList.get(i).viewType))
                    && (dataList.get(i).viewType != RecommendItemModel.ITEM_FEED_TYPE || (dataList.get(i).feed != null && (dataList.get(i).feed.feedType == Feed.BUYER_TIPS || dataList.get(i).feed.feedType == Feed.VIDEO || dataList.get(i).feed.feedType == Feed.IMAGE_TEXT))))) {
                baseRecommendList.add(dataList.get(i));
            }
        }
        return baseRecommendList;
    }

    /**
     * Compares the incoming viewType with each converted subtype in turn and returns null when
     * none match, so callers must handle a null holder. ITEM_TYPE and ITEM_OLD_CPM_TYPE share one
     * holder, and only the filter holder uses filterParam.
     */
    public BaseViewHolder getViewHolder(int viewType, ViewGroup parent, LayoutInflater inflater, String filterParam) {
        if (viewType == typeConvert.typeConvert(RecommendItemModel.ITEM_TYPE) ||
                viewType == typeConvert.typeConvert(RecommendItemModel.ITEM_OLD_CPM_TYPE)) {
            return new StaggeredRecommendV1ViewHolder(parent, inflater);
        } else if (viewType == typeConvert.typeConvert(RecommendItemModel.ITEM_BANNER_TYPE)) {
            return new RecommendBannerViewHolder(parent, inflater);
        } else if (viewType == typeConvert.typeConvert(RecommendItemModel.ITEM_CPM_TYPE)) {
            return new RecommendADViewHolder(parent, inflater);
        } else if (viewType == typeConvert.typeConvert(RecommendItemModel.ITEM_LIVE_ROOM_TYPE)) {
            return new LiveRoomViewHolder(parent, inflater);
        } else if (viewType == typeConvert.typeConvert(RecommendItemModel.ITEM_LIVE_TYPE)) {
            return new LiveViewHolder(parent, inflater);
        } else if (viewType == typeConvert.typeConvert(RecommendItemModel.ITEM_FILTER_TYPE)) {
            return new FilterViewHolder(parent, inflater, filterParam);
        } else if (viewType == typeConvert.typeConvert(RecommendItemModel.ITEM_COUPON_TYPE)) {
            return new RecommendCouponViewHolder(parent, inflater);
        } else if (viewType == typeConvert.typeConvert(RecommendItemModel.ITEM_FEED_TYPE)) {
            return new RecommendFeedViewHolder(parent, inflater);
        }
        return null;
    }

    public void setData(BaseRecommendViewHolder viewHolder, RecommendItemModel itemModel, boolean refresh) {
        viewHolder.setData(itemModel, refresh);
    }

    /**
     * Affects only later getViewHolder calls on this instance.
     */
    public void setTypeConvert(TypeConvert typeConvert) {
        this.typeConvert = typeConvert;
    }

    /**
     * Subclasses define the mapping from subtype to viewType; the helper methods below are written
     * in terms of that mapping or of the raw constants.
     */
    public static abstract class TypeConvert {
        public abstract int typeConvert(int subType);

        /**
         * 判断 viewType 是否是经过变形的推荐类型
         */
        public boolean isRecommendConvertType(int viewType) {
            // Checks an already converted viewType against the converted form of all nine
            // recommend subtypes, so the check follows whatever mapping the subclass defines.
            return typeConvert(RecommendItemModel.ITEM_TYPE) == viewType ||
                    typeConvert(RecommendItemModel.ITEM_BANNER_TYPE) == viewType ||
                    typeConvert(RecommendItemModel.ITEM_OLD_CPM_TYPE) == viewType ||
                    typeConvert(RecommendItemModel.ITEM_CPM_TYPE) == viewType ||
                    typeConvert(RecommendItemModel.ITEM_LIVE_ROOM_TYPE) == viewType ||
                    typeConvert(RecommendItemModel.ITEM_LIVE_TYPE) == viewType ||
                    typeConvert(RecommendItemModel.ITEM_FILTER_TYPE) == viewType ||
                    typeConvert(RecommendItemModel.ITEM_COUPON_TYPE) == viewType ||
                    typeConvert(RecommendItemModel.ITEM_FEED_TYPE) == viewType;
        }

        /**
         * Raw check against the same nine subtypes without conversion; DEFAULT_TYPE_CONVERT uses
         * it to decide which values to shift.
         */
        public boolean isRecommendType(int viewType) {
            return (RecommendItemModel.ITEM_TYPE == viewType) ||
                    (RecommendItemModel.ITEM_BANNER_TYPE == viewType) ||
                    (RecommendItemModel.ITEM_CPM_TYPE == viewType) ||
                    (RecommendItemModel.ITEM_OLD_CPM_TYPE == viewType) ||
                    (RecommendItemModel.ITEM_LIVE_ROOM_TYPE == viewType) ||
                    (RecommendItemModel.ITEM_LIVE_TYPE == viewType) ||
                    (RecommendItemModel.ITEM_FILTER_TYPE == viewType) ||
                    (RecommendItemModel.ITEM_COUPON_TYPE == viewType) ||
                    (RecommendItemModel.ITEM_FEED_TYPE == viewType);
        }

        /**
         * 判断 itemModel 的类型是否属于推荐，即未经过变形前就属于推荐类型
         */
        public boolean isRecommendType(RecommendItemModel itemModel) {
            int viewType = itemModel.viewType;
            int cardType = itemModel.cardType;
            // By operator precedence this reads as (one of the eight non-feed types and cardType
            // == 0) or a feed viewType, so a feed card counts as a recommend type whatever its
            // cardType.
            return ((RecommendItemModel.ITEM_TYPE == viewType) ||
                    (RecommendItemModel.ITEM_BANNER_TYPE == viewType) ||
                    (RecommendItemModel.ITEM_CPM_TYPE == viewType) ||
                    (RecommendItemModel.ITEM_OLD_CPM_TYPE == viewType) ||
                    (RecommendItemModel.ITEM_LIVE_ROOM_TYPE == viewType) ||
                    (RecommendItemModel.ITEM_LIVE_TYPE == viewType) ||
                    (RecommendItemModel.ITEM_FILTER_TYPE == viewType)||
                    (RecommendItemModel.ITEM_COUPON_TYPE == viewType)) && (cardType == 0) ||
                    (RecommendItemModel.ITEM_FEED_TYPE == viewType);
        }
    }
}
