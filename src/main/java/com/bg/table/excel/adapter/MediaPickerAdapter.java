/*
 * Shows media items as thumbnails with checkboxes and handles selection itself by registering as
 * its own item-click listener. The selected list is the shared state: convert reads it to tick
 * each checkbox, onItemClick toggles items in it within maxCount, and getSelected hands that same
 * list to callers. When maxCount is 1, a new tap replaces the old choice. With a larger limit,
 * further picks are refused and the MaxSelectListener is told.
 */
package com.bg.table.excel.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bg.table.excel.R;
import com.bg.table.excel.entity.MediaModel;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.ArrayList;
import java.util.List;

public class MediaPickerAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> implements OnItemClickListener {

    /**
     * Upper limit on selected items. A value of 1 turns on single choice, where each new tap
     * replaces the old one.
     */
    private final int maxCount;
    private MaxSelectListener maxSelectListener;
    /**
     * Membership is tested with contains and remove, which use MediaModel's equals.
     */
    private final ArrayList<MediaModel> selected = new ArrayList<>();

    public MediaPickerAdapter(List<MediaModel> d, int maxCount) {
        super(R.layout.item_picker_media, d);
        setOnItemClickListener(this);
        this.maxCount = maxCount;
    }

    public MediaPickerAdapter(List<MediaModel> d, int maxCount, ArrayList<MediaModel> selected) {
        super(R.layout.item_picker_media, d);
        setOnItemClickListener(this);
        this.maxCount = maxCount;
        // The caller's items are copied into this adapter's own list, so later changes to the
        // caller's list do not reach it.
        this.selected.clear();
        this.selected.addAll(selected);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        QMUIRadiusImageView2 imageView = helper.getView(R.id.qiv2_item);
        // Flag 1 shows a fixed audio icon that is centred, not cropped. Any other flag loads the
        // item's path as an image through Glide.
        if (item.getFlag() == 1) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(R.drawable.icon_audio);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext())
                    .load(item.getPath())
                    .into(imageView);
        }

        CheckBox checkbox = helper.getView(R.id.cb_item);
        checkbox.clearFocus();
        // The checked state is worked out from selected on every bind, so a recycled row never
        // keeps the tick from the item it showed before.
        checkbox.setChecked(this.selected.contains(item));

        TextView tv = helper.getView(R.id.tv_item);
        // The duration text is hidden only for flag 0. Items with any other flag, audio included,
        // show their duration.
        if (item.getFlag() == 0) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(item.getDuration());
        }
    }

    /**
     * Returns the live list, not a copy. A caller's changes to it show up on the next bind.
     */
    public ArrayList<MediaModel> getSelected() {
        return selected;
    }

    public void setMaxSelectListener(MaxSelectListener maxSelectListener) {
        this.maxSelectListener = maxSelectListener;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        MediaModel item = getItem(position);
        // Tapping an item that is already selected deselects it, whatever the limit.
        if (selected.contains(item)) {
            selected.remove(item);
        } else {
            // maxCount==1单选，清除选中
            if (maxCount == 1 && selected.size() == maxCount) {
                // Example: with maxCount 1 and A selected, tapping B clears A, redraws A's row,
                // and then falls through so B is added.
                MediaModel oldItem = selected.get(0);
                // 清除之前的
                int oldPos = getItemPosition(oldItem);
                selected.clear();
                notifyItemChanged(oldPos);
            }
            // 多选，达到最大数量后再选中要提示达到上限了
            else if (selected.size() == maxCount) {
                // Example: with maxCount 3 and three items selected, a fourth tap only notifies
                // the listener and changes nothing.
                if (maxSelectListener != null) {
                    maxSelectListener.onLimitReached();
                }
                // Returns before any row is redrawn, because the selection did not change.
                return;
            }
            selected.add(item);
        }
        // Redraws the tapped row after any toggle, so its checkbox matches selected.
        notifyItemChanged(position);
    }

    public interface MaxSelectListener {
        void onLimitReached();
    }
}
