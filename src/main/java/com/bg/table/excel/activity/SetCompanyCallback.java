/*
 * Shared no-op callback for the setCompany script call; the value the page returns is ignored.
 */
package com.bg.table.excel.activity;

import android.webkit.ValueCallback;

final class SetCompanyCallback<T> implements ValueCallback<String> {
    public static final SetCompanyCallback INSTANCE = new SetCompanyCallback<>();

    SetCompanyCallback() {
    }

    @Override
    public final void onReceiveValue(String value) {
    }
}
