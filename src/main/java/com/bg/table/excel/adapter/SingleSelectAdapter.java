/*
 * Adds a single selected position to the quick adapter. When the selection moves, only the old row
 * and the new row are redrawn.
 */
package com.bg.table.excel.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class SingleSelectAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    /**
     * -1 means nothing is selected. Subclasses may set a different starting row in their
     * constructors.
     */
    protected int selectedPosition = -1;

    public SingleSelectAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public void selectItem(T item) {
        int pos = getItemPosition(item);
        // Items that are not in the list are ignored here, so a negative index never reaches
        // selectPosition.
        if (pos < 0 || pos >= getItemCount()) return;
        selectPosition(pos);
    }

    public boolean selectPosition(int pos) {
        if (this.selectedPosition == pos) return false;
        // Only the upper bound is checked here. The method returns false when the position is
        // unchanged or past the end, and true once the two rows have been redrawn.
        if (pos > getItemCount() - 1) return false;
        int oldPos = selectedPosition;
        this.selectedPosition = pos;
        notifyItemChanged(oldPos);
        notifyItemChanged(selectedPosition);
        return true;
    }
}
