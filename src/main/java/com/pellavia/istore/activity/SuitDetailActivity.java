/*
 * Shows one package product: a header row with its details, plus a paged list of its items that
 * can be filtered by keyword or group, sorted, downloaded and opened. onCreate reads Product_ID,
 * initView wires both RecyclerViews, the group spinner and the group picker, and refresh then
 * loads the header and the group tree. No call in onCreate loads the item list itself; the
 * spinner, picker, sort, search and paging handlers all reset or advance pageindex and call
 * initProductList. That method shares pageindex, totalPage, totalCount, keyword, GroupAry and
 * sortOrder with the footer row, which uses them to decide whether more pages remain. Each item's
 * downloaded state comes from the local database plus a file check, and changeState chooses
 * between opening a downloaded file and starting a download.
 */
package com.pellavia.istore.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gmaple.widget.multilevelpicker.MultiLevelPickerWindow;

import com.pellavia.istore.R;
import com.pellavia.istore.activity.base.BaseActivity;
import com.pellavia.istore.activity.base.ReSpinner;
import com.pellavia.istore.adapter.GroupAdapter;
import com.pellavia.istore.callback.IDialogInterface;
import com.pellavia.istore.constant.REQUESTCODE;
import com.pellavia.istore.constant.URL;
import com.pellavia.istore.mode.DownloadInfo;
import com.pellavia.istore.mode.ResponseInfo;
import com.pellavia.istore.mode.ListBookInfo;
import com.pellavia.istore.mode.NodeImpl;
import com.pellavia.istore.mode.SuitItemList;
import com.pellavia.istore.mode.UrlJeepEvent;
import com.pellavia.istore.okhttp.OkHttpClientManager;
import com.pellavia.istore.okhttp.PostUtil;
import com.pellavia.istore.utils.DbUtils;
import com.pellavia.istore.utils.DownloadUtil;
import com.pellavia.istore.utils.JsonUtils;
import com.pellavia.istore.utils.PwdUtils;
import com.pellavia.istore.utils.SpUtils;
import com.pellavia.istore.utils.Utils;
import com.pellavia.istore.utils.XPermissionUtils;
import com.pellavia.istore.view.DownloadPopWind;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * Loading, toast, settings and file-viewing helpers such as showloading, showtoast, openAppSetting
 * and ViewFile are inherited, not declared here.
 */
public class SuitDetailActivity extends BaseActivity {


    @BindView(R.id.rl_parent)
    RelativeLayout mRlParent;
    @BindView(R.id.leftbtn)
    RelativeLayout mRlleft;
    @BindView(R.id.title_keyword)
    TextView viewKeyword;
    @BindView(R.id.book_detail)
    RecyclerView mRecyviewMain;
    @BindView(R.id.title_group)
    TextView txtGroup;
    @BindView(R.id.btn_group)
    LinearLayout btnGroup;
    @BindView(R.id.order_asc)
    ImageView orderAsc;
    @BindView(R.id.order_desc)
    ImageView orderDesc;
    @BindView(R.id.spinner)
    ReSpinner groupSpinner;
    @BindView(R.id.book_list)
    RecyclerView mRecyviewList;
    @BindView(R.id.refresh_list)
    SwipeRefreshLayout refreshLayout;

    /**
     * The leave-message popup; each showMessageWindow call replaces it, and the send callbacks
     * dismiss whatever popup this field holds when the response arrives.
     */
    private PopupWindow mPopWindow;
    private int screenHeight;// 屏幕高度
    private int screenWidth;// 屏幕宽度
    /**
     * Kept as a field so the scroll listener can ask for the last visible position of the item
     * list.
     */
    private LinearLayoutManager sortLayout = null;
    /**
     * The progress window of the most recent download; each download call creates a new one.
     */
    private DownloadPopWind downloadPopWind = null;

    /**
     * Read from the intent extras, 0 if the extra is absent, and sent as product_ID in every
     * request made here.
     */
    private long Product_ID = 0;
    /**
     * Group filter path sent as groupary; an empty string means no group filter.
     */
    private String GroupAry = "";
    private String keyword = "";

