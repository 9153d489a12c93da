/*
 * Dialog with two action buttons, a link and a close area. The left and right buttons call
 * getPermissiton with 1 or 2. That method asks the server whether the action is allowed and,
 * depending on the reply, starts the matching activity or a web page. The friend link opens a web
 * page directly. Each request is tagged with the dialog and dismiss cancels any still pending,
 * while unparseable replies that PostUtil treats as a re-login case post a JeepWeb event.
 */
package com.pellavia.istore.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.pellavia.istore.R;
import com.pellavia.istore.activity.PostBookAct;
import com.pellavia.istore.activity.SeeTheAssistantAct;
import com.pellavia.istore.activity.base.BaseWebActivity;
import com.pellavia.istore.constant.URL;
import com.pellavia.istore.mode.JeepWeb;
import com.pellavia.istore.mode.OpenPermisition;
import com.pellavia.istore.okhttp.OkHttpClientManager;
import com.pellavia.istore.okhttp.PostUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class CustomPostDialog extends Dialog {

    private Context mContext;
    private OpenPermisition permisition;

    public CustomPostDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public CustomPostDialog(Context mContext) {
        super(mContext, R.style.DialogStyle);
        this.mContext = mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
    }

    private void initview() {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.custom_post_dialog_layout, null);
        final TextView textLeft = view.findViewById(R.id.text_left);
        TextView textRight = view.findViewById(R.id.text_right);
        TextView textTvFriend = view.findViewById(R.id.tv_friend);
        View closeView = view.findViewById(R.id.view);

        setContentView(view);
        // The back key can close the dialog but a tap outside cannot; the view with id view serves
        // as the close area.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Spans the full window width and wraps its content height.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        textLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPermissiton(1);
            }
        });
        textRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPermissiton(2);
            }
        });
        textTvFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The friend link skips the permission check and passes its fixed address to the
                // web activity in the url extra.
                Intent intent = new Intent(mContext, BaseWebActivity.class);
                intent.putExtra("url", URL.WEB_FRIEND_URL);
                mContext.startActivity(intent);
                dismiss();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * @param whichAction 1.代表代发，2.代表代看
     */
    public void getPermissiton(final int whichAction) {
        // Posts with no parameters; the whole reply is parsed into the permisition field, which
        // keeps the latest result.
        HashMap<String, String> params = new HashMap<>();
        PostUtil.post(mContext, URL.OPEN_PERMISITION_URL, params,
                new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onResponse(final String response) {
                try {
                    Log.e("response", response);
                    Gson gson = new Gson();
                    permisition = gson.fromJson(response, OpenPermisition.class);
                    // An empty reply ends here silently, and a reply whose success flag is false
                    // also does nothing, leaving the dialog open.
                    if (permisition == null) {
                        return;
                    }
                    if (permisition.isSuccess()) {
                        // Only 1 selects the allowPush branch; 2 and any other value read
                        // allowLooking.
                        if (whichAction == 1) {
                            OpenPermisition.DataBean.AllowPushBean allowPush = permisition.getData().getAllowPush();
                            boolean allow = allowPush.isAllow();
                            // When allowed, the native screen opens; otherwise falseUrl is
                            // appended to BASE_WEB_URL and shown in the web activity. The dialog
                            // closes in both cases.
                            if(allow){
                                Intent intent = new Intent(mContext, PostBookAct.class);
                                mContext.startActivity(intent);
                                dismiss();
                            }else {
                                String requestUrl = URL.BASE_WEB_URL + allowPush.getFalseUrl();
                                Intent intent = new Intent(mContext, BaseWebActivity.class);
                                intent.putExtra("url",requestUrl);
                                mContext.startActivity(intent);
                                dismiss();
                            }

                        }else {
                            OpenPermisition.DataBean.AllowLookingBean allowLooking = permisition.getData().getAllowLooking();
                            boolean allow = allowLooking.isAllow();
                            if(allow){
                                Intent intent = new Intent(mContext, SeeTheAssistantAct.class);
                                mContext.startActivity(intent);
                                dismiss();
                            }else {
                                String requestUrl = URL.BASE_WEB_URL + allowLooking.getFalseUrl();
                                Intent intent = new Intent(mContext, BaseWebActivity.class);
                                intent.putExtra("url",requestUrl);
                                mContext.startActivity(intent);
                                dismiss();
                            }
                        }
                    }
                } catch (Exception e) {
                    // A malformed body or a missing data block throws into here; only a body
                    // PostUtil.isReLogin accepts posts JeepWeb(true) and closes, and other
                    // failures are ignored.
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
                // Network failures are only printed and leave the dialog open.
                e.printStackTrace();
            }

        }, this);
    }

    @Override
    public void dismiss() {
        // Closing also cancels requests tagged with this dialog, including one started just before
        // the back key was pressed.
        super.dismiss();
        OkHttpClientManager.getInstance().cancelTag(this);
    }

}
