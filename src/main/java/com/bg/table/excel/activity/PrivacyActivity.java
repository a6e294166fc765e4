/*
 * Shows one of three bundled HTML documents in a WebView, chosen by the integer "type" extra: 0 or
 * absent gives the privacy policy, 2 the purchase notice, and any other value the user agreement,
 * each with its own top bar title. After a page finishes loading, a WebViewClient calls JavaScript
 * functions on it to fill in the company name, app name and support QQ number, plus VIP content
 * for type 2. Callers start it through the static start, which forwards to Companion. Views are
 * found through getCachedView's lazy map.
 */
package com.bg.table.excel.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bg.table.excel.R;
import com.bg.table.excel.ViewIds;
import com.bg.table.excel.account.ConfigLoader;
import com.bg.table.excel.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

/**
 * > 协议页面，包含隐私声明和VIP条款说明
 */

public final class PrivacyActivity extends BaseActivity {
    /**
     * Single instance the static start delegates to.
     */
    public static final Companion companion = new Companion();
    private HashMap viewCache;

    @Override // com.bg.table.excel.base.BaseActivity
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    /**
     * Launches this screen with the given type; see Companion.start for the null-context case.
     */
    public static final void start(Context context, int i2) {
        companion.start(context, i2);
    }

    @Override // com.bg.table.excel.base.BaseActivity
    @SuppressLint({"SetJavaScriptEnabled"})
    protected void initViews() {
        ((QMUITopBarLayout) getCachedView(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override 
            public final void onClick(View view) {
                PrivacyActivity.this.finish();
            }
        });
        // Read once here and captured by the WebViewClient below, so the chosen page and the
        // scripts run on it use the same type.
        final int intExtra = getIntent().getIntExtra("type", 0);
        WebView webView = (WebView) getCachedView(ViewIds.webView);
        WebSettings settings = webView.getSettings();
        // Needed for the evaluateJavascript calls in onPageFinished to run the page's functions.
        settings.setJavaScriptEnabled(true);
        WebView webView2 = (WebView) getCachedView(ViewIds.webView);
        // Installed before loadUrl is called below, so the client already sees the first page's
        // finish event.
        webView2.setWebViewClient(new WebViewClient() {

            @Override // android.webkit.WebViewClient
            public void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
                StringBuilder sb = new StringBuilder();
                sb.append("setCompany('");
                sb.append(PrivacyActivity.this.getString(R.string.companyname));
                sb.append("')");
                ((WebView) PrivacyActivity.this.getCachedView(ViewIds.webView)).evaluateJavascript(sb.toString(), SetCompanyCallback.INSTANCE);
                StringBuilder sb2 = new StringBuilder();
                sb2.append("textModify('");
                sb2.append(PrivacyActivity.this.getString(R.string.app_name));
                sb2.append("')");
                ((WebView) PrivacyActivity.this.getCachedView(ViewIds.webView)).evaluateJavascript(sb2.toString(), TextModifyCallback.INSTANCE);
                StringBuilder sb3 = new StringBuilder();
                sb3.append("setQQ('");
                sb3.append(ConfigLoader.supportQq);
                sb3.append("')");
                ((WebView) PrivacyActivity.this.getCachedView(ViewIds.webView)).evaluateJavascript(sb3.toString(), SetQqCallback.INSTANCE);
                // Only the purchase notice (type 2) also gets its VIP content text and the QQ
                // number passed through setqq, a function name spelled in lower case.
                if (intExtra == 2) {
                    ((WebView) PrivacyActivity.this.getCachedView(ViewIds.webView)).evaluateJavascript("setVipContent('电子表格，丰富模版，技巧教学，无广告打扰')", SetVipContentCallback.INSTANCE);
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append("setqq('");
                    sb4.append(ConfigLoader.supportQq);
                    sb4.append("')");
                    ((WebView) PrivacyActivity.this.getCachedView(ViewIds.webView)).evaluateJavascript(sb4.toString(), SetQqLowerCallback.INSTANCE);
                }
            }
        });
        // Privacy policy is the default and stays when type is 0; the branches below swap in the
        // other page and set the title.
        String str = "file:///android_asset/privacy_policy.html";
        if (intExtra != 0) {
            QMUITopBarLayout bar = (QMUITopBarLayout) getCachedView(ViewIds.topbar);
            if (intExtra == 2) {
                bar.setTitle("购买须知");
                str = "file:///android_asset/vip.html";
            } else {
                bar.setTitle("用户协议");
                str = "file:///android_asset/user_agreement.html";
            }
        } else {
            QMUITopBarLayout bar2 = (QMUITopBarLayout) getCachedView(ViewIds.topbar);
            bar2.setTitle("隐私政策");
        }
        ((WebView) getCachedView(ViewIds.webView)).loadUrl(str);
    }

    /**
     * Same lazy lookup as MainActivity: findViewById runs only when the map holds no non-null view
     * for the id.
     */
    public View getCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View child = (View) viewCache.get(viewId);
        if (child == null) {
            child = findViewById(viewId);
            viewCache.put(viewId, child);
        }
        return child;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Does nothing when context is null; otherwise starts the activity with the type stored
         * under "type", the key initViews reads.
         */
        public final void start(Context context, int type) {
            if (context == null) {
                return;
            }
            AnkoInternals.internalStartActivity(context, PrivacyActivity.class, new Pair[]{TuplesKt.to("type", Integer.valueOf(type))});
        }
    }
}
