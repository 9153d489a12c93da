/*
 * Shows the user's bookshelf as a three-column grid loaded from the server and lets the user
 * download, open, select and delete its items. initMyData posts the current diyTypeId, parses the
 * JSON reply into CommonBookInfo entries and splits them by sale type into up to three sections.
 * It adds a title entry before the second and third sections, then changeDownloadState checks each
 * book against the local download database and files before the adapter redraws. EventBus events
 * tagged with page position 0 drive reloads, selection mode and deletion. Every step reads and
 * changes the shared dataList and its per-item flags (isSelected, isShowSelect, isDownload).
 */
package com.pellavia.istore.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellavia.istore.R;
import com.pellavia.istore.activity.FileDisplayActivity;
import com.pellavia.istore.activity.Html5Mp3AutoPlay;
import com.pellavia.istore.activity.ImageActivity;
import com.pellavia.istore.activity.SimplePlayer;
import com.pellavia.istore.activity.base.BaseFragment;
import com.pellavia.istore.constant.URL;
import com.pellavia.istore.mode.ActiveEvent;
import com.pellavia.istore.mode.Book2Refresh;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyBookFragment1 extends BaseFragment {

    @BindView(R.id.recy)
    RecyclerView mRecyviewMain;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rl_parent)
    RelativeLayout mRlParent;
    private GridLayoutManager layoutManager;

    /**
     * The single list behind the adapter. It holds title entries (isGroup 1) and book entries
     * (isGroup 0). Every handler changes it in place and then notifies the adapter, so the
     * positions captured by click listeners index into this list.
     */
    List<CommonBookInfo> dataList = new ArrayList<>();
    /**
     * View type for section titles. The span lookup gives these rows the full width of the grid.
     */
    private static final int TITLE_TYPE = 1008;
    /**
     * View type for book cells, each taking one of the three grid columns.
     */
    private static final int COMMON_TYPE = 1009;
    private MyAdapter funAdapter;
    private int screenWidth;
    private int screenHeight;
    private DownloadPopWind downloadPopWind = null;
    private DeletePopWind delPopWind = null;
    /**
     * Set when the user picks local deletion. The next changeDownloadState uses it once to keep
     * the selection circles visible after the reload, then resets it.
     */
    private boolean isDeleteType = false;
    private boolean isShow = false;
    /**
     * Makes the first time the page becomes visible trigger one delayed load. Later loads come
     * only from events or the swipe gesture.
     */
    private boolean isGetList = false;
    /**
     * Category filter sent as the diyTypeId request parameter. It is 0 until a TabTypeEvent for
     * this page sets it, and it is kept across later reloads.
     */
    private int diyTypeId = 0;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle arguments) {
        View view = inflater.inflate(R.layout.fragment_my4, container, false);
        ButterKnife.bind(this, view);
        // Registering here lets the subscribers below receive events once the views are bound.
        // onDestroyView undoes this.
        EventBus.getDefault().register(this);
        initView();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Book2Refresh(true) is posted each time the page becomes visible under this condition.
        // The list itself loads only on the first time.
        if (getUserVisibleHint() && !isShow) {
            EventBus.getDefault().post(new Book2Refresh(true));
            if (!isGetList) {
                refresh();
                // The flag is set at once, not after the one-second delay, so visibility changes
                // during that second do not queue a second load.
                isGetList = true;
            }
        }
    }

    /**
     * isActivie 1 means reload the list. Otherwise, for page 0 with isDelete 1, the delete choice
     * popup opens. Events for other page positions are ignored because all pages share the same
     * bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActiveEvent event) {
        if (event != null) {
            if (event.getIsActivie() == 1) {
                initMyData();

            } else {
                if (event.getCurrentPos() == 0) {
                    if (event.getIsDelete() == 1) {//是否点击了删除
                        showDeletePow();
                    }

                }
            }
        }
    }

    /**
     * A fresh popup is created on every call. Each callback sets isDeleteType before starting its
     * deletion, so only the local path keeps selection circles forced on after the reload that
     * follows.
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
     * Removes only the downloaded copies of the selected books and leaves the server bookshelf
     * unchanged. For each selected product id that has a download record, it deletes the file and
     * the database row and shows a toast. Three selected downloaded books therefore give three
     * toasts. Selected books without a record are skipped silently. It always reloads afterwards,
     * so the download icons are derived again.
     */
    public void deletesByLocal() {
        List<Long> ids = new ArrayList<>();
        if (dataList.size() != 0) {
            for (CommonBookInfo bookInfo : dataList) {
                if (bookInfo.getIsSelected() == 1) {
                    ids.add(bookInfo.getProduct_ID());
                }
            }
            if (ids.size() != 0) {
                for (Long id : ids) {
                    DownloadInfo downloadInfo = DbUtils.selectDownloadInfoById(id);
                    if (downloadInfo != null) {
                        FileUtils.delFile(downloadInfo.getLocalUrl());
                        DbUtils.deleteDownloadInfo(id);
                        showtoast("删除成功");
                    }
                }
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
            if (event.getCurrentPos() == 0) {
                change(event);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabTypeEvent typeEvent) {
        if (typeEvent != null) {
            if (typeEvent.getCurrentPos() == 0) {
                diyTypeId = typeEvent.getTypeId();
                refresh();
            }
        }
    }

    //删除
    public void delete() {
        List<Integer> ids = new ArrayList<>();
        final List<Long> productIds = new ArrayList<>();
        if (dataList.size() != 0) {
            for (CommonBookInfo bookInfo : dataList) {
                if (bookInfo.getIsSelected() == 1) {
                    ids.add(bookInfo.getBookshelf_ID());
                    productIds.add(bookInfo.getProduct_ID());
                }
            }
            if (ids.size() != 0) {
                String json = new Gson().toJson(ids);
                showProgress("处理中...");
                HashMap<String, String> params = new HashMap<>();
                params.put("Bookshelf_ID", json);
                PostUtil.post(getActivity(), URL.DELETE_BOOK_URL, params
                        , new OkHttpClientManager.ResultCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e) {
                                // On a network error only the progress dialog is hidden. The
                                // selection and the local files stay as they were.
                                hideProgress();
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(String response) {
                                hideProgress();
                                ResponseInfo info = JsonUtils.getJson(response, ResponseInfo.class);
                                // On failure the server's message is shown and no local file is
                                // touched.
                                if (info.isSuccess()) {
                                    showtoast("删除成功");
                                    if (productIds.size() != 0) {
                                        for (Long id : productIds) {
                                            DownloadInfo downloadInfo = DbUtils.selectDownloadInfoById(id);
                                            if (downloadInfo != null) {
                                                FileUtils.delFile(downloadInfo.getLocalUrl());
                                                DbUtils.deleteDownloadInfo(id);
                                            }
                                        }
                                    }
                                    // Reloads the list, then posts CancelEvent so that subscribers
                                    // leave selection mode.
                                    initMyData();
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

    /**
     * Maps the event's two flags to three states. (1,1) selects every entry and shows the circles.
     * (1,0) shows the circles with nothing selected. Any other pair hides the circles and clears
     * the selection. Title entries get the flags as well, but only book cells draw a circle.
     */
    private void change(SelectEvent event) {
        int isSelect = event.getIsSelect();
        int isAllSelect = event.getIsAllSelect();
        if (isSelect == 1 && isAllSelect == 1) {//选中了并且全选了
            if (dataList.size() != 0) {
                for (CommonBookInfo bookInfo : dataList) {
                    bookInfo.setIsSelected(1);
                    bookInfo.setIsShowSelect(1);
                }
            }
            funAdapter.notifyDataSetChanged();

        } else if (isSelect == 1 && isAllSelect == 0) {//选中了没有全选
            if (dataList.size() != 0) {
                for (CommonBookInfo bookInfo : dataList) {
                    bookInfo.setIsSelected(0);
                    bookInfo.setIsShowSelect(1);
                }
            }
            funAdapter.notifyDataSetChanged();
        } else {//没选中
            if (dataList.size() != 0) {
                for (CommonBookInfo bookInfo : dataList) {
                    bookInfo.setIsSelected(0);
                    bookInfo.setIsShowSelect(0);
                }
            }
            funAdapter.notifyDataSetChanged();

        }
    }

    private void initView() {

        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        funAdapter = new MyAdapter();
        // Three columns, vertical scrolling. The span lookup below depends on the adapter's
        // getItemViewType, so it reads dataList and must see the same contents as the adapter.
        layoutManager = new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A book cell takes one column. A title row, or any entry typed -1, takes all
                // three columns and starts a new row.
                if (funAdapter.getItemViewType(position) == COMMON_TYPE) {
                    return 1;
                } else {
                    return layoutManager.getSpanCount();
                }
            }
        });
        mRecyviewMain.setLayoutManager(layoutManager);
        mRecyviewMain.setAdapter(funAdapter);
        // Pull-to-refresh goes through the same delayed reload. initMyData stops the spinner as
        // soon as it sends its request.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * Waits 1000 ms on a Handler bound to the calling thread's looper, then reloads only if the
     * fragment is still attached. This stops a request from starting after the fragment has left
     * its activity.
     */
    public void refresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    initMyData();
                }
            }
        }, 1000);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initMyData() {
        showProgress("获取数据中....");
        HashMap<String, String> params = new HashMap<>();
        params.put("diyTypeId", diyTypeId + "");
        // The swipe spinner stops as soon as the request is sent. The progress dialog covers the
        // wait instead.
        refreshLayout.setRefreshing(false);
        PostUtil.post(getActivity(), URL.GET_COMMON_BOOKS_URL, params, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                refreshLayout.setRefreshing(false);
                hideProgress();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                try {
                    // If parsing, or anything else in this block, throws, the catch below empties
                    // the list, so the grid shows nothing rather than stale data.
                    List<CommonBookInfo> books = new Gson().fromJson(response, new TypeToken<ArrayList<CommonBookInfo>>() {
                    }.getType());
                    if (books != null && books.size() != 0) {
                        List<CommonBookInfo> commonBooks = new ArrayList<>();
                        List<CommonBookInfo> originalBooks = new ArrayList<>();
                        List<CommonBookInfo> copyrightBooks = new ArrayList<>();
                        for (CommonBookInfo bookInfo : books) {
                            // Sale type 0 goes to the first group, which has no title. Type 2 goes
                            // to the second group. Every other value goes to the third. Example:
                            // types [2, 0, 1] give [book of type 0, title, book of type 2, title,
                            // book of type 1].
                            if (bookInfo.getProductSaleType() == 0) {
                                commonBooks.add(bookInfo);
                            } else if (bookInfo.getProductSaleType()==2) {
                                originalBooks.add(bookInfo);
                            }else {
                                copyrightBooks.add(bookInfo);
                            }
                        }
                        dataList.clear();
                        if (commonBooks.size() != 0) {
                            dataList.addAll(commonBooks);
                        }
                        if (originalBooks.size() != 0) {
                            // A title entry is added only when its group is non-empty, so an empty
                            // group leaves no lone header in the grid.
                            originalBooks.add(0, new CommonBookInfo(1, "原创作品"));
                            dataList.addAll(originalBooks);
                        }
                        if (copyrightBooks.size() != 0) {
                            copyrightBooks.add(0, new CommonBookInfo(1, "著作权作品"));
                            dataList.addAll(copyrightBooks);
                        }

                        // Download state is applied before notifying, so the first bind already
                        // shows the right download icons.
                        changeDownloadState();
                        funAdapter.notifyDataSetChanged();

                    } else {
                        dataList.clear();
                        funAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    dataList.clear();
                    funAdapter.notifyDataSetChanged();
                    e.printStackTrace();
                }
                // Runs after both the success path and the catch, so the progress dialog is always
                // hidden once a response arrives.
                hideProgress();
            }
        }, this);
    }

    /**
     * Only book entries (isGroup 0) are checked, each looked up by product id. No record means not
     * downloaded. A record whose file exists marks the book downloaded and copies the path and
     * uuid that changeState checks later. A record whose file is gone has its database row
     * deleted, so stale records clear themselves on the next load.
     */
    public void changeDownloadState() {
        if (dataList.size() != 0) {
            for (CommonBookInfo bookInfo : dataList) {
                if (bookInfo.getIsGroup() == 0) {
                    DownloadInfo downloadInfo = DbUtils.selectDownloadInfoById(bookInfo.getProduct_ID());
                    if (downloadInfo == null) {
                        bookInfo.setIsDownload(0);
                    } else {
                        String localUrl = downloadInfo.getLocalUrl();
                        File file = new File(localUrl);
                        if (file.exists()) {
                            bookInfo.setIsDownload(1);
                            bookInfo.setDownLoadPath(localUrl);
                            bookInfo.setUuid(downloadInfo.getUuid());
                        } else {
                            //说明没有这个文件了直接删除数据库的条目
                            DbUtils.deleteDownloadInfo(bookInfo.getProduct_ID());
                            bookInfo.setIsDownload(0);
                        }
                    }
                }
            }

        }
        // Applies only to the reload that follows a local deletion. Resetting the flag keeps later
        // reloads from forcing the circles on.
        if (isDeleteType) {
            if (dataList.size() != 0) {
                for (CommonBookInfo bookInfo : dataList) {
                    bookInfo.setIsShowSelect(1);
                }
            }
            isDeleteType = false;
        }
    }

    /**
     * Reads dataList directly, without a copy. Every change to the list must be followed by a
     * notify call before the RecyclerView lays out again.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // isGroup 1 gives a title and 0 gives a book cell. Any other value returns -1, which
            // onCreateViewHolder builds as a book cell and the span lookup shows at full width.
            int isGroup = dataList.get(position).getIsGroup();
            if (isGroup == 1) {
                return TITLE_TYPE;
            } else if (isGroup == 0) {
                return COMMON_TYPE;
            }
            return -1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == TITLE_TYPE) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_book2, parent, false);
                return new FuncationHodler2(view);
            }
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_book_content, parent, false);
            return new FuncationHodler(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            int type = getItemViewType(position);
            final CommonBookInfo bookInfo = dataList.get(position);
            if (type == TITLE_TYPE) {
                FuncationHodler2 hodler2 = (FuncationHodler2) holder;
                hodler2.mTvTitle.setText(bookInfo.getTitle());
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to the drawable's minimum size first.
                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.shape_title);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                hodler2.mTvTitle.setCompoundDrawables(drawable, null, null, null);
            } else {
                FuncationHodler hodler = (FuncationHodler) holder;
                ViewGroup.LayoutParams params1 = hodler.itemView.getLayoutParams();
                ViewGroup.LayoutParams layoutParams = hodler.mIvPre.getLayoutParams();
                // The 60 px matches the 10 px left and right margins set below on each of the
                // three cells. On a 1080 px wide screen the cover is (1080 - 60) / 3 = 340 px wide
                // and 340 * 14 / 10 = 476 px tall.
                layoutParams.width = (screenWidth - 60) / 3;
                layoutParams.height = (layoutParams.width * 14) / 10;
                // Copies the existing params into margin params on every bind so the 10 px pixel
                // margins take effect. These are raw pixels, not density-scaled values.
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(params1);
                params.setMargins(10, 0, 10, 0);
                hodler.itemView.setLayoutParams(params);
                hodler.mTvBookName.setText(bookInfo.getProductName());
                // Tapping the name does not open a screen here. It posts a UrlJeepEvent with the
                // detail URL plus the product id, and a subscriber handles the navigation.
                hodler.mTvBookName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = URL.BOOK_DETAIL_URL + bookInfo.getProduct_ID();
                        EventBus.getDefault().post(new UrlJeepEvent(url, 0));
                    }
                });
                //-----------------------判断小圆点-----------------------
                if (bookInfo.getIsShowSelect() == 1) {
                    hodler.chSelect.setVisibility(View.VISIBLE);
                } else {
                    hodler.chSelect.setVisibility(View.GONE);
                }
                if (bookInfo.getIsSelected() == 1) {
                    hodler.chSelect.setChecked(true);
                } else {
                    hodler.chSelect.setChecked(false);
                }
                if (bookInfo.getIsDownload() == 1) {
                    hodler.iv_no_download.setVisibility(View.GONE);
                } else {
                    hodler.iv_no_download.setVisibility(View.VISIBLE);
                }
                //--------------------判断图片---------------------------
                if (!TextUtils.isEmpty(bookInfo.getProductCover())) {
                    Glide.with(getActivity()).load(bookInfo.getProductCover()).into(hodler.mIvPre);
                } else {
                    hodler.mIvPre.setImageDrawable(getResources().getDrawable(R.drawable.nopic));
                }

                // The position is captured at bind time. changeState uses it to index dataList, so
                // it relies on the list not changing without a notify call.
                hodler.mIvPre.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeState(position);
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            return dataList.size() > 0 ? dataList.size() : 0;
        }

    }

    /**
     * In selection mode a tap toggles the book's selection. Otherwise a downloaded book is
     * decrypted and opened, and a book that is not downloaded starts downloading. The early
     * returns below skip the final redraw.
     */
    public void changeState(int pos) {
        final CommonBookInfo bookInfo = dataList.get(pos);
        if (bookInfo.getIsShowSelect() == 1) {
            if (bookInfo.getIsSelected() == 1) {
                bookInfo.setIsSelected(0);
            } else {
                bookInfo.setIsSelected(1);
            }
        } else {
            if (bookInfo.getIsDownload() == 1) {//打开里面的内容
                String pwd = PwdUtils.geNoPwdSDPath(getActivity());
                // The decryption result is a map read by key: resultcode, worksId, uuid and
                // outSrcFile. Only resultcode "0" lets the file open. Any other result shows a
                // toast.
                HashMap<String, String> data = PwdUtils.decryption(bookInfo.getDownLoadPath(), pwd);
                if ("0".equals(data.get("resultcode"))) {
                    String worksId = data.get("worksId");
                    // The work id stored in the file must equal the product id as text. For
                    // example, product 42 needs worksId "42".
                    if (!(bookInfo.getProduct_ID() + "").equals(worksId)) {
                        showtoast("作品id不匹配，不能打开此文件！");
                        return;
                    }
                    String uuid = bookInfo.getUuid();
                    String uuid1 = data.get("uuid");
                    // The uuid saved with the download record must be non-empty and equal to the
                    // uuid inside the file. Otherwise the file is refused.
                    if (TextUtils.isEmpty(uuid)) {
                        showtoast("作品必须在下载机子上打开");
                        return;
                    }
                    if (!uuid.equals(uuid1)) {
                        showtoast("作品必须在下载机子上打开");
                        return;
                    }
                    String url = data.get("outSrcFile");
                    // The viewer is chosen by the end of the path: video suffixes go to
                    // SimplePlayer, mp3 to Html5Mp3AutoPlay, common image suffixes to
                    // ImageActivity, and psd only shows a toast. Everything else goes to
                    // FileDisplayActivity. endsWith is case-sensitive, so "MOVIE.MP4" falls
                    // through to FileDisplayActivity. An empty path opens nothing.
                    if (!TextUtils.isEmpty(url)) {
                        if (url.endsWith("mp4") || url.endsWith("wmv")
                                || url.endsWith("flv") || url.endsWith("avi") || url.endsWith("asf")
                                || url.endsWith("dv") || url.endsWith("f4v") || url.endsWith("rmvb") || url.endsWith("asx")
                                || url.endsWith("mov") || url.endsWith("mkv") || url.endsWith("wmv")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            goToActivity(SimplePlayer.class, bundle);
                        } else if (url.endsWith("mp3")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            goToActivity(Html5Mp3AutoPlay.class, bundle);
                        } else if (url.endsWith("png") || url.endsWith("jpg") || url.endsWith("jpeg") || url.endsWith("bmp")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            goToActivity(ImageActivity.class, bundle);
                        } else if (url.endsWith("psd")) {
                            showtoast("手机端不支持此文件格式, 请在PC端打开文件");
                        } else {
                            FileDisplayActivity.show(getActivity(), url);
                        }
                    }

                } else {
                    showtoast("不支持此文件格式");
                }
            } else {
                final CommonBookInfo bookInfo2 = dataList.get(pos);
                // A book that is not downloaded is fetched from its saveUrl.
                download(bookInfo2, bookInfo2.getSaveUrl());
            }
        }

        funAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a progress popup at the bottom, downloads into PwdUtils.getSDPath(), then passes the
     * file to downloadencryption with the member uuid and product id. Only resultcode "0" saves a
     * DownloadInfo row and marks the book downloaded. That stored uuid is what changeState later
     * compares with the file.
     */
    public void download(final CommonBookInfo bookInfo, String url) {
        downloadPopWind = new DownloadPopWind(getActivity());
        downloadPopWind.showAtLocation(mRlParent, Gravity.BOTTOM, 0, 0);
        // The callbacks keep this popup: onDestroyView clears the field while the download runs.
        final DownloadPopWind popWind = downloadPopWind;
        DownloadUtil.getInstance().download(url, PwdUtils.getSDPath(), new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                String memberId = SpUtils.getUuid(getActivity());
                HashMap<String, String> resultMap = PwdUtils.downloadencryption(path, memberId, bookInfo.getProduct_ID());
                // A null map, an empty code or any code other than "0" saves nothing. The popup is
                // still dismissed below, and the book stays not downloaded.
                if (resultMap != null) {
                    String resultcode = resultMap.get("resultcode");
                    if (!TextUtils.isEmpty(resultcode)) {
                        if ("0".equals(resultcode)) {
                            DownloadInfo dInfo = new DownloadInfo(bookInfo.getProduct_ID(), path, memberId);
                            DbUtils.saveDownLoadInfo(dInfo);
                            showtoast("下载成功");
                            // This updates the object captured when the download started. If the
                            // list was reloaded in the meantime, the saved database row still lets
                            // the next changeDownloadState mark the new entry as downloaded.
                            bookInfo.setDownLoadPath(path);
                            bookInfo.setUuid(memberId);
                            bookInfo.setIsDownload(1);
                            funAdapter.notifyDataSetChanged();
                        }
                    }
                }
                popWind.dismiss();
            }

            @Override
            public void onDownloading(int progress, final long downloadedBytes, long totalByters) {
                // The listener passes downloaded bytes before the total, while setProgress takes
                // the total first, so the two are swapped here on purpose.
                popWind.setProgress(progress, totalByters, downloadedBytes);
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

    /**
     * Holder for a book cell. ButterKnife binds its views once, at creation, and onBindViewHolder
     * only updates their content.
     */
    class FuncationHodler extends RecyclerView.ViewHolder {

        @BindView(R.id.ch_select)
        CheckedTextView chSelect;

        @BindView(R.id.tv_book_name)
        TextView mTvBookName;
        @BindView(R.id.iv_pre_img)
        ImageView mIvPre;
        @BindView(R.id.iv_no_download)
        ImageView iv_no_download;

        public FuncationHodler(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for a section title row, which has only the title text.
     */
    class FuncationHodler2 extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView mTvTitle;

        public FuncationHodler2(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Once the view is gone, events must stop reaching handlers that touch views, and popups
     * anchored to mRlParent are dismissed and dropped.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (downloadPopWind != null) {
            downloadPopWind.dismiss();
            downloadPopWind = null;
        }
        if (delPopWind != null) {
            delPopWind.dismiss();
            delPopWind = null;
        }
    }

}
