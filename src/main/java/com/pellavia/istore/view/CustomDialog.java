/*
 * Modal two-button dialog. The four-argument constructor stores a title and two button labels, and
 * onCreate builds the view from them. Clicks on either button are forwarded to the DialogListener
 * set through setOnDialogListener. The click handlers here never dismiss the dialog themselves, so
 * the listener has to.
 */
package com.pellavia.istore.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pellavia.istore.R;

public class CustomDialog extends Dialog {

    private String title;
    private String leftString;
    private String rightString;

    public CustomDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    private Context mContext;

    /**
     * Uses the DialogStyle theme; the two-argument constructor leaves the title and labels null.
     */
    public CustomDialog(Context mContext, String title, String leftString, String rightString) {
        super(mContext, R.style.DialogStyle);
        this.mContext = mContext;
        this.title = title;
        this.leftString = leftString;
        this.rightString = rightString;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
    }

    private void initview() {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.custom_dialog_layout, null);
        final TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvLeft = view.findViewById(R.id.text_left);
        TextView tvRight = view.findViewById(R.id.text_right);

        setContentView(view);
        // Neither the back key nor a tap outside closes it, so closing depends on code such as the
        // listener calling dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        tvTitle.setText(title);
        // A null or empty left label hides the left button, leaving a single-button dialog; the
        // right button is not hidden by this code.
        if (TextUtils.isEmpty(leftString)) {
            tvLeft.setVisibility(View.GONE);
        }
        tvLeft.setText(leftString);
        tvRight.setText(rightString);

        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set before or after show; with
                // none set, clicks do nothing.
                if (listener != null) {
                    listener.onLeftButton();
                }
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightButton();
                }
            }
        });

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is 80% of the screen width, e.g. 1080 px gives 864 px; the height wraps the
        // content.
        params.width = (dm.widthPixels * 8) / 10;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    private DialogListener listener;

    public void setOnDialogListener(DialogListener listener) {
        this.listener = listener;
    }

    public interface DialogListener {
        void onLeftButton();

        void onRightButton();
    }

}
