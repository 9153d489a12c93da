// Stand-in for the Tencent TBS SDK (com.tencent.smtt.sdk), not served by any registry here: only the members the app calls.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Tencent TBS SDK's document reader (the served SDK has no TbsReaderView, and its
 * reader needs a core downloaded at run time). A plain renderer: text files are shown as their
 * text in a scrolling view, other supported documents by file name and size.
 */
public class TbsReaderView extends FrameLayout {
    private static final List<String> TEXT_TYPES = Arrays.asList(
            "txt", "log", "xml", "json", "html", "htm", "csv", "md");
    private static final List<String> DOCUMENT_TYPES = Arrays.asList(
            "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "epub");

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
    }

    /** True for the types this view shows (ext without the dot, any case). */
    public static boolean isSupportExt(Context context, String ext) {
        if (ext == null) {
            return false;
        }
        String type = ext.toLowerCase();
        return TEXT_TYPES.contains(type) || DOCUMENT_TYPES.contains(type);
    }

    public boolean preOpen(String ext, boolean download) {
        return isSupportExt(getContext(), ext);
    }

    /** Shows the file of key "filePath"; "tempPath" (the reader's work folder) is not needed. */
    public void openFile(Bundle bundle) {
        removeAllViews();
        File file = new File(bundle.getString("filePath", ""));
        String name = file.getName();
        String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        TextView textView = new TextView(getContext());
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        if (TEXT_TYPES.contains(ext)) {
            try {
                textView.setText(readText(file));
            } catch (IOException e) {
                textView.setText("文件无法打开: " + name);
            }
            ScrollView scrollView = new ScrollView(getContext());
            scrollView.addView(textView);
            addView(scrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            textView.setGravity(Gravity.CENTER);
            textView.setText(name + "\n" + Formatter.formatFileSize(getContext(), file.length()));
            addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void onStop() {
        removeAllViews();
    }

    private static String readText(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
