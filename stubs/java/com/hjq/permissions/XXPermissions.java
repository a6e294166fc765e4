// Stand-in for XXPermissions (not served by any registry): reports which permissions Android holds
// for the app and opens the system screen that grants one.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    /**
     * The request code the system grant screen answers with.
     */
    public static final int REQUEST_CODE = 1025;

    private static boolean debug;

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    /**
     * In debug mode each request logs its outcome.
     */
    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... perms) {
        permissions.addAll(Arrays.asList(perms));
        return this;
    }

    /**
     * Reports the grant state Android holds right now: all held gives onGranted(all, true);
     * otherwise the held ones (if any) go to onGranted(held, false) and the others to
     * onDenied(denied, false).
     */
    public void request(OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            (isGranted(context, permission) ? granted : denied).add(permission);
        }
        if (debug) {
            Log.d("XXPermissions", "granted " + granted + ", denied " + denied);
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
        callback.onDenied(denied, false);
    }

    /**
     * MANAGE_EXTERNAL_STORAGE is held when the app is the external storage manager (API 30+), and
     * below API 30 when WRITE_EXTERNAL_STORAGE is held.
     */
    public static boolean isGranted(Context context, String permission) {
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
            }
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens the all-files access screen for MANAGE_EXTERNAL_STORAGE (API 30+), else the app's
     * settings screen. From an Activity the answer comes back with REQUEST_CODE.
     */
    public static void startPermissionActivity(Context context, String permission) {
        Uri app = Uri.parse("package:" + context.getPackageName());
        Intent intent = Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, app)
                : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, app);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
