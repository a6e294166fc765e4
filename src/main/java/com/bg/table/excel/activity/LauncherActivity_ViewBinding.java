/*
 * Binds LauncherActivity's splash container field to its view when constructed, and clears that
 * field and the target again in unbind.
 */
package com.bg.table.excel.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bg.table.excel.R;

public class LauncherActivity_ViewBinding implements Unbinder {
    private LauncherActivity target;

    public LauncherActivity_ViewBinding(LauncherActivity launcherActivity, View view) {
        target = launcherActivity;
        // findRequiredViewAsType throws, naming the field, if splash_container is missing or is
        // not a FrameLayout.
        launcherActivity.mSplashContainer = Utils.findRequiredViewAsType(view, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        target.mSplashContainer = null;
        target = null;
    }
}
