/*
 * Lets the user pick media from device storage in a four-column grid and returns the picks to the
 * caller. initViews reads a PickerMediaParameter from the intent, derives a title from its type,
 * builds the adapter (seeded with earlier picks when there are any) and then asks for
 * MANAGE_EXTERNAL_STORAGE. Only after a full grant does loadMediaByType choose one of three
 * MediaPicker loaders, whose callback replaces the adapter data and refreshes the empty view.
 * Without permission the empty view offers a button to the system settings, and
 * onSystemPermissionBack loads once the grant is present; the confirm button checks the selection
 * against min and returns it with result code 1000.
 */
package com.bg.table.excel.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bg.table.excel.R
import com.bg.table.excel.adapter.MediaPickerAdapter
import com.bg.table.excel.ad.BaseActivity
import com.bg.table.excel.entity.MediaModel
import com.bg.table.excel.entity.PickerMediaParameter
import com.bg.table.excel.util.MediaPicker
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

class PickerMediaActivity : BaseActivity() {

    /**
     * Set in initViews, falling back to a default PickerMediaParameter when the extra is absent;
     * type picks the loader and labels, while min and max bound the selection.
     */
    private lateinit var pickerMediaParameter: PickerMediaParameter

    private lateinit var adapter: MediaPickerAdapter

    /**
     * Type label reused in the top bar title, the empty-state text and every error tip, so it must
     * be assigned before any loader or tip runs.
     */
    private lateinit var title: String

