/*
 * Functions tab that shows common functions in a three-column grid and the first eight video
 * entries in a two-column grid. Both lists come from static Spmodel data. A tap stores the chosen
 * entry in selectedItem and calls gateInterstitialAd. When onAdPassed is called, it posts to the
 * top bar, starts SimplePlayer with the entry's title and path, and then clears the selection. The
 * "more" link opens HslistActivity, and views are found through the same kind of id-to-view cache
 * as the home tab.
 */
package com.bg.table.excel.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bg.table.excel.R;
import com.bg.table.excel.ViewIds;
import com.bg.table.excel.activity.HslistActivity;
import com.bg.table.excel.activity.SimplePlayer;
import com.bg.table.excel.ad.BaseFragment;
import com.bg.table.excel.adapter.SimpleTitleAdapter;
import com.bg.table.excel.adapter.VideoCardAdapter;
import com.bg.table.excel.entity.Spmodel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;

import java.util.HashMap;

import org.jetbrains.anko.internals.AnkoInternals;

public final class HskFragment extends BaseFragment {
    /**
     * Set by a tap in either list and consumed and cleared by the Runnable posted in onAdPassed.
     */
    private Spmodel selectedItem;
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hsk;
    }

    @Override
    protected void lazyInit() {
        ((QMUITopBarLayout) getCachedView(ViewIds.topBar)).setTitle("函数");
        BaseQuickAdapter<Spmodel, BaseViewHolder> tadapter = new SimpleTitleAdapter(Spmodel.getcyhs());
        RecyclerView rv1 = (RecyclerView) getCachedView(ViewIds.rv1);
        rv1.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        RecyclerView rv12 = (RecyclerView) getCachedView(ViewIds.rv1);
        rv12.setAdapter(tadapter);
        // subList(0, 8) needs at least eight entries, and the adapter shows only those eight.
        BaseQuickAdapter<Spmodel, BaseViewHolder> vadapter = new VideoCardAdapter(Spmodel.geths().subList(0, 8));
        RecyclerView rv2 = (RecyclerView) getCachedView(ViewIds.rv2);
        rv2.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        RecyclerView rv22 = (RecyclerView) getCachedView(ViewIds.rv2);
        rv22.setAdapter(vadapter);
        tadapter.setOnItemClickListener((adapter, view, position) -> {
            // getcyhs is called again here, so the position matches the shown item only when it
            // returns the same entries in the same order.
            selectedItem = Spmodel.getcyhs().get(position);
            gateInterstitialAd();
        });
        vadapter.setOnItemClickListener((adapter, view, position) -> {
            // Positions run from 0 to 7, so indexing the full geths list picks the same entry the
            // card shows as long as the order is stable.
            selectedItem = Spmodel.geths().get(position);
            gateInterstitialAd();
        });
        ((TextView) getCachedView(ViewIds.rv2More)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                AnkoInternals.internalStartActivity(HskFragment.this.requireActivity(), HslistActivity.class, new Pair[0]);
            }
        });
    }

    @Override
    protected void onAdPassed() {
        super.onAdPassed();
        ((QMUITopBarLayout) getCachedView(ViewIds.topBar)).post(new Runnable() {
            public final void run() {
                Spmodel spmodel;
                if (selectedItem != null) {
                    FragmentActivity activity = getActivity();
                    Spmodel spmodel2 = selectedItem;
                    String title = spmodel2.getTitle();
                    spmodel = selectedItem;
                    SimplePlayer.start(activity, title, spmodel.getPath());
                }
                selectedItem = null;
            }
        });
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Drops the cached views so a recreated view is searched again.
        clearViewCache();
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Same lookup as the home tab: a cache hit returns at once, a miss searches getView() and
     * stores the result, and with no view it returns null.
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
