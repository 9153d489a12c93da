/*
 * Builds the update prompt's whole layout in code: a vertical column holding a bold title, a
 * content text that scrolls after twelve lines, and a right-aligned row with a cancel and a
 * confirm button. Neither click handler dismisses the dialog; both only forward to the
 * DialogListener given through setOnDialogListener, so closing it is the listener's job. The
 * mustUpdate flag controls three things together: whether the cancel button is shown, whether back
 * closes the dialog, and whether an outside touch does.
 */
package com.pellavia.istore.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog offering a new app version: title, release notes, a confirm button and, unless the update
 * is mandatory, a cancel button. A mandatory update cannot be dismissed by back or outside taps.
 */
public class UpdateDialog extends Dialog {
    /**
     * Read when a button is clicked, not when the dialog is built, so the listener can be set
     * after construction or even after show(); while it is null, clicks do nothing.
     */
    private DialogListener mListener;

    /**
     * @param content    更新内容
     * @param title      标题
     * @param buttonText 确认按钮文字
     * @param cancelText 取消按钮文字，null 时为“取消”
     * @param mustUpdate 是否强制更新
     */
    public UpdateDialog(Context context, String content, String title, String buttonText, String cancelText,
                        boolean mustUpdate) {
        super(context);
        // Must run before setContentView, because Android refuses window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 16dp to pixels for the current screen; at density 2.0 this gives 32 px, and the
        // bottom edge gets half of that (16 px).
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);

        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextSize(18);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(tvTitle);

        TextView tvContent = new TextView(context);
        tvContent.setText(content);
        tvContent.setTextSize(15);
        tvContent.setPadding(0, pad, 0, pad);
        // 内容过长时可滚动
        tvContent.setMaxLines(12);
        // Scrolling needs both the line cap and this movement method; without it, text past twelve
        // lines would be cut off and could not be reached.
        tvContent.setMovementMethod(new ScrollingMovementMethod());
        root.addView(tvContent);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);

        Button btnCancel = new Button(context);
        // TextUtils.isEmpty also catches an empty string, so both "" and null fall back to the
        // default label.
        btnCancel.setText(TextUtils.isEmpty(cancelText) ? "取消" : cancelText);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancle();
                }
            }
        });
        // GONE rather than INVISIBLE, so the hidden button takes no space and confirm sits flush
        // at the right edge.
        btnCancel.setVisibility(mustUpdate ? View.GONE : View.VISIBLE);
        buttons.addView(btnCancel);

        Button btnConfirm = new Button(context);
        // Same fallback as cancel: a null or empty label becomes the default confirm text.
        btnConfirm.setText(TextUtils.isEmpty(buttonText) ? "立即更新" : buttonText);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onConfirm();
                }
            }
        });
        buttons.addView(btnConfirm);
        // The row must span the full width; if it only wrapped its buttons, Gravity.END on it
        // would have no room to push them right.
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        // Together with the hidden cancel button, these two flags leave a mandatory dialog
        // closable only through the confirm listener or a dismiss() from code.
        setCancelable(!mustUpdate);
        setCanceledOnTouchOutside(!mustUpdate);
    }

    public void setOnDialogListener(DialogListener listener) {
        this.mListener = listener;
    }

    public interface DialogListener {
        /**
         * Reached only from the cancel button; closing by back key or an outside touch does not
         * call it.
         */
        void onCancle();

        void onConfirm();
    }
}
