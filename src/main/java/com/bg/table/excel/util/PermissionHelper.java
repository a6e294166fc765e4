package com.bg.table.excel.util;

import android.app.Activity;
import android.widget.Toast;

import java.util.List;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

/**
 * Asks for permissions and reports when all of them are granted.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();
    }

    /**
     * Calls back only when every permission is granted; a refusal asks the user to grant it and
     * opens the system screen for the first permission.
     */
    public static void requestPermission(Activity activity, PermissionCallback callback, String... permissions) {
        XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                if (all) callback.onGranted();
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                Toast.makeText(activity, "请授予存储权限", Toast.LENGTH_SHORT).show();
                XXPermissions.startPermissionActivity(activity, permissions[0]);
            }
        });
    }
}
