package com.bg.table.excel.view;

import android.app.Activity;

import com.bg.table.excel.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Bottom menu for a saved table: rename, delete, share and cancel.
 */
public class EditDialog {

    public interface OnClickBottomListener {
        void onRenameClick();

        void ondelClick();

        void onshareClick();
    }

    /**
     * Each option closes the menu before it reports the choice.
     */
    public static void showdialog(Activity activity, OnClickBottomListener listener) {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_edit_file);
        onClick(dialog, R.id.tv_rename, listener::onRenameClick);
        onClick(dialog, R.id.tv_delete, listener::ondelClick);
        onClick(dialog, R.id.tv_share, listener::onshareClick);
        onClick(dialog, R.id.tv_cancel, () -> { });
        dialog.show();
    }

    /** Makes the option close the menu, then run the action (Editbgdialog's options too). */
    static void onClick(BottomSheetDialog dialog, int id, Runnable action) {
        dialog.findViewById(id).setOnClickListener(v -> {
            dialog.dismiss();
            action.run();
        });
    }
}
