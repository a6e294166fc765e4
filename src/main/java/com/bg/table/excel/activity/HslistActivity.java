/*
 * Video tutorial list: it shows the items from Spmodel.gethal() in a two-column grid with a banner
 * ad, and plays a tapped item only after an interstitial ad gate passes. A tap stores the item in
 * selectedItem and calls gateInterstitialAd(). The ad base class then calls onAdPassed(), which
 * posts playback onto the UI thread and clears the selection. It extends the ad-aware
 * BaseActivity, not the plain one used by the other screens.
 */
package com.bg.table.excel.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bg.table.excel.R;
import com.bg.table.excel.ViewIds;
import com.bg.table.excel.ad.BaseActivity;
import com.bg.table.excel.adapter.HomeCardAdapter;
import com.bg.table.excel.adapter.VideoCardAdapter;
import com.bg.table.excel.entity.Spmodel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.HashMap;

public final class HslistActivity extends BaseActivity {
    /**
     * Item waiting for the ad gate: set on tap, then used and cleared in onAdPassed.
     */
    private Spmodel selectedItem;
    private HashMap viewCache;

    public HslistActivity() {
        new HomeCardAdapter(new ArrayList<>());
        new ArrayList<>();
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_hslist;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) this.getCachedView(ViewIds.topbar)).addLeftBackImageButton()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        HslistActivity.this.finish();
                    }
                });
        ((QMUITopBarLayout) this.getCachedView(ViewIds.topbar)).setTitle("视频教程");
        BaseQuickAdapter<Spmodel, BaseViewHolder> videoAdapter = new VideoCardAdapter(Spmodel.gethal());
        RecyclerView recyclerView = (RecyclerView) this.getCachedView(ViewIds.rv1);
        // Two columns, so positions fill row by row: 0 and 1 share the first row, 2 and 3 the
        // second.
        recyclerView.setLayoutManager(new GridLayoutManager(this.activity, 2));
        recyclerView = (RecyclerView) this.getCachedView(ViewIds.rv1);
        recyclerView.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
                // Indexes a fresh gethal() result with the adapter position, so it relies on
                // gethal() returning items in the same order as the list given to the adapter.
                selectedItem =
                        Spmodel.gethal().get(i);
                HslistActivity.this.gateInterstitialAd();
            }
        });
        this.showBannerAd((FrameLayout) this.getCachedView(ViewIds.banner_container));
    }

    @Override
    protected void onAdPassed() {
        super.onAdPassed();
        ((QMUITopBarLayout) this.getCachedView(ViewIds.topbar)).post(new Runnable() {
            @Override
            public final void run() {
                if (selectedItem != null) {
                    SimplePlayer.start(HslistActivity.this.activity, selectedItem.getTitle(),
                            selectedItem.getPath());
                }

                // Cleared in every case, so a later onAdPassed with no new tap starts nothing.
                selectedItem = null;
            }
        });
    }

    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
