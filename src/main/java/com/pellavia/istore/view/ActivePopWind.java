/*
 * Dialog fragment that takes an activation code from the user and sends it to the server.
 * onCreateView inflates the layout, and initView wires two buttons: one closes the dialog, the
 * other checks the input and calls activeBook. activeBook puts the URI-encoded code into the URL.
 * On a successful reply it broadcasts an ActiveEvent over EventBus and closes. A reply that cannot
 * be parsed may instead post a JeepWeb re-login event. Each request is tagged with this fragment,
 * so dismiss can cancel whatever is still pending.
 */
package com.pellavia.istore.view;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavia.istore.R;
import com.pellavia.istore.constant.URL;
import com.pellavia.istore.mode.ActiveEvent;
import com.pellavia.istore.mode.JeepWeb;
import com.pellavia.istore.mode.ListWorks;
import com.pellavia.istore.mode.ResponseInfo;
import com.pellavia.istore.okhttp.OkHttpClientManager;
import com.pellavia.istore.okhttp.PostUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class ActivePopWind extends DialogFragment {

    private TextView mTvDismiss;
    private TextView mTvActive;
    private EditText mEtActiveCode;
    private CallBack mCallBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.active_popwin, null);
        //设置背景为透明
       getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView(view);
        return view;
    }

    private void initView(View view) {
        mTvDismiss = view.findViewById(R.id.tv_dismiss);
        mTvActive = view.findViewById(R.id.tv_post);
        mEtActiveCode = view.findViewById(R.id.et_active_code);
        mTvDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String machienCodeStr = mEtActiveCode.getText().toString();
                // TextUtils.isEmpty only rejects an empty string, so a code made only of spaces is
                // still submitted.
                if(TextUtils.isEmpty(machienCodeStr)){
                    Toast.makeText(getActivity(),"请输入邀请码",Toast.LENGTH_SHORT).show();
                }else {
                    activeBook(machienCodeStr);
                }
            }
        });
    }

    private void activeBook(String machineCodeStr) {
        HashMap<String, String> params = new HashMap<>();
        // The code is appended to the URL after Uri.encode, e.g. "AB 12" becomes "AB%2012"; no
        // form parameters are added to params.
        String url = URL.ACTIVE_BOOK_URL+Uri.encode(machineCodeStr);
        // Passing this fragment as the last argument tags the request, matching the
        // cancelTag(this) call in dismiss.
        PostUtil.post(getActivity(), url, params, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onResponse(final String response) {
                try {
                    Gson gson = new Gson();
                    ResponseInfo responseInfo = gson.fromJson(response, ResponseInfo.class);
                    // Gson yields null for an empty body; that case shows a failure toast and
                    // closes the dialog.
                    if (responseInfo!=null) {
                        if(responseInfo.isSuccess()){
                            Toast.makeText(getActivity(),"激活成功",Toast.LENGTH_SHORT).show();
                            ActiveEvent activeEvent = new ActiveEvent();
                            // EventBus subscribers for ActiveEvent receive isActivie = 1 only on a
                            // successful reply, after which the dialog closes.
                            activeEvent.setIsActivie(1);
                            EventBus.getDefault().post(activeEvent);
                            dismiss();
                        }else {
                            // On a rejection the reply's data text is shown and the dialog stays
                            // open, so the user can correct the code and retry.
                            Toast.makeText(getActivity(),responseInfo.getData(),Toast.LENGTH_SHORT).show();
                        }

                    }else {
                        Toast.makeText(getActivity(),"激活失败",Toast.LENGTH_SHORT).show();
                        dismiss();
                    }

                } catch (Exception e) {
                    // Reached when the body is not valid ResponseInfo JSON; only a body that
                    // PostUtil.isReLogin accepts posts JeepWeb(true) and closes, and any other
                    // exception is dropped.
                    if (response != null && PostUtil.isReLogin(response)) {
                        JeepWeb jeepWeb = new JeepWeb();
                        jeepWeb.setJeepWeb(true);
                        EventBus.getDefault().post(jeepWeb);
                        dismiss();
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // Network errors are only printed; the dialog stays open and the user sees no
                // message.
                e.printStackTrace();
            }

        }, this);
    }

    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    public void dismiss() {
        // Closes first, then cancels requests still tagged with this fragment.
        super.dismiss();
        OkHttpClientManager.getInstance().cancelTag(this);
    }

    public interface CallBack {
        void getPos(ListWorks works);
    }
}
