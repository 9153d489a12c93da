/*
 * Shows the member's bookshelf as a three-column grid loaded page by page from the server URL
 * passed in the arguments. The sort, type and mode spinners, the swipe gesture and tab-type events
 * all reset to page 1, and the footer cell moves to the next page. initMyData posts the current
 * filter fields with pageindex. A page-1 response replaces dataList and later pages are appended;
 * changeDownloadState then matches each row against the local download database before the adapter
 * redraws. EventBus events whose position matches this tab's "Index" drive select mode and
 * deletion. Deletion either removes only local files and records, or deletes bookshelf entries on
 * the server first; page 1 is then reloaded.
 */
package com.pellavia.istore.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellavia.istore.R;
import com.pellavia.istore.activity.SingleDetailActivity;
import com.pellavia.istore.activity.SuitDetailActivity;
import com.pellavia.istore.activity.base.BaseFragment;
import com.pellavia.istore.adapter.SpinnerAdapter;
import com.pellavia.istore.constant.URL;
import com.pellavia.istore.mode.ActiveEvent;
import com.pellavia.istore.mode.Book2Refresh;
import com.pellavia.istore.mode.BookshelfList;
import com.pellavia.istore.mode.CancelEvent;
import com.pellavia.istore.mode.CommonBookInfo;
import com.pellavia.istore.mode.DownloadInfo;
import com.pellavia.istore.mode.ResponseInfo;
import com.pellavia.istore.mode.SelectEvent;
import com.pellavia.istore.mode.TabTypeEvent;
import com.pellavia.istore.mode.UrlJeepEvent;
import com.pellavia.istore.okhttp.OkHttpClientManager;
import com.pellavia.istore.okhttp.PostUtil;
import com.pellavia.istore.utils.DbUtils;
import com.pellavia.istore.utils.DownloadUtil;
import com.pellavia.istore.utils.FileUtils;
import com.pellavia.istore.utils.JsonUtils;
import com.pellavia.istore.utils.PwdUtils;
import com.pellavia.istore.utils.SpUtils;
import com.pellavia.istore.view.DeletePopWind;
import com.pellavia.istore.view.DownloadPopWind;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Filter, page and list state live in plain fields shared by the spinner listeners, the EventBus
 * handlers, the network callbacks and the inner adapter. Changing any of them therefore affects
 * the next request or redraw, whichever of these triggers it.
 */
public class MyBookFragment extends BaseFragment {

    @BindView(R.id.recy)
    RecyclerView mRecyviewMain;
    @BindView(R.id.sortSpinner)
    Spinner sortSpinner;
    @BindView(R.id.typeSpinner)
    Spinner typeSpinner;
    @BindView(R.id.modePinner)
    Spinner modeSpinner;
    @BindView(R.id.rl_parent)
    RelativeLayout mRlParent;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;

    /**
     * Filled in initView; the id of each item becomes the matching request parameter.
     */
    SpinnerAdapter sortAdapter = null;
    SpinnerAdapter typeAdapter = null;
    SpinnerAdapter modeAdapter = null;

    private GridLayoutManager layoutManager;
    private MyAdapter funAdapter;
    private String BaseUrl;


    /**
     * The rows that are shown. The adapter reads this list directly and adds one footer position
     * after its last row, so an empty list still shows the footer.
     */
    List<CommonBookInfo> dataList = new ArrayList<>();
    private DownloadPopWind downloadPopWind = null;
    private DeletePopWind delPopWind = null;
    /**
     * Set when local deletion is chosen. changeDownloadState reads it once after the next load to
     * keep checkboxes visible, then resets it to false.
     */
    private boolean isDeleteType = false;
    /**
     * While this is false, each time the tab becomes visible it posts Book2Refresh.
     */
    private boolean isShow = false;
    /**
     * Set after the first visible refresh, so later visibility changes do not reload the list
     * again.
     */
    private boolean isGetList = false;