    /**
     * Page count and item count are taken only from page-1 responses, so loading later pages never
     * changes them.
     */
    private int totalPage = 0;
    private int totalCount = 0;
    /**
     * One-based page number of the last page requested; 1 means the list is being rebuilt from
     * scratch.
     */
    private int pageindex = 1;
    /**
     * Either 0 or 1, toggled by the order button and sent as sort; 0 shows the ascending icon.
     */
    private int sortOrder = 0;
    /**
     * Two-level group selector whose tree is filled by the second request in initMyData.
     */
    MultiLevelPickerWindow<NodeImpl> picker;

    private BookAdapter bookAdapter;
    private BookItemAdapter itemAdapter;
    /**
     * Holds at most one entry, the product header, because the detail response clears it before
     * adding its one result.
     */
    List<ListBookInfo> bookList = new ArrayList<>();
    /**
     * Items of every page loaded so far, in arrival order; the item adapter shows one extra footer
     * row after them.
     */
    List<ListBookInfo.ProductsBean> itemList = new ArrayList<>();
    List<ListBookInfo.ProductGroup> groupList = new ArrayList<>();
    GroupAdapter groupAdapter = new GroupAdapter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suit_detail);
        ButterKnife.bind(this);

        // getLong falls back to 0 when the extra is missing.
        Bundle bundle = getIntent().getExtras();
        Product_ID = bundle.getLong("Product_ID", 0);

        // initView must run first because refresh's response handlers use the adapters, the
        // spinner and the picker it sets up.
        initView();
        refresh();


    }

    @OnClick({R.id.leftbtn, R.id.btn_group, R.id.btn_order, R.id.btn_search})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.leftbtn:
                finish();
                break;
            case R.id.btn_group:
                showGroupPicker();
                break;
            case R.id.btn_order:
                // Scrolls back to the top, since the reload that follows replaces the list with
                // page 1.
                LinearLayoutManager mLayout = (LinearLayoutManager) mRecyviewList.getLayoutManager();
                mLayout.scrollToPositionWithOffset(0, 0);
                // Flips sortOrder between 0 and 1, swaps which arrow icon is shown and restarts
                // paging at page 1.
                if (sortOrder == 0) {
                    orderAsc.setVisibility(View.GONE);
                    orderDesc.setVisibility(View.VISIBLE);
                    sortOrder = 1;
                    pageindex = 1;
                    initProductList();
                } else {
                    orderAsc.setVisibility(View.VISIBLE);
                    orderDesc.setVisibility(View.GONE);
                    sortOrder = 0;
                    pageindex = 1;
                    initProductList();
                }
                break;
            case R.id.btn_search:
                createPopSearch();
                break;
        }
    }

    /**
     * Runs initMyData after 500 ms on a Handler bound to the calling thread's looper, so the
     * network requests start after the first layout pass.
     */
    public void refresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initMyData();
            }
        }, 500);
    }

    private void initView() {
        // screenWidth and screenHeight are recorded here, and the pixel density is read into a
        // local.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;


        orderAsc.setVisibility(View.VISIBLE);
        orderDesc.setVisibility(View.GONE);
        bookAdapter = new BookAdapter();
        mRecyviewMain.setLayoutManager(new LinearLayoutManager(this));
        mRecyviewMain.setAdapter(bookAdapter);

        itemAdapter = new BookItemAdapter();
        sortLayout = new LinearLayoutManager(this);
        mRecyviewList.setLayoutManager(sortLayout);
        mRecyviewList.setAdapter(itemAdapter);
        // The swipe gesture is disabled, so the refresh listener below only takes effect if the
        // layout is enabled again.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mRecyviewList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a stop with the load-more row in view fetches the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && sortLayout.findLastVisibleItemPosition() == itemAdapter.getItemCount() - 1) {
                    // isLoadAll reports what the footer row set the last time it was bound; the
                    // page increment happens inside the delayed task, 500 ms after the stop.
                    if (!itemAdapter.isLoadAll()) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pageindex++;
                                initProductList();
                            }
                        }, 500);

                    }
                }

            }
        });
        groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner's items come from groupAdapter, which initMyData fills with the
                // header response's groups.
                ListBookInfo.ProductGroup group = (ListBookInfo.ProductGroup) parent.getAdapter().getItem(position);
                // A positive id builds the path from the group's own path and id, e.g. groupAry
                // "/3" and id 7 give "/3/7"; any other id clears the group filter.
                if(group.getGroupID()>0){
                    GroupAry = group.getGroupAry() + "/" + group.getGroupID();
                }else{
                    GroupAry = "";
                }
                pageindex = 1;
                initProductList();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        picker = new MultiLevelPickerWindow<>(this);
        picker.setOnSelectListener(new MultiLevelPickerWindow.OnSelectListener<NodeImpl>() {
            @Override
            public void onSelect(int level, NodeImpl data) {
                // A null selection only resets the label; GroupAry and the loaded list are left
                // unchanged.
                if (data == null) {
                    txtGroup.setText("全部");
                    return;
                }
                txtGroup.setText(data.text());
                // The chosen node's value is used as the group path, replacing any filter set
                // through the spinner.
                GroupAry = data.getVal();
                pageindex = 1;
                initProductList();
                Log.d("onSelect", String.format("选择%d级: %s", level, data.toString()));
            }

            @Override
            public void onDownGraded(int top, NodeImpl data) {

            }

            @Override
            public void onShow() {
                Log.d("onDownGraded", "show");
            }

            @Override
            public void onDismiss() {
                Log.d("onDownGraded", "dismiss");
            }
        });
    }

    private void showGroupPicker() {
        if (picker != null) {
            picker.show(btnGroup);
        }
    }

    /**
     * Builds a dialog whose text box starts with the current keyword; the list reloads only when
     * the keyword actually changes.
     */
    private void createPopSearch() {
        final EditText inputSearch = new EditText(this);
        inputSearch.setText(keyword);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("搜索关键字")
                .setView(inputSearch);
        builder.setNegativeButton("清空", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing an already empty keyword skips the reload but still resets the title
                // label.
                if (!keyword.isEmpty()) {
                    keyword = "";
                    pageindex = 1;
                    initProductList();
                }

                viewKeyword.setText(keyword);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("搜索", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String kwd = inputSearch.getText().toString();
                // An unchanged keyword closes the dialog without a request; a changed one,
                // including an emptied box, restarts paging at page 1.
                if (kwd == null || kwd.equals(keyword))
                    return;
                keyword = kwd;
                viewKeyword.setText(keyword);

                pageindex = 1;
                initProductList();
            }
        });
        builder.show();
    }

    /**
     * Sends two independent requests with the same product_ID parameter, one for the header and
     * one for the group tree; their responses can arrive in either order.
     */
    private void initMyData() {
        //获取数据:

        showloading("获取数据中....");
        HashMap<String, String> params = new HashMap<>();
        params.put("product_ID", String.valueOf(Product_ID));

        String hostPath = URL.GET_SUIT_DETAIL_URL;
        Log.i("post url", hostPath);
        PostUtil.post(this, hostPath, params, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                hideloading();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                Log.i("suit detail:", response);
                hideloading();
                try {
                    Gson gson = new Gson();
                    ListBookInfo info = gson
                            .fromJson(response,
                                    new TypeToken<ListBookInfo>() {
                                    }.getType());
                    // On success the header becomes the only entry of bookList, and its groups
                    // replace the spinner's data.
                    if (info != null) {
                        bookList.clear();
                        bookList.add(info);
                        groupList = info.getGroups();
                        groupAdapter.setList(groupList);
                        // The adapter is set again on every response so the spinner picks up the
                        // new group list.
                        groupSpinner.setAdapter(groupAdapter);
                        bookAdapter.notifyDataSetChanged();
                    } else {
                        bookList.clear();
                        bookAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    // Any parse or bind failure empties the header instead of leaving stale data
                    // on screen.
                    bookList.clear();
                    bookAdapter.notifyDataSetChanged();
                    e.printStackTrace();
                }
            }
        }, this);
        //group
        PostUtil.post(this, URL.GET_SUIT_GROUP_URL, params,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("groupList", response);
                        try {
                            Gson gson = new Gson();
                            // The group response is parsed as one root node; parse failures are
                            // only logged, leaving the picker's previous data in place.
                            NodeImpl groupTree = gson.fromJson(response, NodeImpl.class);
                            picker.updateData(groupTree);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, this);
    }

    /**
     * Requests one page of items with the current keyword, group path, sort order and page number;
     * every caller sets pageindex first.
     */
    private void initProductList() {
        //获取数据:

        showloading("获取数据中....");
        HashMap<String, String> params = new HashMap<>();
        params.put("product_ID", String.valueOf(Product_ID));
        params.put("keyword", keyword);
        params.put("groupary", GroupAry);
        params.put("sort", String.valueOf(sortOrder));
        params.put("pageindex", String.valueOf(pageindex));
        String hostPath = URL.GET_SUIT_LIST_URL;
        Log.i("post url", hostPath);
        PostUtil.post(this, hostPath, params, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                hideloading();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                hideloading();
                try {
                    Gson gson = new Gson();
                    SuitItemList info = gson
                            .fromJson(response,
                                    new TypeToken<SuitItemList>() {
                                    }.getType());
                    if (info != null) {
                        // Page 1 replaces the list and records the totals; later pages append. For
                        // example, with totalPage 3, after pages 1, 2 and 3 are loaded, pageindex
                        // 3 >= 3 makes the footer show that all items are loaded.
                        if (pageindex == 1) {
                            itemList.clear();
                            totalPage = info.getTotalPage();
                            totalCount = info.getTotalCount();
                        }
                        itemList.addAll(info.getList());
                        // Recomputes download flags for the whole list, so items from earlier
                        // pages are checked again on every load.
                        changeDownloadState();
                        itemAdapter.notifyDataSetChanged();
                    } else {
                        // A null parse result leaves itemList unchanged and only redraws the list.
                        itemAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    itemAdapter.notifyDataSetChanged();
                    e.printStackTrace();
                }
            }
        }, this);

    }

    /**
     * Sets each item's download flag from the local database and the file system, and refreshes
     * its path and device id from the stored record.
     */
    public void changeDownloadState() {
        if (itemList.size() == 0) {
            return;
        }
        for (ListBookInfo.ProductsBean info : itemList) {
            DownloadInfo downloadInfo = DbUtils.selectDownloadInfoById(info.getProduct_ID());
            // No stored record means not downloaded.
            if (downloadInfo == null) {
                info.setIsDownload(0);
                continue;
            }
            String localUrl = downloadInfo.getLocalUrl();
            File file = new File(localUrl);
            if (file.exists()) {
                info.setIsDownload(1);
                info.setDownLoadPath(localUrl);
                info.setUuid(downloadInfo.getUuid());
            } else {
                // A record whose file is gone is deleted, so the next check also finds no record.
                DbUtils.deleteDownloadInfo(info.getProduct_ID());
                info.setIsDownload(0);
            }
        }
    }

    private void showMessageWindow() {
        // 利用layoutInflater获得View
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.popup, null);
        // Full width, content height, focusable, so the text box can take keyboard input.
        mPopWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(view);
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 弹出软键盘
        InputMethodManager imm = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(1000,
                InputMethodManager.HIDE_NOT_ALWAYS);

        final EditText editText = view.findViewById(R.id.txtMessage);
        TextView btnSend = view.findViewById(R.id.btnSend);

        // Sends the typed text as Message together with product_ID; an empty text is sent as well.
        btnSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String message = editText.getText().toString();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("product_ID", String.valueOf(Product_ID));
                params.put("Message", message);
                PostUtil.post(SuitDetailActivity.this, URL.POST_LEAVEMESSAGE_URL, params, new OkHttpClientManager.ResultCallback<String>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(SuitDetailActivity.this, "留言保存失败!", Toast.LENGTH_SHORT).show();
                        mPopWindow.dismiss();

                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseInfo info = JsonUtils.getJson(response, ResponseInfo.class);
                        // Success needs both a parsable response and isSuccess; in every case the
                        // popup is dismissed afterwards.
                        Toast.makeText(SuitDetailActivity.this, info != null && info.isSuccess() ? "留言保存成功!" : "留言保存失败!", Toast.LENGTH_SHORT).show();
                        mPopWindow.dismiss();
                    }
                }, SuitDetailActivity.this);
            }
        });

        mPopWindow.setFocusable(true);
        mPopWindow.showAtLocation(mRlParent, Gravity.BOTTOM, 0, 0);
    }

    //状态改变
    public void changeState(int position) {

        final ListBookInfo.ProductsBean bookInfo = itemList.get(position);
        // Items not marked valid are ignored; the adapter also gives their rows no click listener.
        if (bookInfo.getValid() != 1) {
            return;
        }
        if (bookInfo.getIsDownload() == 1) {
            //验证合法性
            File file = new File(bookInfo.getDownLoadPath());
            String parent = file.getParent();
            // Works on the downloaded file and its parent directory, and reports through the
            // returned map: resultcode, worksId, uuid and outSrcFile.
            HashMap<String, String> parmas = PwdUtils.decryption(bookInfo.getDownLoadPath(), parent);
            String resultcode = parmas.get("resultcode");
            // Any result code other than "0" stops here, before the id and device checks.
            if (!"0".equals(resultcode)) {
                showtoast("不支持此文件格式");
                return;
            }

            String str_worksID = parmas.get("worksId");
            //判断作品是否存在
            if (!(bookInfo.getProduct_ID() + "").equals(str_worksID)) {
                File downLoadFile = new File(bookInfo.getDownLoadPath());
                if (downLoadFile.exists()) {
                    downLoadFile.delete();
                }
                showtoast("下载作品异常,需要重新下载");
                return;
            }
            String _originUuid = bookInfo.getUuid();
            String _currentDeviceId = parmas.get("uuid");
            // The device id stored at download time must be present and equal to the uuid reported
            // for the file, otherwise the file is not opened.
            if (TextUtils.isEmpty(_originUuid)) {
                showtoast("作品必须在下载机子上打开");
                return;
            }
            if (!_originUuid.equals(_currentDeviceId)) {
                showtoast("作品必须在下载机子上打开");
                return;
            }
            String outputPath = parmas.get("outSrcFile");
            // Only a non-empty output path is opened; an empty one ends the call silently.
            if (!TextUtils.isEmpty(outputPath)) {
                ViewFile(outputPath);
            }
        } else {
            reqDownload(bookInfo);
        }
    }

    /**
     * Asks for external storage write permission before downloading; the download starts only from
     * the granted callback.
     */
    private void reqDownload(final ListBookInfo.ProductsBean bookInfo) {

        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        XPermissionUtils.requestPermissionsFirst(
                this, REQUESTCODE.REQUEST_CODE_BOOK_DOWNLOAD, permissions, new XPermissionUtils.OnPermissionListener() {

                    @Override
                    public void onPermissionGranted() {
                        download(bookInfo, bookInfo.getSaveUrl());
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions) {
                        showtoast("获取\"存储\"权限失败");
                        boolean hasAlwaysDeniedPermission = XPermissionUtils.hasAlwaysDeniedPermission(SuitDetailActivity.this, deniedPermissions);
                        // The settings dialog appears only when the permission has been denied
                        // permanently; an ordinary denial shows just the toast.
                        if (hasAlwaysDeniedPermission) {
                            Utils.showDialog(SuitDetailActivity.this, "应用需要\"存储\"权限用于课件的存储和阅读.\n\n请点击\"应用信息\"-\"权限\", 打开所需权限.", "帮助", "取消", "应用信息",
                                    new IDialogInterface() {
                                        @Override
                                        public void onCancelClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onOKClick(DialogInterface dialog, int which) {
                                            openAppSetting();
                                        }
                                    });
                        }
                    }
                }, new XPermissionUtils.RationaleHandler() {
                    @Override
                    protected void showRationale() {
                        Utils.showDialog(SuitDetailActivity.this, "是否允许当前应用读写手机上的照片及文件用于课件的存储和阅读", "提示", "取消", "授权", new IDialogInterface() {
                            @Override
                            public void onCancelClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onOKClick(DialogInterface dialog, int which) {
                                requestPermissionsAgain();
                                dialog.dismiss();
                            }
                        });
                    }
                });
    }

    private void download(final ListBookInfo.ProductsBean bookInfo, String url) {
        downloadPopWind = new DownloadPopWind(this);
        downloadPopWind.showAtLocation(mRlParent, Gravity.BOTTOM, 0, 0);
        // Files go under base/member id/product id/, e.g. member 5 and product 42 give base +
        // "5/42/", so each member and product get their own directory.
        String savePath = PwdUtils.getDownloadPath(this) + SpUtils.getMember_ID(this) + "/" +
                String.valueOf(bookInfo.getProduct_ID()) + "/";
        DownloadUtil.getInstance().download(url, savePath, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                String _currentDeviceId = SpUtils.getUuid(SuitDetailActivity.this);
                // The downloaded file is processed with this device's id and the product id; only
                // result code "0" records the download.
                HashMap<String, String> resultMap = PwdUtils.downloadencryption(path, _currentDeviceId, bookInfo.getProduct_ID());
                if (resultMap != null) {
                    String result_code = resultMap.get("resultcode");
                    if (!TextUtils.isEmpty(result_code)) {
                        if ("0".equals(result_code)) {
                            // The database record and the in-memory item are both updated, so the
                            // row switches to its read state without a reload.
                            DbUtils.saveDownLoadInfo(new DownloadInfo(bookInfo.getProduct_ID(), path, _currentDeviceId));
                            showtoast("下载成功");
                            bookInfo.setDownLoadPath(path);
                            bookInfo.setUuid(_currentDeviceId);
                            bookInfo.setIsDownload(1);
                            itemAdapter.notifyDataSetChanged();
                        }
                    }
                }

                // The progress window closes whether or not the processing succeeded.
                downloadPopWind.dismiss();
            }

            @Override
            public void onDownloading(int progress, long downloaded, long total) {

                downloadPopWind.setProgress(progress, total, downloaded);
            }

            @Override
            public void onDownloadFailed() {
                showtoast("下载失败");
                downloadPopWind.dismiss();
            }

            @Override
            public void onDownloadCancel() {
                showtoast("下载已取消");
                downloadPopWind.dismiss();
            }
        });

    }

    /**
     * Adapter for the header list, backed by bookList, which holds zero or one entry.
     */
    public class BookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(SuitDetailActivity.this).inflate(R.layout.item_suit_content, parent, false);
            return new BookHodler(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            final ListBookInfo bookInfo = bookList.get(position);

            BookHodler hodler = (BookHodler) holder;
            int pType = bookInfo.getPeriodicalsType();
            String periodName = "普通套餐";
            // Periodical type 1 shows the yearly-package label, the expiry row and the order
            // button; any other value hides both views.
            if (pType == 1) {
                periodName = "年套餐";
            }
            hodler.mTvBookName.setText(bookInfo.getProductName());
            hodler.mPeriodicalsType.setText(periodName);
            hodler.mExpireDate.setText(bookInfo.getExpireDate());
            hodler.layExpireDate.setVisibility(pType == 1 ? View.VISIBLE : View.GONE);
            hodler.btnOrder.setVisibility(pType == 1 ? View.VISIBLE : View.GONE);

            // The leave-message button appears only when canLeaveMessage is 1.
            hodler.btnLeaveMsg.setVisibility(bookInfo.getCanLeaveMessage() == 1 ? View.VISIBLE : View.GONE);

            // An empty cover address shows the bundled placeholder instead of a Glide request.
            if (!TextUtils.isEmpty(bookInfo.getProductCover())) {
                Glide.with(SuitDetailActivity.this)
                        .load(bookInfo.getProductCover())
                        .into(hodler.mIvPre);
            } else {
                hodler.mIvPre.setImageDrawable(getResources().getDrawable(R.drawable.nopic));
            }

            hodler.btnOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the order URL with the product id appended on the default EventBus,
                    // then closes this screen.
                    EventBus.getDefault()
                            .post(new UrlJeepEvent(
                                    URL.BOOK_DETAIL_MAKRORDER_URL + bookInfo.getProduct_ID(), 0));
                    finish();
                }
            });

            hodler.btnLeaveMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMessageWindow();
                }
            });
        }

        /**
         * A single view type, since every row uses the same layout.
         */
        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        @Override
        public int getItemCount() {
            return bookList.size();
        }

        /**
         * Views are filled by ButterKnife.bind from the row view, so every bound id must exist in
         * the row layout.
         */
        class BookHodler extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_pre_img)
            ImageView mIvPre;
            @BindView(R.id.tv_book_name)
            TextView mTvBookName;
            @BindView(R.id.layExpireDate)
            LinearLayout layExpireDate;
            @BindView(R.id.periodicalsType)
            TextView mPeriodicalsType;
            @BindView(R.id.expireDate)
            TextView mExpireDate;
            @BindView(R.id.btnOrder)
            TextView btnOrder;
            @BindView(R.id.btnLeaveMsg)
            TextView btnLeaveMsg;

            public BookHodler(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Adapter for the item list: one row per entry in itemList, followed by one footer row that
     * loads more pages and reports when all have been loaded.
     */
    public class BookItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Two distinct view-type ids; rows below itemList.size() use TYPE_CONTENT and the footer
         * uses TYPE_TEXT.
         */
        private static final int TYPE_CONTENT = 0x03F0;
        private static final int TYPE_TEXT = 0x03F1;
        /**
         * Set only when the footer is bound; the scroll listener reads it to decide whether to
         * request another page.
         */
        private boolean loadedall = false;

        public boolean isLoadAll() {
            return loadedall;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == TYPE_CONTENT) {
                View view = LayoutInflater.from(SuitDetailActivity.this).inflate(R.layout.item_suit, parent, false);
                return new ItemHodler(view);
            } else {
                View view = LayoutInflater.from(SuitDetailActivity.this).inflate(R.layout.text_loadmore, parent, false);
                return new ItemTextHodler(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            if (getItemViewType(position) == TYPE_TEXT) {

                ItemTextHodler hodler = (ItemTextHodler) holder;
                // On page 1 the footer is first reset to its load-more state; the next check can
                // still mark it finished. With totalPage 1, for example, both blocks run and the
                // footer ends as no-more.
                if (pageindex == 1) {
                    hodler.loadMore.setVisibility(View.VISIBLE);
                    hodler.loadMore.setClickable(true);
                    hodler.loadMore.setText(getString(R.string.load_more));
                    loadedall = false;
                }
                // An empty result (totalCount 0) also counts as fully loaded, and making the
                // footer unclickable stops taps from requesting more pages.
                if (pageindex >= totalPage || totalCount == 0) {
                    hodler.loadMore.setClickable(false);
                    hodler.loadMore.setText(getString(R.string.no_more));
                    loadedall = true;
                }
            } else {
                ListBookInfo.ProductsBean bookInfo = itemList.get(position);
                ItemHodler hodler = (ItemHodler) holder;
                // Items needing renewal show the renew label, hide the download icon and drop any
                // click listener left from a recycled row.
                if (bookInfo.getValid() != 1) {
                    hodler.mRead.setText("请先续费");
                    hodler.mRead.setVisibility(View.VISIBLE);
                    hodler.mDownload.setVisibility(View.GONE);
                    hodler.mLayout.setOnClickListener(null);
                } else {
                    hodler.mRead.setText("阅读");
                    int isDownload = bookInfo.getIsDownload();
                    // Downloaded items show the read label; others show the download icon instead.
                    hodler.mRead.setVisibility(isDownload == 1 ? View.VISIBLE : View.GONE);
                    hodler.mDownload.setVisibility(isDownload == 1 ? View.GONE : View.VISIBLE);
                    hodler.mLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The captured position is the one from this bind and indexes itemList
                            // in changeState.
                            changeState(position);
                        }
                    });
                }
                String groupStr = bookInfo.getProductGroupStr();
                // A leading slash is removed for display, e.g. "/3/7" shows as "3/7"; an empty
                // group string leaves the label text as it was.
                if(groupStr.length()>0 && groupStr.charAt(0)=='/'){
                    groupStr = groupStr.substring(1);
                }
                if (groupStr.length() > 0) {
                    hodler.mGroup.setText(String.format("分组: %s",groupStr));
                }

                // Numbering starts at 1 for the first row.
                hodler.mIdx.setText(String.valueOf(position+1));
                hodler.mTitle.setText(bookInfo.getProductName());
            }

        }

        @Override
        public int getItemCount() {
            // The extra row is the footer, so even an empty list has one row.
            return itemList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {

            // Positions at or past the item count are the footer.
            if (position < itemList.size()) {
                return TYPE_CONTENT;
            } else {
                return TYPE_TEXT;
            }
        }

        class ItemHodler extends RecyclerView.ViewHolder {
            @BindView(R.id.item_layout)
            LinearLayout mLayout;
            @BindView(R.id.item_idx)
            TextView mIdx;
            @BindView(R.id.item_title)
            TextView mTitle;
            @BindView(R.id.item_read)
            TextView mRead;
            @BindView(R.id.item_download)
            ImageView mDownload;
            @BindView(R.id.item_group)
            TextView mGroup;

            public ItemHodler(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        class ItemTextHodler extends RecyclerView.ViewHolder {
            @BindView(R.id.loadmore)
            TextView loadMore;

            public ItemTextHodler(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // Tapping the footer also advances to the next page; taps take effect only while
                // the footer is clickable, which the bind step turns off once everything is
                // loaded.
                loadMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pageindex++;
                        initProductList();
                    }
                });
            }
        }
    }


}
