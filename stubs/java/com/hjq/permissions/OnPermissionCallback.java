// Stand-in for XXPermissions' result callback (XXPermissions is not served by any registry).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * The permissions held; all is true when every requested one is held.
     */
    void onGranted(List<String> granted, boolean all);

    /**
     * The permissions not held; never is whether Android will no longer ask for them.
     */
    void onDenied(List<String> denied, boolean never);
}
