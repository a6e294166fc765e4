/*
 * Lists the typefaces from TypefaceModel on top of SingleSelectAdapter. Each row shows the font's
 * name drawn in that font, and the selected row is highlighted. The first font starts out
 * selected.
 */
package com.bg.table.excel.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import com.bg.table.excel.App;
import com.bg.table.excel.R;
import com.bg.table.excel.entity.TypefaceModel;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class TypefaceAdapter extends com.bg.table.excel.adapter.SingleSelectAdapter<TypefaceModel, BaseViewHolder> {

    public TypefaceAdapter() {
        super(R.layout.item_typeface, TypefaceModel.getTypefaceData());
        // Replaces the base default of -1, so the first font is highlighted at start.
        this.selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, TypefaceModel item) {
        TextView tvMark = helper.getView(R.id.tv);
        tvMark.setText(item.getName());
        // A Typeface is built from the asset path on every bind so that each row previews its own
        // font. The path must exist in the app's assets.
        Typeface typeFace = Typeface.createFromAsset(App.getContext().getAssets(), item.getTypefacePath());
        tvMark.setTypeface(typeFace);

        int background, textColor;
        // The selected row gets the shapbgys background with topBar text, and the other rows get
        // shap_bgys with default_bg text.
        if (getItemPosition(item) == selectedPosition) {
            background = R.drawable.shapbgys;
            textColor = R.color.topBar;
        } else {
            background = R.drawable.shap_bgys;
            textColor = R.color.default_bg;
        }
        helper.setBackgroundResource(R.id.tv, background);
        helper.setTextColorRes(R.id.tv, textColor);
    }
}
