/*
 * Serves as the base for fragments whose host activity must implement BackHandledInterface. Each
 * fragment registers itself with that host on every start, and subclasses decide through
 * onBackPressed whether they consume a back press. It also offers shared helpers for opening
 * activities with a slide animation, a single reusable loading dialog, and a reusable toast. On
 * destroy it cancels network work tagged with the fragment and drops the dialog.
 */
package com.pellavia.istore.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavia.istore.R;
import com.pellavia.istore.callback.BackHandledInterface;
import com.pellavia.istore.okhttp.OkHttpClientManager;
import com.pellavia.istore.utils.LoadingUtils;
import com.pellavia.istore.view.TipsToast;

public abstract class BackHandledFragment extends Fragment {

    /**
     * Assigned in onCreate from the host activity and used in onStart, so it is null before
     * onCreate has run.
     */
    public BackHandledInterface mBackHandledInterface;
    private Dialog mDialog;
    private TipsToast toast;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails fast when attached to the wrong host, rather than failing later with a null
        // reference in onStart.
        if (!(getActivity() instanceof BackHandledInterface)) {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            this.mBackHandledInterface = (BackHandledInterface) getActivity();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Passes the fragment's arguments straight to the subclass, so initView receives null when
        // no arguments were set.
        return this.initView(inflater, container, this.getArguments());
    }



    public abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle arguments);


    /**
     * 当Fragment中onBackPressed()被调用时,会使用这个方法，在Activity中传递参数
     */
    public abstract boolean onBackPressed();

    /**
     *@param clazz  要跳转的Activity
     *
     */
    public void goToActivity(Class<?> clazz){
        startActivity(new Intent(getActivity(), clazz));
        // Applied after startActivity so the transition animates the launch; the same pair is used
        // by all three goToActivity overloads.
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * @param clazz  要跳转的Activity
     * @param bundle 传递的参数
     */
    public void goToActivity(Class<?> clazz, Bundle bundle){
        Intent intent = new Intent(getContext(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * 跳到第二个界面并且带结果返回
     * @param clazz 要跳转的Activity
     * @param bundle 传递的参数
     * @param requestCode 请求码
     */
    public void goToActivity(Class<?> clazz, Bundle bundle, int requestCode){
        Intent intent = new Intent(getContext(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        // Calling the fragment's startActivityForResult, not the activity's, routes the result
        // back to this fragment's onActivityResult.
        startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    /**
     * 显示弹出Dialog
     *
     * @param message 消息
     */
    public void showProgress(String message) {
        // A dialog is created only while none is held, so repeated calls keep the first dialog and
        // ignore the new message.
        if (mDialog == null) {
            mDialog = LoadingUtils.createLoadingDialog(getActivity(), message);
        }
    }

    /**
     * 显示弹出Dialog
     *
     * @param messageId 消息
     */
    public void showProgress(int messageId) {
        if (mDialog == null) {
            mDialog = LoadingUtils.createLoadingDialog(getActivity(), getString(messageId));
        }
    }

    /**
     * 隐藏dialog
     */
    public void hideProgress() {
        // The reference is cleared only when the dialog is showing; a created but hidden dialog
        // stays held, and showProgress will not replace it.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                LoadingUtils.closeDialog(mDialog);
                mDialog = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes this fragment as the tag, so work registered under it is cancelled once the
        // fragment is destroyed.
        OkHttpClientManager.getInstance().cancelTag(this);
        hideProgress();
        if(mDialog!=null){
            mDialog=null;
        }
    }


    public void showtoast(String str) {
        // One toast instance is created lazily and reused, so each call updates its text instead
        // of stacking new toasts.
        if (toast == null) {
            toast = new TipsToast(getActivity());
        }
        toast.setText(str);
        toast.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so after returning from another screen the host is told about this
        // fragment again.
        mBackHandledInterface.setSelectedFragment(this);
    }
}
