/*
 * Checks the table list screen (WdbgActivity) against real .xls files that jxl writes into the
 * app's table folder. Each test saves workbooks and opens the list. It then presses a row's
 * more-menu to rename, delete or share, or taps the row to open it in ModifyExcelActivity. The
 * helpers row and more find a row by its adapter item's name and press menu entries on the latest
 * dialog. After each press they idle the main looper so posted work lands before the assertions.
 * The editor's controller is kept in a field so tearDown can destroy it.
 */
package com.bg.table.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bg.table.excel.activity.ModifyExcelActivity;
import com.bg.table.excel.activity.WdbgActivity;
import com.bg.table.excel.view.excel.ExcelTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableWorkbook;

@RunWith(RobolectricTestRunner.class)
public class MyTablesTest {
    /**
     * The app's table path, created in setUp; fixtures are written here and renames and deletes
     * are checked on disk.
     */
    private File folder;
    private WdbgActivity tables;
    private ActivityController<ModifyExcelActivity> editor;

    @Before
    public void setUp() throws Exception {
        // reset runs before anything else, so each test starts with a fresh EventBus and logged
        // out.
        TestSupport.reset();
        // Granted before any screen is built, so the list screen created later sees storage access
        // as already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        folder = new File(App.getContext().getTablePath());
        folder.mkdirs();
    }

    /** Ends an opened editor, so the EventBus holds none for later tests. */
    @After
    public void tearDown() {
        // Only the editor test sets this field; in the other tests it stays null.
        if (editor != null) editor.destroy();
    }

    @Test
    public void listsTablesThenRenamesOneAndDeletesTheOther() throws Exception {
        saveTable("alpha", "a");
        saveTable("beta", "b");
        open();
        // One adapter item per saved .xls file.
        assertEquals(2, tables.getAdapter().getItemCount());

        // The dialog after pressing rename holds the current name without its .xls ending, as the
        // next assertion shows.
        Dialog rename = more("alpha", R.id.tv_rename);
        assertEquals("alpha", ((EditText) rename.findViewById(R.id.et_content)).getText().toString());
        ((EditText) rename.findViewById(R.id.et_content)).setText("gamma");
        rename.findViewById(R.id.qtv_confirm).performClick();
        idle();
        // The rename moves the file on disk, not just the row's label.
        assertFalse(new File(folder, "alpha.xls").exists());
        assertTrue(new File(folder, "gamma.xls").exists());
        assertEquals("gamma", ((TextView) row("gamma").findViewById(R.id.name)).getText().toString());

        Dialog confirm = more("beta", R.id.tv_delete);
        // Delete first asks for confirmation; the button is found by its text in the dialog's view
        // tree, since no id is used here.
        TestSupport.withText(confirm.getWindow().getDecorView(), "确定").performClick();
        idle();
        assertFalse(new File(folder, "beta.xls").exists());
        assertEquals(1, tables.getAdapter().getItemCount());
    }

    @Test
    public void onlyXlsFilesAreListedAndAnEmptyNameIsRefused() throws Exception {
        saveTable("alpha", "a");
        new File(folder, "notes.txt").createNewFile();
        new File(folder, "alpha.xlsx").createNewFile();
        open();
        // Of the three files, only alpha.xls is listed: notes.txt and alpha.xlsx are both left
        // out.
        assertEquals(1, tables.getAdapter().getItemCount());

        Dialog rename = more("alpha", R.id.tv_rename);
        ((EditText) rename.findViewById(R.id.et_content)).setText("");
        rename.findViewById(R.id.qtv_confirm).performClick();
        // An empty name is refused with a toast, the dialog stays open and the file keeps its old
        // name.
        assertEquals("请输入表格名！", ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isShowing());
        assertTrue(new File(folder, "alpha.xls").exists());
    }

    @Test
    public void aRowOpensInTheEditorAndSharesItsFile() throws Exception {
        saveTable("alpha", "你好");
        open();
        row("alpha").performClick();
        // Robolectric records the started intent instead of launching it, so the test builds the
        // editor from that same intent.
        Intent opened = shadowOf(tables).getNextStartedActivity();
        assertEquals(ModifyExcelActivity.class.getName(), opened.getComponent().getClassName());
        editor = Robolectric.buildActivity(ModifyExcelActivity.class, opened).setup();
        // Waits until the latest dialog is no longer showing, so the sheet has been loaded before
        // the table is touched.
        TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        ExcelTable table = editor.get().findViewById(R.id.excel_table);
        float density = table.getResources().getDisplayMetrics().density;
        // The tap point is the centre of the first data cell: past the row-header width, plus half
        // a cell, converted from dp to pixels by density. For example, at density 2 every dp term
        // is doubled.
        float x = density * (ExcelTable.HEADER_WIDTH_DP + ExcelTable.CELL_WIDTH_DP / 2f);
        float y = density * (ExcelTable.HEADER_HEIGHT_DP + ExcelTable.CELL_HEIGHT_DP / 2f);
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point 50 ms apart make a tap on cell A1. saveTable put the
        // text there, so the edit field must show it.
        table.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        table.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("你好", ((EditText) editor.get().findViewById(R.id.et_content)).getText().toString());

        more("alpha", R.id.tv_share);
        // Sharing starts a chooser that wraps an ACTION_SEND intent.
        Intent chooser = shadowOf(tables).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared file is given as a content URI under the app's fileprovider authority and its
        // "table" path, not as a file path.
        assertEquals("content://com.bg.table.excel.fileprovider/table/alpha.xls", stream.toString());
    }

    /**
     * Writes a one-sheet workbook with text at column 0, row 0 (cell A1); write must come before
     * close for the data to reach the file.
     */
    private void saveTable(String name, String text) throws Exception {
        WritableWorkbook book = Workbook.createWorkbook(new File(folder, name + ".xls"));
        book.createSheet("Sheet1", 0).addCell(new Label(0, 0, text));
        book.write();
        book.close();
    }

    private void open() {
        // setup runs create, start and resume; the idle lets the list's posted loading finish.
        tables = Robolectric.buildActivity(WdbgActivity.class).setup().get();
        idle();
    }

    private View row(String name) {
        // Scans the adapter items in order until one's name matches, then takes that position's
        // laid-out row view.
        int position = 0;
        while (!tables.getAdapter().getItem(position).getName().equals(name)) position++;
        return ((RecyclerView) tables.findViewById(R.id.rv1)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Presses the row's more button and an entry of its menu; gives the dialog that follows. */
    private Dialog more(String name, int option) {
        // morecz is the row's more button; its menu comes up as the latest dialog, and the entry
        // pressed there opens the next one.
        row(name).findViewById(R.id.morecz).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void idle() {
        // Runs every task already queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
