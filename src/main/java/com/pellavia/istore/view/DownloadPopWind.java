/*
 * Shows a full-screen progress overlay for a transfer and lets the user cancel it. Both
 * constructors inflate download_pop, wire the cancel button and build the same non-focusable
 * window with a translucent dark background. The two-argument form chooses what cancel stops: an
 * OkHttp call when isUpload is true, otherwise the DownloadUtil download. While the window is up,
 * setProgress moves the arc and rewrites the size line.
 */
package com.pellavia.istore.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellavia.istore.R;
import com.pellavia.istore.okhttp.OkHttpClientManager;
import com.pellavia.istore.utils.DownloadUtil;

public class DownloadPopWind extends PopupWindow {
    /**
     * Bytes per megabyte, kept as a float so the divisions in setProgress give fractional
     * megabytes instead of truncating.
     */
    private static float MByte = 1024 * 1024;
    private View conentView;
    private Context mContext;
    /**
     * Only the two-argument constructor sets this, so the one-argument form's cancel button always
     * stops a download.
     */
    private boolean isUpload = false;
    public DownloadPopWind(final Activity mContext) {
        this.mContext = mContext;
        // 设置显示的布局
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.download_pop, null);
        mBtnCancel = conentView.findViewById(R.id.btn_cancel);
        // Back key events that reach the content view are consumed, so they cannot close the
        // overlay through this view; other keys pass on.
        conentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler only cancels the download and does not dismiss the window.
                DownloadUtil.getInstance().cancelDownload();
            }
        });

        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Keeps the overlay from taking key focus or reacting to touches outside its bounds.
        this.setFocusable(false);
        this.setOutsideTouchable(false);

        this.update();

        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        initView(conentView);
    }

    public DownloadPopWind(final Activity mContext, boolean isUpload) {
        this.mContext = mContext;
        this.isUpload = isUpload;
        // 设置显示的布局
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.download_pop, null);
        mBtnCancel = conentView.findViewById(R.id.btn_cancel);
        conentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isUpload is read at tap time, from the field set above.
                if (isUpload) {
                    OkHttpClientManager.getInstance().cancel();
                }else {
                    DownloadUtil.getInstance().cancelDownload();
                }
            }
        });
        // 设置弹出窗体的View
        this.setContentView(conentView);

        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(false);
        this.setOutsideTouchable(false);

        this.update();

        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        initView(conentView);
    }

    private Button mBtnCancel;
    private ArcProgress arcProgress;
    private TextView mTvProgress;
    private TextView mSzProgress;
    private void initView(View view) {
        arcProgress = view.findViewById(R.id.arc_progress);
        mTvProgress = view.findViewById(R.id.tv_progress);
        mSzProgress = view.findViewById(R.id.sz_progress);
    }

    /**
     * num goes to the arc as given and is printed as the percentage, while the byte counts are
     * only formatted. For example, 5242880 written of 10485760 with num 50 gives "5.00M/10.00M
     * 50%". As a view update, it must run on the UI thread.
     */
    public void setProgress(int num, long totalBytes, long bytesWritten) {
        arcProgress.setProgress(num);
        mTvProgress.setText(String.format("%.2fM/%.2fM %d", bytesWritten/MByte, totalBytes/MByte, num) + "%");
    }
}
