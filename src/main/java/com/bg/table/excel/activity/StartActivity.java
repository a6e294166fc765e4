/*
 * Splash screen that opens the bundled "QueXin.db" database and then either waits on a privacy
 * dialog or goes straight to LauncherActivity. showPrivacy reports whether the dialog was shown;
 * if it was, accepting opens LauncherActivity and declining just closes this screen, and if not,
 * LauncherActivity opens at once. Each path finishes this activity so back does not return here.
 */
package com.bg.table.excel.activity;

import com.bg.table.excel.App;
import com.bg.table.excel.R;
import com.bg.table.excel.base.BaseActivity;
import com.bg.table.excel.db.DatabaseHelper;
import com.bg.table.excel.view.PrivacyDialog;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

/**
 * > 启动页
 */

public final class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initViews() {
        new DatabaseHelper().openDatabase(App.getContext(), "QueXin.db");
        boolean isShow = PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {

            @Override
            public void onNegtiveClick() {
                finish();
            }

            @Override
            public void onPositiveClick() {
                AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
                finish();
            }
        });
        // False means no dialog is showing, so the launch happens here; true leaves it to the
        // listener.
        if (!isShow) {
            AnkoInternals.internalStartActivity(this, LauncherActivity.class, new Pair[0]);
            finish();
        }
    }
}
