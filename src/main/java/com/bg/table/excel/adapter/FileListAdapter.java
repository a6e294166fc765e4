/*
 * Lists Main1Model file entries and shows each one's name along with the modification time and
 * size that FileUtils reads for its path.
 */
package com.bg.table.excel.adapter;

import com.bg.table.excel.R;
import com.bg.table.excel.entity.Main1Model;
import com.bg.table.excel.util.FileUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;
import java.util.List;

public class FileListAdapter extends BaseQuickAdapter<Main1Model, BaseViewHolder> {

    public FileListAdapter(List<Main1Model> d) {
        super(R.layout.item_wdbg, d);
    }

    @Override
    protected void convert(BaseViewHolder helper, Main1Model item) {
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.tvtime,
                FileUtils.getFileTime(item.getPath()));
        // Time and size are read from the file every time the row is bound, so they reflect the
        // file as it is when the row is shown.
        helper.setText(R.id.tv_size,
                FileUtils.getFileSize(new File(item.getPath())));
    }
}
