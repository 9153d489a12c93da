/*
 * Loads the user's friend list from the server into a pull-to-refresh list, lets the user tick
 * friends one at a time or all at once, and returns the ticked ids to the caller. Ids passed in as
 * "customeInfo", joined by "^", are ticked again after each load. getFriends is the only loader;
 * onCreate, refresh events, pull to refresh, the refresh icon and search all go through it. Ticks
 * live in each FriendInfo's isSelect, which the adapter reads when binding a row and addFriends
 * reads on confirm.
 */
package com.pellavia.istore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellavia.istore.R;
import com.pellavia.istore.activity.base.BaseActivity;
import com.pellavia.istore.activity.base.BaseWebActivity;
import com.pellavia.istore.adapter.ComViewHolder;
import com.pellavia.istore.adapter.CommonRecyAdapter;
import com.pellavia.istore.constant.URL;
import com.pellavia.istore.mode.FriendInfo;
import com.pellavia.istore.mode.JeepWeb;
import com.pellavia.istore.mode.RefreshMode;
import com.pellavia.istore.okhttp.OkHttpClientManager;
import com.pellavia.istore.okhttp.PostUtil;
import com.pellavia.istore.view.WrapContentLinearLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择好友，返回所选好友的id
 */

public class FriendsActivity extends BaseActivity {
    @BindView(R.id.recyview)
    XRecyclerView xRecyclerView;

    @BindView(R.id.et_username)
    EditText etUsername;


    @BindView(R.id.ck_all)
    CheckedTextView ckAll;

    /**
     * Holds the friends from the latest response; each FriendInfo's isSelect is the only record of
     * ticks, read by the adapter and by addFriends.
     */
    private List<FriendInfo> dataList = new ArrayList<>();
    private CommonRecyAdapter commonAdapter;
    /**
     * Search text that getFriends appends, URL-encoded, to the friends URL; it is empty at start,
     * so the first load sends none.
     */
    private String keyWord = "";
    private String customeInfo;

