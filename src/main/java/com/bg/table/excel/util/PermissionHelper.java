package com.bg.table.excel.util;

import android.app.Activity;
import android.widget.Toast;

import java.util.List;

import f.d.a.d_2;
import f.d.a.j_2;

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
        j_2.m(activity).g(permissions).h(new d_2() {
            @Override
            public void a(List<String> granted, boolean all) {
                if (all) callback.onGranted();
            }

            @Override
            public void b(List<String> denied, boolean never) {
                Toast.makeText(activity, "请授予存储权限", Toast.LENGTH_SHORT).show();
                j_2.l(activity, permissions[0]);
            }
        });
    }
}
