/*
 * Binds ZXModel items to list rows, each with a Glide-loaded image, a title, a description and a
 * read count.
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

public class HomeListAdapter extends BaseQuickAdapter<ZXModel, BaseViewHolder> {
    public HomeListAdapter(List<ZXModel> d) {
        super(R.layout.item_home2, d);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZXModel item) {
        ImageView view = helper.getView(R.id.bg);
        Glide.with(getContext()).load(item.getImg()).into(view);
        helper.setText(R.id.title, item.getTitle());
        helper.setText(R.id.jj, item.getMiaosu());
        // The read count is a random number from 0 to 9999 drawn again on each bind, so scrolling
        // a row back into view shows a different number.
        helper.setText(R.id.num, new Random().nextInt(10000) + "次阅读");
    }
}
