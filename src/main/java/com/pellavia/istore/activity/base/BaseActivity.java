package com.pellavia.istore.activity.base;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.pellavia.istore.R;
import com.pellavia.istore.activity.FileDisplayActivity;
import com.pellavia.istore.activity.Html5Mp3AutoPlay;
import com.pellavia.istore.activity.ImageActivity;
import com.pellavia.istore.activity.SimplePlayer;
import com.pellavia.istore.mode.BackListener;
import com.pellavia.istore.mode.JeepEvent;
import com.pellavia.istore.mode.JeepWeb;
import com.pellavia.istore.mode.RefreshMode;
import com.pellavia.istore.mode.UrlJeepEvent;
import com.pellavia.istore.okhttp.OkHttpClientManager;
import com.pellavia.istore.utils.LoadingUtils;
import com.pellavia.istore.utils.XPermissionUtils;
import com.pellavia.istore.view.TipsToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens: EventBus registration, toast, loading dialog, page jumps, opening a
 * decrypted file by its type, and permission results handed to XPermissionUtils.
 */
public class BaseActivity extends AppCompatActivity {

    private Dialog mDialog;
    private TipsToast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The onEventMainThread methods below carry @Subscribe, so every subclass can register.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests tagged with this activity are cancelled before the dialog is dropped.
        OkHttpClientManager.getInstance().cancelTag(this);
        hideloading();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JeepEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JeepWeb event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UrlJeepEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BackListener event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshMode event) {
    }

    public void showtoast(String str) {
        if (toast == null) {
            toast = new TipsToast(this);
        }
        toast.setText(str);
        toast.show();
    }

    /**
     * 显示加载框，已显示时不再重复创建
     */
    public void showloading(String msg) {
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = LoadingUtils.createLoadingDialog(this, msg);
        }
    }

    /**
     * 隐藏加载框
     */
    public void hideloading() {
        if (mDialog != null) {
            LoadingUtils.closeDialog(mDialog);
            mDialog = null;
        }
    }

    /**
     * 跳到第二个界面并且带结果返回
     * @param clazz 要跳转的Activity
     * @param bundle 传递的参数
     * @param requestCode 请求码
     */
    public void goToActivity(Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * 按后缀打开解密后的文件：视频、mp3、图片用各自的播放页，psd 不支持，其余用文档页
     */
    public void ViewFile(String path) {
        String lowerPath = path.toLowerCase();
        if (lowerPath.endsWith("mp4") || lowerPath.endsWith("wmv") || lowerPath.endsWith("flv") || lowerPath.endsWith("avi") || lowerPath.endsWith("asf") || lowerPath.endsWith("dv") || lowerPath.endsWith("f4v")
                || lowerPath.endsWith("rmvb") || lowerPath.endsWith("asx") || lowerPath.endsWith("mov") || lowerPath.endsWith("mkv")) {
            openViewer(SimplePlayer.class, path);
        } else if (lowerPath.endsWith(".mp3")) {
            openViewer(Html5Mp3AutoPlay.class, path);
        } else if (lowerPath.endsWith(".png") || lowerPath.endsWith(".jpg") || lowerPath.endsWith(".jpeg") || lowerPath.endsWith(".bmp")) {
            openViewer(ImageActivity.class, path);
        } else if (lowerPath.endsWith(".psd")) {
            showtoast("手机端不支持此文件格式, 请在PC端打开文件");
        } else {
            //普通文档
            FileDisplayActivity.show(this, path);
        }
    }

    private void openViewer(Class<?> clazz, String path) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("url", path);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * 打开本应用的系统设置页（应用信息）
     */
    public void openAppSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * 再次发起等待中的权限请求
     */
    public void requestPermissionsAgain() {
        XPermissionUtils.requestPermissionsAgain(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        XPermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
