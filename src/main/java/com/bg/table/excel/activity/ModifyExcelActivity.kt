/*
 * Hosts a spreadsheet editor. It loads a table from the "data" Main1Model extra, or shows default
 * data when there is none, and lets the user select a cell in ExcelTable. The user then edits that
 * cell's text and format through a tools panel, an input panel and an edit menu, and finally saves
 * the table as an .xls file. selectedCell is the shared state: table clicks set it, and every
 * panel control, the text size picker and the copy/cut/paste/delete menu write into it before
 * redrawing. The save and back buttons set exitAfterSave and call gateVipFeature. In this class,
 * saving then continues from onAdPassed, which asks for storage permission and calls
 * saveOrPromptName and then doSave. currentFile decides whether a save overwrites under a known
 * name or first asks for one.
 */
package com.bg.table.excel.activity

import android.app.Dialog
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bg.table.excel.App
import com.bg.table.excel.R
import com.bg.table.excel.ViewIds
import com.bg.table.excel.adapter.ColorAdapter
import com.bg.table.excel.adapter.TypefaceAdapter
import com.bg.table.excel.ad.BaseActivity
import com.bg.table.excel.entity.ExcelModel
import com.bg.table.excel.entity.Main1Model
import com.bg.table.excel.util.PermissionHelper
import com.bg.table.excel.view.Editbgdialog
import com.bg.table.excel.view.excel.ExcelTable
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.github.gzuliyujiang.wheelpicker.NumberPicker
import com.github.gzuliyujiang.wheelpicker.contract.OnNumberPickedListener
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import jxl.format.Colour
import java.io.File
import kotlin.concurrent.thread

class ModifyExcelActivity : BaseActivity() {
    /**
     * Name prompt for a table that has no file yet. It is built on first use in saveOrPromptName
     * and reused afterwards, and nothing here clears its text field between showings.
     */
    private var firstSaveDialog: Dialog? = null
    /**
     * Save/discard/cancel sheet opened by the back action, created lazily once in showSaveDialog.
     */
    private var saveDialog: BottomSheetDialog? = null
    /**
     * Selection panels for typeface and colours: onItemClick pushes the clicked cell's values into
     * them, and their item clicks write back into selectedCell.
     */
    private var typefaceAdapter: TypefaceAdapter? = null
    private var bgColorAdapter: ColorAdapter? = null
    private var textColorAdapter: ColorAdapter? = null

    /**
     * 当前表格
     */
    private var currentFile: Main1Model? = null

    /**
     * 已复制的单元格
     */
    private var copiedCell: ExcelModel? = null

    /**
     * 当前选中的单元格
     */
    private var selectedCell: ExcelModel? = null

