/*
 * Hosts a TbsReaderView inside a FrameLayout. show only hands this view to the registered
 * listener. displayFile stops and removes any previous reader, adds a new one, and opens the file
 * if preOpen accepts its extension. onStopDisplay stops the current reader without removing it.
 */
package com.pellavia.istore.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * Shows a document file with TBS's TbsReaderView. show() asks the listener for the file, which
 * then calls displayFile.
 */
public class SuperFileView extends FrameLayout implements TbsReaderView.ReaderCallback {
    private static final String TAG = "SuperFileView";
    /**
     * Null until the first displayFile; each later call replaces it rather than reusing it.
     */
    private TbsReaderView mTbsReaderView;
    private OnGetFilePathListener mOnGetFilePathListener;

    public SuperFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGetFilePathListener(OnGetFilePathListener listener) {
        this.mOnGetFilePathListener = listener;
    }

    public void show() {
        if (mOnGetFilePathListener != null) {
            // Without a listener, show does nothing.
            mOnGetFilePathListener.onGetFilePath(this);
        }
    }

    /**
     * 打开文件，每次用新的阅读控件
     */
    public void displayFile(File file) {
        if (mTbsReaderView != null) {
            // Stopping the old reader before it is dropped means opening a second file does not
            // leave the first one open.
            mTbsReaderView.onStop();
            removeView(mTbsReaderView);
        }
        mTbsReaderView = new TbsReaderView(getContext(), this);
        addView(mTbsReaderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // 阅读控件的临时目录
        File tempDir = new File(getContext().getCacheDir(), "TbsReaderTemp");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        // preOpen gets the extension without the dot, for example "pdf" for a.pdf, and a name with
        // no dot passes "". A false result skips opening and only logs the path.
        boolean result = mTbsReaderView.preOpen(getFileType(file.getName()), false);
        if (result) {
            Bundle bundle = new Bundle();
            bundle.putString("filePath", file.getPath());
            bundle.putString("tempPath", tempDir.getPath());
            mTbsReaderView.openFile(bundle);
        } else {
            Log.e(TAG, "文件打开失败: " + file.getPath());
        }
    }

    /**
     * 后缀名（不带点），没有时为空字符串
     */
    private String getFileType(String name) {
        int i = name.lastIndexOf('.');
        return i < 0 ? "" : name.substring(i + 1);
    }

    public void onStopDisplay() {
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
    }

    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {
    }

    public interface OnGetFilePathListener {
        void onGetFilePath(SuperFileView mSuperFileView);
    }
}
