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
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐对应的 View Holder 创建工厂类
 */
public class RecommendHolderFactory {

    /**
     * Recommend types are shifted by MAGIC_NUM, and all other types pass through unchanged. For
     * example, 3 becomes 27462 and 10006 becomes 37465.
     */
    public final static TypeConvert DEFAULT_TYPE_CONVERT = new TypeConvert() {
        @Override
        public int typeConvert(int subType) {
            return isRecommendType(subType) ? (subType + MAGIC_NUM) : subType;
        }
    };
    public final static RecommendHolderFactory DEFAULT_HOLDER_FACTORY = new RecommendHolderFactory();
    /**
     * This is a compile-time constant, so the converter above sees it even though it is declared
     * later.
     */
    private static final int MAGIC_NUM = 27459;
    /**
     * A setTypeConvert call on the shared DEFAULT_HOLDER_FACTORY affects every user of that
     * instance.
     */
    public TypeConvert typeConvert = DEFAULT_TYPE_CONVERT;

    /**
     * Null or empty input is returned unchanged. Otherwise a new list keeps the non-null items
     * that have a nonzero cardType or a raw recommend viewType. viewType 6 also needs a feed whose
     * feedType is 101, 61 or 0. The check always uses DEFAULT_TYPE_CONVERT, never typeConvert.
     */
    public <T extends RecommendItemModel> List<T> filterUnknownItem(List<T> dataList) {
        if (dataList == null || dataList.size() == 0) {
            return dataList;
        }
        List<T> baseRecommendList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i) != null && ((dataList.get(i).cardType != 0 || DEFAULT_TYPE_CONVERT.isRecommendType(dataList.get(i).viewType))
                    && (dataList.get(i).viewType != 6 || (dataList.get(i).feed != null && (dataList.get(i).feed.feedType == 101 || dataList.get(i).feed.feedType == 61 || dataList.get(i).feed.feedType == 0))))) {
                baseRecommendList.add(dataList.get(i));
            }
        }
        return baseRecommendList;
    }

    /**
     * viewType must already be converted by this factory's typeConvert. Raw types 0 and 2 share
     * one holder. Any other value returns null, so callers must handle that.
     */
    public BaseViewHolder getViewHolder(int viewType, ViewGroup parent, LayoutInflater inflater, String filterParam) {
        if (viewType == typeConvert.typeConvert(0) ||
                viewType == typeConvert.typeConvert(2)) {
            return new StaggeredRecommendV1ViewHolder(parent, inflater);
        } else if (viewType == typeConvert.typeConvert(3)) {
            return new RecommendBannerViewHolder(parent, inflater);
        } else if (viewType == typeConvert.typeConvert(4)) {
            return new RecommendADViewHolder(parent, inflater);
        } else if (viewType == typeConvert.typeConvert(5)) {
            return new LiveRoomViewHolder(parent, inflater);
        } else if (viewType == typeConvert.typeConvert(10005)) {
            return new LiveViewHolder(parent, inflater);
        } else if (viewType == typeConvert.typeConvert(10006)) {
            return new FilterViewHolder(parent, inflater, filterParam);
        } else if (viewType == typeConvert.typeConvert(10007)) {
            return new RecommendCouponViewHolder(parent, inflater);
        } else if (viewType == typeConvert.typeConvert(6)) {
            return new RecommendFeedViewHolder(parent, inflater);
        }
        return null;
    }

    public void setData(BaseRecommendViewHolder viewHolder, RecommendItemModel itemModel, boolean refresh) {
        viewHolder.setData(itemModel, refresh);
    }

    public void setTypeConvert(TypeConvert typeConvert) {
        this.typeConvert = typeConvert;
    }

    public static abstract class TypeConvert {
        public abstract int typeConvert(int subType);

        /**
         * 判断 viewType 是否是经过变形的推荐类型
         */
        public boolean isRecommendConvertType(int viewType) {
            return typeConvert(0) == viewType ||
                    typeConvert(3) == viewType ||
                    typeConvert(2) == viewType ||
                    typeConvert(4) == viewType ||
                    typeConvert(5) == viewType ||
                    typeConvert(10005) == viewType ||
                    typeConvert(10006) == viewType ||
                    typeConvert(10007) == viewType ||
                    typeConvert(6) == viewType;
        }

        /**
         * Raw, unconverted types. This set must match isRecommendConvertType and getViewHolder.
         */
        public boolean isRecommendType(int viewType) {
            return (0 == viewType) ||
                    (3 == viewType) ||
                    (4 == viewType) ||
                    (2 == viewType) ||
                    (5 == viewType) ||
                    (10005 == viewType) ||
                    (10006 == viewType) ||
                    (10007 == viewType) ||
                    (6 == viewType);
        }

        /**
         * 判断 itemModel 的类型是否属于推荐，即未经过变形前就属于推荐类型
         */
        public boolean isRecommendType(RecommendItemModel itemModel) {
            int viewType = itemModel.viewType;
            int cardType = itemModel.cardType;
            // && binds tighter than ||. viewType 6 therefore qualifies whatever its cardType,
            // while the other types need cardType 0.
            return ((0 == viewType) ||
                    (3 == viewType) ||
                    (4 == viewType) ||
                    (2 == viewType) ||
                    (5 == viewType) ||
                    (10005 == viewType) ||
                    (10006 == viewType)||
                    (10007 == viewType)) && (cardType == 0) ||
                    (6 == viewType);
        }
    }
}