    /**
     * 保存后是否退出
     */
    private var exitAfterSave: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_modify_excel
    }

    /**
     * The left top-bar button behaves like back and opens the save sheet; the right one starts a
     * save that stays on this screen.
     */
    override fun initViews() {
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).addLeftImageButton(R.mipmap.ex_finish, R.id.top_bar_right_image)
            .setOnClickListener { v: View? -> onBackAction() }
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).addRightImageButton(R.mipmap.ex_save, R.id.top_bar_left_image)
            .run {
                setOnClickListener {
                    // Reset here because the back sheet may have set it to true earlier. The save
                    // continues later in onAdPassed, which reads this field.
                    exitAfterSave = false
                    gateVipFeature()
                }
            }
        initTableData()
        initInputPanel()
        initControls()
        showBannerAd(findViewById<FrameLayout>(ViewIds.banner_container))
    }

    /**
     * Continues a save started with gateVipFeature. It queues the request on the UI thread through
     * the top bar's post and asks for MANAGE_EXTERNAL_STORAGE. Only on grant does it call
     * saveOrPromptName, with the exit choice stored when the save began; without a grant nothing
     * is saved.
     */
    override fun onAdPassed() {
        super.onAdPassed()
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).post {
            PermissionHelper.requestPermission(this, object :
                    PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    saveOrPromptName(exitAfterSave)
                }
            }, "android.permission.MANAGE_EXTERNAL_STORAGE")
        }
    }

    /**
     * Back never leaves directly. It opens the save sheet, whose discard button is the only way
     * out without saving.
     */
    override fun onBackAction() {
        showSaveDialog()
    }

    /**
     * 底部编辑菜单
     */
    private fun showEditOptions() {
        // Menu for a cell clicked twice in a row (see initTableData); every action works on
        // selectedCell.
        Editbgdialog.showdialog(activity, object : Editbgdialog.OnClickBottomListener {
            override fun oncopyClick() {
                // The new copiedCell is stored before the emptiness check, so even a blank cell
                // replaces it; only non-empty text reaches the system clipboard.
                copiedCell = ExcelModel(selectedCell)
                val toast = Toast.makeText(
                        this@ModifyExcelActivity,
                        if (TextUtils.isEmpty(copiedCell?.content)) "不能复制空白内容" else {
                            App.getContext().copyText(copiedCell?.content ?: "")
                            "复制成功"
                        },
                        Toast.LENGTH_SHORT
                )
                toast.show()
            }

            // Applies content, text colour, size, typeface, background and the four style flags of
            // the copied cell onto selectedCell. The early return happens only when nothing was
            // copied and no cell is selected.
            override fun onqpasteClick() {
                // With nothing copied or cut yet, the cell keeps its own format and takes the
                // clipboard text below.
                val copiedCell = copiedCell ?: ExcelModel(selectedCell ?: return).apply { content = "" }
                selectedCell?.content = copiedCell?.content
                selectedCell?.textColor = copiedCell?.textColor
                selectedCell?.textSize = copiedCell.textSize
                selectedCell?.textTypeface = copiedCell?.textTypeface
                selectedCell?.bgColor = copiedCell?.bgColor
                selectedCell?.isBold = copiedCell?.isBold ?: false
                selectedCell?.isItalic = copiedCell?.isItalic ?: false
                selectedCell?.isUnderlineText = copiedCell?.isUnderlineText ?: false
                selectedCell?.isStrikeThruText = copiedCell?.isStrikeThruText ?: false
                // An empty result, because a blank cell was copied or nothing was copied, falls
                // back to the system clipboard text, so text copied elsewhere can be pasted.
                if (TextUtils.isEmpty(selectedCell?.content)) {
                    selectedCell?.content = App.getContext().clipboardText
                }
                // invalidate redraws the table at once and refreshTable then calls
                // notifyDataChanged; cut, delete and text input use the same pair.
                findViewById<ExcelTable>(ViewIds.excel_table).invalidate()
                refreshTable()
            }

            override fun oncutClick() {
                // As with copy, the snapshot is stored before the check. The cell is cleared only
                // when it had text, so cutting a blank cell leaves the table unchanged.
                copiedCell = ExcelModel(selectedCell)
                val toast = Toast.makeText(
                        this@ModifyExcelActivity,
                        if (TextUtils.isEmpty(copiedCell?.content)) "不能剪切空白内容" else {
                            App.getContext().copyText(copiedCell?.content ?: "")
                            // Cut clears the content and resets the background to white, the same
                            // as delete and the first entry in bgColors. Text attributes are kept.
                            selectedCell?.content = ""
                            selectedCell?.bgColor = Colour.WHITE
                            findViewById<ExcelTable>(ViewIds.excel_table).invalidate()
                            refreshTable()
                            "剪切成功"
                        },
                        Toast.LENGTH_SHORT
                )
                toast.show()
            }

            // Only content and background are reset; text colour, size, typeface, style flags and
            // copiedCell stay as they are.
            override fun ondelClick() {
                selectedCell?.bgColor = Colour.WHITE
                selectedCell?.content = ""
                findViewById<ExcelTable>(ViewIds.excel_table).invalidate()
                refreshTable()
            }
        })
    }

    /**
     * 刷新列表数据
     */
    private fun refreshTable() {
        // A failing notifyDataChanged is caught and shown as a top-bar tip instead of propagating.
        try {
            findViewById<ExcelTable>(ViewIds.excel_table).notifyDataChanged()
        } catch (e: Exception) {
            e.printStackTrace()
            showErrorTip(findViewById<QMUITopBarLayout>(ViewIds.top_bar), "刷新失败")
        }
    }


    /**
     * 选中的单元格有内容时重绘
     */
    private fun refreshSelectedCell() {
        // Text attribute changes redraw only when the selected cell has text; the new value is
        // still stored on the cell either way.
        if (selectedCell?.content?.isNotEmpty() == true) {
            findViewById<ExcelTable>(ViewIds.excel_table).invalidate()
        }
    }

    private fun initControls() {
        // The tools panel (cl_tools) and the bottom bar (bj) are shown alternately. The edit
        // button closes the tools and opens the keyboard, whose listener in initInputPanel then
        // hides bj and shows the input panel.
        findViewById<QMUIAlphaTextView>(ViewIds.qtv_tools).setOnClickListener {
            findViewById<ConstraintLayout>(ViewIds.cl_tools).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(ViewIds.bj).visibility = View.GONE
        }
        findViewById<QMUIAlphaTextView>(ViewIds.qtv_input).setOnClickListener {
            QMUIKeyboardHelper.showKeyboard(findViewById<EditText>(ViewIds.et_content), false)
        }
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_close_tools).setOnClickListener {
            findViewById<ConstraintLayout>(ViewIds.cl_tools).visibility = View.GONE
            findViewById<ConstraintLayout>(ViewIds.bj).visibility = View.VISIBLE
        }
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_edit).setOnClickListener {
            findViewById<ConstraintLayout>(ViewIds.cl_tools).visibility = View.GONE
            QMUIKeyboardHelper.showKeyboard(findViewById<EditText>(ViewIds.et_content), false)
        }
        findViewById<QMUIAlphaTextView>(ViewIds.qtv_text_size).setOnClickListener {
            showTextSizePicker()
        }

        // These listeners also fire when onItemClick sets isChecked in code, which is why
        // onItemClick clears selectedCell first.
        findViewById<CheckBox>(ViewIds.cb_text_b).setOnCheckedChangeListener { _, isChecked ->
            selectedCell?.isBold = isChecked
            refreshSelectedCell()
        }

        findViewById<CheckBox>(ViewIds.cb_text_i).setOnCheckedChangeListener { _, isChecked ->
            selectedCell?.isItalic = isChecked
            refreshSelectedCell()
        }

        findViewById<CheckBox>(ViewIds.cb_text_u).setOnCheckedChangeListener { _, isChecked ->
            selectedCell?.isUnderlineText = isChecked
            refreshSelectedCell()
        }

        // Fourteen text colours. The click handler maps the clicked position back into this list,
        // so its order must match what the adapter shows.
        val textColors = arrayListOf(
                Colour.BLACK,
                Colour.RED,
                Colour.ORANGE,
                Colour.YELLOW,
                Colour.GREEN,
                Colour.TURQUOISE,
                Colour.LIGHT_BLUE,
                Colour.BLUE,
                Colour.DARK_BLUE,
                Colour.VIOLET,
                Colour.PINK,
                Colour.BROWN,
                Colour.GREY_50_PERCENT,
                Colour.GOLD)
        textColorAdapter = ColorAdapter(textColors, 0)
        // The cell changes only when selectPosition returns true; a false result leaves it
        // untouched.
        textColorAdapter?.setOnItemClickListener { adapter, view, position ->
            if (textColorAdapter!!.selectPosition(position)) {
                selectedCell?.textColor = textColors[position]
                refreshSelectedCell()
            }
        }
        // With change animations off, item change updates in this list are not animated.
        with(findViewById<RecyclerView>(ViewIds.recycler_text_color)) {
            layoutManager = LinearLayoutManager(this@ModifyExcelActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = textColorAdapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        // White comes first and is the same value that cut and delete write back.
        val bgColors = arrayListOf(Colour.WHITE,
                Colour.BLACK,
                Colour.RED,
                Colour.ORANGE,
                Colour.YELLOW,
                Colour.GREEN,
                Colour.TURQUOISE,
                Colour.LIGHT_BLUE,
                Colour.DARK_BLUE,
                Colour.VIOLET,
                Colour.PINK,
                Colour.BROWN,
                Colour.GREY_50_PERCENT,
                Colour.GOLD)
        bgColorAdapter = ColorAdapter(bgColors, 1)
        // Background changes redraw whenever a cell is selected, even an empty one, unlike text
        // attributes, which go through refreshSelectedCell.
        bgColorAdapter?.setOnItemClickListener { adapter, view, position ->
            if (bgColorAdapter!!.selectPosition(position)) {
                selectedCell?.bgColor = bgColors[position]
                if (selectedCell != null) {
                    findViewById<ExcelTable>(ViewIds.excel_table).invalidate()
                }
            }
        }
        with(findViewById<RecyclerView>(ViewIds.recycler_bg_color)) {
            layoutManager = LinearLayoutManager(this@ModifyExcelActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = bgColorAdapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        // Unlike the colours, the typeface list lives in the adapter, so the chosen value is read
        // back with getItem.
        typefaceAdapter = TypefaceAdapter().also {
            it.setOnItemClickListener { adapter, view, position ->
                if (typefaceAdapter!!.selectPosition(position)) {
                    selectedCell?.textTypeface = typefaceAdapter!!.getItem(position)
                    refreshSelectedCell()
                }
            }
        }
        findViewById<RecyclerView>(ViewIds.recycler_typeface).run {
            layoutManager = LinearLayoutManager(this@ModifyExcelActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = typefaceAdapter
        }
    }

    private fun initTableData() {
        // A second click on the already selected cell opens the edit menu. Any other click loads
        // that cell's format into the panels and its text into the input field.
        findViewById<ExcelTable>(ViewIds.excel_table).setOnItemClickListener(object : ExcelTable.OnItemClickListener {
            override fun onItemClick(model: ExcelModel) {
                if (selectedCell == model) {
                    showEditOptions()
                    return
                }
                // Cleared so that setting the checkboxes and adapters below cannot write the new
                // cell's values into the previous cell through their listeners. The new cell is
                // assigned only after the panels are in sync.
                selectedCell = null
                typefaceAdapter?.selectItem(model.textTypeface)
                findViewById<QMUIAlphaTextView>(ViewIds.qtv_text_size).text = "${model.textSize}"
                findViewById<CheckBox>(ViewIds.cb_text_b).isChecked = model.isBold
                findViewById<CheckBox>(ViewIds.cb_text_i).isChecked = model.isItalic
                findViewById<CheckBox>(ViewIds.cb_text_u).isChecked = model.isUnderlineText

                textColorAdapter!!.selectItem(model.textColor)
                bgColorAdapter!!.selectItem(model.bgColor)

                selectedCell = model
                findViewById<EditText>(ViewIds.et_content).setText(model.content)
                // Places the cursor at the end of the text; for content "abc" the selection index
                // is 3.
                findViewById<EditText>(ViewIds.et_content).setSelection(model.content.length)
            }
        })
        with(findViewById<ExcelTable>(ViewIds.excel_table)) {
            // No extra means a new table. Default data is shown synchronously and currentFile
            // stays null, so the first save asks for a name.
            if (intent.hasExtra("data").not()) {
                loadDefaultData()
                showData()
                return
            }
            val openedFile = intent.getParcelableExtra<Main1Model>("data")
            currentFile = openedFile
            showLoadingNoCancel("加载中...")
            // The file is read off the UI thread behind a non-cancelable loading dialog, and
            // dismissal and showData run back on the UI thread. A null extra skips loading but
            // still calls showData.
            thread {
                if (openedFile != null) {
                    loadFileData(openedFile.path)
                }
                runOnUiThread {
                    dismissMessageDialog()
                    showData()
                }
            }
        }
    }

    private fun showTextSizePicker() {
        NumberPicker(this).run {
            setOnNumberPickedListener(object : OnNumberPickedListener {
                override fun onNumberPicked(index: Int, number: Number) {
                    selectedCell?.textSize = number.toInt()
                    findViewById<QMUIAlphaTextView>(ViewIds.qtv_text_size).text = "${number.toInt()}"
                    // Redraw and refresh happen only for a cell with text, the same condition
                    // refreshSelectedCell uses.
                    if (selectedCell?.content?.isNullOrEmpty()?.not() == true) {
                        findViewById<ExcelTable>(ViewIds.excel_table).invalidate()
                        refreshTable()
                    }
                }
            })
            // Sizes run from 6 to 36 in steps of 1, and the picker starts at 14 when no cell is
            // selected. Picking still updates the label without a selected cell, though nothing is
            // stored.
            setRange(6, 36, 1)
            setDefaultValue(selectedCell?.textSize ?: 14)
            titleView.text = "字号"
            show()
        }
    }

    private fun initInputPanel() {
        // Opening the keyboard swaps the bottom bar for the input panel, and closing it swaps them
        // back.
        QMUIKeyboardHelper.setVisibilityEventListener(this, object : QMUIKeyboardHelper.KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean, softKeyboardHeight: Int): Boolean {
                if (isOpen) {
                    findViewById<ConstraintLayout>(ViewIds.cl_input).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(ViewIds.bj).visibility = View.GONE
                } else {
                    findViewById<ConstraintLayout>(ViewIds.cl_input).visibility = View.GONE
                    findViewById<ConstraintLayout>(ViewIds.bj).visibility = View.VISIBLE
                }
                return false
            }
        })
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_confirm_input).setOnClickListener {
            val input = findViewById<EditText>(ViewIds.et_content).text.toString()
            // Text is written only when a cell is selected and the text differs. Example: a cell
            // holding "12" with "12" in the field changes nothing, while "13" in the field sets
            // the content to "13" and redraws.
            if (selectedCell != null && input != selectedCell!!.content) {
                selectedCell?.content = input
                findViewById<ExcelTable>(ViewIds.excel_table).invalidate()
                refreshTable()
            }
        }
    }

    private fun showSaveDialog() {
        // Built once; later back presses reuse the same sheet and show it only if it is not
        // already visible.
        if (saveDialog == null) {
            saveDialog = BottomSheetDialog(this).apply {
                setContentView(R.layout.dialog_save_excel)
                findViewById<ImageView>(ViewIds.iv_save)!!.setOnClickListener {
                    dismiss()
                    // Set before gateVipFeature so that, after a successful save, doSave finishes
                    // the activity.
                    exitAfterSave = true
                    gateVipFeature()
                }
                findViewById<ImageView>(ViewIds.iv_discard)!!.setOnClickListener {
                    dismiss()
                    finish()
                }
                findViewById<ImageView>(ViewIds.iv_cancel)!!.setOnClickListener {
                    dismiss()
                }
            }
        }
        if (saveDialog?.isShowing == false) saveDialog?.show()
    }

    /**
     * An opened or already saved table is written again under its current name with no prompt. A
     * new table gets the name dialog instead.
     */
    private fun saveOrPromptName(exit: Boolean) {
        val currentFile = currentFile
        if (currentFile != null) {
            doSave(currentFile.name, exit)
            return
        }

        if (firstSaveDialog == null) {
            firstSaveDialog = Dialog(this, R.style.CustomDialog).also {
                it.setContentView(R.layout.dialog_input)
                it.findViewById<TextView>(ViewIds.tv_title).text = "保存"
                it.findViewById<EditText>(ViewIds.et_content).hint = "请输入表格名"
                it.findViewById<QMUIAlphaTextView>(ViewIds.qtv_cancel).setOnClickListener {
                    firstSaveDialog!!.dismiss()
                }

                // Reads exitAfterSave rather than the exit parameter, because this listener is
                // created only on the first call and would otherwise keep that call's value.
                it.findViewById<QMUIAlphaTextView>(ViewIds.qtv_confirm).setOnClickListener {
                    val name = firstSaveDialog!!.findViewById<EditText>(ViewIds.et_content).text.toString()
                    val toast: Toast = if (name.isNullOrEmpty()) {
                        Toast.makeText(this@ModifyExcelActivity, "请输入表格名！", Toast.LENGTH_SHORT)
                    } else {
                        // Example: the name "sales" gives tablePath + "/sales.xls". An existing
                        // file of that name is rejected with a toast, so this prompt does not
                        // overwrite.
                        val path = App.getContext().tablePath + "/$name.xls"
                        if (File(path).exists()) {
                            Toast.makeText(this@ModifyExcelActivity, "表格已存在！", Toast.LENGTH_SHORT)
                        } else {
                            firstSaveDialog!!.dismiss()
                            doSave(name, exitAfterSave)
                            return@setOnClickListener
                        }
                    }
                    toast.show()
                }
            }
        }
        if (firstSaveDialog?.isShowing == false) {
            firstSaveDialog?.show()
            // The keyboard is opened together with the dialog so the name can be typed right away.
            QMUIKeyboardHelper.showKeyboard(firstSaveDialog!!.findViewById<EditText>(ViewIds.et_content), true)
        }

    }

    /**
     * ExcelTable.save runs on a worker thread behind a loading dialog, and its Boolean result is
     * handled back on the UI thread.
     */
    private fun doSave(name: String, exit: Boolean) {
        showLoadingNoCancel("保存中...")
        thread {
            val success = findViewById<ExcelTable>(ViewIds.excel_table).save(name)
            runOnUiThread {
                dismissMessageDialog()
                if (success) {
                    Toast.makeText(this, "保存成功~", Toast.LENGTH_SHORT).show()
                    val path = App.getContext()
                            .tablePath + "/" + name + ".xls"
                    // After this, later saves go straight to doSave with this name. The path is
                    // built the same way as in the name dialog. A failed save keeps the activity
                    // open even when exit was requested.
                    currentFile = Main1Model(path, name)
                    if (exit) finish()
                } else {
                    showErrorTip(findViewById<QMUITopBarLayout>(ViewIds.top_bar), "保存失败")
                }
            }
        }
    }
}
