/*
 * Draws a spreadsheet grid on a custom View and lets the user scroll it and pick cells. The data
 * is a rectangular array of ExcelModel rows. The array is only ever replaced whole, through
 * setCells, which also clears the selection and the scroll. onDraw clamps the scroll offsets,
 * paints only the cells in view, then the selection frame, then the header strips and their
 * corner. onTouchEvent turns finger moves past the touch slop into offset changes, and a release
 * without a drag into onTap, which maps the point back to a row and column. readCell maps jxl
 * formats into ExcelModel fields on load, and toCellFormat maps them back on save.
 */
package com.bg.table.excel.view.excel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;

import com.bg.table.excel.App;
import com.bg.table.excel.R;
import com.bg.table.excel.entity.ExcelModel;
import com.bg.table.excel.entity.TypefaceModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.format.CellFormat;
import jxl.format.Colour;
import jxl.format.Font;
import jxl.format.Pattern;
import jxl.format.RGB;
import jxl.format.UnderlineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Spreadsheet grid of ExcelModel cells with a header row (A, B, C, ...) and a header column
 * (1, 2, 3, ...). Dragging scrolls the grid; a tap without a drag selects the cell under it and
 * reports it. The grid loads from and saves to .xls files with jxl.
 */
public class ExcelTable extends View {
    /**
     * Cell sizes in dp; the constructor converts them once to pixels in cellWidth and cellHeight,
     * which drawing and hit testing both use.
     */
    public static final int CELL_WIDTH_DP = 80;
    public static final int CELL_HEIGHT_DP = 36;
    /** Width of the header column that holds the row numbers. */
    public static final int HEADER_WIDTH_DP = 40;
    /** Height of the header row that holds the column letters. */
    public static final int HEADER_HEIGHT_DP = 28;
    /**
     * Gap in dp between a cell's left edge and the start of its text.
     */
    public static final int TEXT_PADDING_DP = 4;
    /**
     * Header text size in sp, so it follows the user's font scale.
     */
    public static final int HEADER_TEXT_SIZE_SP = 12;
    /**
     * Minimum grid size; loadFileData grows past it only where the sheet is larger.
     */
    public static final int DEFAULT_ROWS = 50;
    public static final int DEFAULT_COLUMNS = 12;

    /**
     * Opaque ARGB colours for the grid lines, the header fill and the header text.
     */
    private static final int GRID_COLOR = 0xFFD6D6D6;
    private static final int HEADER_BG_COLOR = 0xFFF3F3F3;
    private static final int HEADER_TEXT_COLOR = 0xFF666666;
    /** Font weight below which a font counts as not bold (400 is the normal weight). */
    private static final int NORMAL_WEIGHT = 400;
    /**
     * A fresh ExcelModel that is never put in the grid; isUntouched compares cells against its
     * format.
     */
    private static final ExcelModel DEFAULT_CELL = new ExcelModel();

    /** Rows of cells; replaced as a whole, so a load on a worker thread never shows half done. */
    private volatile ExcelModel[][] cells = new ExcelModel[0][0];
    /**
     * Typefaces keyed by asset path, so each font file is read from the assets only once.
     */
    private final Map<String, Typeface> typefaces = new HashMap<>();
    /**
     * Shared by cells and headers; its colour is set again before every filled rectangle.
     */
    private final Paint fillPaint = new Paint();
    private final Paint linePaint = new Paint();
    /**
     * Outline of the selected cell: a 2 dp stroke in the topBar colour.
     */
    private final Paint framePaint = new Paint();
    /**
     * Set up again from each cell's model before that cell's text is drawn.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel sizes derived once from the dp constants for the screen's density.
     */
    private final float cellWidth, cellHeight, headerWidth, headerHeight, textPadding;
    /**
     * Distance in pixels a finger must travel from the down point before the gesture counts as a
     * drag.
     */
    private final int touchSlop;
    private OnItemClickListener onItemClickListener;
    /**
     * -1 means nothing is selected; both values are set together in onTap and reset together in
     * setCells.
     */
    private int selectedRow = -1, selectedColumn = -1;
    /**
     * offsetX and offsetY are the scroll of the cell area in pixels, kept by onDraw between 0 and
     * the content size minus the view size; downX and downY hold the gesture's start, lastX and
     * lastY the previous move.
     */
    private float offsetX, offsetY, downX, downY, lastX, lastY;
    /**
     * Turns true once a move passes the slop and stays true until the next down, so a drag never
     * ends in a tap.
     */
    private boolean dragging;

