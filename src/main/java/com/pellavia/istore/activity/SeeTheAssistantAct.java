/*
 * Lets the user pick a file, choose one of three reading-restriction modes, encrypt the file on
 * the device, upload the result and share a link to it. The make button runs checkData, which
 * copies the form into fields. checkIsPost then asks the server for limits, and check tests the
 * file's extension and size against them. postData encrypts on a worker thread, and uploadData
 * sends the output while a progress popup is shown. The limit fields, readType and customeInfo are
 * written by the UI handlers and read by postData. The picked file's path travels as the tag of
 * mTvBook, and shareUrl stays empty until an upload succeeds, which gates both the make and share
 * buttons.
 */
package com.pellavia.istore.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellavia.istore.R;
import com.pellavia.istore.activity.base.BaseActivity;
import com.pellavia.istore.constant.URL;
import com.pellavia.istore.mode.CancelMode;
import com.pellavia.istore.mode.CheckModeInfo;
import com.pellavia.istore.mode.JeepWeb;
import com.pellavia.istore.mode.ResponseInfo;
import com.pellavia.istore.okhttp.OkHttpClientManager;
import com.pellavia.istore.okhttp.PostUtil;
import com.pellavia.istore.okhttp.ProgressListener;
import com.pellavia.istore.utils.FindFileUtils;
import com.pellavia.istore.utils.JsonUtils;
import com.pellavia.istore.utils.PwdUtils;
import com.pellavia.istore.utils.ShareUtils;
import com.pellavia.istore.utils.SpUtils;
import com.pellavia.istore.view.CustomDatePicker;
import com.pellavia.istore.view.DownloadPopWind;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SeeTheAssistantAct extends BaseActivity {
    /**
     * Request code for the file chooser; onActivityResult reads the picked file's path under this
     * code.
     */
    private static final int SOURCE_BOOK_CODE = 101;
    private static final int PRE_BOOK_CODE = 102;
    /**
     * Request code for FriendsActivity; its result under this code fills customeInfo.
     */
    private static final int FRIENDSID_CODE = 103;
    @BindView(R.id.title_text)
    TextView mTvTitle;
    @BindView(R.id.ct_read_after)
    CheckedTextView mCtReadAfter;
    @BindView(R.id.ct_the_time)
    CheckedTextView mCtTheTime;
    @BindView(R.id.ct_customer)
    CheckedTextView mCtCustomer;
    @BindView(R.id.tv_book)
    TextView mTvBook;
    @BindView(R.id.tv_post_book)
    TextView mTvPostBook;
    @BindView(R.id.tv_make_book)
    TextView mTvMakeBook;
    @BindView(R.id.et_bookname)
    EditText mEtBookName;
    @BindView(R.id.et_minute_num)
    EditText mEtMinuteNum;
    @BindView(R.id.et_times_num)
    EditText mEtTimesNum;
    @BindView(R.id.et_times)
    EditText mEtCustomerTimes;
    @BindView(R.id.et_date)
    EditText mEtDate;
    @BindView(R.id.et_pwd_times)
    EditText mEtPwdTimes;
    @BindView(R.id.rl_parent)
    RelativeLayout mRlparent;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.tv_select_friends)
    TextView mTvSelectFriends;
    /**
     * Mode passed last to the encryption call: 0 read-after, 1 timed, 2 custom, set by
     * switchState.
     */
    private int readType = 0;
    private String bookPath;
    private String bookName;
    /**
     * Null until an upload succeeds; while empty the make button works and the share button
     * refuses, and once set the reverse holds.
     */
    private String shareUrl = null;
    private CustomDatePicker customDatePicker1;

    /**
     * -1 marks an unset value: checkData assigns -1 whenever the field is blank or the chosen mode
     * does not use it.
     */
    private int limitMinutes = -1;//限制限时阅读时间
    private int openNum = -1;//阅读后即焚的可打开次数
    private String validDate = "";//有效期
    private String pwd = "";//夹带密码
    /**
     * Starts at 0, but checkData sets it to -1 or a parsed value before postData can run, so 0
     * never reaches the encryption call.
     */
    private int pwdErrorNum = 0;//允许输入密码出错次数
    /**
     * Friend ids joined by "^" with the member id appended, from the FriendsActivity result; sent
     * to encryption and handed back to FriendsActivity on the next pick.
     */
    private String customeInfo = "";
    /**
     * Created by uploadData for each upload and dismissed when the upload ends or a close event
     * arrives.
     */
    private DownloadPopWind downloadPopWind = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_the_assistant);
        ButterKnife.bind(this);
        initView();
        initDatePicker();
        initLimit();
        // Disables the same fields that switchState(0) disables, matching readType's starting
        // value of 0.
        mEtMinuteNum.setEnabled(false);
        mEtDate.setEnabled(false);
        mEtCustomerTimes.setEnabled(false);
        mEtPwdTimes.setEnabled(false);
        mEtTimesNum.setEnabled(false);
    }

    private void initLimit() {
        // On API 23 and above, requests the whole permission list at once under request code 123;
        // onRequestPermissionsResult is empty, so nothing on this screen waits for the grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(SeeTheAssistantAct.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS}, 123);
            return;
        }
    }

    private void initView() {
        mTvTitle.setText("免费加密");
        // Prefills the date with tomorrow: now plus 86,400,000 ms (24*60*60*1000), formatted as
        // yyyy-MM-dd in the default locale.
        long timeDiffer = (long) (24 * 60 * 60 * 1000);
        long currentTime = new Date().getTime();
        long newTime = currentTime + timeDiffer;
        Date raycem = new Date(newTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String reaydate = sdf.format(raycem);
        mEtDate.setText(reaydate);
    }

    /**
     * Validates the form and stops at the first failure with a toast and false; on success it
     * copies the chosen mode's values into the fields that postData reads.
     */
    public boolean checkData() {
        // The tag holds the full path set in onActivityResult; before any file is picked it is
        // null, which TextUtils.isEmpty treats as empty.
        bookPath = (String) mTvBook.getTag();
        if (TextUtils.isEmpty(bookPath)) {
            showtoast("请选择作品");
            return false;
        }
        bookName = mEtBookName.getText().toString();
        if (TextUtils.isEmpty(bookName)) {
            showtoast("请输入作品名称");
            return false;
        }
        // Rejects names of one or two characters; "abc" is the shortest name that passes.
        if (bookName.length() < 3) {
            showtoast("作品名称长度必须大于2");
            return false;
        }
        // Only timed mode makes a field mandatory; blank fields in custom mode fall back to -1 or
        // "" below.
        if (mCtTheTime.isChecked()) {
            String timeLimit = mEtMinuteNum.getText().toString();
            if (TextUtils.isEmpty(timeLimit)) {
                showtoast("请填写限时限即焚的阅读时限");
                return false;
            }
        }

        // Reset every time; the checked mode then sets its own.
        limitMinutes = -1;//限制限时阅读时间
        openNum = -1;//阅读后即焚的可打开次数
        limitMinutes = -1;//自动销毁时间
        validDate = "";//有效期
        pwd = "";//夹带密码
        pwdErrorNum = -1;//允许输入密码出错次数

        // Read-after mode means exactly one open.
        if (mCtReadAfter.isChecked()) {
            openNum = 1;
        }
        if (mCtTheTime.isChecked()) {
            String timelimit = mEtMinuteNum.getText().toString();
            if (TextUtils.isEmpty(timelimit)) {
                limitMinutes = -1;
            } else {
                // Parsed as a decimal integer, so "10" gives a limit of 10 minutes.
                limitMinutes = Integer.parseInt(timelimit);
            }

        }
        // Custom mode reads every limit field; here the auto-destroy field, not the minutes field,
        // fills limitMinutes. The modes are mutually exclusive, so openNum is not first set by
        // read-after.
        if (mCtCustomer.isChecked()) {
            String openTimeNum = mEtTimesNum.getText().toString();
            if (TextUtils.isEmpty(openTimeNum)) {
                openNum = -1;
            } else {
                openNum = Integer.parseInt(openTimeNum);
            }
            String autoDestroyNum = mEtCustomerTimes.getText().toString();
            if (TextUtils.isEmpty(autoDestroyNum)) {
                limitMinutes = -1;
            } else {
                limitMinutes = Integer.parseInt(autoDestroyNum);
            }
            String date = mEtDate.getText().toString();
            if (TextUtils.isEmpty(date)) {
                validDate = "";
            } else {
                validDate = date;
            }
            String pwd1 = mEtPwd.getText().toString();
            if (TextUtils.isEmpty(pwd1)) {
                pwd = "";
            } else {
                pwd = pwd1;
            }
            String inputNum = mEtPwdTimes.getText().toString();
            if (TextUtils.isEmpty(inputNum)) {
                pwdErrorNum = -1;
            } else {
                pwdErrorNum = Integer.parseInt(inputNum);
            }

        }

        return true;
    }

    /**
     * Fills the limit fields with presets (10 minutes, 3 opens, 10 for auto-destroy, 3 password
     * tries) and tomorrow's date, computed the same way as in initView.
     */
    public void setDeafault() {
        mEtMinuteNum.setText("10");
        mEtTimesNum.setText("3");
        mEtCustomerTimes.setText("10");
        mEtPwdTimes.setText("3");
        long timeDiffer = (long) (24 * 60 * 60 * 1000);
        long currentTime = new Date().getTime();
        long newTime = currentTime + timeDiffer;
        Date raycem = new Date(newTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String reaydate = sdf.format(raycem);
        mEtDate.setText(reaydate);

    }

    private void initDatePicker() {
        //获取当前时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        final String now = dateFormat.format(new Date());
        //设置最大时间
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                //选择完时间后触发回调，更新控件上的大的时间显示，和控件外的TextView
                try {
                    // Reduces the picked time to its day. Picking the current day empties the
                    // field, which leaves validDate as "" in checkData.
                    SimpleDateFormat standFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date stdate = standFormat.parse(time);
                    String string = standFormat.format(stdate);
                    if (now.substring(0, 10).equals(string)) {
                        mEtDate.setText("");
                    } else {
                        mEtDate.setText(string);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, now, "2025-01-01 00:00");
        // Shows only year, month and day, with wheels that loop.
        customDatePicker1.showSpecificTime(false);//不展示时和分
        customDatePicker1.setIsLoop(true);//允许循环滚动
    }


    /**
     * 日期选择
     */
    public void showBegin() {
        // Takes the text before the first double space; for a plain yyyy-MM-dd value that is the
        // whole text, and an empty field passes "".
        String date = mEtDate.getText().toString();
        String[] s = date.split("  ");
        customDatePicker1.show(s[0]);
    }

    /**
     * A close event carried on EventBus dismisses the upload popup when one exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelMode comingMessage) {
        if (comingMessage != null) {
            if (comingMessage.isClose()) {
                if(downloadPopWind!=null){
                    downloadPopWind.dismiss();
                }
            }
        }
    }

    /**
     * Called on postData's worker thread, so all view work, including creating the popup, is
     * posted with runOnUiThread.
     */
    public void uploadData(final String outSrcFile) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideloading();
                downloadPopWind = new DownloadPopWind(SeeTheAssistantAct.this,true);
                downloadPopWind.showAtLocation(mRlparent, Gravity.BOTTOM, 0, 0);
            }
        });

        // Multipart fields: the product name and the encrypted output as a File.
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("ProductName", bookName);
        maps.put("SaveUrl", new File(outSrcFile));
        PostUtil.upLoadFile(this,URL.UPLOAD_SEE_ASSITANT_URL, maps, new ProgressListener() {
            @Override
            public void onProgress(long bytesWritten, long contentLength, boolean done) {
                // Multiplies before dividing so the integer percent keeps precision: 512 of 2048
                // bytes gives 100*512/2048 = 25.
                int progress = (int) (100 * bytesWritten / contentLength);
                downloadPopWind.setProgress(progress, contentLength,bytesWritten);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadPopWind.dismiss();
                    }
                });
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The reply is parsed as ResponseInfo; on success its data is appended to
                // BASE_WEB_URL to form the share link.
                String result = response.body().string();
                Log.e("result", result);
                final ResponseInfo responseInfo = JsonUtils.getJson(result, ResponseInfo.class);
                if (responseInfo != null){
                    if (responseInfo.isSuccess()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showtoast("制作成功，点击发送可分享给好友");
                                // Greys out and disables the make button and turns the share
                                // button on in red, so the same work cannot be uploaded twice.
                                mTvPostBook.setEnabled(false);
                                mTvPostBook.setBackgroundColor(getResources().getColor(R.color.border_color));
                                mTvMakeBook.setEnabled(true);
                                mTvMakeBook.setBackgroundColor(getResources().getColor(R.color.custom_red));
                                shareUrl = URL.BASE_WEB_URL+responseInfo.getData();
                                downloadPopWind.dismiss();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showtoast(responseInfo.getMessage());
                                downloadPopWind.dismiss();
                            }
                        });
                    }
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadPopWind.dismiss();
                            showtoast("制作失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * The loading dialog stays up through check and postData, and is hidden on each path that ends
     * the attempt.
     */
    public void checkIsPost() {
        showloading("加密上传中....");
        HashMap<String, String> map = new HashMap<>();
        // Posts an empty map; a successful reply carries the limits used by check. An unsuccessful
        // but parseable reply goes straight to postData without any limit check.
        PostUtil.post(SeeTheAssistantAct.this, URL.CHEACK_SEE_THE_ASSITANT_URL, map, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                hideloading();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                CheckModeInfo jsonVB = JsonUtils.getJson(response, CheckModeInfo.class);
                if (jsonVB != null) {
                    if (jsonVB.isSuccess()) {
                        check(jsonVB);
                    } else {
                        postData();
                    }
                } else {
                    hideloading();
                    // Only an unparseable reply that PostUtil reads as a re-login case broadcasts
                    // a JeepWeb event; any other unparseable reply just hides the loading.
                    if (response != null && PostUtil.isReLogin(response)) {
                        JeepWeb jeepWeb = new JeepWeb();
                        jeepWeb.setJeepWeb(true);
                        EventBus.getDefault().post(jeepWeb);
                    }
                }

            }
        }, SeeTheAssistantAct.this);
    }

    /**
     * Re-reads the path from the tag rather than using the bookPath field set in checkData.
     */
    public void check(CheckModeInfo jsonVB) {
        String bookPath = (String) mTvBook.getTag();
        File file = new File(bookPath);
        if (file.exists()) {
            CheckModeInfo.DataBean data = jsonVB.getData();
            if (data != null) {
                int enableLookingAssistantFileSize = data.getEnableLookingAssistantFileSize();
                // Whole megabytes, truncated: 2,621,440 bytes / 1,048,576 gives 2, so a 2.5 MB
                // file passes a limit of 2.
                int megabyte = (int) (file.length() / 1048576);
                // Extension after the last dot, so "a.b.pdf" gives "pdf"; a path with no dot
                // yields the whole path.
                String[] split = bookPath.split("\\.");
                String fileEnd = split[split.length - 1];
                String enableLookingAssistantLimitFileType = data.getEnableLookingAssistantLimitFileType();
                if (enableLookingAssistantLimitFileType != null) {
                    // Blocks when the extension appears anywhere inside the type string (a
                    // substring test) or when the size strictly exceeds the limit; a size equal to
                    // the limit passes.
                    if (enableLookingAssistantLimitFileType.contains(fileEnd) || megabyte > enableLookingAssistantFileSize) {
                        hideloading();
                        showtoast("该文件限制制作");
                    } else {
                        postData();
                    }
                    return;
                }
            }
        }
        // The file is gone, or the reply has no data or file types: nothing is made.
        hideloading();
        showtoast("制作失败");
    }

    /**
     * 加密所选作品，成功后上传
     */
    public void postData() {
        // Encryption runs on a new thread, while the loading dialog from checkIsPost stays up.
        final String inSrcFile = (String) mTvBook.getTag();
        final String outFileDir = PwdUtils.getSDPath();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Passes the member id, source path, output directory and the limit fields filled
                // by checkData, with readType as the mode.
                HashMap result = (HashMap) PwdUtils.seeAssitantEcryption(SpUtils.getMember_ID(SeeTheAssistantAct.this), inSrcFile, "", "", outFileDir, 3, bookName, limitMinutes, openNum, validDate, pwd, pwdErrorNum, customeInfo, readType);
                if (result != null) {
                    String resultCode = (String) result.get("resultcode");
                    // Only result code "0" counts as success; its output path goes straight to
                    // uploadData on this same worker thread.
                    if (!TextUtils.isEmpty(resultCode) && "0".equals(resultCode)) {
                        String outSrcFile = (String) result.get("outSrcFile");
                        uploadData(outSrcFile);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideloading();
                                Toast.makeText(SeeTheAssistantAct.this, "加密失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    // 操作失败
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideloading();
                            Toast.makeText(SeeTheAssistantAct.this, "加密失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    @OnClick({R.id.leftbtn, R.id.ct_customer, R.id.ct_read_after, R.id.ct_the_time, R.id.tv_moren, R.id.tv_make_book, R.id.tv_book, R.id.tv_post_book, R.id.rl_calendar, R.id.et_date,R.id.tv_select_friends})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftbtn:
                finish();
                break;
            case R.id.tv_book:
                goToFileSystem(SOURCE_BOOK_CODE);
                break;
            // The three mode buttons act as a radio group: clicking the one already checked does
            // nothing, so exactly one stays checked after any click.
            case R.id.ct_customer:
                if (!mCtCustomer.isChecked()) {
                    mCtCustomer.setChecked(true);
                    mCtReadAfter.setChecked(false);
                    mCtTheTime.setChecked(false);
                    switchState(2);
                }
                break;
            case R.id.ct_read_after:
                if (!mCtReadAfter.isChecked()) {
                    mCtCustomer.setChecked(false);
                    mCtReadAfter.setChecked(true);
                    mCtTheTime.setChecked(false);
                    switchState(0);
                }
                break;
            case R.id.ct_the_time:
                if (!mCtTheTime.isChecked()) {
                    mCtCustomer.setChecked(false);
                    mCtReadAfter.setChecked(false);
                    mCtTheTime.setChecked(true);
                    switchState(1);
                }
                break;
            // Applies the presets and checks custom mode, unchecking the other two.
            case R.id.tv_moren:
                setDeafault();
                if (!mCtCustomer.isChecked()) {
                    mCtCustomer.setChecked(true);
                    mCtReadAfter.setChecked(false);
                    mCtTheTime.setChecked(false);
                }

                break;
            case R.id.tv_post_book:
                // An empty shareUrl means nothing has been made yet; after a successful upload,
                // making again is refused.
                if (TextUtils.isEmpty(shareUrl)) {
                    if (checkData()) {
                        checkIsPost();
                    }
                } else {
                    showtoast("作品已经制作成功");
                }
                break;
            case R.id.tv_make_book:
                if (TextUtils.isEmpty(shareUrl)) {
                    showtoast("请先制作作品");
                } else {
                    String title = "示例科技分享作品：\"" + bookName + "\"";
                    String description = "\"" + bookName + "\"这本书很值得阅读，超级棒的！！！";
                    ShareUtils.shareLinik(SeeTheAssistantAct.this, shareUrl, title, description);
                }
                break;
            case R.id.et_date:
            case R.id.rl_calendar:
                showBegin();
                break;
            case R.id.tv_select_friends:
                // Passes the previous selection back so FriendsActivity can start from it.
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(customeInfo)) {
                    bundle.putString("customeInfo", customeInfo);
                }
                goToActivity(FriendsActivity.class, bundle, FRIENDSID_CODE);
                break;
        }
    }

    /**
     * Sets readType and enables only the fields the mode uses: mode 1 enables the minutes field,
     * and mode 2 enables the date, auto-destroy, open-count and password-tries fields. Any other
     * value changes nothing.
     */
    public void switchState(int currentItem) {
        switch (currentItem) {
            case 0:
                readType = 0;
                mEtMinuteNum.setEnabled(false);
                mEtDate.setEnabled(false);
                mEtCustomerTimes.setEnabled(false);
                mEtPwdTimes.setEnabled(false);
                mEtTimesNum.setEnabled(false);
                break;
            case 1:
                readType = 1;
                mEtMinuteNum.setEnabled(true);
                mEtDate.setEnabled(false);
                mEtCustomerTimes.setEnabled(false);
                mEtPwdTimes.setEnabled(false);
                mEtTimesNum.setEnabled(false);
                break;
            case 2:
                readType = 2;
                mEtMinuteNum.setEnabled(false);
                mEtDate.setEnabled(true);
                mEtCustomerTimes.setEnabled(true);
                mEtPwdTimes.setEnabled(true);
                mEtTimesNum.setEnabled(true);
                break;
        }
    }

    public void selectPhoto() {
        // Without camera permission, it only requests camera and storage under code 1 and does not
        // open the gallery; the gallery opens on a later call once permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            // Opens the gallery for a single image, with a camera option and compression, and
            // returns its result under code 188.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)// 最大图片选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(2)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                    .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .isGif(true)// 是否显示gif图片
                    .compressSavePath(PwdUtils.getSDPath())//压缩图片保存地址
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .forResult(188);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    public void goToFileSystem(int code) {
        // Accepts any MIME type but only openable content, shown through a chooser; the result
        // arrives under the given code.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "选择文件"), code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the previous file and friend selection stay.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SOURCE_BOOK_CODE:
                    // Resolves the content Uri to a path; the last "/" segment is shown as the
                    // file name.
                    String filePath = FindFileUtils.getFilePath(data.getData());
                    String[] split = filePath.split("/");
                    String fineName = split[split.length - 1];//xxxxx.png
                    mTvBook.setText(fineName);
                    // Strips only the last extension: "notes.final.pdf" gives "pdf", length 3 + 1
                    // = 4, so the name becomes "notes.final".
                    String[] newSplit = fineName.split("\\.");
                    String extension = newSplit[newSplit.length - 1];
                    // 无扩展名时保留完整文件名
                    int extensionLength = fineName.contains(".") ? extension.length() + 1 : 0;
                    mEtBookName.setText(fineName.substring(0, fineName.length() - extensionLength));
                    // The full path is kept as the tag; checkData, check and postData all read it
                    // from there.
                    mTvBook.setTag(filePath);
                    break;
                case FRIENDSID_CODE:
                    // An empty result clears the selection and resets customeInfo to "" rather
                    // than null.
                    customeInfo = data.getStringExtra("friendsId");
                    if (TextUtils.isEmpty(customeInfo)) {
                        mTvSelectFriends.setText("请选择添加好友");
                        customeInfo = "";
                    } else {
                       // Shows the ids separated by ";": "a^b^c" displays as "a;b;c".
                       String[] ids = customeInfo.split("\\^");
                       String friendIdsText="";
                       for (int i = 0; i <ids.length; i++) {
                           if (i!=ids.length-1){
                               friendIdsText = friendIdsText+ids[i]+";";
                           }else {
                               friendIdsText = friendIdsText+ids[i];
                           }
                       }
                       mTvSelectFriends.setText(friendIdsText);
                       // The member id is appended after the ids are displayed, so "a^b^c" becomes
                       // "a^b^c^" plus the member id, but it is not shown.
                       String member_id = SpUtils.getMember_ID(this);
                       if (!TextUtils.isEmpty(member_id)){
                           customeInfo += "^"+member_id;
                       }
                    }
                    break;
            }
        }
    }
}
