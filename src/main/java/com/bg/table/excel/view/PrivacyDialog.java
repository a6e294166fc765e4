package com.bg.table.excel.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.bg.table.excel.R;

/**
 * The privacy dialog shown until the user agrees once.
 */
public class PrivacyDialog {
    private static final String PREFS_NAME = "privacy";
    private static final String KEY_AGREED = "agreed";

    /**
     * Shows the dialog when the user has not agreed yet and returns true; returns false without
     * showing anything once the user has agreed. The dialog cannot be cancelled: agreeing is
     * remembered and calls onPositiveClick(), declining calls onNegtiveClick().
     */
    public static boolean showPrivacy(Activity activity, final OnClickBottomListener listener) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_AGREED, false)) {
            return false;
        }
        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_privacy);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.edit().putBoolean(KEY_AGREED, true).apply();
                dialog.dismiss();
                listener.onPositiveClick();
            }
        });
        dialog.findViewById(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onNegtiveClick();
            }
        });
        dialog.show();
        return true;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
