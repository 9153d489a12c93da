/*
 * Activity screen for publishing a work. The user picks a source file, an optional preview file
 * and a cover image, enters a name and description, and then either chooses a collection to join
 * or sets a type and pricing. Tapping the post button runs checkData, which validates the form and
 * copies widget values into string fields. If that passes, ecryptionData calls
 * PwdUtils.postEcryption on a worker thread. When it returns resultcode "0", postDataByNet builds
 * a multipart map from those fields, and upload sends it to URL.ADD_BOOK_URL while showing
 * progress in a DownloadPopWind. Several listeners keep the derived price field etBookPrice2 in
 * step with the price and share inputs.
 */
package com.pellavia.istore.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellavia.istore.R;
import com.pellavia.istore.activity.base.BaseActivity;
import com.pellavia.istore.constant.URL;
import com.pellavia.istore.mode.BookType;
import com.pellavia.istore.mode.CancelMode;
import com.pellavia.istore.mode.JeepWeb;
import com.pellavia.istore.mode.ListType;
import com.pellavia.istore.mode.ListWorks;
import com.pellavia.istore.mode.ResponseInfo;
import com.pellavia.istore.okhttp.OkHttpClientManager;
import com.pellavia.istore.okhttp.PostUtil;
import com.pellavia.istore.okhttp.ProgressListener;
import com.pellavia.istore.utils.FindFileUtils;
import com.pellavia.istore.utils.GlideUtils;
import com.pellavia.istore.utils.JsonUtils;
import com.pellavia.istore.utils.ParseUtils;
import com.pellavia.istore.utils.PwdUtils;
import com.pellavia.istore.view.CustomDialog;
import com.pellavia.istore.view.DownloadPopWind;
import com.pellavia.istore.view.ListTypePopWind;
import com.pellavia.istore.view.PriceKnowPopWind;
import com.pellavia.istore.view.TabPopWind;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kyleduo.switchbutton.SwitchButton;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 制作上架
 */
public class PostBookAct extends BaseActivity {
    @BindView(R.id.title_text)
    TextView mTvTitle;
    @BindView(R.id.rl_list)
    RelativeLayout mRlList;
    @BindView(R.id.tv_book)
    TextView mTvBook;
    @BindView(R.id.tv_pre_book)
    TextView mTvPreBook;
    @BindView(R.id.rl_parent)
    RelativeLayout mRlparent;
    @BindView(R.id.rl_share)
    RelativeLayout mRlShare;
    @BindView(R.id.iv_post_img)
    ImageView mIvPost;
    @BindView(R.id.rl_share_btn)
    RelativeLayout mRlShareBtn;
    @BindView(R.id.rl_worker_price)
    RelativeLayout mRlWorkerPrice;
    @BindView(R.id.switch_share)
    SwitchButton mSbShare;
    @BindView(R.id.switch_free)
    SwitchButton mSbFreeBtn;
    @BindView(R.id.tv_free)
    TextView mTvFree;
    @BindView(R.id.rl_work_type)
    RelativeLayout mRlWorkType;
    @BindView(R.id.rl_work_price)
    RelativeLayout mRlWorkPrice;
    @BindView(R.id.ll_sell_way)
    LinearLayout mLlSellWay;
    @BindView(R.id.ll_hide_list)
    LinearLayout mLlHideList;
    @BindView(R.id.et_share_num)
    EditText mEtShareNum;

