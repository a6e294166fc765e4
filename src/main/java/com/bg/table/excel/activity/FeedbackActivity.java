/*
 * Feedback screen with a titled top bar and a back button; its submit view shows a thank-you toast
 * and closes the activity.
 */
package com.bg.table.excel.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bg.table.excel.R;
import com.bg.table.excel.ViewIds;
import com.bg.table.excel.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

public final class FeedbackActivity extends BaseActivity {
    private HashMap viewCache;

    @Override protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) getCachedView(ViewIds.topbar)).setTitle("给点建议");
        ((QMUITopBarLayout) getCachedView(ViewIds.topbar)).addLeftBackImageButton()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        FeedbackActivity.this.finish();
                    }
                });
        ((TextView) getCachedView(ViewIds.tv_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The long toast stays on screen after the activity closes, because finish()
                // follows right away.
                Toast.makeText(FeedbackActivity.this, "谢谢您的宝贵建议~", Toast.LENGTH_LONG)
                        .show();
                FeedbackActivity.this.finish();
            }
        });
    }

    /**
     * Same per-id findViewById cache as the other screens: the first call for an id does the
     * lookup and later calls reuse it, while a missing id stays null and is looked up again.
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
