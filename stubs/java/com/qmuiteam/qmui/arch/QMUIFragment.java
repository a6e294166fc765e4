// Stand-in for QMUI's arch QMUIFragment (QMUI's arch part is not served by any registry):
// an androidx Fragment whose view is built by onCreateView(), with onViewCreated(View) called once
// the view exists.
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class QMUIFragment extends Fragment {

    /**
     * Builds the root view of the fragment.
     */
    protected abstract View onCreateView();

    /**
     * Runs once the root view built by onCreateView() exists. The default does nothing.
     */
    protected void onViewCreated(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }
}
