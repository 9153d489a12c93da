/*
 * Lists the works stored in the local database in a three-column grid, first importing any file
 * passed in the "pathString" argument. dataList is the state shared by the adapter, the EventBus
 * handlers and the open path: initData refills it from DbUtils, select events set each item's
 * selection flags, and delete and openRefresh remove items. A tap on a preview reaches
 * changeState, whose uuid check either opens directly or enters the chain pwdOpenFile,
 * otherOpenFile, openFileByTimes and, for unlimited counts, openFileByMinutes, before a viewer is
 * chosen by file suffix. Views must be bound before initView() and initData run.
 */
package com.pellavia.istore.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.pellavia.istore.mode.ActiveEvent;
import com.pellavia.istore.mode.BookRefresh3;
import com.pellavia.istore.mode.CancelEvent;
import com.pellavia.istore.mode.SelectEvent;
import com.pellavia.istore.mode.Works;
import com.pellavia.istore.utils.DbUtils;
import com.pellavia.istore.utils.FileUtils;
import com.pellavia.istore.utils.PwdUtils;
import com.pellavia.istore.utils.SpUtils;
import com.pellavia.istore.view.PwdPopWind;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyBookFragment3 extends BaseFragment {
    private MyAdapter funAdapter;
    /**
     * Backs the adapter: row positions index into this list, and the selection flags are set on
     * these objects in place. initData replaces its contents but keeps the same instance.
     */
    List<Works> dataList = new ArrayList<>();
    private GridLayoutManager layoutManager;
    @BindView(R.id.recy)
    RecyclerView mRecyviewMain;
    @BindView(R.id.rl_parent)
    RelativeLayout mRlParent;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    /**
     * Held so that onDestroyView can dismiss a popup that is still showing. Each password prompt
     * replaces it.
     */
    private PwdPopWind pwdPopWind;
    /**
     * Path from the "pathString" argument. A null or empty value means there is nothing to import.
     */
    private String pathString;


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle arguments) {

        View view = inflater.inflate(R.layout.fragment_my3, container, false);
        // Binding comes first, because initView() and initData below use mRecyviewMain and
        // refreshLayout, which stay null until this call.
        ButterKnife.bind(this, view);
        // EventBus rejects registering the same subscriber twice. This must stay paired with the
        // unregister in onDestroyView, as the pager rebuilds this view.
        EventBus.getDefault().register(this);
        if (arguments != null) {
            pathString = arguments.getString("pathString");
        }
        // importFile runs before initData, so a newly imported work is already saved when the
        // first load reads the database.
        importFile();
        // initView() must come before initData, which calls notifyDataSetChanged on the funAdapter
        // created there.
        initView();
        initData();
        return view;
    }

    /**
     * Adds the file opened with the app (pathString) as a Works row, once, from its header:
     * createDate is the valid date, countopenTimes the password tries left. The decrypted copy is
     * deleted at once; opening decrypts again after the checks.
     */
    private void importFile() {
        if (TextUtils.isEmpty(pathString)) return;
        HashMap<String, String> m = PwdUtils.decryption(pathString, PwdUtils.geNoPwdSDPath(getActivity()));
        // A null result, or any resultcode other than "0", ends the import silently without adding
        // a row.
        if (m == null || !"0".equals(m.get("resultcode"))) return;
        new File(m.get("outSrcFile")).delete();
        // A missing or non-numeric worksId makes parseLong throw NumberFormatException, and
        // nothing here catches it. The Integer.parseInt calls below behave the same way.
        long worksId = Long.parseLong(m.get("worksId"));
        // An existing row with the same id ends the import, so importing the same file twice still
        // leaves one row.
        if (DbUtils.selectWorksById(worksId) != null) return;
        DbUtils.saveWorks(new Works(worksId, m.get("title"), pathString, m.get("outSrcFile"), m.get("preview_url"), null,
                m.get("uuid"), 0, Integer.parseInt(m.get("limiteTime")), Integer.parseInt(m.get("openTimes")),
                Integer.parseInt(m.get("countopenTimes")), m.get("limiteDate"), m.get("pwd"),
                Integer.parseInt(m.get("pwdErrorTimes")), m.get("custome"), m.get("createDate"), 0, 0));
    }

    /**
     * Delivered on the main thread, which initData needs because it touches the adapter and the
     * refresh spinner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BookRefresh3 bookrefresh) {
        if (bookrefresh.isRefresh()) {
            initData();
        }
    }

    /**
     * 初始化 相关视图，适配器设置
     */
    public void initView() {
        funAdapter = new MyAdapter();
        // Three columns scrolling vertically. With 7 works this gives rows of 3, 3 and 1.
        layoutManager = new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false);
        mRecyviewMain.setLayoutManager(layoutManager);
        mRecyviewMain.setAdapter(funAdapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The Handler is created on the UI thread, where onRefresh runs, so initData runs
                // there too. The spinner keeps turning for the 2000 ms until initData calls
                // setRefreshing(false).
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }, 2000);
            }
        });
    }

    /**
     * Reloads all works from the database. It is called on start, on a BookRefresh3 with isRefresh
     * true and after a pull-to-refresh, and it also ends the refresh spinner.
     */
    private void initData() {
        List<Works> list = DbUtils.selectAllWorks();
        dataList.clear();
        dataList.addAll(list);
        funAdapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
    }

    /**
     * Switches the grid's selection mode from the SelectEvent flags. See change for the three
     * cases.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectEvent selectEvent) {
        if (selectEvent == null) return;
        if (selectEvent.getCurrentPos() == 2)
            change(selectEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActiveEvent activeEvent) {
        if (activeEvent == null) return;
        if (activeEvent.getCurrentPos() == 2 && activeEvent.getIsDelete() == 1) {
            delete();
        }
    }

    /**
     * Removes every selected work from the list. If it still has a database row, its src_url file
     * and its row are deleted too. removedCount counts removals, so the success toast and
     * CancelEvent fire only when at least one work was selected.
     */
    private void delete() {
        // An empty list returns with no toast at all. A non-empty list with nothing selected gets
        // the prompt below instead.
        if (dataList.size() == 0) {
            return;
        }
        int removedCount = 0;
        // The iterator's remove is used so that items can be dropped while looping without a
        // ConcurrentModificationException.
        Iterator<Works> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            Works works = iterator.next();
            if (works.getIsSelected() == 1) {
                removedCount++;
                // Example: three works, two of them selected, and one of those two has no database
                // row. removedCount ends at 2 and both leave the list, but only the work with a
                // row has its file and its row deleted.
                if (DbUtils.selectWorksById(works.getWorks_id()) != null) {
                    FileUtils.delFile(works.getSrc_url());
                    DbUtils.deleteWorksById(works.getWorks_id());
                }
                iterator.remove();
            }
        }
        if (removedCount > 0) {
            funAdapter.notifyDataSetChanged();
            showtoast("删除成功");
            EventBus.getDefault().post(new CancelEvent(true));
        } else {
            showtoast("请选择要删除的作品文件");
        }
    }

    /**
     * Maps the two SelectEvent flags onto each item's isSelected and isShowSelect. isSelect 1 with
     * isAllSelect 1 checks and shows every box. isSelect 1 with isAllSelect 0 shows every box
     * unchecked. Any other pair, for example isSelect 0 with isAllSelect 1, unchecks and hides
     * every box. The adapter is notified in every case, even when the list is empty.
     */
    private void change(SelectEvent selectEvent) {
        int isAllSelect = selectEvent.getIsAllSelect();
        int isSelect = selectEvent.getIsSelect();
        if (isSelect == 1 && isAllSelect == 1) {
            if (dataList.size() != 0) {
                for (Works works : dataList) {
                    works.setIsSelected(1);
                    works.setIsShowSelect(1);
                }
            }
            funAdapter.notifyDataSetChanged();
        } else if (isSelect == 1 && isAllSelect == 0) {
            if (dataList.size() != 0) {
                for (Works works : dataList) {
                    works.setIsSelected(0);
                    works.setIsShowSelect(1);
                }
            }
            funAdapter.notifyDataSetChanged();
        } else {
            if (dataList.size() != 0) {
                for (Works works : dataList) {
                    works.setIsSelected(0);
                    works.setIsShowSelect(0);
                }
            }
            funAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Skips the password popup when pwdErrorTimes is 0 or no password is set, and goes straight to
     * the expiry check. Otherwise the popup's callback decides: true continues to otherOpenFile,
     * and false deletes the database row and removes the work from the grid.
     */
    public void pwdOpenFile(final Works works) {
        if (works.getPwdErrorTimes() == 0 || TextUtils.isEmpty(works.getPwd())) {
            otherOpenFile(works);
        } else {
            pwdPopWind = new PwdPopWind(getActivity(), works.getPwd(), works.getWorks_id());
            pwdPopWind.setCallBack(new PwdPopWind.CallBack() {
                @Override
                public void isOpen(boolean isCanClick) {
                    if (isCanClick) {
                        otherOpenFile(works);
                    } else {
                        DbUtils.deleteWorksById(works.getWorks_id());
                        openRefresh(works);
                    }
                }
            });
            pwdPopWind.showAtLocation(mRlParent, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Decrypts src_url into the no-password path and opens it without limits, chosen by suffix.
     * Video goes to SimplePlayer, .mp3 to Html5Mp3AutoPlay, png/jpg/jpeg/bmp to ImageActivity, and
     * anything else to FileDisplayActivity. Video suffixes are matched without a dot, so any name
     * ending in "dv" counts as video. A failed decryption opens nothing.
     */
    public void directOpen(Works works) {
        // The viewers get the decrypted path as "url" and the id as "works_id", with no isLimit or
        // isClose flags.
        String outSrcFile = PwdUtils.decryption(works.getSrc_url(), PwdUtils.geNoPwdSDPath(getActivity())).get("outSrcFile");
        if (!TextUtils.isEmpty(outSrcFile)) {
            String modezip = outSrcFile.toLowerCase();
            // endsWith is checked on the lowercased path, so "CLIP.MP4" counts as video. The .mp3,
            // image and document tests below include the dot.
            if (modezip.endsWith("mp4") || modezip.endsWith("wmv") || modezip.endsWith("flv") || modezip.endsWith("avi") || modezip.endsWith("asf") || modezip.endsWith("dv") || modezip.endsWith("f4v")
                    || modezip.endsWith("rmvb") || modezip.endsWith("asx") || modezip.endsWith("mov") || modezip.endsWith("mkv") || modezip.endsWith("wmv")) {
                Bundle bundle = new Bundle();
                bundle.putString("url", outSrcFile);
                bundle.putLong("works_id", works.getWorks_id());
                goToActivity(SimplePlayer.class, bundle);
            } else if (modezip.endsWith(".mp3")) {
                Bundle bundle = new Bundle();
                bundle.putString("url", outSrcFile);
                bundle.putLong("works_id", works.getWorks_id());
                goToActivity(Html5Mp3AutoPlay.class, bundle);
            } else if (modezip.endsWith(".png") || modezip.endsWith(".jpg") || modezip.endsWith(".jpeg") || modezip.endsWith(".bmp")) {
                Bundle bundle = new Bundle();
                bundle.putString("url", outSrcFile);
                bundle.putLong("works_id", works.getWorks_id());
                goToActivity(ImageActivity.class, bundle);
            } else {
                //普通文档
                FileDisplayActivity.show(getActivity(), outSrcFile, false, works.getWorks_id());
            }
        }

    }

    /**
     * Parses createDate as yyyy-MM-dd, which gives midnight local time of that day. When the
     * current time is at or past it, the row is deleted and the work leaves the grid. An empty
     * createDate skips this check. Example: a createDate of today already counts as expired,
     * because now minus that midnight is at least 0.
     */
    public void otherOpenFile(Works works) {
        String effective_time = works.getCreateDate();
        if (TextUtils.isEmpty(effective_time)) {
            openFileByTimes(works);
        } else {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            try {
                long mEffTime = df.parse(effective_time).getTime();
                long nowTime = new Date().getTime();
                if (nowTime - mEffTime >= 0) {
                    showtoast("文件已过期，即将销毁");
                    DbUtils.deleteWorksById(works.getWorks_id());
                    openRefresh(works);
                } else {
                    openFileByTimes(works);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same decryption and suffix routing as directOpen, but the viewer is marked limited and
     * closable. isTimeOut is passed through.
     */
    public void directOpen2(Works works, boolean isTimeOut) {
        String outSrcFile = PwdUtils.decryption(works.getSrc_url(), PwdUtils.geNoPwdSDPath(getActivity())).get("outSrcFile");
        if (!TextUtils.isEmpty(outSrcFile)) {
            String modezip = outSrcFile.toLowerCase();
            if (modezip.endsWith("mp4") || modezip.endsWith("wmv") || modezip.endsWith("flv") || modezip.endsWith("avi") || modezip.endsWith("asf") || modezip.endsWith("dv") || modezip.endsWith("f4v")
                    || modezip.endsWith("rmvb") || modezip.endsWith("asx") || modezip.endsWith("mov") || modezip.endsWith("mkv") || modezip.endsWith("wmv")) {
                Bundle bundle = new Bundle();
                bundle.putString("url", outSrcFile);
                bundle.putBoolean("isLimit", true);
                bundle.putBoolean("isTimeOut", isTimeOut);
                bundle.putBoolean("isClose", true);
                bundle.putLong("works_id", works.getWorks_id());
                goToActivity(SimplePlayer.class, bundle);
            } else if (modezip.endsWith(".mp3")) {
                Bundle bundle = new Bundle();
                bundle.putString("url", outSrcFile);
                bundle.putBoolean("isLimit", true);
                bundle.putBoolean("isClose", true);
                bundle.putBoolean("isTimeOut", isTimeOut);
                bundle.putLong("works_id", works.getWorks_id());
                goToActivity(Html5Mp3AutoPlay.class, bundle);
            } else if (modezip.endsWith(".png") || modezip.endsWith(".jpg") || modezip.endsWith(".jpeg") || modezip.endsWith(".bmp")) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isLimit", true);
                bundle.putString("url", outSrcFile);
                bundle.putBoolean("isClose", true);
                bundle.putBoolean("isTimeOut", isTimeOut);
                bundle.putLong("works_id", works.getWorks_id());
                goToActivity(ImageActivity.class, bundle);
            } else {
                //普通文档
                FileDisplayActivity.show(getActivity(), outSrcFile, true, true, isTimeOut, works.getWorks_id());
            }
        }
    }

    /**
     * openTimes 99999 means no open-count limit and passes the work on to the reading-time check.
     * A count of 0 deletes the work, and any other count is reduced by one. Example: openTimes 1
     * is saved as 0 and the work opens with isTimeOut true; the next tap finds 0 and deletes it.
     * Counted opens go to directOpen2 and never reach the limiteTime check.
     */
    public void openFileByTimes(Works works) {
        int open_times = works.getOpenTimes();
        if (open_times == 99999) {
            //默认，不限次打开，再按时间和时长限制
            openFileByMinutes(works);
        } else if (open_times == 0) {
            DbUtils.deleteWorksById(works.getWorks_id());
            openRefresh(works);
            showtoast("打开次数为0次，文件即将销毁");
        } else {
            int times = open_times - 1;
            works.setOpenTimes(times);
            // The decrement is stored before decrypting, so a tap uses up a count even if no file
            // comes out.
            DbUtils.updateWorks(works);
            if (times == 0) {
                directOpen2(works, true);
            } else {
                directOpen2(works, false);
            }
        }
    }

    /**
     * limiteTime -1 means unlimited reading, 0 deletes the work, and any other value opens with
     * isLimit. Both opening branches decrypt src_url and call PwdUtils.downloadencryption with the
     * device uuid before launching a viewer.
     */
    public void openFileByMinutes(Works works) {
        int read_time = works.getLimiteTime();
        // Decryption is skipped for limiteTime 0, which deletes the work instead of opening it.
        // The -1 branch and the limited branch share this decrypted path.
        String outSrcFileUri = read_time == 0 ? null
                : PwdUtils.decryption(works.getSrc_url(), PwdUtils.geNoPwdSDPath(getActivity())).get("outSrcFile");
        //-1:表示不限时长打开
        if (read_time == -1) {
            if (!TextUtils.isEmpty(outSrcFileUri)) {
                PwdUtils.downloadencryption(works.getSrc_url(), SpUtils.getUuid(getActivity()), works.getWorks_id());
                // Suffixes are matched lowercased, as in the other routers. This branch passes no
                // works_id.
                String modezip = outSrcFileUri.toLowerCase();
                if (modezip.endsWith("mp4") || modezip.endsWith("wmv") || modezip.endsWith("flv") || modezip.endsWith("avi") || modezip.endsWith("asf") || modezip.endsWith("dv") || modezip.endsWith("f4v")
                        || modezip.endsWith("rmvb") || modezip.endsWith("asx") || modezip.endsWith("mov") || modezip.endsWith("mkv") || modezip.endsWith("wmv")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", outSrcFileUri);
                    goToActivity(SimplePlayer.class, bundle);
                } else if (modezip.endsWith(".mp3")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", outSrcFileUri);
                    goToActivity(Html5Mp3AutoPlay.class, bundle);
                } else if (modezip.endsWith(".png") || modezip.endsWith(".jpg") || modezip.endsWith(".jpeg") || modezip.endsWith(".bmp")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", outSrcFileUri);
                    goToActivity(ImageActivity.class, bundle);
                } else {
                    //普通文档
                    FileDisplayActivity.show(getActivity(), outSrcFileUri);
                }

            }
        } else if (read_time == 0) {
            DbUtils.deleteWorksById(works.getWorks_id());
            openRefresh(works);
            showtoast("文件的可阅读时长为0分钟，文件即将销毁");
        } else {
            //限制阅读时长
            if (TextUtils.isEmpty(outSrcFileUri)) return;
            if (TextUtils.isEmpty(outSrcFileUri)) {
                return;
            }
            // Unlike the -1 branch, every viewer here gets isLimit and works_id.
            String modezip = outSrcFileUri.toLowerCase();
            PwdUtils.downloadencryption(works.getSrc_url(), SpUtils.getUuid(getActivity()), works.getWorks_id());
            if (modezip.endsWith("mp4") || modezip.endsWith("wmv") || modezip.endsWith("flv") || modezip.endsWith("avi") || modezip.endsWith("asf") || modezip.endsWith("dv") || modezip.endsWith("f4v")
                    || modezip.endsWith("rmvb") || modezip.endsWith("asx") || modezip.endsWith("mov") || modezip.endsWith("mkv") || modezip.endsWith("wmv")) {
                Bundle bundle = new Bundle();
                bundle.putString("url", outSrcFileUri);
                bundle.putBoolean("isLimit", true);
                bundle.putLong("works_id", works.getWorks_id());
                goToActivity(SimplePlayer.class, bundle);
            } else if (modezip.endsWith(".mp3")) {
                Bundle bundle = new Bundle();
                bundle.putString("url", outSrcFileUri);
                bundle.putBoolean("isLimit", true);
                bundle.putLong("works_id", works.getWorks_id());
                goToActivity(Html5Mp3AutoPlay.class, bundle);
            } else if (modezip.endsWith(".png") || modezip.endsWith(".jpg") || modezip.endsWith(".jpeg") || modezip.endsWith(".bmp")) {
                Bundle bundle = new Bundle();
                bundle.putString("url", outSrcFileUri);
                bundle.putBoolean("isLimit", true);
                bundle.putLong("works_id", works.getWorks_id());
                goToActivity(ImageActivity.class, bundle);
            } else {
                //普通文档
                FileDisplayActivity.show(getActivity(), outSrcFileUri, true, works.getWorks_id());
            }
        }
    }


    /**
     * Binds dataList to item_book_content cells. Every list change in this class calls
     * notifyDataSetChanged, so all cells are rebound, including the positions captured by their
     * click listeners.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_book_content, parent, false);
            return new FuncationHodler(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            Works works = dataList.get(position);
            FuncationHodler funHolder = (FuncationHodler) holder;
            funHolder.mTvBookName.setText(works.getTitle());
            // isShowSelect decides whether the checkbox is visible, and isSelected whether it is
            // checked. Both are set explicitly on each bind because cells are recycled.
            if (works.getIsShowSelect() == 1) {
                funHolder.chSelect.setVisibility(View.VISIBLE);
            } else {
                funHolder.chSelect.setVisibility(View.GONE);
            }
            funHolder.mTvBookName.setCompoundDrawables(null, null, null, null);
            if (works.getIsSelected() == 1) {
                funHolder.chSelect.setChecked(true);
            } else {
                funHolder.chSelect.setChecked(false);
            }
            // Only the preview image reacts to taps. The listener keeps the bind-time position,
            // which stays current because every list change rebinds all cells.
            funHolder.mIvPre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeState(position);
                }
            });
            funHolder.iv_no_download.setVisibility(View.GONE);

        }

        /**
         * Returns silently if the row no longer exists. The database copy works2 is the one
         * opened; the viewers decrypt it only after the checks. In selection mode a tap only
         * toggles isSelected on the list item.
         */
        public void changeState(int position) {
            Works works = dataList.get(position);
            Works works2 = DbUtils.selectWorksById(works.getWorks_id());
            if (works2 == null) {
                return;
            }
            // Selection mode is read from the list item, not from the database copy, because
            // change sets the flags only on dataList items.
            if (works.getIsShowSelect() == 1) {
                if (works.getIsSelected() == 1) {
                    works.setIsSelected(0);
                } else {
                    works.setIsSelected(1);
                }
                funAdapter.notifyDataSetChanged();
            } else {
                String uuid = works2.getUuid();

                // A uuid shorter than 10 characters is compared with the member id. A match opens
                // directly with no password, date or count checks, and a mismatch goes through
                // pwdOpenFile. A longer uuid must equal the device uuid to reach pwdOpenFile;
                // otherwise a no-permission toast is shown. Example: a 6-character uuid equal to
                // the member id calls directOpen.
                if (uuid.length() < 10) {
                    if (SpUtils.getMember_ID(getActivity()).equals(uuid)) {
                        directOpen(works2);
                    } else {
                        pwdOpenFile(works2);
                    }
                } else {
                    if (SpUtils.getUuid(getActivity()).equals(uuid)) {
                        pwdOpenFile(works2);
                    } else {
                        showtoast("您无权限打开该文件");
                    }
                }
            }
        }


        @Override
        public int getItemCount() {
            // Returns 0 for an empty list. Since a size is never negative, this always equals
            // dataList.size().
            return dataList.size() > 0 ? dataList.size() : 0;
        }
    }

    /**
     * Holds one grid cell's views. ButterKnife.bind in the constructor fills the four fields
     * through the FuncationHodler view binding.
     */
    class FuncationHodler extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_pre_img)
        ImageView mIvPre;

        @BindView(R.id.tv_book_name)
        TextView mTvBookName;
        @BindView(R.id.ch_select)
        CheckedTextView chSelect;

        @BindView(R.id.iv_no_download)
        TextView iv_no_download;

        public FuncationHodler(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Removes the work from dataList only. Each caller deletes its database row first.
     */
    public void openRefresh(Works works) {
        // Falls back to the first item when no matching id is found
        int i = 0;
        for (int j = 0; j < dataList.size(); j++) {
            if (dataList.get(j).getWorks_id() == works.getWorks_id()) {
                i = j;
                break;
            }
        }
        dataList.remove(i);
        funAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in initView(inflater, …). The popup is dismissed so its window
        // does not outlive the view.
        EventBus.getDefault().unregister(this);
        if (pwdPopWind != null) {
            pwdPopWind.dismiss();
            pwdPopWind = null;
        }
    }
}
