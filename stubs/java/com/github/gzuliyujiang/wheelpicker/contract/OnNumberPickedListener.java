// Stand-in for AndroidPicker's number picker listener (not served by any registry).
package com.github.gzuliyujiang.wheelpicker.contract;

/**
 * Receives the item confirmed in a picker dialog.
 */
public interface OnNumberPickedListener {
    void onNumberPicked(int index, Number item);
}
