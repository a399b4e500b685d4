/*
 * Builds tab strips of recommendation categories from a JSON config read in the constructor, and
 * keeps every strip it has built on one shared selected index. Each createRecommendTabLayout call
 * adds its view to recommendTabViews, and selectedPosition decides which tab starts selected. When
 * a user picks a tab, the strip's listener restyles the tabs. On a real change it also updates
 * selectedPosition, notifies the outer listener and the page properties. It then moves the other
 * strips to the same index through selectAllTab. A listener given to addOnTabSelectedListener
 * reaches strips built both before and after that call.
 */
package com.jalnelix.android.wdb.business.common.recommend.tab;

import android.content.Context;
import com.google.android.material.tabs.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.compat.R;
import com.qualator.configcenter.ConfigCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendTabViewHelper {

    /**
     * Every strip built here, in creation order; getRootCates reads only the first.
     */
    private List<RecommendTabView> recommendTabViews = new ArrayList<>();

    private GuessULikeModule guessULikeModule;

    /**
     * Shared by all strips and starting at 0, so the first category is selected by default.
     */
    private int selectedPosition;

    private OnRecommendTabSelectedListener onRecommendTabSelectedListener;

    public RecommendTabViewHelper() {
        initGuessULikeModule();
    }

    private void initGuessULikeModule() {
        // A blank config leaves guessULikeModule null, so isShow returns false and strips are
        // built with no tabs.
        String module = ConfigCenter.getInstance().getConfigSync("guessULikeModule", String.class);
        try {
            if (TextUtils.isEmpty(module)) {
                return;
            }
            // Malformed JSON is swallowed, with the same effect as a missing config.
            guessULikeModule = JSON.parseObject(module, GuessULikeModule.class);
        } catch (Exception ignore) {
        }
    }

    public String getRootCates() {
        if (!CollectionUtil.isEmpty(recommendTabViews)) {
            // The tag holds the category id; because the strips stay in sync, the first strip's
            // selection stands for all of them.
            TabLayout.Tab tab = recommendTabViews.get(0).tablayout.getTabAt(selectedPosition);
            return tab != null ? (String) tab.getTag() : "";
        }
        return "";
    }

    public RecommendTabHolder createRecommendTabHolder(Context context) {
        // This string becomes the strip's source, reported with each of its tab selections.
        return new RecommendTabHolder(createRecommendTabLayout(context, "default_holder"));
    }

    public boolean isShow() {
        return guessULikeModule != null && !CollectionUtil.isEmpty(guessULikeModule.category);
    }

    public RecommendTabView createRecommendTabLayout(Context context, String from) {
        RecommendTabView recommendTabHolder = new RecommendTabView(context);
        recommendTabHolder.srouce = from;
        TabLayout tabLayout = recommendTabHolder.tablayout;
        tabLayout.removeAllTabs();
        boolean isSelected = true;
        if (guessULikeModule != null && !CollectionUtil.isEmpty(guessULikeModule.category)) {
            List<Category> tabs = guessULikeModule.category;

            for (Category category : tabs) {

                View view = getCustomView(context, category);
                // Before each add, the tab count equals the new tab's index, so with
                // selectedPosition 2 only the third category's view is styled selected.
                isSelected = tabLayout.getTabCount() == selectedPosition;
                setSeletedTab(view, isSelected);
                recommendTabHolder.tablayout.addTab(tabLayout.newTab().setText(category.name).setTag(category.id).setCustomView(view));
            }
            // TabLayout selects the first tab it is given, so the shared index is selected
            // explicitly. If the index is past the last tab, getTabAt returns null and this step
            // is skipped.
            TabLayout.Tab sharedTab = tabLayout.getTabAt(selectedPosition);
            if (sharedTab != null) {
                sharedTab.select();
            }
        }
        // Registered even when there are no categories, so later listener and sync passes include
        // it.
        recommendTabViews.add(recommendTabHolder);
        // Attached after the tabs are added and the shared tab is selected, so those selections do
        // not fire it.
        if (onRecommendTabSelectedListener != null) {
            addOnTabSelectedListener(recommendTabHolder, onRecommendTabSelectedListener);
        }
        return recommendTabHolder;
    }

    private View getCustomView(Context context, Category category) {
        View view = LayoutInflater.from(context).inflate(R.layout.wdb_common_recommend_tab_item_layout, null);
        TextView tv = (TextView) view.findViewById(R.id.tab_item_text);
        tv.setText(category.name);
        return view;
    }

    private void addOnTabSelectedListener(RecommendTabView recommendTabView, OnRecommendTabSelectedListener onRecommendTabSelectedListener) {
        recommendTabView.tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setSeletedTab(recommendTabView.tablayout.getTabAt(tab.getPosition()).getCustomView(), true);
                setSeletedTab(recommendTabView.tablayout.getTabAt(selectedPosition).getCustomView(), false);
                // Only a real change notifies anyone; the same-index calls that selectAllTab sets
                // off in other strips skip this block.
                if (selectedPosition != tab.getPosition()) {
                    selectedPosition = tab.getPosition();
                    if (onRecommendTabSelectedListener != null) {
                        onRecommendTabSelectedListener.onTabSelected(tab, recommendTabView.srouce);
                    }
                    Map<String, String> params = new HashMap<>(4);
                    // The text is the category name set when the tab was created.
                    params.put("tabName", tab.getText().toString());
                    WDUT.updatePageProperties(params);
                }
                // The strip that fired is already at this index, so selectAllTab skips it.
                selectAllTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Stores the listener for strips created later and attaches it to each existing strip. Each
     * call adds another TabLayout listener to existing strips.
     */
    public void addOnTabSelectedListener(OnRecommendTabSelectedListener onRecommendTabSelectedListener) {
        this.onRecommendTabSelectedListener = onRecommendTabSelectedListener;
        for (RecommendTabView recommendTabView : recommendTabViews) {
            addOnTabSelectedListener(recommendTabView, onRecommendTabSelectedListener);
        }
    }

    // Keeps every created tab view on the same selected position.
    private void selectAllTab(int position) {
        // Strips already at the position are skipped, which ends the chain of nested listener
        // calls.
        for (RecommendTabView tabView : recommendTabViews) {
            if (tabView.tablayout.getSelectedTabPosition() != position) {
                int oldPosition = tabView.tablayout.getSelectedTabPosition();
                tabView.tablayout.getTabAt(position).select();
                // select() ran this strip's listener, which found position equal to
                // selectedPosition and styled the view selected, then unselected. These two calls
                // set the final look.
                setSeletedTab(tabView.tablayout.getTabAt(position).getCustomView(), true);
                setSeletedTab(tabView.tablayout.getTabAt(oldPosition).getCustomView(), false);
            }
        }
    }

    /**
     * The indicator is made INVISIBLE rather than GONE, so the tab keeps its size. Selected text
     * also gets the highlight colour and fake bold.
     */
    private void setSeletedTab(View view, boolean seleted) {
        TextView tv = (TextView) view.findViewById(R.id.tab_item_text);
        view.findViewById(R.id.tab_item_indicator).setVisibility(seleted ? View.VISIBLE : View.INVISIBLE);
        tv.setTextColor(seleted ? 0xFFFE5A4C : 0xFF373C43);
        tv.getPaint().setFakeBoldText(seleted);
    }

    /**
     * Clears every TabLayout listener on each strip, including any added outside this helper. The
     * stored listener is kept, so strips built afterwards still get it.
     */
    public void removeAllOnTabSelectedListener() {
        for (RecommendTabView recommendTabView : recommendTabViews) {
            recommendTabView.tablayout.clearOnTabSelectedListeners();
        }
    }
}
