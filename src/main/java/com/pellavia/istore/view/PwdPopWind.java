/*
 * Shows a full-screen, dimmed popup that asks for a password before a stored work is opened, and
 * reports the outcome through CallBack. The confirm handler compares the typed text with the
 * password given to the constructor. A match reports true. Each miss loads the Works record for
 * productId from DbUtils and spends one of its remaining attempts, and when none are left the
 * popup reports false and closes. Every close also cancels OkHttp requests tagged with this popup.
 */
package com.pellavia.istore.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavia.istore.R;
import com.pellavia.istore.mode.Works;
import com.pellavia.istore.okhttp.OkHttpClientManager;
import com.pellavia.istore.utils.DbUtils;

/**
 * 密码解锁
 */

public class PwdPopWind extends PopupWindow {

    private View conentView;
    private TextView mTvDismiss;
    private TextView mTvActive;
    private EditText mEtActiveCode;

    private Context mContext;
    private String pwd;
    private long productId;

    public PwdPopWind(final Activity mContext, String pwd, long productId) {
        this.mContext = mContext;
        this.pwd = pwd;
        this.productId = productId;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.active_popwin2, null);

        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        initView(conentView);
    }

    private void initView(View view) {
        mTvDismiss = view.findViewById(R.id.tv_dismiss);
        mTvActive = view.findViewById(R.id.tv_post);
        mEtActiveCode = view.findViewById(R.id.et_active_code);

        mTvDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mTvActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str = mEtActiveCode.getText().toString();
                // Empty input only shows a hint and spends no attempt.
                if (TextUtils.isEmpty(str)) {
                    Toast.makeText(mContext, "密码", Toast.LENGTH_SHORT).show();
                } else {
                    if (str.equals(pwd)) {
                        // mCallBack has no null check here or below, so setCallBack must be called
                        // before the user can confirm a match or use up the last attempt.
                        mCallBack.isOpen(true);
                        dismiss();
                    } else {
                        // If no record exists for productId, a wrong password shows nothing and
                        // the popup stays open.
                        Works w = DbUtils.selectWorksById(productId);
                        if (w != null) {
                            int days = w.getCountopenTimes();
                            // Example: a stored count of 3 becomes 2, which is saved and shown in
                            // the toast. A stored count of 1 becomes 0 and takes the branch that
                            // reports false, and that zero is not written back.
                            days = days - 1;
                            if (days == 0) {
                                Toast.makeText(mContext, "输错密码次数用完，文件将会被销毁", Toast.LENGTH_LONG).show();
                                mCallBack.isOpen(false);
                                dismiss();
                            } else {
                                w.setCountopenTimes(days);
                                DbUtils.updateWorks(w);
                                Toast.makeText(mContext, "还有" + days + "次机会输出密码的机会，如果机会用完，文件将会被销毁", Toast.LENGTH_LONG).show();
                            }

                        }

                    }
                }
            }
        });
    }

    private CallBack mCallBack;

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public interface CallBack {
        void isOpen(boolean isOpen);
    }

    /**
     * Overridden so that any close, including the outside touch enabled in the constructor,
     * cancels requests tagged with this popup.
     */
    public void dismiss() {
        super.dismiss();
        OkHttpClientManager.getInstance().cancelTag(this);
    }
}
