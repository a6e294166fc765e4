/*
 * Shared no-op callback for the lower-case setqq script call on the VIP page; the returned value
 * is discarded.
 */
package com.bg.table.excel.activity;

import android.webkit.ValueCallback;

final class SetQqLowerCallback<T> implements ValueCallback<String> {
    public static final SetQqLowerCallback INSTANCE = new SetQqLowerCallback<>();

    SetQqLowerCallback() {
    }

    @Override
    public final void onReceiveValue(String value) {
    }
}
