/*
 * Binds WebActivity's WebView, top bar and banner container from the inflated layout and clears
 * them on unbind. findRequiredViewAsType fails when an id is missing or its view is of the wrong
 * type, naming the field. After unbind the activity holds no references to these views.
 */
package com.bg.table.excel.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bg.table.excel.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class WebActivity_ViewBinding implements Unbinder {
    private WebActivity target;

    public WebActivity_ViewBinding(WebActivity activity, View source) {
        target = activity;
        activity.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        activity.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        activity.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'",
            FrameLayout.class);
    }

    @Override
    public void unbind() {
        target.webView = null;
        target.topBar = null;
        target.bannerView = null;
        target = null;
    }
}
