/*
 * Receives WeChat callbacks through the Umeng WXCallbackActivity base and sets the
 * activity_wxentry2 layout once the base onCreate has run.
 */
package com.pellavia.istore.activity.wxapi;

import android.os.Bundle;

import com.pellavia.istore.R;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_wxentry2);
    }
}
