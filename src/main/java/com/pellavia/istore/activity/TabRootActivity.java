/*
 * Hosts the app's two tab pages in a view pager, a store page at index 0 and a bookcase page at
 * index 1, and switches between them on EventBus events. On create it opens per-member storage
 * when a member id is saved, and passes a launch action or a local file path from the intent to
 * the pages. It then asks the server for version info, and the handler turns the reply into an
 * optional update dialog whose confirm downloads a package, checks its signature and opens it.
 * Back presses go first to an open URL page or the selected fragment, and leaving needs a second
 * press within two seconds.
 */
package com.pellavia.istore.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellavia.istore.R;
import com.pellavia.istore.activity.base.AppApplication;
import com.pellavia.istore.activity.base.BaseActivity;
import com.pellavia.istore.adapter.IndexFragmentAdapter;
import com.pellavia.istore.callback.BackHandledInterface;
import com.pellavia.istore.callback.DownLoadManager;
import com.pellavia.istore.callback.IDialogInterface;
import com.pellavia.istore.constant.REQUESTCODE;
import com.pellavia.istore.constant.URL;
import com.pellavia.istore.fragment.BackHandledFragment;
import com.pellavia.istore.fragment.BookCaseFragment;
import com.pellavia.istore.fragment.BookStoreFragment;
import com.pellavia.istore.mode.BackListener;
import com.pellavia.istore.mode.JeepEvent;
import com.pellavia.istore.mode.JeepWeb;
import com.pellavia.istore.mode.ScrollEvent;
import com.pellavia.istore.mode.UrlJeepEvent;
import com.pellavia.istore.mode.VersionData;
import com.pellavia.istore.mode.WebDataEvent;
import com.pellavia.istore.mode.WebJeepEvent;
import com.pellavia.istore.okhttp.OkHttpClientManager;
import com.pellavia.istore.okhttp.PostUtil;
import com.pellavia.istore.utils.FileLibrary;
import com.pellavia.istore.utils.FileUtils;
import com.pellavia.istore.utils.JsonUtils;
import com.pellavia.istore.utils.PwdUtils;
import com.pellavia.istore.utils.SpUtils;
import com.pellavia.istore.utils.Utils;
import com.pellavia.istore.view.CustomViewPager;
import com.pellavia.istore.view.UpdateDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主framgent目录activity
 * <p/>
 * Tab页面的壳管理
 */
public class TabRootActivity extends BaseActivity implements BackHandledInterface {

    /**
     * Set by ButterKnife.bind in onCreate and null before that.
     */
    @BindView(R.id.index_viewpager)
    CustomViewPager indexViewpager;
    @BindView(R.id.rl_root)
    RelativeLayout mRlRoot;

    private IndexFragmentAdapter mIndexFragmentAdapter;
    /**
     * Path of a local file named by the launch intent's data, kept only if the file exists. When
     * set, the bookcase page gets it as an argument and is shown first.
     */
    private String pathString = null;
    /**
     * Set by the current fragment through setSelectedFragment. onBackPressed gives this fragment
     * the first chance to consume back.
     */
    private BackHandledFragment mBackHandedFragment;
    /**
     * Becomes true when a UrlJeepEvent selects page 0. While true, back posts BackListener(true)
     * instead of leaving. A received BackListener whose isBack is false clears it.
     */
    private boolean isOpenUrl = false;
    private boolean hadIntercept;

    /**
     * Schedules the reset of isQuit two seconds after the first back press, and is cancelled in
     * onDestroy.
     */
    Timer timer = new Timer();
    /**
     * Static, so every instance of this activity shares it. This is why onDestroy resets it.
     */
    private static Boolean isQuit = false;
    /**
     * The last update level shown. It is reused when the permission result for request code 101
     * restarts the download.
     */
    private int mFlag;
    private VersionData versionData = null;
    private UpdateDialog updateDialog;

