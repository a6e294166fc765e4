/*
 * Shared no-op callback for the textModify script call that passes the app name; the returned
 * value is ignored.
 */
package com.bg.table.excel.activity;

import android.webkit.ValueCallback;

final class TextModifyCallback<T> implements ValueCallback<String> {
    public static final TextModifyCallback INSTANCE = new TextModifyCallback<>();

    TextModifyCallback() {
    }

    @Override
    public final void onReceiveValue(String value) {
    }
}
