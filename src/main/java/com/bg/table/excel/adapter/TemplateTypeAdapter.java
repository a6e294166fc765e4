/*
 * Shows the template type names from MbModel as a row of tabs and highlights the one at
 * selectedIndex.
 */
package com.bg.table.excel.adapter;

import com.bg.table.excel.R;
import com.bg.table.excel.entity.MbModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class TemplateTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Starts at 0, so the first tab is highlighted before any call to setSelectedIndex.
     */
    private int selectedIndex = 0;

    public TemplateTypeAdapter() {
        super(R.layout.item_mbtype, MbModel.gettype());
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv, item);
        int color, bg;
        // The selected tab gets white text on the selected background. Every other tab gets
        // topBar-coloured text on the unselected background.
        if (helper.getAdapterPosition() == selectedIndex) {
            color = R.color.white;
            bg = R.mipmap.mb_selelct;
        } else {
            color = R.color.topBar;
            bg = R.mipmap.mb_unselelct;
        }
        helper.setTextColorRes(R.id.tv, color);
        helper.setBackgroundResource(R.id.tv, bg);
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        // The whole list is redrawn because the old index is not kept, and both the old tab and
        // the new tab must be rebound.
        notifyDataSetChanged();
    }
}
