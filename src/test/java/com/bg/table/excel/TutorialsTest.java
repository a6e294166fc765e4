/*
 * Checks the home tab's article rows, the full list screen and the article page against the
 * shipped database QueXin.db. column reads src/main/assets/QueXin.db directly with plain SQLite,
 * ordered by id, and the tests compare its slices with what the RecyclerViews and WebActivity
 * show. openMain opens the database through DatabaseHelper before creating MainActivity, and tab
 * finds a pager fragment by class; TemplatesTest reuses both. An article's page is read from
 * ShadowWebView's last loadDataWithBaseURL call.
 */
package com.bg.table.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bg.table.excel.activity.MainActivity;
import com.bg.table.excel.activity.WebActivity;
import com.bg.table.excel.activity.ZxlistActivity;
import com.bg.table.excel.db.DatabaseHelper;
import com.bg.table.excel.entity.ZXModel;
import com.bg.table.excel.fragment.HomeFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.jsoup.Jsoup;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TutorialsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void homeListsRowsAndTappedArticleOpensAfterTheAdGate() {
        MainActivity main = openMain();
        View home = tab(main, HomeFragment.class).requireView();
        RecyclerView top = home.findViewById(ViewIds.rv1);
        RecyclerView bottom = home.findViewById(ViewIds.rv2);
        // Waits for six bottom rows, so both lists are filled before they are read.
        TestSupport.await(() -> bottom.getChildCount() == 6);
        // The top list shows rows 0 to 3 in id order, and the bottom list shows six rows from
        // offset 20, so id-order rows 21 to 26 counted from 1.
        assertEquals(column("title", 4, 0), shown(top, R.id.name));
        assertEquals(column("title", 6, 20), shown(bottom, R.id.title));
        assertEquals(column("miaosu", 6, 20), shown(bottom, R.id.jj));

        // Bottom position 1 is offset 20 + 1 = 21, which is the row checked below.
        bottom.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The tap shows an ad dialog; the article opens only after its showAd button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.showAd).performClick();
        // The start may come through later looper work, so the test waits for it before following.
        TestSupport.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        WebActivity web = TestSupport.next(main, WebActivity.class);
        QMUITopBarLayout bar = web.findViewById(R.id.topbar);
        assertEquals(column("title", 1, 21).get(0), bar.getTitleView().getText().toString());
        String text = Jsoup.parse(loadedPage(web)).text();
        // Compared as plain text with Jsoup, so the page may change markup but must keep the
        // article's words.
        assertTrue(text.contains(Jsoup.parse(column("content", 1, 21).get(0)).text()));
    }

    @Test
    public void moreOfTheListShowsRows21To40() {
        MainActivity main = openMain();
        // The "more" button of the bottom list opens ZxlistActivity.
        tab(main, HomeFragment.class).requireView().findViewById(ViewIds.rv2More).performClick();
        ZxlistActivity list = TestSupport.next(main, ZxlistActivity.class);
        RecyclerView rv = list.findViewById(ViewIds.rv1);
        TestSupport.await(() -> rv.getAdapter().getItemCount() > 0);
        List<String> titles = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            titles.add(((ZXModel) row).getTitle());
        }
        // Twenty rows from offset 20: the same start as the home's bottom list, but up to row 40.
        assertEquals(column("title", 20, 20), titles);
    }

    @Test
    public void articlePageKeepsLinkTextWithoutHrefAndDropsFieldsets() {
        // Row 4 holds a link and row 9 a fieldset.
        String html = column("content", 1, 3).get(0) + column("content", 1, 8).get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("title", "t").putExtra("web", html);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        String page = loadedPage(web);
        // The link's text is kept while its href is gone; the fieldset and the text checked on the
        // last line are not in the page.
        assertTrue(page.contains("视图技巧汇总"));
        assertTrue(page.contains("删除重复项"));
        assertFalse(page.contains("href"));
        assertFalse(page.contains("fieldset"));
        assertFalse(page.contains("小提示"));
    }

    /** Starts MainActivity as the launch does, with the database in place. */
    static MainActivity openMain() {
        // The database must be opened before the activity, whose home tab reads it.
        new DatabaseHelper().openDatabase(App.getContext(), "QueXin.db");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The page of the main screen's pager of the given class. */
    static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        // Waits until the pager has attached its fragments.
        TestSupport.await(() -> !main.getSupportFragmentManager().getFragments().isEmpty());
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // No fragment of that class fails the test.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Reads only the laid-out children, so it returns the rows on screen rather than every adapter
     * item.
     */
    private static List<String> shown(RecyclerView rv, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            texts.add(((TextView) rv.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The column of the shipped database's rows, in id order, read with plain SQLite. */
    private static List<String> column(String name, int limit, int offset) {
        List<String> values = new ArrayList<>();
        // A relative path, resolved against the test's working directory, and opened read-only.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase("src/main/assets/QueXin.db", null,
                SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT " + name + " FROM zxmodel ORDER BY id LIMIT ? OFFSET ?",
                     new String[]{String.valueOf(limit), String.valueOf(offset)})) {
            while (c.moveToNext()) {
                values.add(c.getString(0));
            }
        }
        return values;
    }

    private static String loadedPage(Activity web) {
        ShadowWebView view = shadowOf((WebView) web.findViewById(R.id.webView));
        // Waits until WebActivity has passed its HTML to loadDataWithBaseURL.
        TestSupport.await(() -> view.getLastLoadDataWithBaseURL() != null);
        return view.getLastLoadDataWithBaseURL().data;
    }
}
