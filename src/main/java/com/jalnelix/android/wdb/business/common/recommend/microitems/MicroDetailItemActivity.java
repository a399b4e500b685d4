/*
 * Shows a paged, vertically scrolling feed of product cards tied to the item id passed in the
 * launching intent, fetched page by page from WarLockTradeService.microDetailItems. onCreate reads
 * the intent extras, builds the views and requests page 1; pulling up at the end requests the next
 * page, and an empty or failed first page routes to the plain goods detail and closes this screen.
 * Each card's ItemViewHolder binds one item: picture pager, prices, recommendation text, buyer
 * experience, shop link, collect toggle, add-to-cart and detail navigation. Collect and
 * add-to-cart pass through LoginHelper with a per-bind Handler and an actionState code so the
 * action can be re-run from the handler callback. Clicks, exposures and ad-attributed actions are
 * sent to WDUT and deductCpc with the item's adsk and spoor.
 */
package com.jalnelix.android.wdb.business.common.recommend.microitems;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;

import com.fenvolin.Globals;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.bean.TraceInfo;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.common.group.collect.CommodityCollectControlCenter;
import com.jalnelix.android.wdb.business.common.group.collect.bean.CollectCommodityRecordBean;
import com.jalnelix.android.wdb.business.common.helper.LoginHelper;
import com.jalnelix.android.wdb.business.common.recommend.model.response.MicroDetailItemResp;
import com.jalnelix.android.wdb.business.common.recommend.thor.WarLockTradeService;
import com.jalnelix.android.wdb.business.common.util.PriceUtil;
import com.jalnelix.android.wdb.business.common.util.UTUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.tool.StringUtil;
import com.jalnelix.android.wdb.business.ui.WDLoadingLayout;
import com.jalnelix.android.wdb.business.ui.text.WDPriceTextView;
import com.jalnelix.android.wdb.compat.R;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.ReportRecycleView;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.jalnelix.transaction.WdTransaction;
import com.qualator.framework.bundle.PluginPresenter;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MicroDetailItemActivity extends DefaultActivity {

    /**
     * View references are looked up once in initViews, which must run before adjustStatusBarHeight
     * and bindListeners because those dereference them.
     */
    private ImageView backButton;
    private ImageView cartButton;
    private WDLoadingLayout loadingLayout;
    private View statusView;
    private WdRecyclerView recyclerView;
    private MicroDetailItemAdapter adapter;

    /**
     * Copied from the launching intent by readIntentExtras; itemId keys every page request, and
     * adsk and spoor are stamped onto top items by fillAdskAndSpoor.
     */
    private String itemId;
    private String adsk;
    private String spoor;
    /**
     * One-based page of the last request; loadData resets it to 1 on a first load, increments it
     * before a later request and steps it back if that request fails.
     */
    private int page = 1;

    /**
     * Feed adapter; every holder it creates is an ItemViewHolder, which is what lets convertItem
     * cast the holder without a check.
     */
    public class MicroDetailItemAdapter extends BaseQuickAdapter<MicroDetailItemResp.Item> {

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object o, int i) {
            // The base class hands the row data as Object, so it is cast to the adapter's item
            // type before binding.
            convertItem(baseViewHolder, (MicroDetailItemResp.Item) o, i);
        }

        protected void convertItem(BaseViewHolder holder, MicroDetailItemResp.Item item, int position) {
            ((ItemViewHolder) holder).bind(item, position);
        }

        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            View itemView = getItemView(R.layout.wdb_common_activity_micro_detail_item, parent);
            return new ItemViewHolder(itemView);
        }
    }

    /**
     * Holds the views of one feed card and the per-card state used by the login replay (handler
     * and actionState); bind is called again whenever the holder is recycled for a new row.
     */
    public class ItemViewHolder extends BaseViewHolder {
        public MicroDetailMainPicViewPager mainPicPager;
        public WDPriceTextView priceText;
        public TextView originalPriceText;
        public TextView recommendText;
        public TextView nameText;
        public LinearLayout experienceLayout;
        public WdImageView buyerLogo;
        public TextView buyerName;
        public TextView buyTimesText;
        public TextView buyerDescText;
        public TextView toShopText;
        public ImageView collectIcon;
        public TextView collectText;
        public TextView addCartButton;
        public TextView detailButton;
        public View itemView;
        public MainPicPagerAdapter picAdapter;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            mainPicPager = itemView.findViewById(R.id.main_pic_viewpager);

            // The picture is square and spans the screen minus the horizontal padding on both
            // sides; with 12 dp converting to 36 px, a 1080 px screen gives 1080 - 72 = 1008 px,
            // used here as the pager height.
            int realPictureWidth = AppUtil.getScreenWidth(MicroDetailItemActivity.this)
                    - AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), horizontalPaddingDp) * 2;
            ViewGroup.LayoutParams layoutParams = mainPicPager.getLayoutParams();
            layoutParams.height = realPictureWidth;
            mainPicPager.setLayoutParams(layoutParams);

            // Each holder owns its own pager adapter, so rebinding only swaps that adapter's data
            // instead of creating a new adapter.
            picAdapter = new MainPicPagerAdapter();
            mainPicPager.setAdapter(picAdapter);

            priceText = itemView.findViewById(R.id.tv_item_price);
            originalPriceText = itemView.findViewById(R.id.tv_original_price);
            // The original price is drawn struck through; OR-ing the flag keeps the paint's
            // existing flags.
            originalPriceText.getPaint().setFlags(originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            recommendText = itemView.findViewById(R.id.tv_recommend_reason);
            nameText = itemView.findViewById(R.id.tv_item_name);
            experienceLayout = itemView.findViewById(R.id.ll_experience);
            buyerLogo = itemView.findViewById(R.id.img_buyer_logo);
            buyerName = itemView.findViewById(R.id.tv_buyer_name);
            buyTimesText = itemView.findViewById(R.id.tv_buy_times);
            buyerDescText = itemView.findViewById(R.id.tv_buyer_desc);
            toShopText = itemView.findViewById(R.id.tv_to_shop);
            collectIcon = itemView.findViewById(R.id.img_collect);
            collectText = itemView.findViewById(R.id.tv_collect);
            addCartButton = itemView.findViewById(R.id.btn_to_cart);
            detailButton = itemView.findViewById(R.id.btn_to_detail);
        }

        /**
         * Recreated on every bind so its callback captures the current row's item and position.
         */
        public Handler handler;
        // Last requested action (1 = add to cart, 2 = collect), replayed after login
        public int actionState = 0;

        /**
         * Rebinds every view for the given item; each branch sets visibility both ways so a
         * recycled holder shows nothing left over from the row it showed before.
         */
        public void bind(final MicroDetailItemResp.Item item, final int position) {
            // The callback ignores the message content and chooses what to run from actionState
            // alone: 1 re-runs addToCart, 2 re-runs toggleCollect, any other value does nothing.
            this.handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (actionState) {
                        case 1:
                            addToCart(item);
                            break;
                        case 2:
                            toggleCollect(item, position);
                            break;
                    }
                    return true;
                }
            });
            // Only the main picture goes into the pager, so each card's pager always has exactly
            // one page.
            List<String> picUrlList = new ArrayList<>();
            picUrlList.add(item.itemMainPic);
            picAdapter.setData(picUrlList, item, position);

            if (item.itemPrice != null) {
                priceText.setVisibility(View.VISIBLE);
                // Prices are divided by 100.0 before formatting, so a value of 1999 is shown as
                // 19.99.
                priceText.showPriceText(PriceUtil.getPriceString(item.itemPrice / 100.0));
            } else {
                priceText.setVisibility(View.GONE);
            }

            // The original price appears only when both prices exist and differ; longValue() is
            // compared because != on two boxed Longs would compare references, not amounts.
            if (item.itemPrice != null && item.itemOriginalPrice != null && item.itemPrice.longValue() != item.itemOriginalPrice.longValue()) {
                originalPriceText.setVisibility(View.VISIBLE);
                originalPriceText.setText("¥" + PriceUtil.getPriceString(item.itemOriginalPrice / 100.0));
            } else {
                originalPriceText.setVisibility(View.GONE);
            }
            recommendText.setText(getRecommendText(item));
            nameText.setText(item.itemName);

            if (item.experience != null) {
                experienceLayout.setVisibility(View.VISIBLE);
                // Without a creator the logo and name are cleared so a recycled card does not keep
                // the previous buyer's face and name.
                if (item.experience.creator != null) {
                    buyerLogo.load(item.experience.creator.userHeadUrl);
                    buyerName.setText(item.experience.creator.userNickName);
                } else {
                    buyerLogo.load("");
                    buyerName.setText("");
                }
                if (!TextUtils.isEmpty(item.experience.recommendReason)) {
                    buyTimesText.setVisibility(View.VISIBLE);
                    buyTimesText.setText(item.experience.recommendReason);
                } else {
                    buyTimesText.setVisibility(View.GONE);
                }
                // Line breaks are removed and the text trimmed so the description reads as one run
                // of text; a null content shows as empty.
                buyerDescText.setText(item.experience.content == null ? "" : item.experience.content.replaceAll("\n", "").trim());
            } else {
                experienceLayout.setVisibility(View.GONE);
            }
            toShopText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openShop(item, position);
                }
            });
            // Restores the collect icon from the item's own isCollect flag, which setCollectState
            // keeps updated after each successful toggle.
            setCollectState(item.isCollect, item);
            collectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleCollect(item, position);
                }
            });
            addCartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same five tracking args (itemId, shopId, positionIndex, spoor, adsk) are
                    // sent with every card click event in this screen; only the event name
                    // differs.
                    Map<String, String> args = new HashMap<>();
                    args.put("itemId", item.itemId);
                    args.put("shopId", item.sellerId);
                    args.put("positionIndex", String.valueOf(position));
                    args.put("spoor", item.spoor);
                    args.put("adsk", item.adsk);
                    WDUT.commitClickEvent("goCart", args);
                    addToCart(item);
                }
            });
            detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail button and the card itself both open the goods detail and differ
                    // only in the event name passed on, "goItem" versus "toItem".
                    navigateToItem(item, position, "goItem");
                }
            });
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    navigateToItem(item, position, "toItem");
                }
            });
        }

        /**
         * The collect icon's selected state decides the direction: unselected sends a collect
         * request, selected sends a cancel; the UI only flips in the success callbacks, and
         * failures show the exception as a toast.
         */
        private void toggleCollect(final MicroDetailItemResp.Item item, int position) {
            // Recorded before the login check so the handler callback knows to re-run this method
            // rather than addToCart.
            actionState = 2;
            if (!LoginHelper.checkLogin(MicroDetailItemActivity.this, handler)) {
                return;
            }
            if (!collectIcon.isSelected()) {
                // Reported only when collecting, not when cancelling; reportCpcAction itself does
                // nothing when the item has no adsk.
                reportCpcAction(item.adsk, item.sellerId, item.itemId, "FAV");

                CommodityCollectControlCenter.CommodityCollectParam collectParam = new CommodityCollectControlCenter.CommodityCollectParam();
                List<String> productIds = new ArrayList<>();
                productIds.add(item.itemId);
                collectParam.productIds = productIds;

                CommodityCollectControlCenter.getInstance().collectCommodity(collectParam, new ThorCallback<CollectCommodityRecordBean>() {
                    @Override
                    public void onSuccess(ThorStatus status, CollectCommodityRecordBean result) {
                        setCollectState(true, item);
                    }

                    @Override
                    public void onFailure(ThorException e) {
                        ToastManager.appDefaultToast(Globals.getApplication(), e);
                    }
                });

                // This click event is committed as soon as the request is sent, whatever its
                // outcome; the cancel branch commits no event.
                Map<String, String> args = new HashMap<>();
                args.put("itemId", item.itemId);
                args.put("shopId", item.sellerId);
                args.put("positionIndex", String.valueOf(position));
                args.put("spoor", item.spoor);
                args.put("adsk", item.adsk);
                WDUT.commitClickEvent("goCollect", args);
            } else {
                CommodityCollectControlCenter.CommodityCollectParam collectParam = new CommodityCollectControlCenter.CommodityCollectParam();
                List<String> productIds = new ArrayList<>();
                productIds.add(item.itemId);
                collectParam.productIds = productIds;

                CommodityCollectControlCenter.getInstance().cancelCollectItem(collectParam, new ThorCallback<CollectCommodityRecordBean>() {
                    @Override
                    public void onSuccess(ThorStatus status, CollectCommodityRecordBean result) {
                        setCollectState(false, item);
                    }

                    @Override
                    public void onFailure(ThorException e) {
                        ToastManager.appDefaultToast(Globals.getApplication(), e);
                    }
                });
            }
        }

        /**
         * Picks the label by priority: a recommendation count is shown with a person-count suffix,
         * otherwise a non-empty positive rate with its prefix, otherwise the fixed fallback label,
         * which is also used for a null item or one with no itemId.
         */
        private String getRecommendText(MicroDetailItemResp.Item item) {
            if (item == null || TextUtils.isEmpty(item.itemId)) {
                return "好货上新";
            }

            if (item.recommendCnt != null) {
                return StringUtil.getRecommendNumRoundDown(item.recommendCnt) + "人推荐";
            } else if (item.commentInfo != null && !TextUtils.isEmpty(item.commentInfo.positiveRate)) {
                return "好评率" + item.commentInfo.positiveRate;
            } else {
                return "好货上新";
            }
        }

        /**
         * Keeps three things in step: the icon's selected state, the label text and
         * item.isCollect, so that a later bind of the same item shows the same state; items
         * without an itemId are left untouched.
         */
        private void setCollectState(boolean isCollected, MicroDetailItemResp.Item item) {
            if (item == null || TextUtils.isEmpty(item.itemId)) {
                return;
            }

            // Running this from bind also leaves actionState at 2, so from then until addToCart
            // sets it to 1 a handler callback re-runs the collect toggle.
            actionState = 2;
            if (isCollected) {
                collectIcon.setSelected(true);
                collectText.setText("已收藏");
                item.isCollect = true;
            } else {
                collectIcon.setSelected(false);
                collectText.setText("收藏");
                item.isCollect = false;
            }
        }

        /**
         * Items without an itemId are ignored before actionState is touched, so such a click does
         * not change what the handler callback re-runs.
         */
        private void addToCart(MicroDetailItemResp.Item item) {
            if (item == null || TextUtils.isEmpty(item.itemId)) {
                return;
            }

            actionState = 1;
            if (!LoginHelper.checkLogin(MicroDetailItemActivity.this, handler)) {
                return;
            }
            reportCpcAction(item.adsk, item.sellerId, item.itemId, "ADD_CART");
            // Opens the SKU picker for this item; the ad action is reported first and only after
            // the login check has passed.
            WdTransaction.getInstance().showSkuDialog(item.itemId, "1");
        }

        /**
         * Opens the seller's shop with the item's adsk and spoor and then records a "goShop"
         * click; nothing happens for an item without an itemId.
         */
        private void openShop(MicroDetailItemResp.Item item, int position) {
            if (item == null || TextUtils.isEmpty(item.itemId)) {
                return;
            }

            Map<String, String> param = new HashMap();
            param.put("shop_id", item.sellerId);
            param.put("adsk", item.adsk);
            param.put("spoor", item.spoor);
            WDBRoute.shopDetail(MicroDetailItemActivity.this, param);

            Map<String, String> args = new HashMap<>();
            args.put("itemId", item.itemId);
            args.put("shopId", item.sellerId);
            args.put("positionIndex", String.valueOf(position));
            args.put("spoor", item.spoor);
            args.put("adsk", item.adsk);
            WDUT.commitClickEvent("goShop", args);
        }
    }

    /**
     * Pager adapter for a card's pictures; besides the URLs it keeps the bound item and its row
     * position so a picture tap opens the right item after the holder is reused.
     */
    class MainPicPagerAdapter extends PagerAdapter {
        private List<String> imageUrls = new ArrayList<>();
        private MicroDetailItemResp.Item currentItem;
        private int position;

        @Override
        public int getCount() {
            // A null URL list counts as zero pages.
            return imageUrls == null ? 0 : imageUrls.size();
        }

        /**
         * Replaces the URL list reference itself rather than copying it, and notifies so the pager
         * rebuilds its pages.
         */
        public void setData(List<String> urls, MicroDetailItemResp.Item item, int position) {
            this.currentItem = item;
            this.imageUrls = urls;
            this.position = position;
            notifyDataSetChanged();
        }

        public MicroDetailItemResp.Item getCurrentItem() {
            return currentItem;
        }

        public int getPosition() {
            return position;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final WdImageView imageView = new WdImageView(container.getContext());
            // Only the top two corners are rounded, 12 dp each, so the picture sits flush with the
            // card body below it.
            imageView.setCornersRadius(AppUtil.DensityUtil.dip2px(container.getContext(), 12.0F), AppUtil.DensityUtil.dip2px(container.getContext(), 12.0F), 0.0F, 0.0F);
            // Uses the same width formula as the holder's pager height, so each page is a square
            // that exactly fills the pager.
            int realPictureWidth = AppUtil.getScreenWidth(MicroDetailItemActivity.this)
                    - AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), horizontalPaddingDp) * 2;
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = realPictureWidth;
            lp.height = realPictureWidth;
            imageView.setLayoutParams(lp);
            imageView.load(imageUrls.get(position));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads currentItem and getPosition() at tap time rather than values captured
                    // at creation, so the tap follows the item most recently set through setData.
                    navigateToItem(currentItem, getPosition(), "toItem");
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every existing page as stale on
            // notifyDataSetChanged, destroying and recreating them so a recycled card never keeps
            // the previous item's picture.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Inflated once on the first empty later page and reused afterwards.
     */
    protected View footerView;
    /**
     * Static and shared by the holder and the picture adapter; changing it changes both the pager
     * height and the page size together.
     */
    private static int horizontalPaddingDp = 12;

    /**
     * Created by a field initializer, so it already exists when attachBaseContext runs after
     * construction.
     */
    PluginPresenter pluginPresenter = new PluginPresenter(this);

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by the plugin presenter before the activity uses it, so
        // resources and classes resolve through the plugin context.
        super.attachBaseContext(pluginPresenter.createContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is started before super.onCreate and before the layout is inflated.
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wdb_common_activity_micro_detail_layout);

        // Intent extras are read first because loadData needs itemId; initViews must come before
        // the status bar and listener setup, which use the views it finds.
        readIntentExtras();
        initViews();
        adjustStatusBarHeight();
        bindListeners();

        loadData(true);
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pluginPresenter.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pluginPresenter.onPause();
    }

    @Override
    public void setTheme(int resid) {
        int theme = pluginPresenter.getTheme(resid);
        // A theme id of 0 from the presenter means it has no mapping, so the requested theme is
        // used unchanged.
        super.setTheme(theme == 0 ? resid : theme);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Both startActivityForResult overloads hand the intent to the presenter before starting
        // it.
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the cart goes through the same login gate as the card actions.
                showShoppingCart2();
            }
        });
    }

    private void readIntentExtras() {
        itemId = getIntent().getStringExtra("itemId");
        adsk = getIntent().getStringExtra("adsk");
        spoor = getIntent().getStringExtra("spoor");
    }

    private void initViews() {
        backButton = findViewById(R.id.img_back);
        cartButton = findViewById(R.id.img_cart);
        loadingLayout = findViewById(R.id.loading_info_view);
        statusView = findViewById(R.id.status);
        recyclerView = findViewById(R.id.recycler_content);
        // Only pull-from-end is enabled, so the pull gesture only appends pages; the pull-down
        // callback below is left empty.
        recyclerView.setMode(WdPullToRefreshBase.Mode.PULL_FROM_END);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((ReportRecycleView) recyclerView.getContentView()).setPadding(0, AppUtil.getStatusHeight(this), 0, 0);
        ((ReportRecycleView) recyclerView.getContentView()).setClipToPadding(false);
        recyclerView.removeDefaultItemDecoration();
        recyclerView.openPreLoading(8);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
            }

            @Override
            public void onPullUpToRefresh() {
                loadData(false);
            }
        });
        adapter = new MicroDetailItemAdapter();
        recyclerView.setAdapter(adapter);
        // Receives an inclusive range of row positions to report as exposures; rows with no item
        // are skipped, and each event carries the same five args as the click events plus the
        // "itemCard" marker.
        recyclerView.setTriggerRecycleToReportListener(new TriggerRecycleToReport() {
            @Override
            public void triggerReport(int startPosition, int endPosition) {
                for (int i = startPosition; i <= endPosition; i++) {
                    MicroDetailItemResp.Item item = adapter.getItem(i);
                    if (item == null) {
                        continue;
                    }
                    TraceInfo.TraceBuilder builder = new TraceInfo.TraceBuilder().setEventId(UTUtil.UTConstant.EVENT_ID_ITEM_EXPOSURE);
                    Map<String, String> args = new HashMap<>();
                    args.put("itemId", item.itemId);
                    args.put("shopId", item.sellerId);
                    args.put("positionIndex", String.valueOf(i));
                    args.put("spoor", item.spoor);
                    args.put("adsk", item.adsk);
                    if (!args.isEmpty()) {
                        builder.setArgs(args);
                    }
                    builder.setArg1("itemCard");
                    WDUT.commitEvent(builder);
                }
            }
        });
    }

    /**
     * The status placeholder takes the status bar's height only on API 21 and above; on older
     * versions it keeps the height from the layout.
     */
    private void adjustStatusBarHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup.LayoutParams lp = statusView.getLayoutParams();
            lp.height = AppUtil.getStatusHeight(this);
            statusView.setLayoutParams(lp);
        }
    }

    /**
     * Requests one page; firstLoad resets to page 1 and shows the loading layout, otherwise the
     * page number is advanced first, e.g. from 3 to 4, and rolled back to 3 in the failure handler
     * if that request fails.
     */
    private void loadData(final boolean firstLoad) {
        if (firstLoad) {
            page = 1;
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.showLoading();
        } else {
            page += 1;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("itemId", itemId);
        // The page number is read from the field when the request is built; the callbacks also
        // read the field, not a value saved with the request.
        map.put("page", page);

        WarLockTradeService service = ThorManager.getInstance().getService(WarLockTradeService.class);
        // Tied to this activity's lifecycle through the callback's constructor argument, so
        // results are delivered through the WithLifecycle methods.
        service.microDetailItems(map, new ThorLifecycleCallback<MicroDetailItemResp>(this) {
            @Override
            public void onFailureWithLifecycle(ThorException e) {
                // A failed first page leads to onLoadFailed, which sends the user to the goods
                // detail. A failed later page steps the page back, stops the loading footer and
                // shows a toast.
                if (firstLoad) {
                    onLoadFailed();
                    loadingLayout.setVisibility(View.GONE);
                } else {
                    page -= 1;
                    recyclerView.onAutoLoadingFinish();
                    String errMsg;
                    if (e.isNetworkError()) {
                        // Network failures get a fixed retry message; any other failure shows the
                        // exception's own description.
                        errMsg = "网络不太顺畅，请稍后重试";
                    } else {
                        errMsg = e.getDescription();
                    }
                    ToastManager.appDefaultToast(MicroDetailItemActivity.this, errMsg);
                }
            }

            @Override
            public void onSuccessWithLifecycle(ThorStatus status, MicroDetailItemResp result) {
                onDataLoaded(status, result);
            }

            public void onDataLoaded(ThorStatus status, MicroDetailItemResp result) {
                // A null result, a null list or an empty list all count as "no items": on page 1
                // the screen gives way to the plain goods detail for itemId, and on a later page
                // auto loading is paused and the end footer shown.
                if (result == null || result.itemList == null || result.itemList.size() == 0) {
                    if (page == 1) {
                        Map<String, String> option = new NullMap<>();
                        option.put("product_id", itemId);
                        option.put("adsk", adsk);
                        WDBRoute.goodsDetail(AppUtil.getAppContext(), option);
                        finish();
                    } else {
                        recyclerView.pauseAutoLoading();
                        addFooterView();
                    }
                    return;
                }

                if (firstLoad) {
                    loadingLayout.setVisibility(View.GONE);
                }

                if (firstLoad) {
                    // The first page replaces the adapter's data and immediately reports exposures
                    // for the rows now visible; later pages are appended, and either way auto
                    // loading is marked finished.
                    adapter.setNewData(fillAdskAndSpoor(result.itemList, adsk, spoor));
                    recyclerView.callReport();
                } else {
                    adapter.addData(fillAdskAndSpoor(result.itemList, adsk, spoor));
                }
                recyclerView.onAutoLoadingFinish();
            }
        });
    }

    /**
     * Changes the list in place and returns the same list; only items flagged isTop receive this
     * screen's adsk and spoor, replacing the values they came with, while other items and null
     * entries are left as they are.
     */
    private List<MicroDetailItemResp.Item> fillAdskAndSpoor(List<MicroDetailItemResp.Item> list, String adsk, String spoor) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {
                if (list.get(i).isTop) {
                    list.get(i).adsk = adsk;
                    list.get(i).spoor = spoor;
                }
            }
        }
        return list;
    }

    /**
     * Called only for a failed first load, where page is 1, so in practice it routes to the goods
     * detail and finishes; the else branch only ends the loading footer.
     */
    private void onLoadFailed() {
        if (page == 1) {
            Map<String, String> option = new NullMap<>();
            option.put("product_id", itemId);
            option.put("adsk", adsk);
            WDBRoute.goodsDetail(AppUtil.getAppContext(), option);
            finish();
        } else {
            recyclerView.onAutoLoadingFinish();
        }
    }

    /**
     * Removing before adding keeps a single footer even when several empty later pages arrive.
     */
    private void addFooterView() {
        if (footerView == null) {
            footerView = LayoutInflater.from(this).inflate(R.layout.wdb_common_activity_micro_detail_foot, null);
        }
        recyclerView.removeFooterView(footerView);
        recyclerView.addFooterView(footerView);
    }

    /**
     * Shared by the card, the detail button and the picture tap; it opens the goods detail with
     * the item's own adsk and spoor and then records a click under the caller's event name.
     */
    private void navigateToItem(MicroDetailItemResp.Item item, int position, String fromTag) {
        if (item == null || TextUtils.isEmpty(item.itemId)) {
            return;
        }
        Map<String, String> extra = new HashMap<>();
        extra.put("product_id", item.itemId);
        extra.put("adsk", item.adsk);
        extra.put("spoor", item.spoor);
        WDBRoute.goodsDetail(MicroDetailItemActivity.this, extra);

        Map<String, String> args = new HashMap<>();
        args.put("itemId", item.itemId);
        args.put("shopId", item.sellerId);
        args.put("positionIndex", String.valueOf(position));
        args.put("spoor", item.spoor);
        args.put("adsk", item.adsk);
        WDUT.commitClickEvent(fromTag, args);
    }

    /**
     * If the login check returns false, a fresh handler is passed whose callback simply calls this
     * method again, so the cart opens once the check succeeds.
     */
    private void showShoppingCart2() {
        if (!LoginHelper.checkLogin(this, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                showShoppingCart2();
                return true;
            }
        }))) {
            return;
        }
        WdTransaction.getInstance().showShoppingCart();
    }

    /**
     * Only items carrying an adsk are reported; the request names the shop, the item as an ITEM
     * target and the action code, such as "FAV" or "ADD_CART".
     */
    private void reportCpcAction(String adsk, String shopId, String targetId, String action) {
        if (TextUtils.isEmpty(adsk)) {
            return;
        }

        Map<String, Object> param = new HashMap<>();
        param.put("biz", "app");
        param.put("adsk", adsk);
        param.put("shopId", shopId);
        param.put("targetType", "ITEM");
        param.put("targetId", targetId);
        param.put("action", action);

        WarLockTradeService service = ThorManager.getInstance().getService(WarLockTradeService.class);
        // Both callbacks are empty, so the outcome of the report has no effect on the screen and
        // failures are silent.
        service.deductCpc(param, new ThorLifecycleCallback<Boolean>(this) {
            @Override
            public void onFailureWithLifecycle(ThorException e) {

            }

            @Override
            public void onSuccessWithLifecycle(ThorStatus status, Boolean result) {
                onReportResult(status, result);
            }

            public void onReportResult(ThorStatus status, Boolean result) {

            }
        });
    }
}
