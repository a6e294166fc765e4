/*
 * Application subclass that keeps a static reference to itself, initializes the app's libraries
 * when the process starts, and offers helpers for clipboard text and for the download and table
 * directory paths. attachBaseContext installs MultiDex before onCreate runs, and onCreate then
 * stores the instance so getContext() works for every caller after it.
 */
package com.bg.table.excel;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.bg.table.excel.util.AppInitializer;
import com.bg.table.excel.util.FileUtils;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.umeng.commonsdk.UMConfigure;

import com.hjq.permissions.XXPermissions;

import org.litepal.LitePal;

public class App extends Application {
    private static App instance;

    /**
     * Returns null until onCreate has assigned the instance.
     */
    public static App getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the library setup below so that getContext() is non-null for everything
        // that runs after this line.
        instance = this;
        XXPermissions.setDebugMode(true);
        QMUISwipeBackActivityManager.init(this);
        AppInitializer.init(this);
        LitePal.initialize(this);
        // Only pre-initializes Umeng; the full UMConfigure.init happens later in LauncherActivity,
        // and only when ads are on.
        UMConfigure.preInit(this,"YOUR_UMENG_APPKEY",getString(R.string.channel));
    }

    public void copyText(String text) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("text", text);
        cm.setPrimaryClip(mClipData);
    }

    public String getDownloadPath() {
        // Public Downloads directory plus the app name, e.g. <Downloads>/<app_name>; the path is
        // only built and printed here.
        String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.toDisplayPath(downloadPath));
        return downloadPath;
    }

    public String getTablePath() {
        // Internal files directory plus "/table"; it goes through getContext(), so it relies on
        // onCreate having run.
        String tablePath = getContext().getFilesDir().getPath() + "/" + "table";
        System.out.println(FileUtils.toDisplayPath(tablePath));
        return tablePath;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public String getClipboardText() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = cm.getPrimaryClip();
        // A null clip, an empty clip or an item with no text all fall through to the empty string.
        if (data != null && data.getItemCount() > 0) {
            ClipData.Item item = data.getItemAt(0);
            if (item != null) {
                CharSequence sequence = item.coerceToText(instance);
                if (sequence != null) {
                    return sequence.toString();
                }
            }
        }
        return "";
    }
}
