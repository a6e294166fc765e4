package com.bg.table.excel.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bg.table.excel.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class WebActivity_ViewBinding implements Unbinder {
    public WebActivity_ViewBinding(WebActivity activity, View source) {
        activity.webView = Utils.c(source, R.id.webView, "field 'webView'", WebView.class);
        activity.topBar = Utils.c(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        activity.bannerView = Utils.c(source, R.id.bannerView, "field 'bannerView'",
            FrameLayout.class);
    }
}
