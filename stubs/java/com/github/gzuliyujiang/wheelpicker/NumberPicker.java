// Stand-in for AndroidPicker's number picker dialog (not served by any registry): a bottom dialog
// with a title, Android's NumberPicker over min..max by step, and 取消 / 确定 buttons.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.contract.OnNumberPickedListener;

/**
 * Picks one number from an evenly stepped range; 确定 hands it to the listener. It holds its
 * dialog rather than being one, so a caller's findViewById inside run { } stays the activity's.
 */
public class NumberPicker {
    private final Dialog dialog;
    private final TextView title;
    private final android.widget.NumberPicker picker;
    private OnNumberPickedListener listener;
    private int min;
    private int step = 1;

    public NumberPicker(Activity activity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        picker = new android.widget.NumberPicker(activity);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dialog.dismiss());
        Button confirm = new Button(activity);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            int index = picker.getValue();
            dialog.dismiss();
            listener.onNumberPicked(index, min + index * step);
        });
        title = new TextView(activity);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        LinearLayout bar = new LinearLayout(activity);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(confirm);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar);
        root.addView(picker);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Sets the listener that 确定 calls. */
    public void setOnNumberPickedListener(OnNumberPickedListener listener) {
        this.listener = listener;
    }

    /** Offers min, min + step, ... up to max. */
    public void setRange(int min, int max, int step) {
        this.min = min;
        this.step = step;
        String[] labels = new String[(max - min) / step + 1];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(min + i * step);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
    }

    /** Selects the given value of the range set by setRange. */
    public void setDefaultValue(int value) {
        picker.setValue((value - min) / step);
    }

    /** The title shown between the two buttons. */
    public TextView getTitleView() {
        return title;
    }

    /** Shows the picker. */
    public void show() {
        dialog.show();
    }
}
