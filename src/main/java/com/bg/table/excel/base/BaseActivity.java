/*
 * Base screen that sets up each activity in a fixed order and offers shared tip and loading
 * dialogs. onCreate sets the status-bar mode from isLightStatusBar, stores the activity in context
 * and activity, applies the enter animation, then calls beforeInitView, inflates getLayoutId,
 * binds ButterKnife and calls initViews. Success, warning and error tips close themselves one
 * second later through a timer on the given view. A loading dialog stays in messageDialog until
 * dismissMessageDialog closes it. onDestroy undoes what registerEventBus did and cancels the last
 * tip and loading dialog, and the system back press is routed through onBackAction.
 */
package com.bg.table.excel.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.bg.table.excel.R;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends QMUIActivity {

    /**
     * All three timed tips share this one field, so onDestroy cancels only the most recent tip;
     * each timer closes its own.
     */
    private QMUITipDialog autoDismissDialog;
    /**
     * The current loading dialog. Each showLoading call dismisses it and then replaces it.
     */
    private QMUITipDialog messageDialog;
    /**
     * Set in onCreate before beforeInitView runs, and null before that point.
     */
    protected BaseActivity activity;
    protected Context context;

    /**
     * Inflated in onCreate after beforeInitView and before ButterKnife binds the views.
     */
    protected abstract int getLayoutId();

    /**
     * 初始化页面 用于在findviewbyid之前插入一些设置 比如状态栏 比如横屏竖屏
     */
    protected void beforeInitView() {
    }

    /**
     * Runs after setContentView and ButterKnife.bind, so bound view fields are already set when it
     * starts.
     */
    protected abstract void initViews();

    /**
     * 返回true时使用浅色状态栏模式
     */
    protected boolean isLightStatusBar() {
        // The default of false makes onCreate put the status bar in dark mode.
        return false;
    }

    // ----------------------------------------------提示信息----------------------------------------------

    /*显示成功提示 1秒后自动关闭*/
    protected void showSuccessTip(final View view, String message) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
        builder.setTipWord(message);
        autoDismissDialog = builder.create();
        autoDismissDialog.show();
        QMUITipDialog tip = autoDismissDialog;
        // The tip is copied into a local so that this timer closes this tip even after a later tip
        // has replaced the field. For example, a success tip at 0 s and an error tip at 0.5 s
        // close at 1 s and 1.5 s.
        view.postDelayed(() -> dismissTimedDialog(tip), 1_000);
    }

    /*显示提醒提示 1秒后自动关闭*/
    protected void showWarningTip(final View view, String message) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder.setTipWord(message);
        autoDismissDialog = builder.create();
        autoDismissDialog.show();
        QMUITipDialog tip = autoDismissDialog;
        view.postDelayed(() -> dismissTimedDialog(tip), 1_000);
    }

    /*显示错误提示 1秒后自动关闭*/
    protected void showErrorTip(final View view, String message) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        builder.setTipWord(message);
        autoDismissDialog = builder.create();
        autoDismissDialog.show();
        QMUITipDialog tip = autoDismissDialog;
        view.postDelayed(() -> dismissTimedDialog(tip), 1_000);
    }

    /*显示加载提示(支持取消)*/
    protected void showLoading(String message) {
        // A loading dialog still showing is closed first; dismissMessageDialog closes the new one.
        dismissMessageDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(message);
        messageDialog = builder.create();
        messageDialog.show();
    }

    /*显示加载提示(禁止取消)*/
    protected void showLoadingNoCancel(String message) {
        dismissMessageDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(message);
        // create(false) builds a loading dialog that cannot be cancelled; showLoading calls
        // create() instead.
        messageDialog = builder.create(false);
        messageDialog.show();
    }

    /*关闭加载提示*/
    protected void dismissMessageDialog() {
        // The dialog is dismissed but the field keeps it, so onDestroy later calls cancel on the
        // same dialog.
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
    }

    /*关闭自动消失的提示*/
    private void dismissTimedDialog(QMUITipDialog tip) {
        // The timer can fire after onDestroy has cancelled the tip or after the tip was already
        // closed; in both cases nothing happens.
        if (tip.isShowing()) {
            tip.dismiss();
        }
    }

    // ----------------------------------------------生命周期----------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isLightStatusBar()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        context = this;
        activity = this;
        // Applied just after super.onCreate; finish applies the matching back animation pair.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // Runs before setContentView, so window settings such as orientation or status bar take
        // effect before the layout is inflated.
        beforeInitView();
        setContentView(getLayoutId());
        // Must follow setContentView because binding looks views up in the inflated content.
        ButterKnife.bind(this);
        initViews();
    }

    public void finish() {
        super.finish();
        // Placed after super.finish so that it replaces the default exit transition.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    /** The back action; the system back (doOnBackPressed) reaches it too, so subclasses override this one. */
    protected void onBackAction() {
        // Calls QMUIActivity's own back handling directly. Because doOnBackPressed now routes
        // here, an override that skips super leaves the screen open.
        super.doOnBackPressed();
    }

    @Override
    protected void doOnBackPressed() {
        onBackAction();
    }

    @Override
    protected void onDestroy() {
        // Only an activity that registered itself through registerEventBus is unregistered, and
        // this happens before super.onDestroy.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Cancelling here means the tip's pending timer later finds it not showing and does
        // nothing.
        if (autoDismissDialog != null) {
            autoDismissDialog.cancel();
            autoDismissDialog = null;
        }
        if (messageDialog != null) {
            messageDialog.cancel();
            messageDialog = null;
        }
    }

    // ----------------------------------------------eventbus----------------------------------------------

    protected void registerEventBus() {
        // EventBus throws when the same subscriber is registered twice, so this guard makes
        // repeated calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    // ----------------------------------------------系统权限----------------------------------------------
    protected void onSystemPermissionBack() {
        // The default only prints a line; subclasses override it to react after returning from the
        // system permission screen.
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only XXPermissions' request code is handled; every other result is left to super.
        switch (requestCode) {
            case XXPermissions.REQUEST_CODE:
                onSystemPermissionBack();
                break;
            default:
                break;
        }
    }


}
