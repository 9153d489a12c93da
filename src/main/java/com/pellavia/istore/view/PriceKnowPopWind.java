/*
 * A dialog fragment that shows the know_popwind layout on a transparent window and closes when
 * tv_dismiss is tapped. Dismissing it also cancels any OkHttp requests tagged with this fragment.
 */
package com.pellavia.istore.view;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavia.istore.R;
import com.pellavia.istore.mode.ListWorks;
import com.pellavia.istore.okhttp.OkHttpClientManager;

public class PriceKnowPopWind extends DialogFragment{

    private CallBack mCallBack;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.know_popwind,null);
        // Assumes the fragment is shown as a dialog; otherwise getDialog returns null here.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view.findViewById(R.id.tv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }


    public interface CallBack {
        public void getPos(ListWorks works);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        OkHttpClientManager.getInstance().cancelTag(this);
    }
}
