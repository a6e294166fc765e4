/*
 * Shows each Spmodel item as a single row that holds only its title.
 */
package com.bg.table.excel.adapter;

import com.bg.table.excel.R;
import com.bg.table.excel.entity.Spmodel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SimpleTitleAdapter extends BaseQuickAdapter<Spmodel, BaseViewHolder> {
    public SimpleTitleAdapter(List<Spmodel> d) {
        super(R.layout.item_hs1, d);
    }

    @Override
    protected void convert(BaseViewHolder helper, Spmodel item) {
        // Only the title is bound, and no other Spmodel field is used here.
        helper.setText(R.id.tv, item.getTitle());
    }
}
