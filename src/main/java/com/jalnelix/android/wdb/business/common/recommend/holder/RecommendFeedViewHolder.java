/*
 * Binds one recommended content card, choosing the cover image, its aspect ratio, the content text
 * and the play icon according to feedType (image-text, video or buyer tips). It then shows up to
 * two top tags built by createTag and, when the feed has an author, the avatar, a certification
 * mark, a shortened name and the view count. setData(data, needMargin) sets horizontal margins
 * before delegating to setData(data). A click logs a "feedDetailCard" event and then navigates to
 * the feed detail URI with the feed id, author id and adsk.
 */
package com.jalnelix.android.wdb.business.common.recommend.holder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.fenvolin.lib.utils.DensityUtils;
import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.recommend.model.response.AuthorInfo;
import com.jalnelix.android.wdb.business.common.recommend.model.response.Feed;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.StringUtil;
import com.jalnelix.android.wdb.compat.R;
import com.qualator.wdimage.imagelib.view.WdImageView;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

import java.util.HashMap;
import java.util.Map;

public class RecommendFeedViewHolder extends BaseRecommendViewHolder {
    private static final int PIC = 1;

    private WdImageView itemImg;
    private TextView contentTv;

    private WdImageView userHeadImg;

    private TextView userNameTv;

    private TextView viewNumTv;
    private RelativeLayout tagsRl;
    private ImageView videoPlayerImg;
    private ImageView certificationMarkImg;


    public RecommendFeedViewHolder(ViewGroup parent, LayoutInflater inflater) {
        super(inflater.inflate(R.layout.wdb_common_item_recommend_feed, parent, false));
        itemImg = itemView.findViewById(R.id.cover_img);
        videoPlayerImg = itemView.findViewById(R.id.video_player_img);
        tagsRl = itemView.findViewById(R.id.tags_rl);
        contentTv = itemView.findViewById(R.id.content_tv);
        userHeadImg = itemView.findViewById(R.id.user_head_img);
        certificationMarkImg = itemView.findViewById(R.id.certification_mark_img);
        userNameTv = itemView.findViewById(R.id.user_name_tv);
        viewNumTv = itemView.findViewById(R.id.view_num_tv);
    }

    @Override
    public void setData(RecommendItemModel data, boolean needMargin) {
        // 4.5dp is applied to both sides only when needMargin is true; otherwise 0 clears margins
        // left by an earlier bind.
        int margin = 0;
        if (needMargin) {
            margin = DensityUtils.dip2px(itemView.getContext(), 4.5f);
        }

        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        if (param != null) {
            param.leftMargin = margin;
            param.rightMargin = margin;
        } else {
            param = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.leftMargin = margin;
            param.rightMargin = margin;
            itemView.setLayoutParams(param);
        }
        setData(data);
    }

