/*
 * Shows a list of spreadsheet Colour values as swatches on top of SingleSelectAdapter, with a mark
 * on the one selected row. Each swatch is tinted with the colour's default RGB, and the first row
 * starts out selected.
 */
package com.bg.table.excel.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.bg.table.excel.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import jxl.format.Colour;
import jxl.format.RGB;

public class ColorAdapter extends SingleSelectAdapter<Colour, BaseViewHolder> {
    /**
     * Any non-zero value turns row 0 into a "no colour" entry that has its own icon and a
     * transparent tint. With zero, every row is tinted with its colour.
     */
    private final int showNoneOption;

    public ColorAdapter(List<Colour> colors, int showNoneOption) {
        super(R.layout.item_color, colors);
        // Replaces the base default of -1, so the first row shows the selection mark before any
        // tap.
        this.selectedPosition = 0;
        this.showNoneOption = showNoneOption;
    }

    @Override
    protected void convert(BaseViewHolder helper, Colour item) {
        RGB rgb = item.getDefaultRGB();
        // The values are passed as red, green and blue.
        int rgbColor = Color.rgb(rgb.getRed(), rgb.getGreen(), rgb.getBlue());
        ImageView selectedMark = helper.getView(R.id.iv_item1),
                colorIcon = helper.getView(R.id.iv_item2);
        // The row index is found from the item, and the selection check below compares that index
        // with selectedPosition.
        int position = getItemPosition(item);
        if (showNoneOption != 0) {
            if (position == 0) {
                colorIcon.setImageResource(R.mipmap.ic_tools_bg_none);
                colorIcon.setColorFilter(Color.TRANSPARENT);
            } else {
                colorIcon.setImageResource(R.mipmap.ic_tools_color);
                colorIcon.setColorFilter(rgbColor);
            }
        } else {
            colorIcon.setColorFilter(rgbColor);
        }
        // The selection mark is visible only on the selected row.
        selectedMark.setVisibility(this.selectedPosition != position ? View.INVISIBLE : View.VISIBLE);
    }
}
