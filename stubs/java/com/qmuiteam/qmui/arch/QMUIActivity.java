// Stand-in for QMUI's arch QMUIActivity (QMUI's arch part is not served by any registry):
// an AppCompatActivity whose system back goes through doOnBackPressed().
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    /**
     * Handles the system back. The default is the normal back of the activity.
     */
    protected void doOnBackPressed() {
        super.onBackPressed();
    }
}
