/*
 * Static "about us" screen: it sets the top bar title and back button, then fills three text views
 * with a fixed version string, the support QQ held by ConfigLoader and fixed service-hours text.
 * Views are fetched through getCachedView, which remembers each findViewById result by id.
 */
package com.bg.table.excel.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.bg.table.excel.R;
import com.bg.table.excel.ViewIds;
import com.bg.table.excel.account.ConfigLoader;
import com.bg.table.excel.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

public final class AboutUsActivity extends BaseActivity {
    private HashMap viewCache;

    @Override protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void initViews() {
        ((QMUITopBarLayout) getCachedView(ViewIds.topbar)).setTitle("关于我们");
        ((QMUITopBarLayout) getCachedView(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // Goes through onBackPressed, the same path as the system back key, rather
                        // than calling finish directly.
                        AboutUsActivity.this.onBackPressed();
                    }
                });
        TextView tv_app_version = (TextView) getCachedView(ViewIds.tv_app_version);
        tv_app_version.setText("V1.3");
        TextView tv_customer_service = (TextView) getCachedView(ViewIds.tv_customer_service);
        // Shows whatever ConfigLoader.supportQq holds when this screen opens; LauncherActivity
        // starts loading it with loadSupportQq.
        tv_customer_service.setText("客服QQ: " + ConfigLoader.supportQq);
        TextView tv_service_des = (TextView) getCachedView(ViewIds.tv_service_des);
        tv_service_des.setText(
                "客服工作时间：工作日9:00-12:00,14:00-18:00。\n非工作日或者节假日时间可以qq留言，客服小姐姐看到消息后会第一时间为您解决处理哦！");
    }

    /**
     * Creates the map lazily, then returns the cached view for id, or looks it up once and stores
     * it; a null lookup is stored as null and looked up again on the next call, because get()
     * returns null for it.
     */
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
