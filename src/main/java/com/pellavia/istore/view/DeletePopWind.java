/*
 * Full-screen popup that offers to delete an item either through the network or locally. The
 * constructor inflates the layout and makes the window fill its parent with a dimmed background.
 * initView wires four controls: two close the popup, and the other two report the choice through
 * CallBack and then close. The class also holds an activeBook request to URL.ACTIVE_BOOK_URL,
 * tagged with the popup so that dismiss cancels it.
 */
package com.pellavia.istore.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavia.istore.R;
import com.pellavia.istore.constant.URL;
import com.pellavia.istore.mode.ActiveEvent;
import com.pellavia.istore.mode.JeepWeb;
import com.pellavia.istore.mode.ResponseInfo;
import com.pellavia.istore.okhttp.OkHttpClientManager;
import com.pellavia.istore.okhttp.PostUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class DeletePopWind extends PopupWindow {

    private TextView mTvDismiss;
    private TextView mTvDeleteByNet;
    private TextView mTvDeleteBylocal;
    private CallBack mCallBack;
    private View conentView;
    private TextView mTvCancel;
    private Context mContext;

    public DeletePopWind(final Activity context) {
        this.mContext = context;

        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.delete_popwin, null);
        setContentView(conentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);//允许获取焦点
        setTouchable(true);
        // With focus and outside touches enabled and a background drawable set, the back key and
        // taps outside the content can dismiss the popup.
        setOutsideTouchable(true);
        this.update();
        //设置黑色半透明背景
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        // 0xb0000000 is black at alpha 0xb0, i.e. 176 of 255, about 69% opaque.
        setBackgroundDrawable(cd);

        initView(conentView);
    }

    private void initView(View view) {
        mTvDismiss = view.findViewById(R.id.tv_dismiss);
        mTvCancel = view.findViewById(R.id.tv_cancel);
        mTvDeleteByNet = view.findViewById(R.id.tv_deletebynet);
        mTvDeleteBylocal = view.findViewById(R.id.tv_delete_local);
        mTvDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeletePopWind.this.dismiss();
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeletePopWind.this.dismiss();
            }
        });
        mTvDeleteByNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the delete taps do nothing and the popup stays open; with
                // one, the choice is reported before closing.
                if(mCallBack!=null){
                    mCallBack.deleteByNet();
                    DeletePopWind.this.dismiss();
                }
            }
        });
        mTvDeleteBylocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallBack!=null){
                    mCallBack.deleteByLocal();
                    DeletePopWind.this.dismiss();
                }
            }
        });
    }

    private void activeBook(String machineCodeStr) {
        HashMap<String, String> params = new HashMap<>();
        // The code is URI-encoded and appended to the URL, with no form parameters.
        String url = URL.ACTIVE_BOOK_URL+Uri.encode(machineCodeStr);
        PostUtil.post(mContext, url, params, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onResponse(final String response) {
                try {
                    Gson gson = new Gson();
                    ResponseInfo responseInfo = gson.fromJson(response, ResponseInfo.class);
                    if (responseInfo!=null) {
                        if(responseInfo.isSuccess()){
                            Toast.makeText(mContext,"激活成功",Toast.LENGTH_SHORT).show();
                            ActiveEvent activeEvent = new ActiveEvent();
                            activeEvent.setIsActivie(1);
                            EventBus.getDefault().post(activeEvent);
                            DeletePopWind.this.dismiss();
                        }else {
                            Toast.makeText(mContext,responseInfo.getData(),Toast.LENGTH_SHORT).show();
                        }

                    }else {
                        // An empty reply only shows a toast here and keeps the popup open; only
                        // success or a re-login reply closes it.
                        Toast.makeText(mContext,"激活失败",Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception e) {
                    // A parse failure leads to a re-login event only when PostUtil.isReLogin
                    // recognises the body; other exceptions are dropped.
                    if (response != null && PostUtil.isReLogin(response)) {
                        JeepWeb jeepWeb = new JeepWeb();
                        jeepWeb.setJeepWeb(true);
                        EventBus.getDefault().post(jeepWeb);
                        DeletePopWind.this.dismiss();
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

        }, this);
    }

    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    public void dismiss() {
        // Cancels any request tagged with this popup after closing it.
        super.dismiss();
        OkHttpClientManager.getInstance().cancelTag(this);
    }

    public interface CallBack {
        void deleteByNet();

        void deleteByLocal();
    }
}