    /**
     * Ids that arrive already selected; getFriends matches them against each new list.
     */
    private List<String> ids = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        ButterKnife.bind(this);
        initView();
        getFriends();
    }

    /**
     * Reloads the list when a RefreshMode event asks for it, after the base class has handled the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshMode eventBusMode) {
        super.onEventMainThread(eventBusMode);
        if (eventBusMode.isRefresh()) {
            getFriends();
        }
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            customeInfo = bundle.getString("customeInfo");
            if (!TextUtils.isEmpty(customeInfo)) {
                // The caret is escaped because split takes a regex, where ^ is an anchor. Example:
                // "12^34" gives ["12", "34"] and "12" gives ["12"]; both branches below add every
                // piece.
                String[] strings = customeInfo.split("\\^");
                if(strings.length ==1){
                          ids.add(strings[0]);
                }else if(strings.length >=2){
                    for (int i = 0; i < strings.length; i++) {
                        ids.add(strings[i]);
                    }
                }

            }
        }

        commonAdapter=new CommonRecyAdapter<FriendInfo>(this, dataList, R.layout.item_friend) {
            @Override
            public void onBindItem(RecyclerView.ViewHolder holder, int position, final FriendInfo entity) {
                final FuncationHodler viewholder = (FuncationHodler) holder;
                viewholder.mTvFriendId.setText("" + entity.getMemberRef_Id());
                viewholder.mTvFriendName.setText(entity.getFriendName());
                if (entity.getIsSelect() == 1) {
                    viewholder.ckItem.setChecked(true);
                } else {
                    viewholder.ckItem.setChecked(false);
                }

                viewholder.ckItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the view and the FriendInfo together, so the tick survives
                        // scrolling and addFriends sees it.
                        if (viewholder.ckItem.isChecked()) {
                            viewholder.ckItem.setChecked(false);
                            entity.setIsSelect(0);
                        } else {
                            viewholder.ckItem.setChecked(true);
                            entity.setIsSelect(1);
                        }
                    }
                });
            }

            @Override
            protected ComViewHolder setComViewHolder(View view, int viewType) {
                return new FuncationHodler(view);
            }
        };
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        linearLayoutManager.setReverseLayout(false);//列表不翻转
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setAdapter(commonAdapter);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getFriends();
            }

            @Override
            public void onLoadMore() {
                xRecyclerView.loadMoreComplete();
            }
        });


    }

    /**
     * Shows a spinner, sends the keyword in the URL with an empty parameter map, then replaces
     * dataList with the response. Example: the keyword "a b" is sent as "a+b".
     */
    public void getFriends() {
        showloading("加载中....");
        HashMap<String, String> param = new HashMap<>();
        String encodedKeyWord;
        try {
            encodedKeyWord = URLEncoder.encode(keyWord, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedKeyWord = keyWord;
        }
        PostUtil.post(FriendsActivity.this, URL.GET_FRIENDS_URL + encodedKeyWord, param, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                hideloading();
                e.printStackTrace();
                xRecyclerView.refreshComplete();
            }

            @Override
            public void onResponse(String response) {
                hideloading();
                xRecyclerView.refreshComplete();
                // Any failure here, such as a body that is not a JSON array of FriendInfo, goes to
                // the catch below.
                try {
                    List<FriendInfo> tempDatas  = new Gson().fromJson(response, new TypeToken<ArrayList<FriendInfo>>() {
                    }.getType());
                    dataList.clear();
                    dataList .addAll(tempDatas);

                    // Ticks the incoming ids on every load, comparing each as text with "" +
                    // memberRef_Id, so a reload restores those ticks.
                    if(ids.size() >=1 &&dataList.size() >=1){
                           for (FriendInfo entity :dataList){
                               for (String str :ids){
                                   if((""+entity.getMemberRef_Id()).equals(str)){
                                       entity.setIsSelect(1);
                                   }
                               }
                           }
                    }
                    commonAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // A body that PostUtil.isReLogin recognises posts a JeepWeb event with its
                    // flag set; other failures are only printed.
                    if (response != null && PostUtil.isReLogin(response)) {
                        JeepWeb data = new JeepWeb();
                        data.setJeepWeb(true);
                        EventBus.getDefault().post(data);
                    }
                    e.printStackTrace();
                }
            }
        }, this);
    }

    @OnClick({R.id.tv_add_friend, R.id.ck_all, R.id.left_btn, R.id.iv_refresh, R.id.tv_confirm, R.id.tv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_friend:
                Intent intent = new Intent(this, BaseWebActivity.class);
                intent.putExtra("url", URL.ADD_FRIEND_URL);
                startActivity(intent);
                break;
            case R.id.tv_search:
                keyWord = etUsername.getText().toString();
                getFriends();
                break;
            // Select-all toggles from the box's own state, not from the rows: checked clears every
            // friend, unchecked ticks every friend, then the list redraws.
            case R.id.ck_all:
                if (ckAll.isChecked()) {
                    ckAll.setChecked(false);
                    for (FriendInfo entry : dataList) {
                        entry.setIsSelect(0);
                    }
                } else {
                    ckAll.setChecked(true);
                    for (FriendInfo entry : dataList) {
                        entry.setIsSelect(1);
                    }
                }
                commonAdapter.notifyDataSetChanged();
                break;
            case R.id.left_btn:
                finish();
                break;
            case R.id.tv_confirm://返回所选好友
                addFriends();
                break;
            case R.id.iv_refresh:
                getFriends();
                break;
        }
    }

    /**
     * Returns the selected ids joined by "^" under "friendsId", the same form customeInfo is split
     * on. No selection gives "".
     */
    private void addFriends() {
        // Example: ticked ids 12, 34 and 56 give "12^34^56"; a single tick gives "12", with no
        // trailing caret.
        String friendsId = "";
        List<String> selectFriends = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            FriendInfo friend = dataList.get(i);
            if (friend.getIsSelect() == 1) {
                selectFriends.add("" + friend.getMemberRef_Id());
            }
        }
        for (int i = 0; i < selectFriends.size(); i++) {
            if (i != selectFriends.size() - 1) {
                friendsId += selectFriends.get(i) + "^";
            } else {
                friendsId += selectFriends.get(i);
            }
        }

        Intent intent = new Intent();
        intent.putExtra("friendsId", friendsId);
        // The caller reads "friendsId" from this result; the back arrow finishes without setting a
        // result here.
        setResult(RESULT_OK, intent);
        finish();

    }

    /**
     * Row holder made by setComViewHolder; ButterKnife.bind fills its three views from the item
     * layout.
     */
    class FuncationHodler extends ComViewHolder {
        @BindView(R.id.tv_friend_name)
        TextView mTvFriendName;
        @BindView(R.id.tv_friend_id)
        TextView mTvFriendId;
        @BindView(R.id.ck_item)
        CheckedTextView ckItem;

        public FuncationHodler(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
