package com.bg.table.excel.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.bg.table.excel.account.WeChatAuth;

/**
 * The activity through which WeChat answers the app (the SDK looks for it under this name): hands
 * the answer to WeChatAuth and closes.
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an instance (the process was restarted meanwhile) no sign-in awaits the answer.
        if (WeChatAuth.getInstance() != null) {
            WeChatAuth.getInstance().handleIntent(getIntent());
        }
        finish();
    }
}
