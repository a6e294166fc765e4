/*
 * Shows a list of drawable resource ids as icons, one per row.
 */
package com.bg.table.excel.adapter;

import com.bg.table.excel.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class IconAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public IconAdapter(List<Integer> d) {
        super(R.layout.login_item_mine, d);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // Each item is a drawable resource id and is set directly on the row's image view.
        helper.setImageResource(R.id.iv_item, item);
    }
}
