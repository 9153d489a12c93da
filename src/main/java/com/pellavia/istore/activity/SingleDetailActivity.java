/*
 * Shows the items of one product as a list and lets the user download, open or leave a message
 * about each. After a short delay the product id is posted to the server, and the reply replaces
 * bookList. changeDownloadState then marks each entry as downloaded or not from the local download
 * records and files. A row's read or download control calls changeState, which either decrypts and
 * opens the local copy after checking its product id and device uuid, or calls download to fetch,
 * encrypt and record it. The adapter reads bookList directly, so the code calls
 * notifyDataSetChanged after changing it.
 */
package com.pellavia.istore.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellavia.istore.R;
import com.pellavia.istore.activity.base.BaseActivity;
import com.pellavia.istore.constant.URL;
import com.pellavia.istore.mode.BookshelfList;
import com.pellavia.istore.mode.CommonBookInfo;
import com.pellavia.istore.mode.DownloadInfo;
import com.pellavia.istore.mode.ResponseInfo;
import com.pellavia.istore.okhttp.OkHttpClientManager;
import com.pellavia.istore.okhttp.PostUtil;
import com.pellavia.istore.utils.DbUtils;
import com.pellavia.istore.utils.DownloadUtil;
import com.pellavia.istore.utils.JsonUtils;
import com.pellavia.istore.utils.PwdUtils;
import com.pellavia.istore.utils.SpUtils;
import com.pellavia.istore.view.DownloadPopWind;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

//书籍的记录详情页面
public class SingleDetailActivity extends BaseActivity {
    private BookAdapter bookAdapter;
    private int screenHeight;
    private int screenWidth;
    private DownloadPopWind downloadPopWind=null;
    private PopupWindow mPopWindow;
    /**
     * Sent with both the list request and left messages; it stays 0 when the starting intent lacks
     * the extra.
     */
    private long Product_ID=0;

