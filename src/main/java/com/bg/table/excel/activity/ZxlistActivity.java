/*
 * Shows a screen of ZXModel rows read with LitePal and opens the tapped row in WebActivity once
 * the ad gate lets it through. initViews sets up the top bar, the banner and a loading message.
 * setupList then picks a two-column grid or a plain list from the "type" extra and starts a worker
 * thread. That thread fills the shared models list and hands it to the matching adapter on the UI
 * thread. A tap stores the row in selectedModel and calls gateInterstitialAd, and the inherited ad
 * flow later calls onAdPassed, which reads selectedModel to open the page.
 */
package com.bg.table.excel.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bg.table.excel.R;
import com.bg.table.excel.ViewIds;
import com.bg.table.excel.ad.BaseActivity;
import com.bg.table.excel.adapter.HomeCardAdapter;
import com.bg.table.excel.adapter.HomeListAdapter;
import com.bg.table.excel.entity.ZXModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.TypeIntrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.LitePal;

public final class ZxlistActivity extends BaseActivity {
    /**
     * Set by a tap before the ad gate runs and read in onAdPassed; it is never cleared, so each
     * later onAdPassed opens the last tapped row again.
     */
    private ZXModel selectedModel;
    /**
     * Created on the first findCachedView call; maps view ids to the views found for them.
     */
    private HashMap viewCache;
    /**
     * Both adapters start empty; only the one chosen by setupList is attached and later filled by
     * its loader.
     */
    private HomeCardAdapter gridAdapter = new HomeCardAdapter(new ArrayList());
    private HomeListAdapter listAdapter = new HomeListAdapter(new ArrayList());
    /**
     * Replaced by a loader on its worker thread, then read on the UI thread; the adapter receives
     * this same list, so adapter position i is models.get(i) in the click handlers.
     */
    private List<? extends ZXModel> models = new ArrayList();

    /**
     * These static helpers give the anonymous listeners, runnables and loader classes access to
     * private fields and methods; each forwards a single read, write or call.
     */
    public static final HomeCardAdapter getGridAdapter(ZxlistActivity activity) {
        return activity.gridAdapter;
    }

    public static final HomeListAdapter getListAdapter(ZxlistActivity activity) {
        return activity.listAdapter;
    }

    public static final ZXModel getSelectedModel(ZxlistActivity activity) {
        return activity.selectedModel;
    }

    public static final List getModels(ZxlistActivity activity) {
        return activity.models;
    }

    /**
     * Returns the activity field inherited from the base class, which WebActivity.start2 receives
     * as its launching activity.
     */
    public static final com.bg.table.excel.base.BaseActivity getHostActivity(ZxlistActivity activity) {
        return activity.activity;
    }

    public static final void startSetup(ZxlistActivity activity) {
        activity.setupList();
    }

    public static final void finishLoading(ZxlistActivity activity) {
        activity.dismissMessageDialog();
    }

    public static final void setSelectedModel(ZxlistActivity activity, ZXModel zXModel) {
        activity.selectedModel = zXModel;
    }

    public static final void setModels(ZxlistActivity activity, List list) {
        activity.models = list;
    }

    public static final void showLoadingText(ZxlistActivity activity, String str) {
        activity.showLoading(str);
    }

    /**
     * Starts the inherited ad gate; onAdPassed is where the flow continues.
     */
    public static final void openSelected(ZxlistActivity activity) {
        activity.gateInterstitialAd();
    }

