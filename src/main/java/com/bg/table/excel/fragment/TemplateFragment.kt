/*
 * Shows a category grid above a two-column template grid; picking a category reloads models and
 * the template list. Tapping a template and confirming records its position in clickPos and calls
 * gateVipFeature. The download itself runs later from onAdPassed, which reads models at clickPos,
 * so both must still refer to the chosen template then. On success the local path is copied to the
 * clipboard once storage permission is granted.
 */
package com.bg.table.excel.fragment

import android.Manifest
import android.util.Log
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bg.table.excel.App
import com.bg.table.excel.R
import com.bg.table.excel.adapter.TemplateAdapter
import com.bg.table.excel.adapter.TemplateTypeAdapter
import com.bg.table.excel.ad.BaseFragment
import com.bg.table.excel.entity.MbModel
import com.bg.table.excel.util.PermissionHelper
import com.bg.table.excel.util.TemplateDownloader
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class TemplateFragment : BaseFragment() {

    /**
     * Each access looks the view up again through requireView, so these are only usable while the
     * fragment's view exists.
     */
    private val topBar: QMUITopBarLayout get() = requireView().findViewById(R.id.topBar)
    private val rv1: RecyclerView get() = requireView().findViewById(R.id.rv1)
    private val rv2: RecyclerView get() = requireView().findViewById(R.id.rv2)

    private val modelAdapter: TemplateAdapter = TemplateAdapter(ArrayList())

    var models: ArrayList<MbModel> = ArrayList()
        private set

    /**
     * -1 means no template has been chosen yet.
     */
    var clickPos = -1
    override fun getLayoutId(): Int {
        return R.layout.fragment_mbk
    }

    /**
     * Index follows the category grid order 0 to 5; any other value keeps the current list but
     * still passes it to the adapter. Each getter must return an ArrayList or the cast throws.
     */
    private fun loadModels(index: Int) {
        when (index) {
            0 -> models = MbModel.getmob() as ArrayList<MbModel>
            1 -> models = MbModel.getxzrs() as ArrayList<MbModel>
            2 -> models = MbModel.getcwkj() as ArrayList<MbModel>
            3 -> models = MbModel.getscyx() as ArrayList<MbModel>
            4 -> models = MbModel.getkcgl() as ArrayList<MbModel>
            5 -> models = MbModel.getkhgl() as ArrayList<MbModel>
        }
        modelAdapter.setList(models)
    }

    override fun lazyInit() {
        topBar.setTitle("模板")
        rv1.layoutManager = GridLayoutManager(activity, 3)
        val modelTypeAdapter = TemplateTypeAdapter()
        rv1.adapter = modelTypeAdapter
        // The category position goes straight to loadModels, so the grid order must match
        // loadModels' index order.
        modelTypeAdapter.setOnItemClickListener { adapter, view, position ->
            loadModels(position)
            modelTypeAdapter.setSelectedIndex(position)
        }

        rv2.layoutManager = GridLayoutManager(activity, 2)
        rv2.adapter = modelAdapter
        modelAdapter.setOnItemClickListener { adapter, view, position ->

            val builder: QMUIDialog.MessageDialogBuilder =
                QMUIDialog.MessageDialogBuilder(context)
            builder.setMessage("是否下载该模板到手机？").addAction("取消", CancelClickListener)
                .addAction("确定") { dialog, index ->
                    dialog.dismiss()
                    // Stored because the download happens later in onAdPassed, not here.
                    clickPos = position
                    gateVipFeature()
                }.show()
        }

        loadModels(0)
    }

    // Downloads the template picked before the gate, if any.
    override fun onAdPassed() {
        super.onAdPassed()

        topBar.post {
            if (clickPos != -1) {
                // Kept here, as the list may change to another category before the download ends.
                val picked = models[clickPos]
                val downloader = TemplateDownloader.create(activity)
                // Remote path is type and name joined by a slash, e.g. type "a" and name "b.xlsx"
                // give "a/b.xlsx"; the local file keeps the same name under the download path.
                downloader.download(
                    models[clickPos].type + "/" + models[clickPos].name,
                    App.getContext().getDownloadPath() + "/" + models[clickPos].name
                )
                downloader.setCallback(object : TemplateDownloader.DownloadCallback {
                    override fun onSuccess() {
                        // The success toast below is shown whether or not permission is granted;
                        // only the clipboard copy waits for it.
                        PermissionHelper.requestPermission(activity, object : PermissionHelper.PermissionCallback {
                            override fun onGranted() {
                                App.getContext().copyText(App.getContext().getDownloadPath() + "/" + picked.name)
                            }
                        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                        val toast = Toast.makeText(activity, "下载成功,下载地址已复制到粘贴板", Toast.LENGTH_SHORT)
                        toast.show()
                    }

                    override fun onFailed(message: String?) {
                        // Failures are only logged; the user sees no message.
                        Log.i("8899", "onFailed: $message")
                    }

                })
            }
        }
    }
}
