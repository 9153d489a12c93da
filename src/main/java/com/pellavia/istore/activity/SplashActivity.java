/*
 * Entry screen that shows a privacy dialog on first launch and then hands off to the tab root
 * screen. Agreeing in the dialog saves the flag and proceeds; cancelling only closes this screen.
 * Proceeding goes through init to dealShareData, which turns a "blkj" view link into action and
 * url extras. It then starts TabRootActivity for result and finishes this screen once that returns
 * RESULT_OK. The permission result callback and message 1 of the handler lead into the same path.
 */
package com.pellavia.istore.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pellavia.istore.R;
import com.pellavia.istore.activity.base.BaseWebActivity;
import com.pellavia.istore.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {
    /**
     * Ties the permission request to its branch in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION = 10086;
    /**
     * Message what 1 runs dealShareData again; other codes are ignored.
     */
    private Handler actionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dealShareData();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // The flag stays true until the user agrees, so a declined or skipped dialog comes back on
        // the next launch.
        if (SpUtils.getFirstEnterApp(this)) {
            startDialog();
        } else {
            startApp();
        }
    }

    private void startApp() {
        init();
    }

    private void startDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        // Not cancelable, so the back key and outside taps can't close the dialog without a
        // choice.
        dialog.setCancelable(false);
        // The dialog is shown before its window is filled, so setContentView below replaces the
        // default dialog content.
        dialog.show();

        Window window = dialog.getWindow();
        // Without a window the app starts at once and the agreement flag is not saved.
        if (window == null) {
            startApp();
            return;
        }

        window.setContentView(R.layout.dialog_privacy);

        WebView webView = window.findViewById(R.id.webview);
        TextView cancel = window.findViewById(R.id.tv_cancel);
        TextView submit = window.findViewById(R.id.tv_agree);
        LinearLayout webViewContainer = window.findViewById(R.id.tv_1);

        Rect rect = new Rect();
        getWindowManager().getDefaultDisplay().getRectSize(rect);

        ViewGroup.LayoutParams params = webViewContainer.getLayoutParams();
        // The web view area takes a third of the display height; a bottom of 1920 px gives 640 px.
        params.height = rect.bottom / 3;
        webViewContainer.setLayoutParams(params);


        webView.loadUrl("file:///android_asset/web/index.html");
        // Returning true keeps the dialog's web view from navigating; each link it would follow
        // opens in BaseWebActivity instead, with showTitle set to 1.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(SplashActivity.this, BaseWebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("showTitle", 1);
                startActivity(intent);
                return true;
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining finishes this screen without saving the flag or starting the app.
                dialog.dismiss();
                finish();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The flag is saved before starting, so later launches skip the dialog.
                SpUtils.saveFirstEnterApp(false, SplashActivity.this);
                startApp();
            }
        });
    }

    /**
     * Asks only for the permissions not yet granted; when all four are held it goes on to init at
     * once, otherwise init waits for onRequestPermissionsResult.
     */
    private void requestPermissions() {
        List<String> permissions = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_WIFI_STATE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.INTERNET);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), REQUEST_PERMISSION);
        } else {
            init();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION: {
                if (grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                    }
                }
                // 无论是否授权都继续启动
                init();
                break;

            }
            default:
                break;
        }
    }

    public void init() {
        dealShareData();
    }

    public void dealShareData() {
        Bundle bundle = null;
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                Log.i("SplashActivity", uri.toString());
                String scheme = uri.getScheme();
                // "blkj:x" has neither host nor query; it opens the store page as a link without url.
                if (scheme.equals("blkj") && uri.isHierarchical()) {
                    // The host is lowercased and passed as the action, so "Open" and "open" arrive
                    // the same; a link without a host passes a null action.
                    String host = uri.getHost() == null ? null : uri.getHost().toLowerCase();
                    // The url is passed as given (its path and query may be case-sensitive); without
                    // one the store page opens its home page.
                    String backUrl = uri.getQueryParameter("url");
                    bundle = new Bundle();
                    bundle.putString("action", host);
                    bundle.putString("url", backUrl);
                }
            }
        }
        // Extras are added only for a matching link; other launches start the tab root without
        // them.
        Intent mainIntent = new Intent(SplashActivity.this, TabRootActivity.class);
        if (bundle != null) {
            mainIntent.putExtras(bundle);
        }
        // Started for result with code 110 so that onActivityResult can finish this screen.
        startActivityForResult(mainIntent, 110);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only code 110 with RESULT_OK closes the splash; any other result leaves it in the back
        // stack.
        if (requestCode == 110 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
