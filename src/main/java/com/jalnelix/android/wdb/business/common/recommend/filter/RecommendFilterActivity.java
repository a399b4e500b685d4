/*
 * Shows a two-column staggered grid of recommended items for one keyword passed in the launching
 * intent, fetching pages from a remote service and appending them as the user pulls up. onCreate
 * reads the intent extras and finishes at once when the keyword is empty; otherwise it builds the
 * views and hands loadingCallback to the loading layout, which issues the first refresh. loadData
 * sends the keyword, source and the shared pageIndex. Its callback either replaces or appends
 * adapter data and advances pageIndex, or shows the reusable no-more footer when a page is empty.
 * Lifecycle, context, theme and activity-start calls are also forwarded to pluginPresenter.
 */
package com.jalnelix.android.wdb.business.common.recommend.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.recommend.holder.BaseRecommendViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendResp;
import com.jalnelix.android.wdb.business.common.recommend.thor.WarLockTradeService;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendFooterUtil;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendHolderFactory;
import com.jalnelix.android.wdb.business.common.recommend.view.RecommendStaggeredGridItemDecoration;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.WDLoadingLayout;
import com.jalnelix.android.wdb.business.ui.WDToolbar;
import com.jalnelix.android.wdb.compat.R;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.listener.ScrollRecycleListener;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.qualator.framework.bundle.PluginPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendFilterActivity extends AppCompatActivity implements OnRefreshListener {

    /**
     * Has no initializer, so it starts at 0. loadData compares its mode argument with this value:
     * equal means reset to page 1 and replace the data, and anything else means append.
     */
    public static int refreshMode;
    public static int loadMoreMode = 1;
    PluginPresenter pluginPresenter = new PluginPresenter(this);
    WDToolbar toolbar;
    WdRecyclerView recyclerView;
    RecommendItemAdapter adapter;
    /**
     * 页大小限制
     */
    int pageLimit = 10;
    /**
     * 页索引
     */
    int pageIndex = 1;
    /**
     * Required. onCreate finishes when it is empty, and otherwise it becomes the toolbar title and
     * the request's userPreferKeyWord.
     */
    String keyword;
    /**
     * 推荐来源
     */
    String source;
    String itemId;
    /**
     * 负载控制
     */
    WDLoadingLayout loadingLayout;
    LinearLayout noDataLayout;
    /**
     * 自动载入完成后，底部提示
     */
    TextView footerView;
    /**
     * Handed to showLoading in onCreate. onLoading starts a refresh-mode load, so the first page
     * is requested from the loading layout rather than directly from onCreate.
     */
    WDLoadingLayout.LoadingCallback loadingCallback = new WDLoadingLayout.LoadingCallback() {
        @Override
        public void onLoading() {
            loadData(refreshMode);
        }
    };

    /**
     * Puts the filter word under "userPreferKeyWord" plus the source. No "itemId" extra is added,
     * so itemId reads as null when the screen is opened from here.
     */
    public static void start(Activity activity, String from, String source) {
        Intent intent = new Intent(activity, RecommendFilterActivity.class);
        intent.putExtra("userPreferKeyWord", from);
        intent.putExtra("source", source);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(0xfff8f8f8);
        keyword = getIntent().getStringExtra("userPreferKeyWord");
        source = getIntent().getStringExtra("source");
        itemId = getIntent().getStringExtra("itemId");

        // A null or empty keyword closes the screen before any layout is set, so initViews, the
        // adapter and the request are all skipped.
        if (TextUtils.isEmpty(keyword)) {
            finish();
            return;
        }
        setContentView(R.layout.wdb_common_activity_recommend_filter);
        initViews();
        setupRecyclerView();
        toolbar.setTitle(keyword);
        loadingLayout.showLoading(loadingCallback);
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.rcv_content);
        loadingLayout = findViewById(R.id.loading_layout);
        noDataLayout = findViewById(R.id.feedback_no_data_layout);
        adjustNoDataTopMargin();
    }

    /**
     * Pushes the empty-state layout 30% down the screen, for example 600 px on a 2000 px tall
     * screen. The cast assumes the layout's params are margin params.
     */
    private void adjustNoDataTopMargin() {
        int screenHeight = AppUtil.getScreenHeight(this);
        double top = (screenHeight * 0.3);
        LinearLayout.MarginLayoutParams params = (LinearLayout.MarginLayoutParams) noDataLayout.getLayoutParams();
        params.topMargin = (int) top;
        noDataLayout.setLayoutParams(params);
    }

    private void setupRecyclerView() {
        adapter = new RecommendItemAdapter();
        // Only the pull from the end is enabled, which drives onPullUpToRefresh and the load-more
        // path.
        recyclerView.setMode(WdPullToRefreshBase.Mode.PULL_FROM_END);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL));
        recyclerView.removeDefaultItemDecoration();
        // Keeps the left, right and bottom padding of the content view and sets only the top to
        // 10dp.
        recyclerView.getContentView().setPadding(recyclerView.getContentView().getPaddingLeft(), AppUtil.DensityUtil.dip2px(this, 10),
                recyclerView.getContentView().getPaddingRight(), recyclerView.getContentView().getPaddingBottom());
        recyclerView.setItemDecoration(new RecommendStaggeredGridItemDecoration(this, 2));
        recyclerView.setOnRefreshListener(this);
        recyclerView.setAdapter(adapter);
        // Built once and reused. Both load callbacks detach it from any parent before adding it
        // again, so it is not attached twice.
        footerView = RecommendFooterUtil.createNoMoreView(this);
        recyclerView.setOnScrollChangeListener(new ScrollRecycleListener() {
            @Override
            public void onScrollStateChanged(ViewGroup view, int newState) {

            }

            @Override
            public void onScroll(ViewGroup view, int firstVisibleItem, int visibleItemCount) {

            }
        });
        // Sends one exposure event for each visible position, first to last inclusive, with itemId
        // and spoor. adsk and shopId are added only when they are non-empty.
        recyclerView.setTriggerRecycleToReportListener(new TriggerRecycleToReport() {
            @Override
            public void triggerReport(int firstVisibleItemPosition, int lastVisibleItemPosition) {
                for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                    // Any Throwable for one position is swallowed, so the loop goes on with the
                    // next visible position.
                    try {
                        Map<String, Object> ads = new HashMap<>();
                        RecommendItemModel recommendItemModel = adapter.getData().get(i);
                        ads.put("itemId", recommendItemModel.itemId);
                        ads.put("spoor", recommendItemModel.spoor);
                        if (!TextUtils.isEmpty(recommendItemModel.adsk)) {
                            ads.put("adsk", recommendItemModel.adsk);
                        }
                        if (!TextUtils.isEmpty(recommendItemModel.sellerId)) {
                            ads.put("shopId", recommendItemModel.sellerId);
                        }
                        WDUT.trackExposure(ads, WDUT.getCurPage(), "adver_item");
                    } catch (Throwable t) {
                    }
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh() {
        loadData(refreshMode);
    }

    @Override
    public void onPullUpToRefresh() {
        loadData(loadMoreMode);
    }

    /**
     * A refresh resets pageIndex to 1 before the request is built, while a load-more keeps the
     * current page. Each request asks for pageLimit (10) items.
     */
    private void loadData(final int mode) {
        if (mode == refreshMode) {
            pageIndex = 1;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("userPreferKeyWord", keyword);
        map.put("page", pageIndex);
        map.put("limit", pageLimit);
        map.put("source", source);
        map.put("queryExperience", "1");
        ((WarLockTradeService) ThorManager.getInstance().getService(WarLockTradeService.class)).userPreferData(map, new ThorLifecycleCallback<RecommendResp>(this) {
            @Override
            public void onSuccessWithLifecycle(ThorStatus thorStatus, RecommendResp o) {
                handleResponse(thorStatus, o);
            }

            // Stops the pull indicator and switches to normal content before the data is
            // inspected, so this also happens when data is null.
            public void handleResponse(ThorStatus thorStatus, RecommendResp data) {
                recyclerView.onRefreshComplete();
                loadingLayout.showNormal();
                if (data != null) {
                    List<RecommendItemModel> list = adapter.holderFactory.filterUnknownItem(data.items);
                    if (list != null && !list.isEmpty()) {
                        if (mode == refreshMode) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                        // Advances only after a non-empty page. For example, a refresh loads page
                        // 1 and leaves 2, so the next pull-up asks for page 2.
                        pageIndex++;
                    } else {
                        // An empty page stops automatic loading. After a refresh the footer ends
                        // up detached, and only a load-more attaches it again.
                        recyclerView.pauseAutoLoading();
                        //如果已得底部提示已经添加，则先移除再添加
                        if (footerView.getParent() != null) {
                            ((ViewGroup) footerView.getParent()).removeView(footerView);
                        }
                        if (mode != refreshMode) {
                            recyclerView.addFooterView(footerView);
                        }
                    }
                }
                // Called after every successful response, including null data, so exposure
                // reporting runs for whatever is now visible.
                recyclerView.callReport();
            }

            @Override
            public void onFailureWithLifecycle(ThorException e) {
                // pageIndex is left unchanged on failure, so the next attempt asks for the same
                // page. The footer is handled the same way as for an empty page.
                loadingLayout.showError(e.getMessage());
                recyclerView.onRefreshComplete();
                if (footerView.getParent() != null) {
                    ((ViewGroup) footerView.getParent()).removeView(footerView);
                }
                if (mode != refreshMode) {
                    recyclerView.addFooterView(footerView);
                }
            }
        });
    }

    /**
     * Binds every row through holderFactory, which also creates the holders and maps each item's
     * viewType to an adapter view type.
     */
    static class RecommendItemAdapter extends BaseQuickAdapter<RecommendItemModel> {
        private RecommendHolderFactory holderFactory = new RecommendHolderFactory();

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object o, int i) {
            bindItem(baseViewHolder, (RecommendItemModel) o, i);
        }

        public RecommendItemAdapter() {
        }

        protected void bindItem(BaseViewHolder holder, RecommendItemModel item, int position) {
            // Overwrites the item's localSpecialType on every bind, so every card in this list is
            // treated as a user-prefer card.
            item.localSpecialType = RecommendItemModel.USER_PREFER_CARD;
            // The cast assumes every holder from getViewHolder is a BaseRecommendViewHolder.
            // Passing false sets no side margins for holders such as FilterViewHolder.
            holderFactory.setData((BaseRecommendViewHolder) holder, item, false);
        }

        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            return holderFactory.getViewHolder(viewType, parent, mLayoutInflater, "");
        }

        @Override
        protected int getDefItemViewType(int position) {
            return holderFactory.typeConvert.typeConvert(mData.get(position).viewType);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The incoming base context is replaced by the presenter's context before Activity setup
        // uses it.
        Context baseContext = pluginPresenter.createContext(newBase);
        super.attachBaseContext(baseContext);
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
    public void setTheme(int resId) {
        int theme = pluginPresenter.getTheme(resId);
        // Falls back to the requested theme when the presenter returns 0.
        super.setTheme(theme != 0 ? theme : resId);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The presenter sees the intent before the real start, and the same happens in the
        // overload that takes options.
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
    }
}