    /**
     * Request codes for the two file pickers. onActivityResult matches on them, and they are
     * distinct from 188, which the cover picker uses.
     */
    private static final int SOURCE_BOOK_CODE = 0x65;
    private static final int PRE_BOOK_CODE = 0x66;
    @BindView(R.id.et_book_name)
    EditText etBookName;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.switch_list)
    SwitchButton switchList;
    @BindView(R.id.tv_add_package)
    TextView tvAddPackage;
    @BindView(R.id.tv_book_name)
    TextView tvBookName;
    @BindView(R.id.tv_book_price)
    TextView tvBookPrice;
    @BindView(R.id.et_book_price)
    EditText etBookPrice;
    @BindView(R.id.ch_common)
    CheckedTextView chCommon;
    @BindView(R.id.ch_original)
    CheckedTextView chOriginal;
    @BindView(R.id.ch_book)
    CheckedTextView chBook;
    @BindView(R.id.tv_book_type)
    TextView tvBookType;
    @BindView(R.id.et_book_price2)
    EditText etBookPrice2;
    @BindView(R.id.tv_post_book)
    TextView tvPostBook;
    /**
     * Popups are kept in fields so that onDestroy can dismiss whichever of them were created.
     */
    private TabPopWind packagePopWind = null;
    private ListTypePopWind typePopWind = null;
    private CustomDialog comfirmDialog;
    /**
     * Set together with tvBookType's text by the type popup callback in getBookType; checkData
     * splits its value to build typebook.
     */
    private ListType selectedListType;
    private BookType typebook;
    /**
     * checkData sets this to "1" in collection mode, but postDataByNet writes its IsPeriodicals
     * entry straight from switchList rather than from this field.
     */
    private String IsPeriodicals = "0";
    /**
     * The fields from here to Summary are filled by checkData and read by postDataByNet, so
     * checkData must have returned true first. Flags hold "0" or "1"; the money fields hold raw
     * input text.
     */
    private String IncomeMoney;
    private String ProductPrice;
    private String ShareMoney;
    private String IsFree;
    private String IsShare;
    private String IsFreeTryRead;
    private String ProductSaleType;
    private String bookName;
    private String Summary;
    /**
     * Copies of the view tags set in onActivityResult, taken by checkData; preBookPath may be null
     * or empty, in which case no preview is uploaded.
     */
    private String bookPath;
    private String preBookPath;
    /**
     * The collection picked in getListBook's popup; checkData turns its product id into Parent_ID.
     */
    private ListWorks listWorks;
    private String Parent_ID = "0";
    /**
     * Created in postDataByNet and dismissed by the upload callbacks, by a closing CancelMode
     * event and by onDestroy, which also nulls it.
     */
    private DownloadPopWind downloadPopWind = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_book);
        // Binding must come before initView and initListeners because both touch bound views.
        ButterKnife.bind(this);
        initView();
        initListeners();
    }

    /**
     * Wires the switches and text watchers that show or hide form sections and recompute
     * etBookPrice2 whenever a price input changes.
     */
    private void initListeners() {
        // Collection mode shows the package picker and hides the type and pricing sections,
        // relabelling the free switch as a free trial. Single mode restores them, and the sell-way
        // row appears only while the free switch is off.
        switchList.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRlList.setVisibility(View.VISIBLE);
                    mLlHideList.setVisibility(View.GONE);
                    mRlWorkType.setVisibility(View.GONE);
                    mTvFree.setText("免费试读");
                } else {
                    mRlList.setVisibility(View.GONE);
                    mLlHideList.setVisibility(View.VISIBLE);
                    mRlWorkType.setVisibility(View.VISIBLE);
                    mTvFree.setText("免费作品");
                    if (mSbFreeBtn.isChecked()) {
                        mLlSellWay.setVisibility(View.GONE);
                    } else {
                        mLlSellWay.setVisibility(View.VISIBLE);
                    }


                }
            }
        });
        // Recomputes the derived price when sharing is toggled. With sharing on, the share amount
        // is added first: price "10" and share "2" give (10+2)*130 = 1560, which is rounded and
        // then divided by 100 to show "15.6". With sharing off, the share amount is left out.
        mSbShare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRlShare.setVisibility(View.VISIBLE);
                    String bookPrice = etBookPrice.getText().toString();
                    String shareAmount = mEtShareNum.getText().toString();
                    double price = (ParseUtils.parseDouble(bookPrice) +
                            ParseUtils.parseDouble(shareAmount)) * 130.0;
                    price = Math.round(price);
                    price = price / 100;
                    // A zero result leaves the field empty instead of showing "0.0".
                    if (price == 0) {
                        etBookPrice2.setText("");
                    } else {
                        etBookPrice2.setText(price + "");
                    }

                } else {
                    double price = ParseUtils.parseDouble(etBookPrice.getText().toString()) * 130.0;
                    price = Math.round(price);
                    price = price / 100;
                    if (price == 0) {
                        etBookPrice2.setText("");
                    } else {
                        etBookPrice2.setText(price + "");
                    }

                    mRlShare.setVisibility(View.GONE);
                }
            }
        });
        // Turning the free switch on hides every pricing and share section. Turning it off
        // restores them, but the sell-way row still depends on switchList and the share panel on
        // mSbShare, so the three switches stay consistent.
        mSbFreeBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRlShare.setVisibility(View.GONE);
                    mRlShareBtn.setVisibility(View.GONE);
                    mRlWorkerPrice.setVisibility(View.GONE);
                    mRlWorkPrice.setVisibility(View.GONE);
                    mLlSellWay.setVisibility(View.GONE);
                } else {
                    mRlWorkPrice.setVisibility(View.VISIBLE);
                    mRlShareBtn.setVisibility(View.VISIBLE);
                    mRlWorkerPrice.setVisibility(View.VISIBLE);
                    if (switchList.isChecked()) {
                        mLlSellWay.setVisibility(View.GONE);
                    } else {
                        mLlSellWay.setVisibility(View.VISIBLE);
                    }
                    if (mSbShare.isChecked()) {
                        mRlShare.setVisibility(View.VISIBLE);
                    } else {
                        mRlShare.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Only warns when the text exceeds 500 characters and never truncates it; checkData is
        // what rejects an overlong description.
        etDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = etDesc.getText().toString();
                if (!TextUtils.isEmpty(str)) {
                    if (str.length() > 500) {
                        showtoast("描述信息不能超过500字");
                    }
                }

            }
        });
        // First of two watchers on the price field. It counts the share amount only while the
        // share switch is on, unlike the share-amount watcher below, which always adds it.
        etBookPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String bookPrice = etBookPrice.getText().toString();
                String shareAmount = "";
                if (mSbShare.isChecked()) {
                    shareAmount = mEtShareNum.getText().toString();
                }else {
                    shareAmount="";
                }
                double price = (ParseUtils.parseDouble(bookPrice) +
                        ParseUtils.parseDouble(shareAmount)) * 130.0;
                price = Math.round(price);
                price = price / 100;
                if (price == 0) {
                    etBookPrice2.setText("");
                } else {
                    etBookPrice2.setText(price + "");
                }
            }
        });
        // Recomputes the derived price from both inputs on every edit of the share amount, without
        // checking the share switch. For example, price "5" and share "1" give 6*130 = 780, which
        // shows as "7.8".
        mEtShareNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String bookPrice = etBookPrice.getText().toString();
                String shareAmount = mEtShareNum.getText().toString();
                double price = (ParseUtils.parseDouble(bookPrice) +
                        ParseUtils.parseDouble(shareAmount)) * 130.0;
                price = Math.round(price);
                price = price / 100;
                if (price == 0) {
                    etBookPrice2.setText("");
                } else {
                    etBookPrice2.setText(price + "");
                }
            }
        });
        // Second watcher on the price field; it limits input to two decimals. For "12.345", posDot
        // is 2 and 6-2-1 = 3 > 2, so the character at index 5 is removed, giving "12.34". Editing
        // the Editable here calls the watchers again, so longer pasted fractions are trimmed one
        // character per pass.
        etBookPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                // 小数点后最多保留两位
                int posDot = temp.indexOf(".");
                // No dot, or a dot in the first position (posDot 0, as in ".555"), skips trimming
                // entirely.
                if (posDot <= 0)
                    return;
                if (temp.length() - posDot - 1 > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        });
        // Same two-decimal limit as the price field, applied to the share amount.
        mEtShareNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                // 小数点后最多保留两位
                int posDot = temp.indexOf(".");
                if (posDot <= 0)
                    return;
                if (temp.length() - posDot - 1 > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        });
    }

    /**
     * 加密数据
     */
    public void ecryptionData() {
        // The loading dialog opens on the UI thread here. The failure paths below dismiss it, and
        // on success postDataByNet dismisses it before the upload popup appears.
        createLoadingDialog("加密中....");
        try {
            final String inSrcFile = (String) mTvBook.getTag();
            String previewPath = (String) mTvPreBook.getTag();
            // Common maps to 0 and original to 1; anything else, including no box checked in
            // collection mode, becomes 2. This value goes only to postEcryption.
            int saleType = 0;
            if (chCommon.isChecked()) {
                saleType = 0;
            } else if (chOriginal.isChecked()) {
                saleType = 1;
            } else {
                saleType = 2;
            }
            // 1 marks a single work and 2 a collection for the encryption call.
            int workType = 1;
            if (switchList.isChecked()) {
                workType = 2;
            }
            String outFileDir = PwdUtils.getSDPath();
            String inPreviewFile = TextUtils.isEmpty(previewPath) ? "" : previewPath;
            // Substitutes an empty string when no cover was chosen; postDataByNet then leaves
            // ProductCover out because it tests for empty.
            if (TextUtils.isEmpty(imgPath)) {
                imgPath = "";
            }
            // Copies into final locals so the anonymous Runnable can capture them.
            final int finalSaleType = saleType;
            final int finalWorkType = workType;
            // Encryption runs off the main thread, and UI updates are posted back through
            // runOnUiThread. On success, postDataByNet is called from this worker thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, String> map = PwdUtils.postEcryption(inSrcFile, inPreviewFile,
                            imgPath, outFileDir, finalWorkType, bookName,
                            -1, -1, finalSaleType);
                    // A null map and a resultcode other than "0" are both treated as failure: a
                    // toast is shown and the loading dialog is dismissed.
                    if (map != null) {
                        String resultcode = map.get("resultcode");
                        if (!TextUtils.isEmpty(resultcode) && "0".equals(resultcode)) {
                            String outSrcFile = map.get("outSrcFile");
                            postDataByNet(outSrcFile);
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showtoast("加密文件失败");
                                    loadingDialog.dismiss();
                                }
                            });

                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showtoast("加密文件失败");
                                loadingDialog.dismiss();
                            }
                        });
                    }
                }
            }).start();
        } catch (Exception e) {
            loadingDialog.dismiss();
            showtoast("加密失败");
            e.printStackTrace();
        }


    }

    /**
     * EventBus delivers this on the main thread. A CancelMode whose isClose is true closes the
     * upload progress popup; other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelMode mode) {
        if (mode != null) {
            if (mode.isClose()) {
                if (downloadPopWind != null) {
                    downloadPopWind.dismiss();
                }
            }
        }
    }

    /**
     * Called from the encryption worker thread. It posts the dialog swap to the UI thread, then
     * builds the request parameters in this thread and starts the upload. Files are passed as File
     * objects and text as strings. Collection mode sends Parent_ID and IsFreeTryRead; single mode
     * sends prices, flags and the four type levels from typebook.
     */
    public void postDataByNet(final String saveFile) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                downloadPopWind = new DownloadPopWind(PostBookAct.this, true);
                downloadPopWind.showAtLocation(mRlparent, Gravity.BOTTOM, 0, 0);
            }
        });
        HashMap<String, Object> hashMap = new HashMap<>();
        // saveFile is the encrypted output path returned by postEcryption, not the original source
        // file.
        hashMap.put("SaveUrl", new File(saveFile));
        // The preview and cover keys are added only when a path exists, so an empty path omits the
        // key rather than sending an empty file.
        if (!TextUtils.isEmpty(preBookPath)) {
            hashMap.put("PreviewUrl", new File(preBookPath));
        }
        if (!TextUtils.isEmpty(imgPath)) {
            hashMap.put("ProductCover", new File(imgPath));
        }
        hashMap.put("ProductName", bookName);
        hashMap.put("Summary", Summary);

        if (switchList.isChecked()) {
            //是否为作品集 0 单本 1 作品集
            hashMap.put("IsPeriodicals", "1");
            //作品集Id
            hashMap.put("Parent_ID", Parent_ID);
            //试读 IsFreeTryRead  0 否1 试读
            hashMap.put("IsFreeTryRead", IsFreeTryRead);
        } else {
            hashMap.put("IsPeriodicals", "0");
            // 单品价格
            hashMap.put("IncomeMoney", IncomeMoney);
            // 单品售价
            hashMap.put("ProductPrice", ProductPrice);
            // 作者分享金额
            hashMap.put("ShareMoney", ShareMoney);
            // IsFree  免费作品 0 否1 是
            hashMap.put("IsFree", IsFree);
            //是否分享 0 否1 是
            hashMap.put("IsShare", IsShare);
            hashMap.put("ProductSaleType", ProductSaleType);
            // typebook was built by checkData from the selected type's dash-separated value.
            hashMap.put("ProductTypeBig", typebook.getProductTypeBig() + "");
            hashMap.put("ProductTypeDetail", typebook.getProductTypeDetail() + "");
            hashMap.put("ProductTypeMid", typebook.getProductTypeMid() + "");
            hashMap.put("ProductTypeSmall", typebook.getProductTypeSmall() + "");
        }


        upload(hashMap);
    }

    /**
     * Sends the parameter map through PostUtil.upLoadFile and reports progress, failure and the
     * parsed response to the popup and the user.
     */
    public void upload(HashMap<String, Object> params) {
        Log.e("parms", params.toString());
        PostUtil.upLoadFile(this, URL.ADD_BOOK_URL, params, new ProgressListener() {
            @Override
            public void onProgress(long progress, long total, boolean done) {
                // Multiplying as long before dividing keeps precision: 512 of 2048 bytes gives
                // 51200/2048 = 25 percent. The cast to int happens last.
                int percent = (int) ((progress * 100) / total);
                if (downloadPopWind != null) {
                    downloadPopWind.setProgress(percent, total, progress);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (downloadPopWind != null) {
                    downloadPopWind.dismiss();
                }
                e.printStackTrace();
            }

            // The body is parsed as ResponseInfo. On success a toast is shown and the activity
            // finishes; otherwise the server message or a generic failure toast appears. Each
            // branch acts only if downloadPopWind is still non-null, and onDestroy sets it to
            // null.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                Log.e("response", body);
                ResponseInfo json = JsonUtils.getJson(body, ResponseInfo.class);
                if (json != null) {
                    if (json.isSuccess()) {
                        if (downloadPopWind != null) {
                            downloadPopWind.dismiss();
                            showtoast("制作成功");
                            finish();
                        }
                    } else {
                        if (downloadPopWind != null) {
                            downloadPopWind.dismiss();
                            showtoast(json.getMessage());
                        }
                    }
                } else {
                    if (downloadPopWind != null) {
                        downloadPopWind.dismiss();
                        showtoast("制作失败");
                    }
                }
            }
        });
    }

    /**
     * Sets the screen title; all other view setup lives in initListeners.
     */
    private void initView() {
        mTvTitle.setText("作品售卖");
    }

    /**
     * Validates in the order source, name, description, then mode-specific fields, returning false
     * with a toast at the first gap. It also fills the upload fields as it goes, so a false return
     * can leave some of them updated.
     */
    public boolean checkData() {
        bookPath = (String) mTvBook.getTag();
        if (TextUtils.isEmpty(bookPath)) {
            showtoast("请选择作品");
            return false;
        }
        preBookPath = (String) mTvPreBook.getTag();
        bookName = etBookName.getText().toString();
        if (TextUtils.isEmpty(bookName)) {
            showtoast("请输入作品名称");
            return false;
        } else {
            // The name must have at least three characters; exactly three passes.
            if (bookName.length() < 3) {
                showtoast("作品名称不能小于3个字符");
                return false;
            }
        }
        Summary = etDesc.getText().toString();
        if (TextUtils.isEmpty(Summary)) {
            showtoast("请输入描述信息");
            return false;
        }
        String str = etDesc.getText().toString();
        if (!TextUtils.isEmpty(str)) {
            if (str.length() > 500) {
                showtoast("描述信息不能超过500字");
                return false;
            }
        }
        // In collection mode, the package must be chosen. This is detected by tvAddPackage still
        // showing the placeholder that getListBook's callback restores when the selection is
        // cleared.
        if (switchList.isChecked()) {
            IsPeriodicals = "1";
            String packageText = tvAddPackage.getText().toString();
            if ("选择套餐".equals(packageText)) {
                showtoast("请选择套餐");
                return false;
            } else {
                // Relies on listWorks having been set by the package callback whenever the label
                // differs from the placeholder.
                Parent_ID = listWorks.getProduct_ID() + "";
                // In collection mode the free switch means free trial. IsShare is forced to "0"
                // only when it is on.
                if (mSbFreeBtn.isChecked()) {
                    IsFreeTryRead = "1";
                    IsShare = "0";
                } else {
                    IsFreeTryRead = "0";
                }
            }
        } else {

            // The type is required, judged by tvBookType's text being empty or still the
            // placeholder.
            String type = tvBookType.getText().toString();
            if (TextUtils.isEmpty(type) || "选择作品类型".equals(type)) {
                showtoast("请选择作品类型");
                return false;
            }
            // The value holds up to four dash-separated integers. For example, "3-12" sets big 3
            // and mid 12. A non-numeric part makes Integer.parseInt throw NumberFormatException,
            // and five or more parts set no level.
            String value = selectedListType.getValue();
            String[] split = value.split("-");
            typebook = new BookType();
            if (split.length == 1) {
                typebook.setProductTypeBig(Integer.parseInt(split[0]));
            } else if (split.length == 2) {
                typebook.setProductTypeBig(Integer.parseInt(split[0]));
                typebook.setProductTypeMid(Integer.parseInt(split[1]));
            } else if (split.length == 3) {
                typebook.setProductTypeBig(Integer.parseInt(split[0]));
                typebook.setProductTypeMid(Integer.parseInt(split[1]));
                typebook.setProductTypeSmall(Integer.parseInt(split[2]));
            } else if (split.length == 4) {
                typebook.setProductTypeBig(Integer.parseInt(split[0]));
                typebook.setProductTypeMid(Integer.parseInt(split[1]));
                typebook.setProductTypeSmall(Integer.parseInt(split[2]));
                typebook.setProductTypeDetail(Integer.parseInt(split[3]));
            }

            // A free work zeroes every money field and sale type and disables sharing.
            if (mSbFreeBtn.isChecked()) {
                IsFree = "1";
                ProductSaleType = "0";
                IncomeMoney = "0";
                ShareMoney = "0";
                ProductPrice = "0";
                IsShare = "0";
            } else {
                IsFree = "0";
                // IncomeMoney is the raw price text, while ProductPrice is taken below from the
                // derived etBookPrice2 field.
                IncomeMoney = etBookPrice.getText().toString();
                if (TextUtils.isEmpty(IncomeMoney)) {
                    showtoast("请填写作品价格");
                    return false;
                }
                if (mSbShare.isChecked()) {
                    //是否分享 0 否1 是
                    IsShare = "1";
                    // With the chBook option, ShareMoney is "0" even when sharing is on, so no
                    // share amount is required.
                    if (chBook.isChecked()) {
                        ShareMoney = "0";
                    } else {
                        ShareMoney = mEtShareNum.getText().toString();
                        if (TextUtils.isEmpty(ShareMoney)) {
                            showtoast("请填写分享奖励");
                            return false;
                        }
                    }
                } else {
                    IsShare = "0";
                    ShareMoney = "0";
                }
                ProductPrice = etBookPrice2.getText().toString();
                IsFreeTryRead = "0";
                // One of the three sale options must be checked. Here common maps to "0", chBook
                // to "1" and original to "2".
                if (!chCommon.isChecked() && !chBook.isChecked() && !chOriginal.isChecked()) {
                    showtoast("请选择售卖方式");
                    return false;
                }
                if (chCommon.isChecked()) {
                    ProductSaleType = "0";
                } else if (chBook.isChecked()) {
                    ProductSaleType = "1";
                } else {
                    ProductSaleType = "2";
                }
            }
        }
        return true;

    }

    /**
     * ButterKnife routes taps on each listed view to this single handler by view id.
     */
    @OnClick({R.id.iv_post_img, R.id.leftbtn, R.id.tv_post_book,
            R.id.tv_pre_book, R.id.tv_book, R.id.ch_common, R.id.ch_original, R.id.ch_book,
            R.id.tv_door2, R.id.tv_book_type, R.id.rl_list})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftbtn:
                finish();
                break;
            // Shows the price notice as a dialog fragment and keeps it so onDestroy can dismiss
            // it.
            case R.id.tv_door2:
                FragmentManager fragmentManager = getFragmentManager();
                priceKnowPopWind = new PriceKnowPopWind();
                priceKnowPopWind.show(fragmentManager, "priceknow");
                break;
            case R.id.tv_book_type:
                getBookType();
                break;
            case R.id.rl_list:
                getListBook();
                break;
            case R.id.iv_post_img:
                //从相册选取封面
                selectPhoto();
                break;
            case R.id.tv_book:
                goToFileSystem(SOURCE_BOOK_CODE);
                break;
            case R.id.tv_pre_book:
                goToFileSystem(PRE_BOOK_CODE);
                break;
            case R.id.tv_post_book:
                //上传作品
                if (checkData()) {
                    ecryptionData();//加密
                }
                break;
            case R.id.ch_common:
                setCheackState(0);
                break;
            case R.id.ch_original:
                setCheackState(1);
                break;
            case R.id.ch_book:
                setCheackState(2);
                break;
        }
    }

    /**
     * Makes the three sale checkboxes behave like radio buttons that can also be cleared: tapping
     * the checked one unchecks it and leaves none checked. Options 0 and 1 show the share toggle
     * row, and the share panel follows mSbShare.
     */
    public void setCheackState(int type) {
        switch (type) {
            case 0:
                if (chCommon.isChecked()) {
                    chCommon.setChecked(false);
                } else {
                    chCommon.setChecked(true);
                    chOriginal.setChecked(false);
                    chBook.setChecked(false);
                }
                mRlShareBtn.setVisibility(View.VISIBLE);
                if (mSbShare.isChecked()) {
                    mRlShare.setVisibility(View.VISIBLE);
                } else {
                    mRlShare.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (chOriginal.isChecked()) {
                    chOriginal.setChecked(false);
                } else {
                    chCommon.setChecked(false);
                    chOriginal.setChecked(true);
                    chBook.setChecked(false);
                }
                mRlShareBtn.setVisibility(View.VISIBLE);
                if (mSbShare.isChecked()) {
                    mRlShare.setVisibility(View.VISIBLE);
                } else {
                    mRlShare.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (chBook.isChecked()) {
                    chBook.setChecked(false);
                    if (mSbShare.isChecked()) {
                        mRlShare.setVisibility(View.VISIBLE);
                    } else {
                        mRlShare.setVisibility(View.GONE);
                    }
                    mRlShareBtn.setVisibility(View.VISIBLE);
                } else {
                    chCommon.setChecked(false);
                    chOriginal.setChecked(false);
                    chBook.setChecked(true);
                    mRlShareBtn.setVisibility(View.GONE);
                    mSbShare.setChecked(false);
                    mRlShare.setVisibility(View.GONE);
                    mEtShareNum.setText("");
                    double price = ParseUtils.parseDouble(etBookPrice.getText().toString()) * 130.0;
                    price = Math.round(price);
                    price = price / 100;
                    if (price == 0) {
                        etBookPrice2.setText("");
                    } else {
                        etBookPrice2.setText(price + "");
                    }

                }
                break;
        }
    }

    /**
     * Requests the top-level type list (parentID=0), parses the JSON array into ListType items and
     * shows them in a popup. Picking one sets the label and selectedListType.
     */
    public void getBookType() {
        HashMap<String, String> maps = new HashMap<>();
        String url = URL.GET_BOOK_TYPE_URL + "?parentID=0";
        PostUtil.post(this, url, maps, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                try {
                    List<ListType> typeList = new Gson().fromJson(response, new TypeToken<ArrayList<ListType>>() {
                    }.getType());
                    typePopWind = new ListTypePopWind(PostBookAct.this, typeList);
                    typePopWind.setCallBack(new ListTypePopWind.CallBack() {
                        @Override
                        public void getPos(ListType type) {
                            tvBookType.setText(type.getText());
                            selectedListType = type;
                        }
                    });
                    typePopWind.showAtLocation(mRlparent, Gravity.CENTER, 0, 0);
                } catch (Exception e) {
                    if (response != null) {
                        if (PostUtil.isReLogin(response)) {
                            JeepWeb jeepWeb = new JeepWeb();
                            jeepWeb.setJeepWeb(true);
                            EventBus.getDefault().post(jeepWeb);
                        }
                    }
                    e.printStackTrace();
                }


            }
        }, this);

    }

    /**
     * Loads the user's collections into a TabPopWind. A non-null pick sets the label and
     * listWorks; a null pick restores the placeholder that checkData tests for.
     */
    public void getListBook() {
        HashMap<String, String> maps = new HashMap<>();
        PostUtil.post(this, URL.SELECT_LIST_URL, maps, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                try {
                    List<ListWorks> listBook = new Gson().fromJson(response,
                            new TypeToken<ArrayList<ListWorks>>() {
                            }.getType());
                    packagePopWind = new TabPopWind(PostBookAct.this, listBook);
                    packagePopWind.setCallBack(new TabPopWind.CallBack() {
                        @Override
                        public void getPos(ListWorks works) {
                            if (works != null) {
                                tvAddPackage.setText(works.getProductName());
                                listWorks = works;
                            } else {
                                tvAddPackage.setText("选择套餐");
                                listWorks = null;
                            }
                        }
                    });
                    packagePopWind.showAtLocation(mRlparent, Gravity.CENTER, 0, 0);
                } catch (Exception e) {
                    // Handles failures the same way getBookType does: a re-login response posts a
                    // JeepWeb event, and every error is logged.
                    if (response != null) {
                        if (PostUtil.isReLogin(response)) {
                            JeepWeb jeepWeb = new JeepWeb();
                            jeepWeb.setJeepWeb(true);
                            EventBus.getDefault().post(jeepWeb);
                        }
                    }
                    e.printStackTrace();
                }


            }
        }, this);

    }


    /**
     * Opens a chooser over any openable content type. The pick comes back to onActivityResult
     * under the given code.
     */
    public void goToFileSystem(int code) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");//任意类型，任意后缀
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "选择文件"), code);
    }

    /**
     * Only CAMERA permission is checked. When it is missing, camera and storage permissions are
     * requested with code 1 and the gallery is not opened on this tap. When it is granted, a
     * single-image picker opens that returns under code 188.
     */
    public void selectPhoto() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {//先判断有没有权限 ，没有就在这里进行权限的申请
            ActivityCompat.requestPermissions(PostBookAct.this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            //已经获取到摄像头权限
            PictureSelector.create(PostBookAct.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)// 最大图片选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(2)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .isCamera(true) // 是否显示拍照按钮
                    .imageFormat(".png")
                    .isZoomAnim(true)
                    .sizeMultiplier(0.5f)
                    .setOutputCameraPath("/CustomPath")
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .isGif(true)// 是否显示gif图片
                    .compressSavePath(PwdUtils.getSDPath())
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .forResult(188);//结果回调onActivityResult code
        }
    }


    /**
     * Cover image path set in onActivityResult. ecryptionData turns a missing value into an empty
     * string.
     */
    private String imgPath;


    /**
     * Ignores any result other than RESULT_OK. Code 188 takes the first picked image as the cover;
     * the file codes resolve a path through FindFileUtils, show its last "/" segment and store the
     * full path in the view's tag, which checkData and ecryptionData read.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 188: 选取封面图片的请求码
            if (requestCode == 188) {
                List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                if (localMedias != null && localMedias.size() > 0) {
                    imgPath = localMedias.get(0).getPath();
                    GlideUtils.into(this, imgPath, mIvPost);
                }
            } else {
                switch (requestCode) {
                    case SOURCE_BOOK_CODE:
                        Uri uri = data.getData();
                        String filePath = FindFileUtils.getFilePath(uri);
                        String[] split = filePath.split("/");
                        String fileName = split[split.length - 1];
                        mTvBook.setText(fileName);
                        String[] nameParts = fileName.split("\\.");
                        // 去掉扩展名作为作品名称，没有扩展名时保留全名
                        int extensionLength = fileName.contains(".") ? nameParts[nameParts.length - 1].length() + 1 : 0;
                        etBookName.setText(fileName.substring(0, fileName.length() - extensionLength));
                        mTvBook.setTag(filePath);
                        break;
                    case PRE_BOOK_CODE:
                        Uri preUri = data.getData();
                        String preFilePath = FindFileUtils.getFilePath(preUri);
                        String[] prePathParts = preFilePath.split("/");
                        String preFileName = prePathParts[prePathParts.length - 1];
                        mTvPreBook.setText(preFileName);
                        mTvPreBook.setTag(preFilePath);
                        break;
                }
            }
        }
    }

    /**
     * Returns the path of a "selectImg" folder under external storage, calling mkdirs when it does
     * not yet exist and returning the same path either way.
     */
    public String getPath() {

        String path = Environment.getExternalStorageDirectory() + "/selectImg";

        File dir = new File(path);

        if (dir.exists()) {
            return path;
        }
        dir.mkdirs();
        return path;
    }


    /**
     * Builds a new dialog on each call and stores it in loadingDialog, replacing the previous
     * reference. The back key can cancel it but an outside touch cannot, and its window is full
     * width, content height and centred.
     */
    public void createLoadingDialog(String msg) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_loading, null);// 得到加载view
        LinearLayout layout = v.findViewById(R.id.dialog_loading_view);// 加载布局
        TextView tipTextView = v.findViewById(R.id.tipTextView);// 提示文字

        tipTextView.setText(msg);// 设置加载信息

        loadingDialog = new Dialog(this, R.style.MyDialogStyle);// 创建自定义样式dialog

        loadingDialog.setCancelable(true);// 可以用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(false);

        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);
        loadingDialog.show();
    }

    /**
     * Holds the most recent dialog from createLoadingDialog; ecryptionData and postDataByNet
     * dismiss it through this field.
     */
    private Dialog loadingDialog;
    private PriceKnowPopWind priceKnowPopWind;

    /**
     * Dismisses every popup and dialog that exists. Nulling downloadPopWind makes later upload
     * callbacks skip their toasts and their finish call.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadPopWind != null) {
            downloadPopWind.dismiss();
            downloadPopWind = null;
        }
        if (packagePopWind != null) {
            packagePopWind.dismiss();
            packagePopWind = null;
        }
        if (typePopWind != null) {
            typePopWind.dismiss();
            typePopWind = null;
        }
        if (priceKnowPopWind != null) {
            priceKnowPopWind.dismiss();
            priceKnowPopWind = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
