/*
 * Lists the spreadsheet files kept in the app's table folder and lets the user open, rename,
 * delete or share each one. Once storage permission is granted through PermissionHelper,
 * listExcelFiles scans the folder and replaces the adapter data. Tapping a row starts
 * ModifyExcelActivity with the row's model under "data"; tapping its morecz view opens EditDialog,
 * whose three callbacks fetch the Main1Model at that position and route to rename, delete or
 * share. Rename and delete change the file first and then update the same model or the adapter
 * list, so the list follows the disk without a rescan.
 */
package com.bg.table.excel.activity

import android.Manifest
import android.app.Dialog
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bg.table.excel.App
import com.bg.table.excel.R
import com.bg.table.excel.adapter.FileListAdapter
import com.bg.table.excel.ad.BaseActivity
import com.bg.table.excel.entity.Main1Model
import com.bg.table.excel.util.FileUtils
import com.bg.table.excel.util.PermissionHelper
import com.bg.table.excel.view.EditDialog
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import java.io.File

class WdbgActivity : BaseActivity() {
    /**
     * Created with an empty list so it can be attached to the RecyclerView before permission is
     * granted; onGranted fills it later.
     */
    val adapter = FileListAdapter(ArrayList())
    override fun getLayoutId() = R.layout.activity_wdbg

    override fun initViews() {
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("我的表格")
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftBackImageButton().setOnClickListener {
            finish()
        }
        PermissionHelper.requestPermission(this, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                val file = listExcelFiles()
                adapter.setNewInstance(file)
            }
        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        findViewById<RecyclerView>(R.id.rv1).layoutManager = LinearLayoutManager(activity)
        findViewById<RecyclerView>(R.id.rv1).adapter = adapter
        // Only views registered here fire onItemChildClick; without this call the morecz button
        // would not reach the listener below.
        adapter.addChildClickViewIds(R.id.morecz)
        adapter.setOnItemChildClickListener(object : com.chad.library.adapter.base.listener.OnItemChildClickListener {
            override fun onItemChildClick(baseAdapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, position: Int) {
                EditDialog.showdialog(activity, object : EditDialog.OnClickBottomListener {
                    override fun onRenameClick() {
                        // position is captured when the menu opens, and the item is looked up
                        // again when an action is chosen.
                        val model = baseAdapter.getItem(position) as Main1Model
                        showRenameDialog(model, position)
                    }

                    override fun ondelClick() {
                        val model = baseAdapter.getItem(position) as Main1Model
                        showDeleteConfirm(model)
                    }

                    override fun onshareClick() {
                        val model = baseAdapter.getItem(position) as Main1Model
                        FileUtils.shareFile(activity, model.path)
                    }
                })
                val obj = baseAdapter.getItem(position)

            }
        })
        adapter.setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener {
            override fun onItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, i: Int) {
                // Passes the whole Main1Model as an intent extra named "data", so the model must
                // be a type Anko can place in an Intent.
                org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(this@WdbgActivity, ModifyExcelActivity::class.java, arrayOf("data" to adapter.getItem(i)))
            }
        })
        showBannerAd(findViewById(R.id.ad_container))
    }

    private fun showDeleteConfirm(model: Main1Model) {
        val builder = QMUIDialog.MessageDialogBuilder(activity)
        builder.setMessage("确定删除" + model.name + "?")
        builder.addAction("取消", CancelDialogListener)
        builder.addAction(
            "确定",
            object : com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, i: Int) {
                    // The file is deleted before the row goes; the row is removed by object, so it
                    // must be the same model instance the adapter holds.
                    com.bg.table.excel.util.FileUtils.deleteFile(model.path)
                    dialog.dismiss()
                    adapter.remove(model)
                }
            })
        builder.show()
    }

    /**
     * Serves the rename dialog's cancel button; it keeps the dialog so one listener class can
     * close any dialog handed to it.
     */
    private class DismissDialogListener(private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View) {
            dialog.dismiss()
        }
    }

    /**
     * Holds no state, so a single shared object serves every cancel action.
     */
    private object CancelDialogListener : com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, i: Int) {
            dialog.dismiss()
        }
    }

    /**
     * 列出特定目录下的Excel文件
     */
    private fun listExcelFiles(): ArrayList<Main1Model> {
        val list = ArrayList<Main1Model>()
        val path = App.getContext().tablePath
        val directory = File(path)
        // listFiles returns null when the folder is missing or not a directory, which yields an
        // empty list.
        val files = directory.listFiles()
        if (files != null) {
            for (file in files) {
                // Only names ending exactly in ".xls" are kept, so ".xlsx" files are skipped, and
                // the match is case sensitive.
                if (file.name.endsWith(".xls")) {
                    val path = file.absolutePath
                    val name = file.name
                    // The display name stops at the first dot, e.g. "q1.sales.xls" shows as "q1".
                    val dotIndex = file.name.indexOf(".")
                    val displayName = name.substring(0, dotIndex)
                    list.add(Main1Model(path, displayName))
                }
            }
        }
        return list
    }


    private fun showRenameDialog(model: Main1Model, position: Int) {
        val dialog = Dialog(context, R.style.CustomDialog)
        dialog.setContentView(R.layout.dialog_input);
        dialog.findViewById<TextView>(R.id.tv_title).setText("重命名");
        dialog.findViewById<EditText>(R.id.et_content).setHint("请输入表格名");
        dialog.findViewById<EditText>(R.id.et_content).setText(model.name);
        dialog.findViewById<QMUIAlphaTextView>(R.id.qtv_cancel).setOnClickListener(DismissDialogListener(dialog));
        dialog.findViewById<QMUIAlphaTextView>(R.id.qtv_confirm).setOnClickListener {
            var content = dialog.findViewById<EditText>(R.id.et_content).getText().toString()
            // Empty input only shows a toast and leaves the dialog open; the dialog closes only on
            // non-empty input.
            if (!TextUtils.isEmpty(content)) {
                dialog.dismiss()
                // The new path is built in the table folder from the typed name plus ".xls", e.g.
                // "budget" becomes tablePath + "/budget.xls"; the model's path and name are then
                // updated in place and only that row is redrawn.
                var n = App.getContext().getTablePath() + "/" + content + ".xls"
                com.bg.table.excel.util.FileUtils.renameFile(model.path, n);
                model.path = (n)
                model.name = (content)
                adapter.notifyItemChanged(position)
                showWarningTip(findViewById<QMUITopBarLayout>(R.id.topbar), "修改成功")
            } else {
                Toast.makeText(this, "请输入表格名！", Toast.LENGTH_SHORT).show();
            }
        }
        dialog.show()
        // Focuses the text field and opens the keyboard right after show, so the user can type at
        // once.
        QMUIKeyboardHelper.showKeyboard(dialog.findViewById<EditText>(R.id.et_content), true)
    }
}