    /**
     * Values for Message.what in handler. Only UPDATE_CAN and UPDATE_MUST have a case, so
     * UPDATE_NOT messages do nothing.
     */
    protected static final int UPDATE_NOT = 0;
    protected static final int UPDATE_CAN = 1;
    protected static final int UPDATE_MUST = 2;
    protected static final int VIEWPAGER_GUIDE = 3;

    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_CAN:
                    mFlag = UPDATE_CAN;
                    showUpdateDialog(UPDATE_CAN, (VersionData) msg.obj);
                    break;
                case UPDATE_MUST:
                    mFlag = UPDATE_MUST;
                    showUpdateDialog(UPDATE_MUST, (VersionData) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_root);
        // Binding must happen before initView, which uses indexViewpager.
        ButterKnife.bind(this);
        //初始化app上下文
        AppApplication.init();
        // Per-member storage opens only when a member id is stored. onDestroy closes it.
        String currentMemberId = SpUtils.getMember_ID(this);
        if (!TextUtils.isEmpty(currentMemberId)){
            AppApplication.setGreenDao(currentMemberId);
        }
        initView();
        // The version check starts after the pages are set up, and its reply comes back
        // asynchronously through handler.
        checkVersionTask();
    }

    /**
     * 申请权限
     */
    private void initLimit(){
        // On Android 6.0 and later this asks for storage and settings permissions at once, and the
        // result arrives with request code 123.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_SETTINGS, Manifest.permission.WRITE_APN_SETTINGS}, 123);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JeepEvent jeepEvent) {
        super.onEventMainThread(jeepEvent);
        if (jeepEvent != null) {
            int jeepPosition = jeepEvent.getJeepPosition();
            indexViewpager.setCurrentItem(jeepPosition);
            if (jeepPosition != 1) {
                WebJeepEvent webJeepEvent = new WebJeepEvent();
                webJeepEvent.setTag(jeepEvent.getTag());
                webJeepEvent.setUrl(jeepEvent.getUrl());
                EventBus.getDefault().post(webJeepEvent);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JeepWeb jeepWeb) {
        super.onEventMainThread(jeepWeb);
        if (jeepWeb != null) {
            // Acts only when isJeepWeb is true. It shows page 0 and posts a WebJeepEvent with tag
            // 4 and no URL.
            if (jeepWeb.isJeepWeb()) {
                indexViewpager.setCurrentItem(0);
                WebJeepEvent webJeepEvent = new WebJeepEvent();
                webJeepEvent.setTag(4);
                EventBus.getDefault().post(webJeepEvent);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UrlJeepEvent event) {
        super.onEventMainThread(event);
        if (event != null) {

            // Selecting page 0 through this event turns URL mode on. Other positions leave
            // isOpenUrl as it was.
            if (event.getPosition() == 0) {
                isOpenUrl = true;
            }
            indexViewpager.setCurrentItem(event.getPosition());
        }
    }

    //服务端的URL是否恢复其上一个页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BackListener event) {
        // onBackPressed posts BackListener(true), and this method also receives those events. Only
        // an event whose isBack is false ends URL mode.
        super.onEventMainThread(event);
        // 是否返回上一个界面
        if (!event.isBack()) {
            isOpenUrl = false;
        }
    }

    private void initView() {
        Intent intent = this.getIntent();
        String dataString = intent.getDataString();
        String url = null;
        String action = null;
        // Launch inputs: the action and url extras, plus the intent's data string for a file
        // opened from elsewhere.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            action = bundle.getString("action");
            url = bundle.getString("url");
        }
        if (!TextUtils.isEmpty(dataString)) {
            Log.e("tageee", dataString);

        }
        // Data strings of seven characters or fewer are skipped, so a data string of exactly seven
        // characters is ignored. A longer one is used only if its path points to an existing file.
        if (!TextUtils.isEmpty(dataString) && dataString.length() > 7) {
            String path = intent.getData().getPath();
            File file = new File(path);
            if (file.exists()) {
                pathString = path;
            }
        }
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        // The pages are built in a fixed order, 0 for the store and 1 for the bookcase. The page
        // indices used by the events and by onPageSelected depend on this order.
        for (int i = 0; i < 2; i++) {
            switch (i) {
                case 0:
                    BookStoreFragment bookStoreFragment = new BookStoreFragment();
                    if (!TextUtils.isEmpty(action)){
                        // Only the action viewproduct passes action and url on to the store page.
                        // Any other action is ignored.
                        if (action.equals("viewproduct")){
                            Bundle storeArgs = new Bundle();
                            storeArgs.putString("action", action);
                            storeArgs.putString("url", url);
                            bookStoreFragment.setArguments(storeArgs);
                        }
                    }
                    fragmentList.add(bookStoreFragment);
                    break;
                case 1:
                    BookCaseFragment bookCaseFragment = new BookCaseFragment();
                    if (!TextUtils.isEmpty(pathString)) {
                        Bundle bookcaseArgs = new Bundle();
                        bookcaseArgs.putString("pathString", pathString);
                        bookCaseFragment.setArguments(bookcaseArgs);
                    }
                    fragmentList.add(bookCaseFragment);
                    break;
                default:
                    break;
            }

        }

        mIndexFragmentAdapter = new IndexFragmentAdapter(getSupportFragmentManager(), fragmentList);
        indexViewpager.setAdapter(mIndexFragmentAdapter);
        // With two pages, a limit of 2 keeps both alive while off screen, so switching tabs does
        // not recreate them.
        indexViewpager.setOffscreenPageLimit(2);
        if (!TextUtils.isEmpty(pathString)) {
            indexViewpager.setCurrentItem(1);
        }
        indexViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only selecting the bookcase page posts a ScrollEvent, and it carries position 1.
                if (position == 1) {
                    EventBus.getDefault().post(new ScrollEvent(position));
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void finish() {
        // Before every finish, this deletes the files at the path from PwdUtils.geNoPwdSDPath.
        FileUtils.delteFiles(PwdUtils.geNoPwdSDPath(this));
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI so its share and login callbacks receive them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.mBackHandedFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        // Checks run in this order: an open URL page first, then the selected fragment, then the
        // double-press exit.
        if (isOpenUrl) {
            //点击返回键恢复上一个url
            EventBus.getDefault().post(new BackListener(true));
        } else {
            if (mBackHandedFragment == null
                    || !mBackHandedFragment.onBackPressed()) {
                // On the first press this shows a hint, sets isQuit and schedules its reset after
                // 2000 ms. A second press inside that window takes the else branch.
                if (!isQuit) {
                    // 双击退出
                    Toast.makeText(getBaseContext(), "再按一次退出该系统",
                            Toast.LENGTH_SHORT).show();
                    isQuit = true;
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            isQuit = false;
                        }
                    };
                    timer.schedule(task, 2000);
                } else {
                    // On the second press, a non-empty fragment back stack is popped by one entry.
                    // Only an empty stack lets the activity finish with RESULT_OK.
                    int count = getSupportFragmentManager().getBackStackEntryCount();
                    if (count == 0) {
                        // tells SplashActivity (request 110) to close too
                        setResult(RESULT_OK);
                        super.onBackPressed();
                    } else {
                        getSupportFragmentManager().popBackStack();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends this screen's timer thread; its pending reset of the shared isQuit is done here.
        timer.cancel();
        isQuit = false;
        // Dismissing the dialog here keeps its window from outliving the activity.
        if (updateDialog != null){
            updateDialog.dismiss();
            updateDialog = null;
        }
        // Closes the per-member storage opened in onCreate.
        AppApplication.CloseDao();
    }

    public void checkVersionTask() {
        // Sends appType 3 and this app's version name. Every outcome reaches the UI only through
        // handler.
        HashMap<String, String> param = new HashMap<>();
        param.put("appType", "3");
        param.put("appVersion", Utils.getVersionName(this));
        PostUtil.post(this, URL.CHEACK_VERISON_URL, param, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, final Exception e) {
                // A failed request sends UPDATE_NOT, which the handler ignores.
                e.printStackTrace();
                Message msg = Message.obtain();
                msg.what = UPDATE_NOT;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    Log.e("tag", response);
                    // Only the part returned by JsonUtils.getData1 is parsed. The result stays in
                    // versionData so the permission result for code 101 can reuse its download
                    // URL.
                    versionData = gson.fromJson(JsonUtils.getData1(response), VersionData.class);
                } catch (JsonSyntaxException e) {
                    Message msgError = Message.obtain();
                    msgError.what = UPDATE_NOT;
                    handler.sendMessage(msgError);
                    e.printStackTrace();
                }
                // A message is always sent here. While versionData is null, its what stays 0
                // (UPDATE_NOT), so the handler ignores it.
                Message msg = Message.obtain();
                if (versionData != null) {
                    // The rank text chooses the level: the mandatory rank gives UPDATE_MUST, the
                    // optional rank gives UPDATE_CAN, and any other value gives UPDATE_NOT.
                    if ("强制更新".equals(versionData.getRank())) {
                        msg.what = UPDATE_MUST;
                        msg.obj = versionData;
                    } else if ("可选更新".equals(versionData.getRank())) {
                        msg.what = UPDATE_CAN;
                        msg.obj = versionData;
                    } else {
                        msg.what = UPDATE_NOT;
                    }
                }
                handler.sendMessage(msg);
            }
        }, this);
    }

    protected void showUpdateDialog(final int flag, final VersionData dataMsg) {
        // The dialog is built once, from the first VersionData it receives, and later calls only
        // replace its listener. Escaped "\n" sequences in the content become real line breaks. The
        // last argument tells the dialog whether the level is UPDATE_MUST.
        if (updateDialog == null) {
            updateDialog = new UpdateDialog(this, dataMsg.getContent().replace("\\n", "\n"),
                    dataMsg.getTitle(), dataMsg.getButton(), null, flag == UPDATE_MUST);
        }
        updateDialog.setOnDialogListener(new UpdateDialog.DialogListener() {
            @Override
            public void onCancle() {
                if (updateDialog != null) {
                    updateDialog.dismiss();
                }
            }

            @Override
            public void onConfirm() {
                if (updateDialog != null) {
                    updateDialog.dismiss();
                }
                // On API 16 and later without storage permission, the download waits for the
                // result of request code 101. That result restarts it from versionData and mFlag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ActivityCompat.checkSelfPermission(TabRootActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "需要保存文件的权限", 101);
                } else {
                    downLoadApk(dataMsg.getDownUrl(), flag);
                }
            }
        });
        if (updateDialog != null) {
            updateDialog.show();
        }
    }

    public void requestPermission(final String permission, String rationale, final int requestCode) {
        // When the system reports that a rationale should be shown, an explanation dialog comes
        // first. Only its OK button asks for the permission again, and cancel drops the request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                permission)) {
            Utils.showDialog(this, rationale, "需要\"存储\"权限",
                    "取消", "确认", new IDialogInterface() {

                        @Override
                        public void onOKClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ActivityCompat.requestPermissions(TabRootActivity.this,
                                    new String[]{permission},
                                    requestCode);
                        }

                        @Override
                        public void onCancelClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{permission},
                    requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Book download results are forwarded unchanged in a WebDataEvent tagged 10, and its
            // subscriber checks whether access was granted.
            case REQUESTCODE.REQUEST_CODE_BOOK_DOWNLOAD: {
                // If request is cancelled, the result arrays are empty.
                WebDataEvent webDataEvent = new WebDataEvent();
                webDataEvent.setTag(10);
                webDataEvent.requestCode = requestCode;
                webDataEvent.permissions = permissions;
                webDataEvent.grantResults = grantResults;
                EventBus.getDefault().post(webDataEvent);
                break;
            }
            case REQUESTCODE.REQUEST_CONTRACTS_PERMISSION:
                // A grant posts a WebDataEvent tagged 1. An empty result, from a cancelled
                // request, or a denial shows a toast instead.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    WebDataEvent webDataEvent = new WebDataEvent();
                    webDataEvent.setTag(1);
                    EventBus.getDefault().post(webDataEvent);
                } else {
                    Toast.makeText(this,
                            "\u6388\u6743\u5931\u8d25", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            // Code 101 comes from the confirm path in showUpdateDialog. A grant resumes the
            // download with the saved version data and level.
            case 101:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (versionData != null) {
                        downLoadApk(versionData.getDownUrl(), mFlag);
                    }
                } else {
                    Toast.makeText(this,
                            "获取\"存储\"权限失败", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }
    }

    private void downLoadApk(final String url, final int flag) {
        // The file is saved in the update directory under the URL's last path segment, so
        // a/b/app.apk is saved as app.apk.
        String dir = FileUtils.getDir("update");
        final String fileName = getFileName(url);
        final File file = new File(dir, fileName);
        // A file left from an earlier download is opened directly if it passes the signature
        // check. Otherwise it is deleted and downloaded again.
        if (file.exists()) {
            if (isSignedLikeThisApp(file)) {
                FileLibrary.openFile(this, file);
                return;
            }
            file.delete();
        }
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage("正在下载更新");
        // Back is swallowed and outside touches do not cancel, so this dialog closes only when a
        // download callback dismisses it.
        pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        pd.show();
        DownLoadManager.downloadFileAsny(url, file.getAbsolutePath(),
                new DownLoadManager.CallBack() {
                    @Override
                    public void onResponse(String path) {
                        pd.dismiss();
                        File file = new File(path);
                        if (file.exists()) {
                            if (isSignedLikeThisApp(file)) {
                                FileLibrary.openFile(TabRootActivity.this, file);
                            } else {
                                file.delete();
                                showErrorDialog(url, flag);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        pd.dismiss();
                        showErrorDialog(url, flag);
                    }

                    @Override
                    public void onDownLoad(int progress, int total) {
                        super.onDownLoad(progress, total);
                        pd.setMax(total);
                        pd.setProgress(progress);
                        pd.setProgressNumberFormat(String.format("%.2fM/%.2fM",
                                1f * progress / 1024 / 1024,
                                1f * total / 1024 / 1024));
                    }
                });
    }

    private void showErrorDialog(final String url, int flag) {
        // The button labelled retry is wired to onCancelClick, which starts downLoadApk again. The
        // other button, wired to onOKClick, kills the process for UPDATE_MUST and otherwise only
        // dismisses.
        Utils.showDialog(this, "因为网络原因或者未知原因下载失败,请重试", "提示", "重试",
                flag == UPDATE_MUST ? "退出" : "下次更新", new IDialogInterface() {

                    @Override
                    public void onOKClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (flag == UPDATE_MUST) {
                            android.os.Process.killProcess(android.os.Process
                                    .myPid());
                        }
                    }

                    @Override
                    public void onCancelClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        downLoadApk(url, flag);
                    }
                });
    }

    /**
     * Returns true only if the archive parses and carries at least one signature. Its package name
     * must also equal this app's, and its signature array must equal the installed one element by
     * element, in order.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private String getFileName(String url) {
        // A URL with no slash is used whole as the name. A URL ending in a slash gives an empty
        // name.
        int separatorIndex = url.lastIndexOf("/");
        return separatorIndex < 0 ? url : url.substring(
                separatorIndex + 1, url.length());
    }

    //跳转到应用商店
    public void startDownloadActivity() {
        // Opens this app's store page through the market scheme. startActivity throws
        // ActivityNotFoundException if no installed app handles that scheme.
        String url = "market://details?id=" + this.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        this.startActivity(intent);
        this.overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

}