    @Override
    public void setData(RecommendItemModel data) {
        final Feed feed = data.feed;
        int type = feed.feedType;
        final AuthorInfo authorInfo = feed.authorInfo;
        // feedType values other than the three cases skip the switch, so the cover, text and play
        // icon keep whatever the previous bind set.
        switch (type) {
            case Feed.IMAGE_TEXT:
                // The ratio is read from the image URL path, or is 1 when the path holds none, and
                // is then clamped to 0.5625..1.34: 0.4 becomes 0.5625, 2.0 becomes 1.34, and 0.75
                // stays.
                float picRatio = WdImageUrl.from(feed.thumbnail).getRatioInPath(1f);
                picRatio = picRatio < 0.5625f ? 0.5625f : picRatio;
                picRatio = picRatio > 1.34f ? 1.34f : picRatio;
                itemImg.setAspectRatio(picRatio);
                itemImg.load(feed.thumbnail);
                videoPlayerImg.setVisibility(View.GONE);
                // Each line break becomes a space so the text stays on one line; because "\r\n" is
                // tried first, "a\r\nb" becomes "a b" rather than "a  b".
                contentTv.setText(feed.feedContent.replaceAll("(\r\n|\r|\n|\n\r)", " "));
                break;
            case Feed.VIDEO:
                // Video cards prefer gifUrl and fall back to thumbnail when it is null or empty;
                // the chosen URL gives both the ratio and the image.
                String remoteUrl = feed.gifUrl;
                if (TextUtils.isEmpty(remoteUrl)) {
                    remoteUrl = feed.thumbnail;
                }

                picRatio = WdImageUrl.from(remoteUrl).getRatioInPath(1f);
                picRatio = picRatio < 0.5625f ? 0.5625f : picRatio;
                picRatio = picRatio > 1.34f ? 1.34f : picRatio;
                itemImg.setAspectRatio(picRatio);
                itemImg.load(remoteUrl);

                videoPlayerImg.setVisibility(View.VISIBLE);
                contentTv.setText(feed.feedContent.replaceAll("(\r\n|\r|\n|\n\r)", " "));
                break;
            case Feed.BUYER_TIPS:
                // Buyer tips use the first of buyerExper.pics; with no pictures the cover image is
                // left untouched, and with no buyerExper neither the image nor the text changes.
                if (feed.buyerExper != null) {
                    if (feed.buyerExper.pics != null && feed.buyerExper.pics.size() > 0) {
                        picRatio = WdImageUrl.from(feed.buyerExper.pics.get(0)).getRatioInPath(1f);
                        picRatio = picRatio < 0.5625f ? 0.5625f : picRatio;
                        picRatio = picRatio > 1.34f ? 1.34f : picRatio;
                        itemImg.setAspectRatio(picRatio);
                        itemImg.load(feed.buyerExper.pics.get(0));
                    }
                    contentTv.setText(feed.buyerExper.content.replaceAll("(\r\n|\r|\n|\n\r)", " "));
                }
                videoPlayerImg.setVisibility(View.GONE);
                break;
        }
        if (data.topTags != null && data.topTags.size() > 0) {
            tagsRl.setVisibility(View.VISIBLE);

            FrameLayout containerTagOne = tagsRl.findViewById(R.id.container_tag_one);
            FrameLayout containerTagTwo = tagsRl.findViewById(R.id.container_tag_two);
            // Both containers are emptied first, so tags from an earlier bind don't pile up next
            // to the new ones.
            containerTagOne.removeAllViews();
            containerTagTwo.removeAllViews();

            // A null first entry hides slot one, while slot two can still show.
            if (data.topTags.get(0) != null) {
                containerTagOne.setVisibility(View.VISIBLE);
                containerTagOne.addView(createTag(data.topTags.get(0)));
            } else {
                containerTagOne.setVisibility(View.GONE);
            }

            // Only the first two entries are used; any further tags are ignored.
            if (data.topTags.size() >= 2 && data.topTags.get(1) != null) {
                containerTagTwo.setVisibility(View.VISIBLE);
                containerTagTwo.addView(createTag(data.topTags.get(1)));
            } else {
                containerTagTwo.setVisibility(View.GONE);
            }
        } else {
            tagsRl.setVisibility(View.GONE);
        }


        // With no author, the avatar, mark, name and view count keep their previous values.
        if (authorInfo != null) {
            userHeadImg.load(authorInfo.authorLogo);
            if (authorInfo.talentInfo != null && authorInfo.talentInfo.ifTalent) {
                certificationMarkImg.setVisibility(View.VISIBLE);
            } else {
                certificationMarkImg.setVisibility(View.GONE);
            }
            // Names longer than 8 chars are cut to their first 8 plus "…", and the result is
            // written back into the model; binding the same model again gives the same 9-char
            // string, since its first 8 chars are unchanged.
            if (authorInfo.authorName != null && authorInfo.authorName.length() > 8) {
                authorInfo.authorName = authorInfo.authorName.substring(0, 8).toString();
                authorInfo.authorName += "…";
            }
            userNameTv.setText(authorInfo.authorName);

            // The view count is shown, formatted by StringUtil.getSoldNumString, only when it is
            // positive; 0 or less hides it.
            if (feed.viewCount > 0) {
                viewNumTv.setVisibility(View.VISIBLE);
                viewNumTv.setText(StringUtil.getSoldNumString(feed.viewCount));
            } else {
                viewNumTv.setVisibility(View.GONE);
            }
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("feedId", feed.feedId);
                if (authorInfo != null) {
                    map.put("authorId", authorInfo.authorId);
                }
                // cardType is "1" only for feedType 61 and "0" for every other type.
                map.put("cardType", type == 61 ? "1" : "0");
                // adsk and contentType are sent only when non-empty, while spoor is always put.
                if (!TextUtils.isEmpty(data.adsk)) {
                    map.put("adsk", data.adsk);
                }
                map.put("spoor", data.spoor);
                if(!TextUtils.isEmpty(data.contentType)) {
                    map.put("contentType",data.contentType);
                }
                WDUT.commitClickEvent("feedDetailCard", map);
                // authorId falls back to an empty string when the feed has no author.
                Nav.from(itemView.getContext()).toUri("weidianbuyer://wdb/feed_detail?feedId=" + feed.feedId + "&authorId=" + (authorInfo != null ? authorInfo.authorId : "") + "&adsk=" + data.adsk);
            }
        });
    }

    /**
     * showType 1 gives an image loaded from topTag.data; any other value gives a text tag. Both
     * are 14dp tall and wrap their width.
     */
    private View createTag(RecommendItemModel.TopTag topTag) {
        if (topTag.showType == 1) {
            WdImageView imgView = new WdImageView(itemView.getContext());
            imgView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 14)));
            imgView.load(topTag.data);
            return imgView;
        } else {
            TextView textView = new TextView(itemView.getContext());
            textView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 14)));
            textView.setGravity(Gravity.CENTER);
            textView.setText(topTag.data);
            textView.setTextSize(9);
            // Colors arrive as hex without "#", so "FF5000" becomes "#FF5000"; Color.parseColor
            // throws IllegalArgumentException on a string it can't parse.
            textView.setTextColor(Color.parseColor("#" + topTag.color));
            // mutate() gives this drawable its own state, so the tint applies to this tag only and
            // not to other views that load the same resource.
            Drawable drawable = DrawableCompat.wrap(itemView.getContext().getResources().getDrawable(R.drawable.wdb_common_bg_feed_tag).mutate());
            DrawableCompat.setTint(drawable, Color.parseColor("#" + topTag.bgColor));
            textView.setBackground(drawable);
            return textView;
        }
    }
}
