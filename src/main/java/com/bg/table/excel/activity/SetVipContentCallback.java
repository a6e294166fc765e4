/*
 * Shared no-op callback for the setVipContent script call on the purchase notice page; the
 * returned value is ignored.
 */
package com.bg.table.excel.activity;

import android.webkit.ValueCallback;

final class SetVipContentCallback<T> implements ValueCallback<String> {
    public static final SetVipContentCallback INSTANCE = new SetVipContentCallback<>();

    SetVipContentCallback() {
    }

    @Override
    public final void onReceiveValue(String value) {
    }
}