    /**
     * Only the back button is routed here, and it closes the screen.
     */
    @OnClick({R.id.leftbtn})
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.leftbtn:
                finish();
                break;
        }
    }

    @BindView(R.id.leftbtn)
    RelativeLayout mRlleft;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.book_detail)
    RecyclerView mRecyviewMain;
    @BindView(R.id.rl_parent)
    RelativeLayout mRlParent;

    /**
     * Filled from the list reply and read by the adapter, changeState and changeDownloadState;
     * indexes in it are the adapter positions.
     */
    List<CommonBookInfo> bookList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_detail);
        ButterKnife.bind(this);
        Product_ID=getIntent().getExtras().getLong("Product_ID",0);
        // initView has to run before refresh so the adapter exists when the reply arrives.
        initView();
        refresh();
    }



    /**
     * Each call posts a fresh load 500 ms later on the main thread's handler, so two quick calls
     * send two requests.
     */
    public void refresh(){
        Handler handler=new Handler();
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                initMyData();
            }
        };
        handler.postDelayed(runnable,500);
    }

    /*
    * 初始化RecyclerView，设置布局管理器和Adapter
    * */
    private void initView() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        bookAdapter=new BookAdapter();
        mRecyviewMain.setLayoutManager(new LinearLayoutManager(this));
        mRecyviewMain.setAdapter(bookAdapter);
        // Swiping is turned off, so the listener below fires only once the layout is enabled
        // again.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                 refresh();
            }
        });
    }

    /**
     * Sends the product id to the item list url and replaces bookList with the reply; on a network
     * error the list is left as it was.
     */
    private void initMyData() {
        showloading("获取数据中....");
        HashMap<String, String> params = new HashMap<>();
        params.put("product_ID",String.valueOf(Product_ID));
        // The spinner stops as soon as the request starts; the loading dialog shown above covers
        // the wait instead.
        refreshLayout.setRefreshing(false);
        Log.i("post url", URL.GET_BOOK_ITEM_URL);
        PostUtil.post(this, URL.GET_BOOK_ITEM_URL, params, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                refreshLayout.setRefreshing(false);
                hideloading();
                e.printStackTrace();
            }
            @Override
            public void onResponse(String response) {
                hideloading();
                try {
                    Gson gson = new Gson();
                    // A parse failure, or a reply whose list is null (addAll throws on null), ends
                    // in the catch below and leaves the list empty.
                    BookshelfList bookshelfList = gson.fromJson(response, new TypeToken<BookshelfList>() {
                    }.getType());
                    if(bookshelfList!=null){
                        bookList.clear();
                        bookList.addAll(bookshelfList.getList());
                        // Download flags are synced before notifying, so the first bind already
                        // shows read or download correctly.
                        changeDownloadState();
                        bookAdapter.notifyDataSetChanged();
                    }else{
                        bookList.clear();
                        bookAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    bookList.clear();
                    bookAdapter.notifyDataSetChanged();
                    e.printStackTrace();
                }
            }
        }, this);
    }

    /**
     * Binds rows straight from bookList, so it shows whatever that list held at the last
     * notifyDataSetChanged.
     */
    public class BookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same layout, so one constant view type is enough.
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(SingleDetailActivity.this);
            View itemView = layoutInflater.inflate(R.layout.item_single_content, parent, false);
            return new BookHodler(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            CommonBookInfo commonBookInfo = bookList.get(position);
            BookHodler bookHodler= (BookHodler) holder;
            bookHodler.mTvBookName.setText(commonBookInfo.getProductName());
            // Every row shows the index "1.", and the product name fills both the name view and
            // the title view.
            bookHodler.mItemIdx.setText("1.");
            bookHodler.mItemTitle.setText(commonBookInfo.getProductName());
            // Without a cover url the placeholder is set explicitly, which also replaces any image
            // a recycled row still holds.
            if (!TextUtils.isEmpty(commonBookInfo.getProductCover())) {
                Glide.with(SingleDetailActivity.this).load(commonBookInfo.getProductCover()).into(bookHodler.mIvPre);
            } else {
                bookHodler.mIvPre.setImageDrawable(getResources().getDrawable(R.drawable.nopic));
            }
            int isDownload = commonBookInfo.getIsDownload();
            // Exactly one of the read text and the download icon is visible: isDownload 1 shows
            // read, and any other value shows download.
            bookHodler.mRead.setVisibility(isDownload == 1 ? View.VISIBLE : View.GONE);
            bookHodler.mDownload.setVisibility(isDownload == 1 ? View.GONE : View.VISIBLE);
            bookHodler.btnLeaveMsg.setVisibility(commonBookInfo.getCanLeaveMessage()==1?View.VISIBLE:View.GONE);

            // Both controls call changeState with the position captured at bind time; changeState
            // picks opening or downloading from the item's flag, not from which control was
            // tapped.
            bookHodler.mRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                       changeState(position);
                }
            });
            bookHodler.mDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeState(position);
                }
            });
            bookHodler.btnLeaveMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMessageWindow();
                }
            });
        }

        @Override
        public int getItemCount() {
            return bookList.size();
        }

        /**
         * Holds one row's views; ButterKnife fills them from the row view in the constructor.
         */
        class BookHodler extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_pre_img)
            ImageView mIvPre;
            @BindView(R.id.tv_book_name)
            TextView mTvBookName;
            @BindView(R.id.item_idx)
            TextView mItemIdx;
            @BindView(R.id.item_title)
            TextView mItemTitle;
            @BindView(R.id.item_read)
            TextView mRead;
            @BindView(R.id.item_download)
            ImageView mDownload;

            @BindView(R.id.btnLeaveMsg)
            TextView btnLeaveMsg;

            public BookHodler(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    public void changeDownloadState(){
        if(bookList.size()!=0){
            for (CommonBookInfo commonBookInfo:bookList){
                // For each item, no record gives 0; a record whose file exists gives 1 and copies
                // its path and uuid; a record whose file is gone is deleted and gives 0, so it is
                // not found again.
                DownloadInfo downloadInfo= DbUtils.selectDownloadInfoById(commonBookInfo.getProduct_ID());
                if(downloadInfo==null){
                    commonBookInfo.setIsDownload(0);
                }else{
                    String downloadUrl=downloadInfo.getLocalUrl();
                    File playFile=new File(downloadUrl);
                    if(playFile.exists()){
                        commonBookInfo.setIsDownload(1);
                        commonBookInfo.setDownLoadPath(downloadUrl);
                        commonBookInfo.setUuid(downloadInfo.getUuid());
                    }else{
                        DbUtils.deleteDownloadInfo(commonBookInfo.getProduct_ID());
                        commonBookInfo.setIsDownload(0);
                    }
                }
            }
        }
    }


    /**
     * A downloaded item is shown only after three checks on the decryption result: resultcode "0",
     * a worksId equal to the product id as text, and a stored uuid equal to the one in the file.
     */
    public void changeState(int position) {
        CommonBookInfo commonBookInfo = bookList.get(position);
        if (commonBookInfo.getIsDownload() == 1) {
            // The decrypted copy goes to a per-product folder; for product 42 that is the
            // no-password SD path plus "/42".
            String outPath = PwdUtils.geNoPwdSDPath(this) + "/" + commonBookInfo.getProduct_ID();
            HashMap<String, String> result = PwdUtils.decryption(commonBookInfo.getDownLoadPath(), outPath);
            if ("0".equals(result.get("resultcode"))) {
                String decryptionWorkId = result.get("worksId");
                // For product 42 worksId must be exactly "42"; on a mismatch the downloaded file
                // is deleted, but the item keeps isDownload 1 until changeDownloadState next runs.
                if (!(("" + commonBookInfo.getProduct_ID()).equals(decryptionWorkId))) {
                    File file = new File(commonBookInfo.getDownLoadPath());
                    if (file.exists()) {
                        file.delete();
                    }
                    showtoast("下载作品异常,需要重新下载");
                    return;
                }
                String uuid = commonBookInfo.getUuid();
                String decryptionUuid = result.get("uuid");
                // An item without a stored uuid can't be matched to the file's uuid, so it is
                // refused with the same message as a mismatch.
                if (TextUtils.isEmpty(uuid)) {
                    showtoast("作品必须在下载机子上打开");
                    return;
                }
                if (!(uuid.equals(decryptionUuid))) {
                    showtoast("作品必须在下载机子上打开");
                    return;
                }
                String outSrcFile = result.get("outSrcFile");
                // Nothing is opened when decryption reports no output file.
                if (!TextUtils.isEmpty(outSrcFile)) {
                    ViewFile(outSrcFile);
                }
            } else {
                showtoast("不支持此文件格式");
            }
        } else {
            // Items not marked as downloaded are fetched from their save url.
            download(commonBookInfo, commonBookInfo.getSaveUrl());
        }
        // Reached only when no check above returned early.
        bookAdapter.notifyDataSetChanged();
    }

    /****
     * 下载方法，下载后用本机uuid加密保存，这样只能在下载的机子上打开
     */
    public void download(final CommonBookInfo commonBookInfo, final String downloadUrl) {
         downloadPopWind=new DownloadPopWind(this);
         downloadPopWind.showAtLocation(mRlParent,Gravity.BOTTOM,0,0);
        // Files go under the SD path, then the member id and the product id, each followed by "/";
        // member 7 and product 42 give a path ending in "7/42/".
        String localUrl = PwdUtils.getSDPath() + SpUtils.getMember_ID(this)+"/"+commonBookInfo.getProduct_ID()+"/";
        DownloadUtil.getInstance().download(downloadUrl, localUrl, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String filePath) {
                String uuid = SpUtils.getUuid(SingleDetailActivity.this);
                // The item is recorded and marked as downloaded only when encryption returns
                // resultcode "0"; any other result just closes the popup and leaves the item
                // downloadable.
                HashMap<String, String> result = PwdUtils.downloadencryption(filePath, uuid, commonBookInfo.getProduct_ID());
                if (result != null) {
                    String resultCode = result.get("resultcode");
                    if (!TextUtils.isEmpty(resultCode)) {
                        if ("0".equals(resultCode)) {
                                // Saving the record lets changeDownloadState recognise the file on
                                // the next load.
                                DbUtils.saveDownLoadInfo(new DownloadInfo(commonBookInfo.getProduct_ID(), filePath, uuid));
                                showtoast("下载成功");
                                commonBookInfo.setDownLoadPath(filePath);
                                commonBookInfo.setUuid(uuid);
                                commonBookInfo.setIsDownload(1);
                                bookAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // The popup closes after any success callback, whatever encryption returned.
                downloadPopWind.dismiss();
            }

            @Override
            public void onDownloading(int progress, long downloaded, long total) {
                // Progress goes straight to the popup opened at the start of this download.
                downloadPopWind.setProgress(progress,total,downloaded);
            }

            @Override
            public void onDownloadFailed() {
                showtoast("下载失败");
                downloadPopWind.dismiss();
            }

            @Override
            public void onDownloadCancel() {
                showtoast("取消下载成功");
                downloadPopWind.dismiss();
            }
        });
    }


    private void showMessageWindow(){
        // Each call builds a new popup and stores it in mPopWindow, which the send callbacks
        // dismiss.
        View view=LayoutInflater.from(this).inflate(R.layout.popup,null);
        //创建实例
        mPopWindow= new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        mPopWindow.setContentView(view);//显示的视图
        //软键盘不会挡着popupwindow
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InputMethodManager imm =(InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        // Toggles whether the soft keyboard is shown as the popup opens.
        imm.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);
        final EditText editText=view.findViewById(R.id.txtMessage);
        TextView button=view.findViewById(R.id.btnSend);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message=editText.getText().toString();
                HashMap<String,String> params=new HashMap<>();
                // The message carries the screen's product id, not the tapped row's, and empty
                // text is sent as it is.
                params.put("product_ID",String.valueOf(Product_ID));
                params.put("Message",message);
                PostUtil.post(SingleDetailActivity.this, URL.POST_LEAVEMESSAGE_URL, params, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(SingleDetailActivity.this, "留言保存失败!", Toast.LENGTH_SHORT).show();
                        mPopWindow.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseInfo info = JsonUtils.getJson(response, ResponseInfo.class);
                        // A message counts as saved only when the reply parses and isSuccess is
                        // true; otherwise the failure text is shown, and the popup closes in both
                        // cases.
                        Toast.makeText(SingleDetailActivity.this, info != null && info.isSuccess() ? "留言保存成功!" : "留言保存失败!", Toast.LENGTH_SHORT).show();
                        mPopWindow.dismiss();
                    }
                }, this);
            }
        });
        // Focus settings take effect when the popup is shown, so this has to come before
        // showAtLocation for the text field to get keyboard input.
        mPopWindow.setFocusable(true);//这个很重要
        //弹窗显示在底部
        mPopWindow.showAtLocation(mRlParent, Gravity.BOTTOM, 0, 0);
    }
}
