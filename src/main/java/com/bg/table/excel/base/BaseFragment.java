package com.bg.table.excel.base;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Base for tab pages: the layout is inflated and bound when onCreateView() builds the root view,
 * and lazyInit runs the first time onViewCreated(View) runs.
 */
public abstract class BaseFragment extends QMUIFragment {
    protected FragmentActivity activity;
    private boolean firstLoad = true;//懒加载时使用

    private QMUITipDialog dialog;
    private QMUITipDialog messageDialog;

    protected abstract int getLayoutId();

    /**
     * init R.id.XXX
     */
    protected void initView() {

    }

    /**
     * 第一次加载
     */
    protected void lazyInit() {

    }

    // ----------------------------------------------提示信息----------------------------------------------

    protected void showLoading(String message) {
        // A loading dialog still showing is closed first; dismissMessageDialog closes the new one.
        dismissMessageDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(message);
        messageDialog = builder.create();
        messageDialog.show();
    }

    protected void dismissMessageDialog() {
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
    }

    // ----------------------------------------------fragment----------------------------------------------

    // 加载布局并返回根视图
    @Override
    protected View onCreateView() {
        activity = getActivity();
        getContext();
        // With a null parent, the layout_* attributes of the layout's root are ignored.
        View view = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        // Binding comes before initView so subclasses can use the bound views there.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // firstLoad is never reset, so lazyInit runs once per fragment instance even when onViewCreated runs
        // again.
        if (firstLoad) {
            lazyInit();
            firstLoad = false;
        }
    }

    @Override
    public void onDestroy() {
        // Guarded so fragments that never called registerEventBus skip unregistering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        if (messageDialog != null) {
            messageDialog.cancel();
            messageDialog = null;
        }
    }

    // ----------------------------------------------eventbus----------------------------------------------

    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    // ----------------------------------------------系统权限----------------------------------------------
    protected void onSystemPermissionBack() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only XXPermissions' request code reaches onSystemPermissionBack.
        switch (requestCode) {
            case XXPermissions.REQUEST_CODE:
                this.onSystemPermissionBack();
                break;
            default:
                break;
        }
    }

}