    /**
     * Receives the ExcelModel object held in the grid itself, so edits made to it show on screen
     * after notifyDataChanged.
     */
    public interface OnItemClickListener {
        void onItemClick(ExcelModel model);
    }

    public ExcelTable(Context context) {
        this(context, null);
    }

    /**
     * Only sets up sizes and paints; the grid stays empty (0 rows) until one of the load methods
     * runs.
     */
    public ExcelTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        cellWidth = dp(CELL_WIDTH_DP);
        cellHeight = dp(CELL_HEIGHT_DP);
        headerWidth = dp(HEADER_WIDTH_DP);
        headerHeight = dp(HEADER_HEIGHT_DP);
        textPadding = dp(TEXT_PADDING_DP);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(GRID_COLOR);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(dp(2));
        framePaint.setColor(ContextCompat.getColor(context, R.color.topBar));
        headerPaint.setColor(HEADER_TEXT_COLOR);
        headerPaint.setTextSize(sp(HEADER_TEXT_SIZE_SP));
        headerPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Starts an empty table of the default size.
     */
    public void loadDefaultData() {
        // 50 rows by 12 columns, each holding its own new ExcelModel.
        setCells(newGrid(DEFAULT_ROWS, DEFAULT_COLUMNS));
    }

    /**
     * Reads the first sheet of the .xls at path into the grid, which is at least the default size.
     * Only fills data, so it may run on a worker thread; a file that cannot be read gives an empty
     * table.
     */
    public void loadFileData(String path) {
        try {
            // Throws for a missing file or one jxl cannot read as .xls; the catch below handles
            // it.
            Workbook workbook = Workbook.getWorkbook(new File(path));
            Sheet sheet = workbook.getSheet(0);
            // Example: a sheet of 3 rows and 20 columns gives a 50 by 20 grid, so the extra rows
            // stay empty.
            ExcelModel[][] grid = newGrid(Math.max(DEFAULT_ROWS, sheet.getRows()),
                    Math.max(DEFAULT_COLUMNS, sheet.getColumns()));
            for (int row = 0; row < sheet.getRows(); row++) {
                for (int column = 0; column < sheet.getColumns(); column++) {
                    // jxl's getCell takes the column first and the row second, the reverse of the
                    // grid's [row][column].
                    readCell(sheet.getCell(column, row), grid[row][column]);
                }
            }
            workbook.close();
            // The new grid is published only after every cell has been read, so a draw never sees
            // a partly filled grid.
            setCells(grid);
        } catch (Exception e) {
            // Any failure replaces whatever was shown before with an empty default table.
            e.printStackTrace();
            loadDefaultData();
        }
    }

    /**
     * Shows the loaded data; called on the UI thread once loading is done.
     */
    public void showData() {
        // requestLayout comes before invalidate so a new grid is both measured and redrawn.
        requestLayout();
        invalidate();
    }

    /**
     * Redraws without a layout pass, for cells whose contents or format changed in place while the
     * grid size stayed the same.
     */
    public void notifyDataChanged() {
        invalidate();
    }

