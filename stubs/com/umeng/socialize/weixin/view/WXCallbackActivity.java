// Stand-in for the Umeng share SDK (com.umeng.socialize), not served by any registry here: only the members the app calls.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Umeng share SDK (not served here): the base of the WeChat callback screen.
 * There is no WeChat SDK to hand the callback to, so it is a plain Activity.
 */
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
