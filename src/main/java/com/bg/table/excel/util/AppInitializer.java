package com.bg.table.excel.util;

import android.app.Application;

import com.bg.table.excel.R;

import java.util.concurrent.TimeUnit;

import rxhttp.wrapper.param.RxHttp;
import okhttp3.OkHttpClient;

/**
 * Start-up wiring run from App.onCreate.
 */
public class AppInitializer {

    /**
     * Gives RxHttp its HTTP client and the app server's base URL from the base_url setting.
     */
    public static void init(Application app) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        RxHttp.init(client, app.getString(R.string.base_url));
    }
}