    /**
     * Writes every cell that has text or format to tablePath/name.xls.
     *
     * @return false when the file could not be written
     */
    public boolean save(String name) {
        try {
            // The result of mkdirs is not checked; if the folder still does not exist, creating
            // the file below throws and save returns false.
            new File(App.getContext().getTablePath()).mkdirs();
            // The workbook is written to tablePath/name.xls, replacing any file already there with
            // that name.
            WritableWorkbook workbook = Workbook.createWorkbook(new File(App.getContext().getTablePath() + "/" + name + ".xls"));
            // The inner finally closes the workbook even when adding a cell or writing fails; an
            // error from close itself reaches the outer catch.
            try {
                WritableSheet sheet = workbook.createSheet("Sheet1", 0);
                // One read of the volatile field, so a load that swaps the grid mid-save cannot
                // mix two grids in one file.
                ExcelModel[][] grid = cells;
                for (int row = 0; row < grid.length; row++) {
                    for (int column = 0; column < grid[row].length; column++) {
                        ExcelModel model = grid[row][column];
                        // Only used cells go into the file; a cell with no text but a changed
                        // format is still written, as an empty Label.
                        if (!isUntouched(model)) {
                            // Label also takes the column before the row.
                            sheet.addCell(new Label(column, row, model.getContent(), toCellFormat(model)));
                        }
                    }
                }
                // write puts the sheet into the file; close, in the finally, then finishes it.
                workbook.write();
            } finally {
                workbook.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One read of the volatile field per frame, so a grid swapped in by a worker thread is
        // never half drawn.
        ExcelModel[][] grid = cells;
        // The width is taken from the first row; newGrid always builds rectangular grids.
        int rows = grid.length, columns = rows == 0 ? 0 : grid[0].length;
        // The largest offset is the content size minus the view size. At xhdpi, 12 columns of 160
        // px plus an 80 px header give 2000 px, so a 720 px wide view scrolls at most 1280 px.
        // Content narrower than the view clamps to 0.
        offsetX = clamp(offsetX, headerWidth + columns * cellWidth - getWidth());
        offsetY = clamp(offsetY, headerHeight + rows * cellHeight - getHeight());
        // Example: offsetY 100 with 72 px rows gives firstRow 1; an empty grid gives lastRow -1,
        // so none of the loops below run.
        int firstRow = (int) (offsetY / cellHeight), firstColumn = (int) (offsetX / cellWidth);
        int lastRow = Math.min(rows - 1, (int) ((offsetY + getHeight()) / cellHeight));
        int lastColumn = Math.min(columns - 1, (int) ((offsetX + getWidth()) / cellWidth));

        // Headers are drawn after the cells and the corner last, so each covers what scrolled under it.
        for (int row = firstRow; row <= lastRow; row++) {
            for (int column = firstColumn; column <= lastColumn; column++) {
                // Each cell is placed at its scrolled screen position; parts outside the view are
                // simply clipped by the canvas.
                drawCell(canvas, grid[row][column], cellLeft(column), cellTop(row));
            }
        }
        // The frame is drawn before the headers, so it disappears under them when the selected
        // cell scrolls beneath a header strip.
        if (selectedRow >= 0 && selectedRow < rows && selectedColumn < columns) {
            float left = cellLeft(selectedColumn), top = cellTop(selectedRow);
            canvas.drawRect(left, top, left + cellWidth, top + cellHeight, framePaint);
        }
        // Column letters use the scrolled x but a fixed top of 0, so they follow horizontal
        // scrolling and stay pinned at the top.
        for (int column = firstColumn; column <= lastColumn; column++) {
            drawHeader(canvas, columnName(column), cellLeft(column), 0, cellWidth, headerHeight);
        }
        for (int row = firstRow; row <= lastRow; row++) {
            // Row numbers are shown 1-based while the grid is 0-based.
            drawHeader(canvas, String.valueOf(row + 1), 0, cellTop(row), headerWidth, cellHeight);
        }
        // The blank corner is drawn last, covering the spot where the two header strips overlap.
        drawHeader(canvas, "", 0, 0, headerWidth, headerHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getActionMasked strips the pointer index, so only the first finger's down, move and up
        // drive scrolling.
        switch (event.getActionMasked()) {
            // Returning true on down is what makes the view receive the rest of the gesture.
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // The slop is measured from the down point, not from the previous move, so slow
                // small steps still add up to a drag.
                if (Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) dragging = true;
                if (dragging) {
                    // A finger moving left makes lastX larger than x, so offsetX grows and the
                    // content follows the finger. onDraw clamps the result on the next frame.
                    offsetX += lastX - event.getX();
                    offsetY += lastY - event.getY();
                    invalidate();
                }
                // The last point is updated even before dragging starts, so the scroll does not
                // jump by the whole slop distance when dragging begins.
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // A cancelled gesture goes to the default branch and reports no tap.
                if (!dragging) onTap(event.getX(), event.getY());
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Selects the cell under a tap and reports it; taps on the headers are ignored.
     */
    private void onTap(float x, float y) {
        ExcelModel[][] grid = cells;
        // Taps on a header strip or on an empty grid select nothing.
        if (x < headerWidth || y < headerHeight || grid.length == 0) return;
        // This inverts cellLeft. Example: a 80 px header, offsetX 300 and 160 px columns put a tap
        // at x 200 in column (200 - 80 + 300) / 160 = 2, which is C and spans 100 to 260 on
        // screen.
        int column = (int) ((x - headerWidth + offsetX) / cellWidth);
        int row = (int) ((y - headerHeight + offsetY) / cellHeight);
        // Taps past the last row or column, in the blank area of a small grid, are ignored.
        if (row >= grid.length || column >= grid[0].length) return;
        selectedRow = row;
        selectedColumn = column;
        invalidate();
        // The listener runs after the redraw is requested and gets the grid's own object for the
        // tapped cell.
        if (onItemClickListener != null) onItemClickListener.onItemClick(grid[row][column]);
    }

    private void drawCell(Canvas canvas, ExcelModel model, float left, float top) {
        fillPaint.setColor(toColor(model.getBgColor()));
        // The fill is drawn first and the grid line over it, so every cell keeps its border
        // whatever its background.
        canvas.drawRect(left, top, left + cellWidth, top + cellHeight, fillPaint);
        canvas.drawRect(left, top, left + cellWidth, top + cellHeight, linePaint);
        if (TextUtils.isEmpty(model.getContent())) return;
        textPaint.setColor(toColor(model.getTextColor()));
        // The model's text size is in points and is drawn as sp.
        textPaint.setTextSize(sp(model.getTextSize()));
        textPaint.setTypeface(typeface(model.getTextTypeface()));
        textPaint.setFakeBoldText(model.isBold());
        // Italic is simulated by a negative skew, which slants the glyphs to the right; bold is
        // simulated on top of the chosen typeface.
        textPaint.setTextSkewX(model.isItalic() ? -0.25f : 0f);
        textPaint.setUnderlineText(model.isUnderlineText());
        textPaint.setStrikeThruText(model.isStrikeThruText());
        // The clip cuts long text at the cell's right edge; restore removes it again before the
        // next cell.
        canvas.save();
        canvas.clipRect(left, top, left + cellWidth, top + cellHeight);
        // ascent is negative, so this centres the text vertically. Example: a 72 px cell with
        // ascent -28 and descent 7 gives a baseline at 46.5, and the text spans 18.5 to 53.5
        // around the middle at 36.
        canvas.drawText(model.getContent(), left + textPadding,
                top + (cellHeight - textPaint.ascent() - textPaint.descent()) / 2, textPaint);
        canvas.restore();
    }

    private void drawHeader(Canvas canvas, String text, float left, float top, float width, float height) {
        fillPaint.setColor(HEADER_BG_COLOR);
        canvas.drawRect(left, top, left + width, top + height, fillPaint);
        canvas.drawRect(left, top, left + width, top + height, linePaint);
        // headerPaint is centre-aligned, so the x given here is the middle of the header box.
        canvas.drawText(text, left + width / 2, top + (height - headerPaint.ascent() - headerPaint.descent()) / 2, headerPaint);
    }

    private Typeface typeface(TypefaceModel model) {
        // On a cache miss the font is read from the assets and kept for later cells with the same
        // path.
        Typeface typeface = typefaces.get(model.getTypefacePath());
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), model.getTypefacePath());
            typefaces.put(model.getTypefacePath(), typeface);
        }
        return typeface;
    }

    private void setCells(ExcelModel[][] grid) {
        // Selection and scroll are reset along with the grid, so they never point into a grid of
        // another size.
        cells = grid;
        selectedRow = selectedColumn = -1;
        offsetX = offsetY = 0;
    }

    /**
     * The screen x of a column's left edge: the header width, plus all the columns before it,
     * minus the scroll.
     */
    private float cellLeft(int column) {
        return headerWidth + column * cellWidth - offsetX;
    }

    private float cellTop(int row) {
        return headerHeight + row * cellHeight - offsetY;
    }

    private float dp(int value) {
        // Converts dp to pixels with the screen density; sp below also applies the user's font
        // scale.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private static float clamp(float offset, float max) {
        // When max is negative (content smaller than the view), the lower bound 0 wins.
        return Math.max(0, Math.min(offset, max));
    }

    private static ExcelModel[][] newGrid(int rows, int columns) {
        ExcelModel[][] grid = new ExcelModel[rows][columns];
        for (ExcelModel[] row : grid) {
            // Each slot gets its own ExcelModel, so editing one cell never changes another.
            for (int column = 0; column < columns; column++) row[column] = new ExcelModel();
        }
        return grid;
    }

    /**
     * Column letters as in a spreadsheet: 0 is A, 25 is Z, 26 is AA.
     */
    private static String columnName(int index) {
        StringBuilder name = new StringBuilder();
        // This counts in base 26 with no zero digit. Example: index 27 gives i = 28, so the last
        // letter is 'A' + 27 % 26 = B; then i = 27 / 26 = 1 adds 'A' in front, giving AB.
        for (int i = index + 1; i > 0; i = (i - 1) / 26) name.insert(0, (char) ('A' + (i - 1) % 26));
        return name.toString();
    }

    private static int toColor(Colour colour) {
        // Uses jxl's default palette RGB for the colour, drawn fully opaque.
        RGB rgb = colour.getDefaultRGB();
        return Color.rgb(rgb.getRed(), rgb.getGreen(), rgb.getBlue());
    }

    /**
     * True when the cell has no text and the format of a new cell, so saving can skip it.
     */
    private static boolean isUntouched(ExcelModel model) {
        // Colours and typefaces are compared by reference against the new-cell defaults.
        return TextUtils.isEmpty(model.getContent()) && model.getBgColor() == DEFAULT_CELL.getBgColor()
                && model.getTextColor() == DEFAULT_CELL.getTextColor() && model.getTextSize() == DEFAULT_CELL.getTextSize()
                && model.getTextTypeface() == DEFAULT_CELL.getTextTypeface() && !model.isBold() && !model.isItalic()
                && !model.isUnderlineText() && !model.isStrikeThruText();
    }

    private static WritableCellFormat toCellFormat(ExcelModel model) throws Exception {
        // The font gets its face name, point size, bold weight, italic flag, underline and colour
        // from the model.
        WritableFont font = new WritableFont(WritableFont.createFont(model.getTextTypeface().getName()),
                model.getTextSize(), model.isBold() ? WritableFont.BOLD : WritableFont.NO_BOLD, model.isItalic(),
                model.isUnderlineText() ? UnderlineStyle.SINGLE : UnderlineStyle.NO_UNDERLINE, model.getTextColor());
        font.setStruckout(model.isStrikeThruText());
        WritableCellFormat format = new WritableCellFormat(font);
        // jxl's BLACK is the system colour 0x7FFF, which a fill cannot hold: fill with the palette's black.
        if (model.getBgColor() == Colour.BLACK) {
            format.setBackground(Colour.PALETTE_BLACK);
        } else if (model.getBgColor() != Colour.WHITE) {
            format.setBackground(model.getBgColor());
        }
        return format;
    }

    private static void readCell(Cell cell, ExcelModel model) {
        // getContents gives the cell's text as a string, so loaded numbers and dates become plain
        // text and are later saved as Labels.
        model.setContent(cell.getContents());
        CellFormat format = cell.getCellFormat();
        // With no format, the model keeps the formatting of a new ExcelModel.
        if (format == null) return;
        Font font = format.getFont();
        model.setTextSize(font.getPointSize());
        // Any weight above 400 counts as bold; the usual bold weight, 700, qualifies.
        model.setBold(font.getBoldWeight() > NORMAL_WEIGHT);
        model.setItalic(font.isItalic());
        model.setUnderlineText(font.getUnderlineStyle() != UnderlineStyle.NO_UNDERLINE);
        model.setStrikeThruText(font.isStruckout());
        // A font colour of AUTOMATIC is shown and kept as black.
        model.setTextColor(font.getColour() == Colour.AUTOMATIC ? Colour.BLACK : font.getColour());
        model.setTextTypeface(TypefaceModel.getDefaultTypeface());
        // Font names are matched against the known typefaces; if none matches, the default set
        // just above stays.
        for (TypefaceModel typeface : TypefaceModel.getTypefaceData()) {
            if (typeface.getName().equals(font.getName())) model.setTextTypeface(typeface);
        }
        Colour background = format.getBackgroundColour();
        // No fill reads back as the default background; a black fill is saved as PALETTE_BLACK.
        if (format.getPattern() == Pattern.NONE || background == Colour.DEFAULT_BACKGROUND) {
            background = Colour.WHITE;
        } else if (background == Colour.PALETTE_BLACK) {
            background = Colour.BLACK;
        }
        model.setBgColor(background);
    }
}
