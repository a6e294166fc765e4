package com.bg.table.excel.account;

import com.bg.table.excel.App;
import com.bg.table.excel.R;

public class ConfigLoader {
    /**
     * The support QQ shown on About us and the agreement pages. Null until loadSupportQq() runs.
     */
    public static String supportQq;

    /**
     * Reads the support QQ from the support_qq setting. Called at launch.
     */
    public static void loadSupportQq() {
        supportQq = App.getContext().getString(R.string.support_qq);
    }
}
