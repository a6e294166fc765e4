package com.bg.table.excel.view;

import android.app.Activity;

import com.bg.table.excel.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Bottom menu for the selected cell: copy, paste, cut, delete and cancel.
 */
public class Editbgdialog {

    public interface OnClickBottomListener {
        void oncopyClick();

        void onqpasteClick();

        void oncutClick();

        void ondelClick();
    }

    /**
     * Each option closes the menu before it reports the choice.
     */
    public static void showdialog(Activity activity, OnClickBottomListener listener) {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_edit_cell);
        EditDialog.onClick(dialog, R.id.tv_copy, listener::oncopyClick);
        EditDialog.onClick(dialog, R.id.tv_paste, listener::onqpasteClick);
        EditDialog.onClick(dialog, R.id.tv_cut, listener::oncutClick);
        EditDialog.onClick(dialog, R.id.tv_delete, listener::ondelClick);
        EditDialog.onClick(dialog, R.id.tv_cancel, () -> { });
        dialog.show();
    }
}
