/*
 * Binds Spmodel items to video cards, each with a Glide-loaded cover, a title and a play count.
 */
package com.bg.table.excel.adapter;

import android.widget.ImageView;

import com.bg.table.excel.R;
import com.bg.table.excel.entity.Spmodel;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;
import java.util.Random;

public class VideoCardAdapter extends BaseQuickAdapter<Spmodel, BaseViewHolder> {
    public VideoCardAdapter(List<Spmodel> d) {
        super(R.layout.item_hs2, d);
    }

    @Override
    protected void convert(BaseViewHolder helper, Spmodel item) {
        ImageView i1 = helper.getView(R.id.bg);
        Glide.with(getContext()).load(item.getImgae()).into(i1);
        helper.setText(R.id.tv1, item.getTitle());
        // The play count is a random number from 0 to 99 with a fixed suffix. It is drawn again on
        // every bind, so it can change when a card is rebound.
        helper.setText(R.id.tv2, new Random().nextInt(100) + "万次播放");
    }
}