    @SuppressLint("SetTextI18n")
    private fun updateEmptyView() {
        // Only this branch makes the list visible; with zero items the list keeps its current
        // visibility and the empty view shows a no-items message followed by the title.
        if (adapter.itemCount > 0) {
            findViewById<QMUIEmptyView>(R.id.eev).hide()
            findViewById<RecyclerView>(R.id.recycler_picker_media).visibility = View.VISIBLE
        } else {
            findViewById<QMUIEmptyView>(R.id.eev).show(false, "${"暂无"}$title", null, null, null)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun loadAllMedia() {
        // setNewInstance replaces the adapter's whole list with the loaded items rather than
        // appending to it.
        MediaPicker.loadAllMedia(this, object : MediaPicker.MediaCallback {
            override fun onLoaded(mediaList: ArrayList<MediaModel>) {
                adapter.setNewInstance(mediaList)
                //处理空布局
                updateEmptyView()
            }
        })
    }

    /**
     * 根据type加载对应的媒体文件
     */
    private fun loadMediaByType() {
        // Type 1 loads images, 2 loads videos, and any other value loads all media.
        when (pickerMediaParameter.type) {
            1 -> loadImages()
            2 -> loadVideos()
            else -> loadAllMedia()
        }
    }

    private fun loadImages() {
        MediaPicker.loadImages(this, object : MediaPicker.MediaCallback {
            override fun onLoaded(mediaList: ArrayList<MediaModel>) {
                adapter.setNewInstance(mediaList)
                //处理空布局
                updateEmptyView()
            }
        })
    }

    private fun loadVideos() {
        MediaPicker.loadVideos(this, object : MediaPicker.MediaCallback {
            override fun onLoaded(mediaList: ArrayList<MediaModel>) {
                adapter.setNewInstance(mediaList)
                //处理空布局
                updateEmptyView()
            }
        })
    }

    private fun confirmSelection() {
        // Checks run in order: empty selection first, then the min count; max is not checked here
        // but handed to the adapter together with setMaxSelectListener.
        if (adapter.selected.isEmpty()) {
            //请选择 + title
            showErrorTip(findViewById(R.id.topbar), "${"请选择"}$title")
            return
        }
        val size = adapter.selected.size
        if (size < pickerMediaParameter.min) {
            // Type 1 uses a different counting word than other types; for example min 3 with type
            // 2 builds the tip from the min prefix, "3", the other word and the title.
            val unit =
                if (pickerMediaParameter.type == 1) "张" else "个"
            //最少 + "minCount 张/个 " + title
            showErrorTip(
                findViewById(R.id.topbar),
                "${"最少"}${pickerMediaParameter.min}${unit}${title}"
            )
            return
        }
        val data = Intent()
        // The selection goes back under the same key the parameter arrived under, so the caller
        // reads its results from "PickerMediaOptions".
        data.putExtra(
            "PickerMediaOptions",
            adapter.selected
        )
        // The caller has to match result code 1000, not RESULT_OK.
        setResult(1000, data)
        finish()
    }

    @SuppressLint("SetTextI18n")
    private fun showPermissionRequest() {
        //未授予访问存储权限
        findViewById<QMUIEmptyView>(R.id.eev).show(
            false,
            "${"未授予访问存储权限，无法访问本地"}$title！",
            "",
            "去授权",
            View.OnClickListener {
                // Opens the system settings page for all-files access; onSystemPermissionBack
                // rechecks the grant afterwards.
                XXPermissions.startPermissionActivity(
                    this,
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE
                )
            })
    }

    override fun getLayoutId() = R.layout.activity_picker_media
    override fun initViews() {
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(R.id.topbar).addRightTextButton(
            "确定",
            R.id.top_bar_right_text
        ).setOnClickListener { confirmSelection() }
        // A missing extra does not crash the screen; a default parameter is used instead.
        pickerMediaParameter =
            intent.getParcelableExtra("PickerMediaOptions")
                ?: PickerMediaParameter()

        title = when (pickerMediaParameter.type) {
            1 -> {
                "图片"
            }
            2 -> {
                "视频"
            }
            else -> {
                "音频"
            }
        }

        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("${"选择"}$title")
        val oldSelected =
            intent.getParcelableArrayListExtra<MediaModel>("PickerMedia")
        // An empty earlier-selection list is treated like none, so the two-argument constructor is
        // used.
        adapter = if (oldSelected.isNullOrEmpty()) {
            MediaPickerAdapter(ArrayList(), pickerMediaParameter.max)
        } else {
            MediaPickerAdapter(
                ArrayList(),
                pickerMediaParameter.max,
                oldSelected
            )
        }
        adapter.setMaxSelectListener(object : MediaPickerAdapter.MaxSelectListener {
            override fun onLimitReached() {
                val unit =
                    if (pickerMediaParameter.type == 1) "张" else "个"
                showErrorTip(
                    findViewById(R.id.topbar),
                    "${"最多"}"
                            + pickerMediaParameter.max + "${unit}" + title
                )
            }
        })
        // Change animations are turned off so item updates redraw in place without a cross-fade.
        findViewById<RecyclerView>(R.id.recycler_picker_media).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.recycler_picker_media).adapter = adapter
        (findViewById<RecyclerView>(R.id.recycler_picker_media).itemAnimator as SimpleItemAnimator)
            .setSupportsChangeAnimations(false)

        val request = XXPermissions.with(this)
        request.permission(
            Manifest.permission.MANAGE_EXTERNAL_STORAGE
        )
        request.request(object : OnPermissionCallback {
            override fun onGranted(grantedList: List<String?>, isAll: Boolean) {
                // A partial grant is treated like a denial and shows the prompt instead of
                // loading.
                if (isAll) {
                    loadMediaByType()
                } else {
                    showPermissionRequest()
                }
            }

            override fun onDenied(deniedList: List<String?>, isNever: Boolean) {
                showPermissionRequest()
            }
        })

        showBannerAd(findViewById(R.id.ad_container))
    }

    override fun onSystemPermissionBack() {
        super.onSystemPermissionBack()
        // Only a granted return triggers a reload, with a loading message shown first; otherwise
        // the permission prompt stays on screen.
        if (XXPermissions.isGranted(
                this@PickerMediaActivity,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE
            )
        ) {
            findViewById<QMUIEmptyView>(R.id.eev).show(true, "正在加载...", null, null, null)
            loadMediaByType()
        }
    }


}
