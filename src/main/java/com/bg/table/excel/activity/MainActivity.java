/*
 * Hosts the main screen: a bottom tab segment of four icon-and-label tabs linked to a pager of
 * four fragments that cannot be swiped, plus ads shown only to non-VIP users. initViews runs
 * setupTabSegment, then setupViewPager, then initBanner, so the tabs exist before the segment is
 * linked to the pager. Tabs and pages are matched by position, so the tab order and the fragment
 * order must agree. Every view lookup goes through getCachedView, which keeps found views in a
 * lazily created map.
 */
package com.bg.table.excel.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.bg.table.excel.R;
import com.bg.table.excel.ViewIds;
import com.bg.table.excel.adapter.FragmentTabAdapter;
import com.bg.table.excel.base.BaseFragment;
import com.bg.table.excel.ad.AdConfig;
import com.bg.table.excel.ad.AdManager;
import com.bg.table.excel.ad.BaseActivity;
import com.bg.table.excel.fragment.HomeFragment;
import com.bg.table.excel.fragment.HskFragment;
import com.bg.table.excel.fragment.MineFragment;
import com.bg.table.excel.fragment.TemplateFragment;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * > 主界面
 */

public final class MainActivity extends BaseActivity {
    /**
     * Created on first use by getCachedView. It maps a view id to the view found for it.
     */
    private HashMap viewCache;

    /**
     * Sets the shared builder's two icons and label, then builds a tab from it; the style options
     * set earlier in setupTabSegment stay on the builder and so apply to every tab made here.
     */
    private final QMUITab createTab(QMUITabBuilder builder, int normalIcon, int selectedIcon, String title) {
        builder.setNormalDrawable(ContextCompat.getDrawable(this, normalIcon));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, selectedIcon));
        builder.setText(title);
        QMUITab tab = builder.build(this);
        return tab;
    }

    /**
     * Fragment order (HomeFragment, TemplateFragment, HskFragment, MineFragment) must match the
     * order of tabs added in setupTabSegment, since the segment pairs tabs with pages by index.
     */
    private final void setupViewPager() {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new TemplateFragment());
        fragments.add(new HskFragment());
        fragments.add(new MineFragment());
        QMUIViewPager pager = (QMUIViewPager) getCachedView(ViewIds.pager);
        pager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments));
        QMUIViewPager pager2 = (QMUIViewPager) getCachedView(ViewIds.pager);
        // With a limit equal to the page count (4), every page stays within range of any current
        // page, so switching tabs keeps all four fragments alive instead of recreating them.
        pager2.setOffscreenPageLimit(fragments.size());
        ((QMUITabSegment) getCachedView(ViewIds.tabSegment)).setupWithViewPager((QMUIViewPager) getCachedView(ViewIds.pager), false);
    }

    /**
     * Configures one builder for all tabs, adds the four tabs in page order, then calls
     * notifyDataChanged so the segment lays out the newly added tabs.
     */
    private final void setupTabSegment() {
        ((QMUIViewPager) getCachedView(ViewIds.pager)).setSwipeable(false);
        QMUITabBuilder builder = ((QMUITabSegment) getCachedView(ViewIds.tabSegment)).tabBuilder();
        builder.setSelectedIconScale(1.0f);
        // sp2px converts 10sp to pixels for this display; the same size is used for normal and
        // selected so the label does not change size on selection.
        builder.setTextSize(QMUIDisplayHelper.sp2px(this, 10), QMUIDisplayHelper.sp2px(this, 10));
        builder.setColor(Color.parseColor("#666666"), Color.parseColor("#A667F9"));
        // Icon tinting by state and skin tint changes are turned off, so the separate normal and
        // selected drawables are shown as supplied.
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        QMUITabSegment tabSegment = (QMUITabSegment) getCachedView(ViewIds.tabSegment);
        // Labels read Home, Templates, Functions and Mine, in the same order as the fragments.
        tabSegment.addTab(createTab(builder, R.mipmap.tab1_nor, R.mipmap.tab1_sel, "首页"));
        ((QMUITabSegment) getCachedView(ViewIds.tabSegment)).addTab(createTab(builder, R.mipmap.tab2_nor, R.mipmap.tab2_sel, "模板"));
        ((QMUITabSegment) getCachedView(ViewIds.tabSegment)).addTab(createTab(builder, R.mipmap.tab3_nor, R.mipmap.tab3_sel, "函数"));
        ((QMUITabSegment) getCachedView(ViewIds.tabSegment)).addTab(createTab(builder, R.mipmap.mine_nor, R.mipmap.mine_sel, "我的"));
        ((QMUITabSegment) getCachedView(ViewIds.tabSegment)).notifyDataChanged();
    }

    /**
     * VIP users return before any ad work. Otherwise the shared AdManager is bound to this
     * activity before each request: a full-screen ad is loaded, a banner is placed in the banner
     * container, and showAdOnExit from the base class is called last.
     */
    private final void initBanner() {
        if (AdConfig.isVip) {
            return;
        }
        AdManager adManager = AdManager.getInstance();
        adManager.withActivity(this);
        adManager.loadFullScreenAd(false);
        AdManager bannerManager = AdManager.getInstance();
        bannerManager.withActivity(this);
        bannerManager.showBannerAd((FrameLayout) getCachedView(ViewIds.bannerContainer));
        showAdOnExit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        // Applies the fade-in and fade-out animations to the transition into this screen.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setupTabSegment();
        setupViewPager();
        initBanner();
    }

    /**
     * Calls findViewById only when the map has no view for the id; a null result is stored too,
     * but since the check tests for null, a missing view is looked up again on every call.
     */
    public View getCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View childView = (View) viewCache.get(viewId);
        if (childView == null) {
            childView = findViewById(viewId);
            viewCache.put(viewId, childView);
        }
        return childView;
    }
}
