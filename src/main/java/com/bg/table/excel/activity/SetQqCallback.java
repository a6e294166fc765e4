/*
 * Shared no-op callback for the setQQ script call; the returned value is discarded.
 */
package com.bg.table.excel.activity;

import android.webkit.ValueCallback;

final class SetQqCallback<T> implements ValueCallback<String> {
    public static final SetQqCallback INSTANCE = new SetQqCallback<>();

    SetQqCallback() {
    }

    @Override
    public final void onReceiveValue(String value) {
    }
}
