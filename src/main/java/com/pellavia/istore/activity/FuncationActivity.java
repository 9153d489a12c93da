package com.pellavia.istore.activity;

import android.text.TextUtils;

import com.pellavia.istore.activity.base.BaseWebActivity;
import com.pellavia.istore.constant.URL;

/**
 * 我的机器码 (the bookcase's btn_open_funcation): the member's machine-code page of the web site,
 * shown as BaseWebActivity shows a page.
 */
public class FuncationActivity extends BaseWebActivity {

    @Override
    protected String getUrl() {
        String url = super.getUrl();
        return TextUtils.isEmpty(url) ? URL.ACTIVITY_BOOK_URL : url;
    }
}
