/*
 * Shows each template as its Glide-loaded preview image with its name below.
 */
package com.bg.table.excel.adapter;

import android.widget.ImageView;

import com.bg.table.excel.R;
import com.bg.table.excel.entity.MbModel;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class TemplateAdapter extends BaseQuickAdapter<MbModel, BaseViewHolder> {

    public TemplateAdapter(List<MbModel> d) {
        super(R.layout.item_mb, d);
    }

    @Override
    protected void convert(BaseViewHolder helper, MbModel item) {
        // Glide loads the image asynchronously into the row's image view, so the row is drawn
        // before the picture arrives.
        Glide.with(getContext())
                .load(item.getImg())
                .into((ImageView) helper.getView(R.id.iv));
        helper.setText(R.id.tv, item.getName());
    }
}
