/*
 * Robolectric tests that drive the table editor activity through its own views and then read the
 * saved .xls back with jxl to check contents and formatting. Each test opens the editor with
 * open(), selects cells with tap(), and edits them with type() and pick(). It marks the session
 * VIP with vip() before saving, because the save button otherwise brings up the VIP prompt.
 * saved() then waits for the success toast before reading the file. Dialogs are always reached
 * through ShadowDialog.getLatestDialog(), so each step expects the dialog it needs to be the most
 * recent one.
 */
package com.bg.table.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bg.table.excel.activity.ModifyExcelActivity;
import com.bg.table.excel.account.UserSession;
import com.bg.table.excel.entity.Main1Model;
import com.bg.table.excel.loginAndVip.model.User;
import com.bg.table.excel.loginAndVip.ui.VipPromptDialog;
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
import java.util.function.Predicate;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.format.Colour;
import jxl.format.Font;
import jxl.format.UnderlineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableWorkbook;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private ActivityController<ModifyExcelActivity> controller;
    private ModifyExcelActivity editor;

    @Before
    public void setUp() throws Exception {
        // Creates the table directory so that the name dialog's save and the pre-made old.xls
        // files have a folder to write into.
        TestSupport.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        new File(App.getContext().getTablePath()).mkdirs();
        idle();
    }

    /** Ends the editor, so the EventBus holds no editor of an earlier test. */
    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void newTableWithTwoFormattedCellsIsSavedAsXls() throws Exception {
        open(null);
        // Taps row 0, column 0. jxl's getCell takes (column, row), so this cell is read back below
        // as getCell(0, 0).
        tap(0, 0);
        type("Name");
        editor.findViewById(R.id.cb_text_b).performClick();
        // Position 1 of the text colour list is the one the assertion below expects to be
        // Colour.RED. Position 4 of the background list is expected to be YELLOW, and position 1
        // of the typeface list to be named "衬线".
        pick(R.id.recycler_text_color, 1);
        pick(R.id.recycler_bg_color, 4);
        pick(R.id.recycler_typeface, 1);
        editor.findViewById(R.id.qtv_text_size).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker numbers = find(picker.getWindow().getDecorView(), v -> v instanceof NumberPicker);
        // The picker's value is the point size minus 6, so value 14 is expected to save as a
        // 20-point font.
        numbers.setValue(20 - 6);
        TestSupport.withText(picker.getWindow().getDecorView(), "确定").performClick();
        // Row 1, column 2, which is why the sheet is read below at getCell(2, 1).
        tap(1, 2);
        type("42");
        vip();
        enterName(pressSave(), "report");

        Sheet sheet = saved("report");
        Cell name = sheet.getCell(0, 0);
        Font font = name.getCellFormat().getFont();
        assertEquals("Name", name.getContents());
        assertTrue(font.getBoldWeight() > 400);
        assertEquals(Colour.RED, font.getColour());
        assertEquals(20, font.getPointSize());
        assertEquals("衬线", font.getName());
        assertEquals(Colour.YELLOW, name.getCellFormat().getBackgroundColour());
        assertEquals("42", sheet.getCell(2, 1).getContents());
        // A bold weight of 400 shows that the second cell did not inherit the bold, colour or size
        // chosen for A1.
        assertEquals(400, sheet.getCell(2, 1).getCellFormat().getFont().getBoldWeight());
    }

    @Test
    public void saveAsksVipThenRefusesEmptyAndExistingNames() throws Exception {
        open(null);
        Dialog prompt = pressSave();
        // Without VIP the save button brings up the VIP prompt instead of the name dialog.
        assertTrue(prompt instanceof VipPromptDialog);
        prompt.findViewById(R.id.close).performClick();
        vip();
        File existing = new File(App.getContext().getTablePath(), "old.xls");
        existing.createNewFile();
        Dialog nameDialog = pressSave();
        // An empty name and an existing name are both refused with a toast, and the dialog stays
        // open for another try.
        enterName(nameDialog, "");
        assertEquals("请输入表格名！", ShadowToast.getTextOfLatestToast());
        enterName(nameDialog, "old");
        assertEquals("表格已存在！", ShadowToast.getTextOfLatestToast());
        assertTrue(nameDialog.isShowing());
        // An existing file still of length 0 shows that the refused save did not overwrite the
        // empty file.
        assertEquals(0, existing.length());
    }

    @Test
    public void backAndCloseOfferSaveDiscardOrCancel() throws Exception {
        open(null);
        // Back brings up a save, discard or cancel dialog instead of finishing the activity.
        editor.onBackPressed();
        idle();
        Dialog choices = ShadowDialog.getLatestDialog();
        choices.findViewById(R.id.iv_cancel).performClick();
        assertFalse(editor.isFinishing());
        editor.findViewById(R.id.top_bar_right_image).performClick();
        idle();
        // The close button shows the same choices dialog again, so the test keeps using that
        // Dialog instance.
        assertTrue(choices.isShowing());
        vip();
        choices.findViewById(R.id.iv_save).performClick();
        idle();
        enterName(ShadowDialog.getLatestDialog(), "leaving");
        saved("leaving");
        // Choosing save on leaving finishes the editor once the file is written.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void copyPasteCarriesTextAndFormatWhileCutAndDeleteClear() throws Exception {
        open(null);
        // Paste before any copy or cut takes text copied elsewhere.
        App.getContext().copyText("from elsewhere");
        tap(2, 0);
        // Tapping C3 again opens its cell menu. Paste there takes the clipboard text set just
        // above, which is read back as getCell(0, 2).
        cellMenu(2, 0, R.id.tv_paste);
        tap(0, 0);
        type("copy me");
        editor.findViewById(R.id.cb_text_b).performClick();
        // Background position 2 is expected to save as Colour.RED.
        pick(R.id.recycler_bg_color, 2);
        cellMenu(0, 0, R.id.tv_copy);
        tap(3, 1);
        // Pasting into row 3, column 1 (read back as getCell(1, 3)) must carry the bold and the
        // background as well as the text.
        cellMenu(3, 1, R.id.tv_paste);
        for (int column = 2; column <= 3; column++) {
            tap(0, column);
            type("gone");
            pick(R.id.recycler_bg_color, 4);
            // Column 2 is cut and column 3 is deleted, so both are filled and coloured first to
            // show that either action clears format as well as text.
            cellMenu(0, column, column == 2 ? R.id.tv_cut : R.id.tv_delete);
        }
        vip();
        enterName(pressSave(), "clip");

        Sheet sheet = saved("clip");
        assertEquals("from elsewhere", sheet.getCell(0, 2).getContents());
        Cell pasted = sheet.getCell(1, 3);
        assertEquals("copy me", pasted.getContents());
        assertTrue(pasted.getCellFormat().getFont().getBoldWeight() > 400);
        assertEquals(Colour.RED, pasted.getCellFormat().getBackgroundColour());
        // The cut C1 and the deleted D1 are back to new cells, so nothing is written past column B.
        assertEquals(2, sheet.getColumns());
    }

    @Test
    public void savedTableOpensWithItsFormatAndKeepsItsName() throws Exception {
        File file = new File(App.getContext().getTablePath(), "old.xls");
        WritableWorkbook book = Workbook.createWorkbook(file);
        // A 20-point bold font, italic (the true argument), single underline, red, in the "等宽"
        // face, on a yellow background, so every one of these can be checked after opening.
        WritableCellFormat format = new WritableCellFormat(new WritableFont(WritableFont.createFont("等宽"), 20,
                WritableFont.BOLD, true, UnderlineStyle.SINGLE, Colour.RED));
        format.setBackground(Colour.YELLOW);
        book.createSheet("Sheet1", 0).addCell(new Label(0, 0, "旧表", format));
        book.write();
        book.close();

        // Opening with a Main1Model loads that file and keeps "old" as its name.
        open(new Main1Model(file.getPath(), "old"));
        // A dialog is shown while the file loads; the cell can only be tapped once it has closed.
        TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        tap(0, 0);
        assertEquals("旧表", ((EditText) editor.findViewById(R.id.et_content)).getText().toString());
        assertEquals("20", ((TextView) editor.findViewById(R.id.qtv_text_size)).getText().toString());
        assertTrue(((CheckBox) editor.findViewById(R.id.cb_text_b)).isChecked());
        assertTrue(((CheckBox) editor.findViewById(R.id.cb_text_i)).isChecked());
        type("新表");
        vip();
        // No name dialog follows: a table opened from a file is saved straight back under its own
        // name, which saved("old") then reads.
        pressSave();

        Cell cell = saved("old").getCell(0, 0);
        assertEquals("新表", cell.getContents());
        assertEquals("等宽", cell.getCellFormat().getFont().getName());
        assertEquals(Colour.RED, cell.getCellFormat().getFont().getColour());
        assertEquals(Colour.YELLOW, cell.getCellFormat().getBackgroundColour());
    }

    /** Opens the editor as Home does (no extra) or as My tables does, with the tool panel shown. */
    private void open(Main1Model table) {
        // The "data" extra is what makes the editor load an existing table; with no extra it
        // starts a new one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyExcelActivity.class);
        if (table != null) intent.putExtra("data", table);
        // setup() runs the activity through create, start and resume, so its views exist for
        // findViewById.
        controller = Robolectric.buildActivity(ModifyExcelActivity.class, intent).setup();
        editor = controller.get();
        editor.findViewById(R.id.qtv_tools).performClick();
        idle();
    }

    private void tap(int row, int column) {
        ExcelTable table = editor.findViewById(R.id.excel_table);
        // Touch coordinates are in pixels, so the dp sizes of the headers and cells are scaled by
        // the display density.
        float density = table.getResources().getDisplayMetrics().density;
        // Aims at the middle of the cell: the row header width plus (column + 0.5) cell widths.
        // For column 2 that is the header plus 2.5 cell widths.
        float x = density * (ExcelTable.HEADER_WIDTH_DP + ExcelTable.CELL_WIDTH_DP * (column + 0.5f));
        float y = density * (ExcelTable.HEADER_HEIGHT_DP + ExcelTable.CELL_HEIGHT_DP * (row + 0.5f));
        long now = SystemClock.uptimeMillis();
        // A DOWN followed by an UP at the same point 50 ms later is a tap, which selects the cell
        // or, on the selected cell, opens its menu.
        table.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        table.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Taps the selected cell again and picks an entry of its menu. */
    private void cellMenu(int row, int column, int option) {
        tap(row, column);
        // The menu must be the most recent dialog, because the option is looked up there by id.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        idle();
    }

    private void type(String text) {
        ((EditText) editor.findViewById(R.id.et_content)).setText(text);
        // The text only goes into the selected cell once the confirm button is pressed; setting
        // the EditText alone changes nothing.
        editor.findViewById(R.id.qib_confirm_input).performClick();
    }

    private void pick(int list, int position) {
        ((RecyclerView) editor.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private Dialog pressSave() {
        // The left top-bar image is the save button. The dialog returned is the VIP prompt for a
        // non-VIP user, and the name dialog for a new table otherwise.
        editor.findViewById(R.id.top_bar_left_image).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the save to finish and reads the first sheet of the saved table. */
    private static Sheet saved(String name) throws Exception {
        // The save runs asynchronously, so this polls for the success toast before opening the
        // file it wrote.
        TestSupport.await(() -> "保存成功~".equals(ShadowToast.getTextOfLatestToast()));
        // The file name is the entered name plus ".xls" inside the app's table path.
        return Workbook.getWorkbook(new File(App.getContext().getTablePath(), name + ".xls")).getSheet(0);
    }

    private static void enterName(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.et_content)).setText(name);
        // On a refused name the dialog stays shown, so the same Dialog can be filled again.
        dialog.findViewById(R.id.qtv_confirm).performClick();
    }

    private static void vip() {
        User user = new User();
        user.setIsVip(1);
        // Stores a user with isVip 1 in the UserSession singleton, so the save checks that follow
        // pass.
        UserSession.getInstance().saveUser(user);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as dialog shows and posted view updates,
        // before the next step looks at the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Predicate<View> match) {
        if (match.test(view)) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }
}
