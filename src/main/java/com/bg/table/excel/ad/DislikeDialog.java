/*
 * Shows the ad SDK's dislike reasons in a custom dialog. The constructor flattens the DislikeInfo
 * filter words into one list, and onCreate binds that list to the layout's TTDislikeListView
 * through the inner FilterAdapter. A tap dismisses the dialog and passes the tapped word to the
 * FilterListener given through setListener. Only leaf words appear, because any word with
 * second-level options is replaced by those options.
 */
package com.bg.table.excel.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bg.table.excel.R;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DislikeDialog extends TTDislikeDialogAbstract {
    final DislikeInfo dislikeInfo;
    final List<FilterWord> filterWords;
    final PersonalizationPrompt personalizationPrompt;

    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        this.dislikeInfo = dislikeInfo;
        // flattenWords returns a new list even for null input, so filterWords is empty rather than
        // null when the SDK supplies no words.
        this.filterWords = DislikeDialog.flattenWords(dislikeInfo.getFilterWords());
        this.personalizationPrompt = dislikeInfo.getPersonalizationPrompt();
    }

    public interface FilterListener {
        void onFilterSelected(FilterWord filterWord);
    }

    class FilterAdapter
            extends BaseAdapter {
        FilterAdapter() {
        }

        public int getCount() {
            // A null list counts as zero rows, and getItem then returns null instead of throwing.
            return DislikeDialog.this.filterWords == null ? 0 : DislikeDialog.this.filterWords.size();
        }

        public Object getItem(int n) {
            return DislikeDialog.this.filterWords == null ? null : DislikeDialog.this.filterWords.get(n);
        }

        public long getItemId(int n) {
            return n;
        }

        /**
         * A new TextView is built for every row and the recycled view is not reused. Each row
         * shows only the word's name, centred in black with 40 pixels of padding on every side.
         */
        public View getView(int i, View view, ViewGroup viewGroup) {
            FilterWord filterWord = (FilterWord) this.getItem(i);
            TextView tv1 = new TextView(getContext());
            tv1.setPadding(40, 40, 40, 40);
            tv1.setTextColor(Color.BLACK);
            tv1.setGravity(Gravity.CENTER);
            tv1.setText(filterWord.getName());
            return tv1;
        }
    }

    // Replaces words that carry second-level options with those options, recursively
    private static List<FilterWord> flattenWords(List<FilterWord> list) {
        ArrayList<FilterWord> arrayList = new ArrayList<FilterWord>();
        if (list != null) {
            Iterator<FilterWord> flattenWords = list.iterator();
            // Example: the words [A, B with options B1 and B2, C] become [A, B1, B2, C]. B itself
            // is dropped, and options nested deeper are flattened in the same way.
            while (flattenWords.hasNext()) {
                FilterWord filterWord = flattenWords.next();
                if (filterWord.hasSecondOptions()) {
                    arrayList.addAll(DislikeDialog.flattenWords(filterWord.getOptions()));
                    continue;
                }
                arrayList.add(filterWord);
            }
        }
        return arrayList;
    }

    private void onItemClick(AdapterView adapterView, View view, int n, long l) {

        // The dialog closes before the listener runs, and it also closes when no listener is set.
        dismiss();
        if (this.listener != null) {
            // The word can be null if the lookup fails, so the listener must accept null.
            FilterWord filterWord = getFilterItem(adapterView, n);
            this.listener.onFilterSelected(filterWord);
        }
    }

    private FilterWord getFilterItem(AdapterView adapterView, int position) {
        // Any failure is turned into null instead of an exception, such as a position outside the
        // adapter or an item that is not a FilterWord.
        try {
            FilterWord item = (FilterWord) adapterView.getAdapter().getItem(position);
            return item;
        } catch (Throwable throwable) {
            return null;
        }
    }

    public void setListener(FilterListener filterListener) {
        this.listener = filterListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_dialog_dislike;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // No custom layout parameters are supplied.
        return null;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        // Gives the base class the id of the dislike list view in this layout. It is the same id
        // that onCreate looks up.
        return new int[]{R.id.lv_dislike_custom};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TTDislikeListView mListView = findViewById(R.id.lv_dislike_custom);
        // The adapter reads filterWords from the enclosing dialog, so it shows the flattened list
        // built in the constructor.
        mListView.setAdapter(new FilterAdapter());
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            onItemClick(parent, view, position, id);
        });
    }

    /**
     * Stays null until setListener is called. Until then a tap only dismisses the dialog.
     */
    private FilterListener listener;
}
