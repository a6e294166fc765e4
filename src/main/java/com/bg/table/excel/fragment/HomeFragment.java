/*
 * Home tab that lists ZXModel rows read from LitePal and opens a web page for the row the user
 * taps. On the first view creation, lazyInit sets the title, wires the header buttons, gives the
 * top list a two-column grid and the bottom list a vertical list, then loads the rows on a
 * background thread. A tap stores the row in selectedModel and calls gateInterstitialAd. When
 * onAdPassed is called, it opens WebActivity with that row's title and content and then clears the
 * selection. Views are looked up through getCachedView, a map from view id to view that is emptied
 * when the view is destroyed.
 */
package com.bg.table.excel.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bg.table.excel.R;
import com.bg.table.excel.ViewIds;
import com.bg.table.excel.activity.ModifyExcelActivity;
import com.bg.table.excel.activity.WdbgActivity;
import com.bg.table.excel.activity.WebActivity;
import com.bg.table.excel.activity.ZxlistActivity;
import com.bg.table.excel.ad.BaseFragment;
import com.bg.table.excel.adapter.HomeCardAdapter;
import com.bg.table.excel.adapter.HomeListAdapter;
import com.bg.table.excel.entity.ZXModel;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.TypeIntrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.anko.internals.AnkoInternals;
import org.litepal.LitePal;

/**
 * 主页界面
 */
public final class HomeFragment extends BaseFragment {
    /**
     * Both adapters start with empty lists; loadModels fills them once the database read finishes.
     */
    private HomeCardAdapter topAdapter = new HomeCardAdapter(new ArrayList<>());
    private HomeListAdapter bottomAdapter = new HomeListAdapter(new ArrayList<>());
    /**
     * Replaced from the background thread. The click listeners index these lists with adapter
     * positions, which line up because the same lists are handed to the adapters.
     */
    private List<? extends ZXModel> topModels = new ArrayList<>();
    private List<? extends ZXModel> bottomModels = new ArrayList<>();
    /**
     * Set by a list tap and read once, then cleared, in onAdPassed.
     */
    private ZXModel selectedModel;
    /**
     * Created on the first lookup; keys are boxed view ids.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void lazyInit() {
        ((QMUITopBarLayout) getCachedView(ViewIds.topBar)).setTitle("首页");
        ((QMUIAlphaImageButton) getCachedView(ViewIds.myTablesButton)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                AnkoInternals.internalStartActivity(HomeFragment.this.requireActivity(), WdbgActivity.class, new Pair[0]);
            }
        });
        ((QMUIAlphaImageButton) getCachedView(ViewIds.newTableButton)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                openModifyExcel();
            }
        });
        RecyclerView rv1 = (RecyclerView) getCachedView(ViewIds.rv1);
        rv1.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // This is the same view as rv1, returned from the cache this time.
        RecyclerView rv11 = (RecyclerView) getCachedView(ViewIds.rv1);
        rv11.setAdapter(topAdapter);
        RecyclerView rv2 = (RecyclerView) getCachedView(ViewIds.rv2);
        rv2.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerView rv21 = (RecyclerView) getCachedView(ViewIds.rv2);
        rv21.setAdapter(bottomAdapter);
        // Starts loading while the listeners below are still being attached; a tap is only
        // possible after rows have arrived.
        loadModels();
        topAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectedModel = topModels.get(position);
            gateInterstitialAd();
        });
        bottomAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectedModel = bottomModels.get(position);
            gateInterstitialAd();
        });
        ((TextView) getCachedView(ViewIds.rv2More)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // Type 2 marks the bottom list's "more" link, and type 1 below marks the top
                // list's.
                AnkoInternals.internalStartActivity(HomeFragment.this.requireActivity(), ZxlistActivity.class, new Pair[]{TuplesKt.to("type", 2)});
            }
        });
        ((TextView) getCachedView(ViewIds.rv1More)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                AnkoInternals.internalStartActivity(HomeFragment.this.requireActivity(), ZxlistActivity.class, new Pair[]{TuplesKt.to("type", 1)});
            }
        });
    }

    private void loadModels() {
        showLoading("数据加载中");
        // 在后台线程读取数据库 再回到主线程刷新列表
        ThreadsKt.thread(true, false, null, null, -1, new Function0<Unit>() {
            public final void loadData() {
                topModels = LitePal.limit(4).find(ZXModel.class);
                // Skips the first 20 rows and takes the next 6, so with 30 rows it shows rows 21
                // to 26.
                bottomModels = LitePal.limit(6).offset(20).find(ZXModel.class);
                // The adapters and the dialog may only be touched on the main thread. The activity
                // kept when the view was built still posts there after the fragment is detached.
                activity.runOnUiThread(new Runnable() {
                    public final void run() {
                        // The adapters take these lists as their data, so later positions index
                        // the same lists the click listeners read.
                        topAdapter.setNewInstance(TypeIntrinsics.asMutableList(topModels));
                        bottomAdapter.setNewInstance(TypeIntrinsics.asMutableList(bottomModels));
                        dismissMessageDialog();
                    }
                });
            }

            @Override
            public Unit invoke() {
                loadData();
                return Unit.INSTANCE;
            }
        });
    }

    private void openModifyExcel() {
        FragmentActivity requireActivity = requireActivity();
        AnkoInternals.internalStartActivity(requireActivity, ModifyExcelActivity.class, new Pair[0]);
    }

    @Override
    protected void onAdPassed() {
        super.onAdPassed();
        // A page opens only when a tap has stored a model, and the field is cleared either way so
        // a later pass does not reopen it.
        if (selectedModel != null) {
            FragmentActivity activity = getActivity();
            ZXModel zXModel = selectedModel;
            String title = zXModel.getTitle();
            ZXModel zXModel2 = selectedModel;
            WebActivity.start2(activity, title, zXModel2.getContent());

        }
        selectedModel = null;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache makes lookups on a recreated view search the new hierarchy instead of
        // returning views from the old one.
        clearViewCache();
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Returns the cached view for the id if there is one. Otherwise it searches getView() and
     * caches the result, and it returns null without caching when the fragment has no view yet.
     */
    public View getCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View v = (View) viewCache.get(i);
        if (v == null) {
            View v2 = getView();
            if (v2 == null) {
                return null;
            }
            v = v2.findViewById(i);
            viewCache.put(i, v);
        }
        return v;
    }

}