    /**
     * These are view types for book cells and the load-more footer.
     */
    private static final int COMMON_TYPE = 1009;
    private static final int TEXT_TYPE = 1010;
    /**
     * Parses ExpireDate values in the adapter. A string that does not match this pattern throws
     * ParseException, and the expiry badge is then skipped for that cell.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Tab index from the arguments. SelectEvent, TabTypeEvent and delete requests act only when
     * their currentPos equals it.
     */
    private int PosIdx = 0;

    /**
     * Filter values that initMyData sends. For sort, type and mode, 0 is the id of each spinner's
     * placeholder entry, so the initial request carries no filter.
     */
    private int diyTypeId = 0;
    /**
     * One-based page number. Page 1 replaces the list and records the totals; higher pages append
     * to it.
     */
    private int pageindex = 1;
    private int sort = 0;
    private int type = 0;
    private int mode = 0;

    /**
     * Recorded only from page-1 responses. The footer compares pageindex against totalPage to
     * decide whether more pages exist.
     */
    private int totalPage = 0;
    private int totalCount = 0;

    /**
     * Captured in initView; the width sets the cover size of every book cell.
     */
    private int screenWidth;
    private int screenHeight;


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle arguments) {
        // The arguments Bundle is used without a check, so callers must supply one that carries
        // BaseUrl and Index. ButterKnife binding has to come before initView(), which uses the
        // bound views.
        View view = inflater.inflate(R.layout.fragment_my4, container, false);
        BaseUrl = arguments.getString("BaseUrl");
        PosIdx = arguments.getInt("Index");
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initView();
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads the list the first time the tab becomes visible; the isGetList flag stops later
        // visits from reloading it.
        if (this.getUserVisibleHint()) {
            if (!isShow) {
                EventBus.getDefault().post(new Book2Refresh(true));
                if (!isGetList) {
                    refresh();
                    isGetList = true;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActiveEvent event) {
        // isActivie == 1 reloads page 1 in every instance, whatever the position, and calls
        // initMyData directly without refresh's delay or member check. Otherwise only the matching
        // tab reacts, opening the delete popup when isDelete == 1.
        if (event != null) {
            if (event.getIsActivie() == 1) {
                pageindex = 1;
                initMyData();
            } else if (event.getCurrentPos() == PosIdx) {
                if (event.getIsDelete() == 1) {
                    showDeletePow();
                }
            }
        }
    }

    /**
     * A new popup is built on each request and kept in delPopWind, so onDestroyView can dismiss
     * it. The chosen path records isDeleteType before running.
     */
    private void showDeletePow() {
        delPopWind = new DeletePopWind(getActivity());
        delPopWind.setCallBack(new DeletePopWind.CallBack() {
            @Override
            public void deleteByLocal() {
                isDeleteType = true;
                deletesByLocal();
            }

            @Override
            public void deleteByNet() {
                isDeleteType = false;
                delete();
            }
        });
        delPopWind.showAtLocation(mRlParent, Gravity.CENTER, 0, 0);
    }

    /**
     * Removes only local copies. The product ids of the selected rows are collected, and for each
     * one with a download record its file and record are deleted and a toast is shown. Selected
     * rows without a record are skipped silently. Example: three rows selected, two downloaded,
     * gives two deletions, two toasts and one reload of page 1. Because isDeleteType is still
     * true, that reload keeps the checkboxes visible.
     */
    public void deletesByLocal() {
        List<Long> delIds = new ArrayList<>();
        if (dataList.size() != 0) {
            for (CommonBookInfo data : dataList) {
                if (data.getIsSelected() == 1) {
                    delIds.add(data.getProduct_ID());
                }
            }
            if (delIds.size() != 0) {
                for (long productid : delIds) {
                    DownloadInfo downloadInfo = DbUtils.selectDownloadInfoById(productid);
                    if (downloadInfo != null) {
                        FileUtils.delFile(downloadInfo.getLocalUrl());
                        DbUtils.deleteDownloadInfo(productid);
                        showtoast("删除成功");
                    }
                }
                pageindex = 1;
                initMyData();
            } else {
                showtoast("请选择需要删除的资源");
            }
        } else {
            showtoast("暂无资源可删除");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectEvent event) {
        if (event != null) {
            if (event.getCurrentPos() == PosIdx) {
                change(event);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabTypeEvent event) {
        if (event != null) {
            if (event.getCurrentPos() == PosIdx) {
                // Stores the tab type id sent for this tab and reloads from page 1.
                diyTypeId = event.getTypeId();
                pageindex = 1;
                refresh();
            }
        }
    }

    public void delete() {
        // Collects two parallel lists from the selected rows: bookshelf ids for the server and
        // product ids for local cleanup once the server has succeeded.
        final List<Integer> ids = new ArrayList<>();
        final List<Long> productIds = new ArrayList<>();
        if (dataList.size() != 0) {
            for (CommonBookInfo data : dataList) {
                if (data.getIsSelected() == 1) {
                    ids.add(data.getBookshelf_ID());
                    productIds.add(data.getProduct_ID());
                }
            }
            if (ids.size() != 0) {
                // The ids go as one JSON array string in the form field Bookshelf_ID; for example,
                // selected bookshelf ids 12 and 15 give "[12,15]".
                String json = new Gson().toJson(ids);
                showProgress("处理中...");

                HashMap<String, String> map = new HashMap<>();
                map.put("Bookshelf_ID", json);
                PostUtil.post(getActivity(), URL.DELETE_BOOK_URL, map, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // On a network error only the progress is hidden; the list and the
                        // selection stay unchanged.
                        hideProgress();
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        hideProgress();
                        ResponseInfo info = JsonUtils.getJson(response, ResponseInfo.class);
                        if (info.isSuccess()) {
                            showtoast("删除成功");
                            // After the server delete succeeds, any downloaded copies of the same
                            // products are deleted, together with their files and records.
                            if (productIds.size() != 0) {
                                for (long productId : productIds) {
                                    DownloadInfo downloadInfo = DbUtils.selectDownloadInfoById(productId);
                                    if (downloadInfo != null) {
                                        FileUtils.delFile(downloadInfo.getLocalUrl());
                                        DbUtils.deleteDownloadInfo(productId);
                                    }
                                }
                            }
                            pageindex = 1;
                            initMyData();
                            // Broadcasts CancelEvent(true) only after a successful server delete.
                            cancel();
                        } else {
                            showtoast(info.getMessage());
                        }
                    }
                }, this);
            } else {
                showtoast("请选择需要删除的作品");
            }
        } else {
            showtoast("暂无作品可删除");
        }
    }

    private void cancel() {
        EventBus.getDefault().post(new CancelEvent(true));
    }

    private void change(SelectEvent event) {
        // Maps the two flags to three states. (1,1) shows the checkboxes with every row checked;
        // (1,0) shows them with none checked; any other pair hides them and clears every check.
        // funAdapter is created in initView, so this needs the view to be built first.
        int isAll = event.getIsAllSelect();
        int isselect = event.getIsSelect();
        if (isselect == 1 && isAll == 1) {
            if (dataList.size() != 0) {
                for (CommonBookInfo m : dataList) {
                    m.setIsSelected(1);
                    m.setIsShowSelect(1);
                }
            }
            funAdapter.notifyDataSetChanged();
        } else if (isselect == 1 && isAll == 0) {
            if (dataList.size() != 0) {
                for (CommonBookInfo m : dataList) {
                    m.setIsSelected(0);
                    m.setIsShowSelect(1);
                }
            }
            funAdapter.notifyDataSetChanged();
        } else {
            if (dataList.size() != 0) {
                for (CommonBookInfo m : dataList) {
                    m.setIsSelected(0);
                    m.setIsShowSelect(0);
                }
            }
            funAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        // Grabs the screen size once; onBindViewHolder uses screenWidth to size the covers.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        screenWidth = dm.widthPixels;
        // 屏幕高度（像素）
        screenHeight = dm.heightPixels;
        funAdapter = new MyAdapter();
        // Vertical grid of three spans; getSpanSize below gives the footer the full width.
        layoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Book cells take one of the three spans; the footer row takes the whole span
                // count, so it always sits on its own line under the grid.
                if (funAdapter.getItemViewType(position) == COMMON_TYPE) {
                    return 1;
                }
                return layoutManager.getSpanCount();
            }
        });


        mRecyviewMain.setLayoutManager(layoutManager);
        mRecyviewMain.setAdapter(funAdapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // A swipe always restarts from page 1 with the current filters.
            @Override
            public void onRefresh() {
                pageindex = 1;
                refresh();
            }
        });

        sortAdapter = new SpinnerAdapter(getActivity());
        typeAdapter = new SpinnerAdapter(getActivity());
        modeAdapter = new SpinnerAdapter(getActivity());

        List<SpinnerAdapter.SpinnerItem> sortList = new ArrayList<>();
        // Item id 0 is the placeholder label and equals the initial value of sort, type and mode.
        sortList.add(sortAdapter.new SpinnerItem(0, "排序"));
        sortList.add(sortAdapter.new SpinnerItem(1, "最近阅读"));
        sortList.add(sortAdapter.new SpinnerItem(2, "最近购买"));
        sortList.add(sortAdapter.new SpinnerItem(3, "最新更新"));
        sortAdapter.setList(sortList);
        sortSpinner.setAdapter(sortAdapter);

        List<SpinnerAdapter.SpinnerItem> typeList = new ArrayList<>();
        typeList.add(typeAdapter.new SpinnerItem(0, "类型"));
        typeList.add(typeAdapter.new SpinnerItem(1, "单个作品"));
        typeList.add(typeAdapter.new SpinnerItem(2, "普通套餐"));
        typeList.add(typeAdapter.new SpinnerItem(3, "年套餐"));
        typeAdapter.setList(typeList);
        typeSpinner.setAdapter(typeAdapter);

        List<SpinnerAdapter.SpinnerItem> modeList = new ArrayList<>();
        modeList.add(modeAdapter.new SpinnerItem(0, "模式"));
        modeList.add(modeAdapter.new SpinnerItem(1, "仅阅读"));
        modeList.add(modeAdapter.new SpinnerItem(2, "可编辑"));
        modeAdapter.setList(modeList);
        modeSpinner.setAdapter(modeAdapter);

        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Requests only when the id differs from the stored value. Reselecting the current
                // entry, including the initial id-0 placeholder, therefore sends nothing.
                int selectedId = ((SpinnerAdapter.SpinnerItem) parent.getAdapter().getItem(position)).getId();
                if (selectedId != sort) {
                    sort = selectedId;
                    pageindex = 1;
                    refresh();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int selectedId = ((SpinnerAdapter.SpinnerItem) parent.getAdapter().getItem(position)).getId();
                if (selectedId != type) {
                    type = selectedId;
                    pageindex = 1;
                    refresh();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int selectedId = ((SpinnerAdapter.SpinnerItem) parent.getAdapter().getItem(position)).getId();
                if (selectedId != mode) {
                    mode = selectedId;
                    pageindex = 1;
                    refresh();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Loads after a 300 ms delay on a Handler bound to the calling thread's looper. Nothing is
     * loaded when no member id is stored. Each call schedules its own load.
     */
    public void refresh() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!TextUtils.isEmpty(SpUtils.getMember_ID(getActivity()))) {
                    initMyData();
                }
            }
        }, 300);
    }

    /**
     * In select mode a tap toggles the row's check. Otherwise it clears the update flag and opens
     * a detail screen: SuitDetailActivity when IsCanDownload() is 0, SingleDetailActivity for any
     * other value. The notify redraws the checkbox and badge.
     */
    public void changeState(int position) {
        CommonBookInfo m = dataList.get(position);
        if (m.getIsShowSelect() == 1) {
            if (m.getIsSelected() == 1) {
                m.setIsSelected(0);
            } else {
                m.setIsSelected(1);
            }
        } else {
            m.setIsUpdate(0);
            Bundle bundle = new Bundle();
            bundle.putLong("Product_ID", m.getProduct_ID());
            if (m.IsCanDownload() == 0) {
                goToActivity(SuitDetailActivity.class, bundle);
            } else {
                goToActivity(SingleDetailActivity.class, bundle);
            }
        }
        funAdapter.notifyDataSetChanged();
    }


    public void download(final CommonBookInfo m, String fileUrl) {
        downloadPopWind = new DownloadPopWind(getActivity());
        downloadPopWind.showAtLocation(mRlParent, Gravity.BOTTOM, 0, 0);
        // The callbacks keep this popup: onDestroyView clears the field while the download runs.
        final DownloadPopWind popWind = downloadPopWind;
        // Files go under the SD path, then the member id, then the product id; for example, member
        // "42" and product 7 give <sdpath>42/7/.
        final String filePath = PwdUtils.getSDPath() + SpUtils.getMember_ID(getActivity()) + "/" + String.valueOf(m.getProduct_ID()) + "/";
        DownloadUtil.getInstance().download(fileUrl, filePath, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                String uuid = SpUtils.getUuid(getActivity());
                // The downloaded file is passed to PwdUtils.downloadencryption with the device
                // uuid. The download is recorded in the database and the row is marked downloaded
                // only when the returned resultcode is "0". In any other case the popup just
                // closes, with no message.
                HashMap<String, String> map = PwdUtils.downloadencryption(path, uuid, m.getProduct_ID());
                if (map != null) {
                    String resultcode = map.get("resultcode");
                    if (!TextUtils.isEmpty(resultcode) && "0".equals(resultcode)) {
                        DbUtils.saveDownLoadInfo(new DownloadInfo(m.getProduct_ID(), path, uuid));
                        showtoast("下载成功");
                        m.setDownLoadPath(path);
                        m.setUuid(uuid);
                        m.setIsDownload(1);
                        funAdapter.notifyDataSetChanged();
                    }
                }
                popWind.dismiss();
            }

            @Override
            public void onDownloading(int progress, long download, long total) {
                // Forwards progress to the popup kept from the start of this download.
                popWind.setProgress(progress, total, download);
            }

            @Override
            public void onDownloadFailed() {
                showtoast("下载失败");
                popWind.dismiss();
            }

            @Override
            public void onDownloadCancel() {
                showtoast("取消下载成功");
                popWind.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every call sends all five filters and the page; for example, page 2 sorted by id 1 posts
     * pageindex=2, sort=1, type=0, mode=0, diyTypeId=0. The swipe spinner is stopped at once
     * because the progress dialog takes over.
     */
    private void initMyData() {
        showProgress("获取数据中....");
        HashMap<String, String> map = new HashMap<>();
        map.put("pageindex", String.valueOf(pageindex));
        map.put("sort", String.valueOf(sort));
        map.put("type", String.valueOf(type));
        map.put("mode", String.valueOf(mode));
        map.put("diyTypeId", String.valueOf(diyTypeId));
        refreshLayout.setRefreshing(false);
        Log.i("post url", BaseUrl);
        PostUtil.post(getActivity(), BaseUrl, map, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                refreshLayout.setRefreshing(false);
                hideProgress();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                try {
                    BookshelfList result = new Gson().fromJson(response, new TypeToken<BookshelfList>() {
                    }.getType());
                    if (result != null) {
                        // Only page 1 clears the old rows and updates the totals; later pages are
                        // appended to what is already loaded.
                        if (pageindex == 1) {
                            dataList.clear();
                            totalPage = result.getTotalPage();
                            totalCount = result.getTotalCount();
                        }
                        dataList.addAll(result.getList());
                        changeDownloadState();
                        funAdapter.notifyDataSetChanged();
                    } else {
                        // A null result, a parse error, or a null list that makes addAll throw all
                        // empty the list, even when earlier pages had loaded.
                        dataList.clear();
                        funAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    dataList.clear();
                    funAdapter.notifyDataSetChanged();
                    e.printStackTrace();
                }
                // Reached after both the success path and the catch, so the progress dialog is
                // hidden even when parsing fails.
                hideProgress();
            }
        }, this);
    }


    /**
     * Checks only rows whose IsCanDownload() is 1. A record whose file no longer exists is
     * deleted, and the row is then shown as not downloaded. Rows with any other value are left as
     * the server sent them.
     */
    public void changeDownloadState() {
        if (dataList.size() != 0) {
            for (CommonBookInfo commonBookInfo : dataList) {
                if (commonBookInfo.IsCanDownload() == 1) {
                    DownloadInfo info = DbUtils.selectDownloadInfoById(commonBookInfo.getProduct_ID());
                    if (info == null) {
                        commonBookInfo.setIsDownload(0);
                    } else {
                        String localUrl = info.getLocalUrl();
                        File f = new File(localUrl);
                        if (f.exists()) {
                            commonBookInfo.setIsDownload(1);
                            commonBookInfo.setDownLoadPath(localUrl);
                            commonBookInfo.setUuid(info.getUuid());
                        } else {
                            DbUtils.deleteDownloadInfo(commonBookInfo.getProduct_ID());
                            commonBookInfo.setIsDownload(0);
                        }
                    }
                }
            }
        }
        // One-shot effect of a local delete: the reloaded rows keep their checkboxes visible so
        // the user stays in select mode.
        if (isDeleteType) {
            if (dataList.size() != 0) {
                for (CommonBookInfo commonBookInfo : dataList) {
                    commonBookInfo.setIsShowSelect(1);

                }
            }
            isDeleteType = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The popups are anchored to mRlParent, which belongs to the view being destroyed, so they
        // are dismissed here.
        if (downloadPopWind != null) {
            downloadPopWind.dismiss();
            downloadPopWind = null;
        }

        if (delPopWind != null) {
            delPopWind.dismiss();
            delPopWind = null;
        }
    }

    /**
     * Positions 0 to size-1 are book cells and position size is the load-more footer.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @Override
        public int getItemViewType(int position) {
            if (position < dataList.size()) {
                return COMMON_TYPE;
            } else {
                return TEXT_TYPE;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TEXT_TYPE) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.text_loadmore, parent, false);
                return new ItemTextHodler(view);
            }
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_book_content, parent, false);
            return new FuncationHodler(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (getItemViewType(position) == TEXT_TYPE) {
                ItemTextHodler itemTextHodler = (ItemTextHodler) holder;
                // Page 1 resets the footer to a clickable load-more label, and the next check may
                // then disable it. Example: with totalPage 3, page 3 shows the no-more text. On a
                // middle page neither branch runs, and the footer keeps the text it last had.
                if (pageindex == 1) {
                    itemTextHodler.loadMore.setVisibility(View.VISIBLE);
                    itemTextHodler.loadMore.setClickable(true);
                    itemTextHodler.loadMore.setText(getString(R.string.load_more));
                }
                if (pageindex == totalPage || totalCount == 0) {
                    itemTextHodler.loadMore.setClickable(false);
                    itemTextHodler.loadMore.setText(getString(R.string.no_more));
                }

            } else {
                final CommonBookInfo m = dataList.get(position);
                final FuncationHodler funcationHodler = (FuncationHodler) holder;
                ViewGroup.LayoutParams lp = funcationHodler.itemView.getLayoutParams();
                ViewGroup.LayoutParams lp2 = funcationHodler.mIvPre.getLayoutParams();
                // Each cell has a left and a right margin of 10, so three cells use 60 px of the
                // width. On a 1080 px screen the cover is (1080 - 60) / 3 = 340 wide and 340 * 14
                // / 10 = 476 tall.
                lp2.width = (screenWidth - 60) / 3;
                lp2.height = lp2.width * 14 / 10;
                // Copies the width and height of the existing params and adds the horizontal
                // margins used in the width calculation above.
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(lp);
                layoutParams.setMargins(10, 0, 10, 0);
                funcationHodler.itemView.setLayoutParams(layoutParams);
                funcationHodler.mTvBookName.setText(m.getProductName());

                funcationHodler.mTvBookName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the title posts UrlJeepEvent with the product id appended to
                        // BOOK_DETAIL_URL. Tapping the cover goes through changeState instead.
                        EventBus.getDefault().post(new UrlJeepEvent(URL.BOOK_DETAIL_URL + m.getProduct_ID(), 0));
                    }
                });

                // Visibility and checked state are set on every bind because holders are recycled
                // between rows.
                if (m.getIsShowSelect() == 1) {
                    funcationHodler.chSelect.setVisibility(View.VISIBLE);
                } else {
                    funcationHodler.chSelect.setVisibility(View.GONE);
                }
                if (m.getIsSelected() == 1) {
                    funcationHodler.chSelect.setChecked(true);
                } else {
                    funcationHodler.chSelect.setChecked(false);
                }
                // The update badge and the expiry badge share iv_no_download; when both apply, the
                // expiry text below overwrites the update text.
                if (m.getIsUpdate() == 1) {
                    funcationHodler.iv_no_download.setText("有更新");
                    funcationHodler.iv_no_download.setVisibility(View.VISIBLE);
                } else {
                    funcationHodler.iv_no_download.setVisibility(View.GONE);
                }
                // Expiry is checked only when both IsPeriodicals() and PeriodicalsType() are 1 and
                // the date is not null. The badge appears once the current time is later than the
                // parsed ExpireDate.
                if (m.IsPeriodicals() == 1) {
                    if (m.PeriodicalsType() == 1) {
                        if (m.getExpireDate() != null) {
                            try {
                                Date date = new Date();
                                Date expireDate = format.parse(m.getExpireDate());
                                String currentDateStr = format.format(date);
                                String explyDateStr = format.format(expireDate);
                                if (date.compareTo(expireDate) > 0) {
                                    funcationHodler.iv_no_download.setText("已到期");
                                    funcationHodler.iv_no_download.setVisibility(View.VISIBLE);
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Loads the cover with Glide when a URL is present; otherwise it shows the nopic
                // drawable.
                if (!TextUtils.isEmpty(m.getProductCover())) {
                    Glide.with(getActivity()).load(m.getProductCover()).into(funcationHodler.mIvPre);
                } else {
                    funcationHodler.mIvPre.setImageDrawable(getResources().getDrawable(R.drawable.nopic));
                }

                funcationHodler.mIvPre.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured at bind time; changeState reads dataList at
                        // that index.
                        changeState(position);

                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // The extra position is the footer, so the count is never below one.
            return dataList.size() + 1;
        }
    }


    class ItemTextHodler extends RecyclerView.ViewHolder {
        @BindView(R.id.loadmore)
        TextView loadMore;

        public ItemTextHodler(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // A tap asks for the next page; the footer turns itself off on the last page or when
            // the list has no books.
            loadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pageindex++;
                    refresh();
                }
            });
        }
    }


    class FuncationHodler2 extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTvTitle;

        public FuncationHodler2(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the views of a book cell: cover, title, badge and selection checkbox.
     */
    class FuncationHodler extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_pre_img)
        ImageView mIvPre;
        @BindView(R.id.tv_book_name)
        TextView mTvBookName;
        @BindView(R.id.iv_no_download)
        TextView iv_no_download;
        @BindView(R.id.ch_select)
        CheckedTextView chSelect;

        public FuncationHodler(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