    /**
     * Runs on the UI thread from the runnable queued in initViews, after the loading message is
     * shown. The "type" extra defaults to 1: type 1 gets a two-column grid and GridLoader, type 2
     * a vertical list and ListLoader, and any other value only sets the second title and returns.
     */
    private final void setupList() {
        int intExtra = getIntent().getIntExtra("type", 1);
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle(intExtra == 1 ? "Excel必修课" : "图文教程");
        if (intExtra != 1) {
            if (intExtra != 2) {
                return;
            }
            RecyclerView rv12 = (RecyclerView) findCachedView(ViewIds.rv1);
            Intrinsics.checkNotNullExpressionValue(rv12, "rv1");
            rv12.setLayoutManager(new LinearLayoutManager(this.activity));
            RecyclerView rv13 = (RecyclerView) findCachedView(ViewIds.rv1);
            Intrinsics.checkNotNullExpressionValue(rv13, "rv1");
            rv13.setAdapter(this.listAdapter);
            this.listAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int i) {
                    Intrinsics.checkNotNullParameter(adapter, "adapter");
                    Intrinsics.checkNotNullParameter(view, "view");
                    // Position i indexes models directly, which matches the adapter because both
                    // hold the list set by ListLoader.
                    ZxlistActivity.setSelectedModel(ZxlistActivity.this, (ZXModel) ZxlistActivity.getModels(ZxlistActivity.this).get(i));
                    ZxlistActivity.openSelected(ZxlistActivity.this);
                }
            });
            // Kotlin's thread(start = true, isDaemon = false, no class loader, no name, priority
            // -1 for the default) starts ListLoader at once on a new thread.
            kotlin.concurrent.ThreadsKt.thread(true, false, null, null, -1, new ListLoader());
            return;
        }
        RecyclerView rv1 = (RecyclerView) findCachedView(ViewIds.rv1);
        Intrinsics.checkNotNullExpressionValue(rv1, "rv1");
        // Two cards per row for the grid adapter.
        rv1.setLayoutManager(new GridLayoutManager(this.activity, 2));
        RecyclerView rv14 = (RecyclerView) findCachedView(ViewIds.rv1);
        Intrinsics.checkNotNullExpressionValue(rv14, "rv1");
        rv14.setAdapter(this.gridAdapter);
        this.gridAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int i) {
                Intrinsics.checkNotNullParameter(adapter, "adapter");
                Intrinsics.checkNotNullParameter(view, "view");
                // Same index rule as the list branch, using the list set by GridLoader.
                ZxlistActivity.setSelectedModel(ZxlistActivity.this, (ZXModel) ZxlistActivity.getModels(ZxlistActivity.this).get(i));
                ZxlistActivity.openSelected(ZxlistActivity.this);
            }
        });
        // Same thread setup as the list branch, running GridLoader instead.
        kotlin.concurrent.ThreadsKt.thread(true, false, null, null, -1, new GridLoader());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zxlist;
    }

    /**
     * The back button finishes the screen. showBannerAd may also start an interstitial when
     * AdConfig.downloadType is not 0. The loading message and setupList are queued with post on
     * the top bar, so they run on the UI thread after initViews returns.
     */
    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ZxlistActivity.this.finish();
            }
        });
        showBannerAd((FrameLayout) findCachedView(ViewIds.bannerView));
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).post(new Runnable() {
            public final void run() {
                ZxlistActivity.showLoadingText(ZxlistActivity.this, "数据加载中");
                ZxlistActivity.startSetup(ZxlistActivity.this);
            }
        });
    }

    /**
     * Called by the base class when the gate lets the user through, either directly or from an
     * AdCloseEvent. The work is posted to the top bar so it runs on the UI thread, and it does
     * nothing when no row has been tapped yet.
     */
    @Override
    protected void onAdPassed() {
        super.onAdPassed();
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).post(new Runnable() {
            public final void run() {
                if (ZxlistActivity.getSelectedModel(ZxlistActivity.this) != null) {
                    com.bg.table.excel.base.BaseActivity hostActivity = ZxlistActivity.getHostActivity(ZxlistActivity.this);
                    ZXModel selectedModel = ZxlistActivity.getSelectedModel(ZxlistActivity.this);
                    Intrinsics.checkNotNull(selectedModel);
                    String title = selectedModel.getTitle();
                    ZXModel selectedModel2 = ZxlistActivity.getSelectedModel(ZxlistActivity.this);
                    Intrinsics.checkNotNull(selectedModel2);
                    WebActivity.start2(hostActivity, title, selectedModel2.getContent());
                }
            }
        });
    }

    // Looks a view up once and caches it by id.
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A lookup that returns null is stored, but get then yields null again, so the next call
        // searches once more instead of reusing it.
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    /**
     * Kotlin function object passed to thread in the grid branch; invoke runs load on that worker
     * thread and returns Unit.
     */
    final class GridLoader extends Lambda<Unit> implements kotlin.jvm.functions.Function0<Unit> {
        GridLoader() {
            super(0);
        }

        public final void load() {
            ZxlistActivity zxlistActivity = ZxlistActivity.this;
            // Reads at most 20 ZXModel rows from the start of the table;
            // checkNotNullExpressionValue throws if LitePal returns null.
            List find = LitePal.limit(20).find(ZXModel.class);
            Intrinsics.checkNotNullExpressionValue(find, "LitePal.limit(20).find(ZXModel::class.java)");
            ZxlistActivity.setModels(zxlistActivity, find);
            // The adapter must be changed on the UI thread, so the data swap and the dismissal of
            // the loading dialog are posted there after models is set.
            ZxlistActivity.this.runOnUiThread(new Runnable() {
                public final void run() {
                    ZxlistActivity.getGridAdapter(ZxlistActivity.this).setNewInstance(TypeIntrinsics.asMutableList(ZxlistActivity.getModels(ZxlistActivity.this)));
                    ZxlistActivity.finishLoading(ZxlistActivity.this);
                }
            });
        }

        @Override
        public Unit invoke() {
            load();
            return Unit.INSTANCE;
        }
    }

    /**
     * List-branch counterpart of GridLoader, with the same thread and UI steps.
     */
    final class ListLoader extends Lambda<Unit> implements kotlin.jvm.functions.Function0<Unit> {
        ListLoader() {
            super(0);
        }

        public final void load() {
            ZxlistActivity zxlistActivity = ZxlistActivity.this;
            // Skips the first 20 rows and takes up to 20 more, so with 45 rows it reads rows 21 to
            // 40, and with 15 rows it returns an empty list.
            List find = LitePal.limit(20).offset(20).find(ZXModel.class);
            Intrinsics.checkNotNullExpressionValue(find, "LitePal.limit(20).offset…find(ZXModel::class.java)");
            ZxlistActivity.setModels(zxlistActivity, find);
            ZxlistActivity.this.runOnUiThread(new Runnable() {
                public final void run() {
                    ZxlistActivity.getListAdapter(ZxlistActivity.this).setNewInstance(TypeIntrinsics.asMutableList(ZxlistActivity.getModels(ZxlistActivity.this)));
                    ZxlistActivity.finishLoading(ZxlistActivity.this);
                }
            });
        }

        @Override
        public Unit invoke() {
            load();
            return Unit.INSTANCE;
        }
    }
}
