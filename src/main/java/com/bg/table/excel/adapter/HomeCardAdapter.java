/*
 * Binds ZXModel items to card rows, loading each image with Glide and showing its title and a
 * learner count.
 */
package com.bg.table.excel.adapter;

import android.widget.ImageView;

import com.bg.table.excel.R;
import com.bg.table.excel.entity.ZXModel;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;
import java.util.Random;

public class HomeCardAdapter extends BaseQuickAdapter<ZXModel, BaseViewHolder> {

    public HomeCardAdapter(List<ZXModel> d) {
        super(R.layout.item_home1, d);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZXModel item) {
        ImageView view = helper.getView(R.id.bg);
        Glide.with(getContext()).load(item.getImg()).into(view);
        helper.setText(R.id.name, item.getTitle());
        // The count is a random number from 0 to 9999, followed by a fixed text suffix. It is
        // drawn again on every bind, so it changes whenever the row is rebound.
        helper.setText(R.id.xx, new Random().nextInt(10000) + "人学习");
    }
}
