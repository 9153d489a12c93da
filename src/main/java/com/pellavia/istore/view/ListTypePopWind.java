/*
 * Lets the user pick one entry per level from a hierarchy of up to four levels, loading each level
 * from the server by its parent's value, and hands back the chosen path. The constructor's list is
 * both the live list behind the adapter and the source of the level-one copy, so the popup
 * rewrites the caller's list. Picking an item checks it, clears deeper levels and calls
 * getBookType, whose response fills and opens the next level. Tapping a tab swaps that level's
 * saved items back in, and confirm joins each level's checked item into one ListType for the
 * CallBack.
 */
package com.pellavia.istore.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellavia.istore.R;
import com.pellavia.istore.adapter.ComViewHolder;
import com.pellavia.istore.adapter.CommonRecyAdapter;
import com.pellavia.istore.constant.URL;
import com.pellavia.istore.mode.JeepWeb;
import com.pellavia.istore.mode.ListType;
import com.pellavia.istore.okhttp.OkHttpClientManager;
import com.pellavia.istore.okhttp.PostUtil;
import com.pellavia.istore.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * 分级类型选择弹窗，最多四级
 */
public class ListTypePopWind extends PopupWindow implements View.OnClickListener {
    private View conentView;
    private TextView mTvFinish;
    private CheckedTextView mTvFirst;
    private CheckedTextView mSecond;
    private CheckedTextView mThrid;
    private CheckedTextView mFourth;
    private RelativeLayout mRlTabs;
    /**
     * Saved items for levels one to four. dataList1 starts as a copy of the constructor list, and
     * the others fill as deeper levels load. They hold the same ListType objects as the shown
     * list, so a checked flag set on a shown item is seen here too.
     */
    private List<ListType> dataList1 = new ArrayList<>();
    private List<ListType> dataList2 = new ArrayList<>();
    private List<ListType> dataList3 = new ArrayList<>();
    private List<ListType> dataList4 = new ArrayList<>();
    private Context mContext;
    /**
     * The list the adapter draws; its contents are replaced by whichever level is being shown.
     */
    private List<ListType> dataList;
    private XRecyclerView xRecyclerView;
    private CommonRecyAdapter commonAdapter;
    /**
     * Zero-based index of the level on screen, 0 to 3. It decides which saved list an item pick or
     * a server response updates.
     */
    private int currentType = 0;
    /**
     * Must be set through setCallBack before the user confirms, since finishCallBack calls it
     * directly.
     */
    private CallBack mCallBack;

    /**
     * dataList must be mutable, because tab switches and responses clear and refill it in place.
     */
    public ListTypePopWind(Activity mContext, List<ListType> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
        dataList1.addAll(dataList);
        // 设置显示的布局
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.list_type_pop_wind, null);
        mTvFinish = conentView.findViewById(R.id.tv_confirm);
        mTvFirst = conentView.findViewById(R.id.tv_first);
        mSecond = conentView.findViewById(R.id.tv_second);
        mThrid = conentView.findViewById(R.id.tv_third);
        mFourth = conentView.findViewById(R.id.tv_fourth);
        mRlTabs = conentView.findViewById(R.id.rl_tabs);
        mTvFinish.setOnClickListener(this);
        mTvFirst.setOnClickListener(this);
        mSecond.setOnClickListener(this);
        mThrid.setOnClickListener(this);
        mFourth.setOnClickListener(this);
        // 设置弹出窗体的View
        this.setContentView(conentView);

        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Focusable and outside-touchable, so with the background set the back key or a touch
        // outside the content can close the window without a confirm.
        this.setOutsideTouchable(true);

        this.update();

        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        initView(conentView);
        // Starts on level one with its tab highlighted. Deeper tabs keep their layout visibility
        // until a pick or a response changes it.
        setTabSelected(mTvFirst);
    }

    @Override
    public void onClick(View v) {
        // A tab tap only swaps in the saved items for that level. It fetches nothing and keeps
        // deeper levels, so the user can go back up and pick again.
        switch (v.getId()) {
            case R.id.tv_confirm:
                finishCallBack();
                break;
            case R.id.tv_first:
                currentType = 0;
                setTabSelected(mTvFirst);
                dataList.clear();
                dataList.addAll(dataList1);
                commonAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_second:
                currentType = 1;
                setTabSelected(mSecond);
                dataList.clear();
                dataList.addAll(dataList2);
                commonAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_third:
                currentType = 2;
                setTabSelected(mThrid);
                dataList.clear();
                dataList.addAll(dataList3);
                commonAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_fourth:
                currentType = 3;
                setTabSelected(mFourth);
                dataList.clear();
                dataList.addAll(dataList4);
                commonAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Builds the result from the first checked item in each non-empty level, joined with "-". For
     * example, picks A (value 3) then B (value 7) give text "A-B" and value "3-7". A level with no
     * checked item adds nothing, and if nothing is checked both strings stay empty.
     */
    public void finishCallBack() {
        String text = "";
        String value = "";
        if (dataList1.size() != 0) {
            for (ListType type : dataList1) {
                if (type.getIsChecked() == 1) {
                    text = text + type.getText();
                    value = value + type.getValue();
                    break;
                }
            }
        }
        if (dataList2.size() != 0) {
            for (ListType type : dataList2) {
                if (type.getIsChecked() == 1) {
                    text = text + "-" + type.getText();
                    value = value + "-" + type.getValue();
                    break;
                }
            }
        }
        if (dataList3.size() != 0) {
            for (ListType type : dataList3) {
                if (type.getIsChecked() == 1) {
                    text = text + "-" + type.getText();
                    value = value + "-" + type.getValue();
                    break;
                }
            }
        }
        if (dataList4.size() != 0) {
            for (ListType type : dataList4) {
                if (type.getIsChecked() == 1) {
                    text = text + "-" + type.getText();
                    value = value + "-" + type.getValue();
                    break;
                }
            }
        }
        // Only text and value are set on the object handed to the callback.
        ListType type = new ListType();
        type.setText(text);
        type.setValue(value);
        mCallBack.getPos(type);
        // Dismisses only after the callback returns, so the callback runs while the window is
        // still showing.
        dismiss();
    }
    /**
     * Loads the children of id and shows them as the next level. The popup is the request tag, so
     * a request still running for an earlier pick is cancelled and only the last pick moves on.
     */
    public void getBookType(String id) {
        OkHttpClientManager.getInstance().cancelTag(this);
        final HashMap<String, String> header = new HashMap<>();
        // id is appended to the query string exactly as given, without encoding.
        String url = URL.GET_BOOK_TYPE_URL + "?parentID=" + id;
        PostUtil.post(mContext, url, header, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                Log.e("ccc", response);
                try {
                    Gson gson = new Gson();
                    List<ListType> newDataList = gson.fromJson(response,
                            new TypeToken<ArrayList<ListType>>() {
                            }.getType());
                    // An empty list means the picked item has no children. The levels below the
                    // current one are hidden and emptied, and currentType stays, so the current
                    // level becomes the last. currentType is read when the response arrives, not
                    // when the request was sent.
                    if (newDataList.size() == 0) {
                        Toast.makeText(mContext, "没有更多类型了", Toast.LENGTH_SHORT).show();
                        if (currentType == 0) {
                            mSecond.setVisibility(View.GONE);
                            mThrid.setVisibility(View.GONE);
                            mFourth.setVisibility(View.GONE);
                            dataList2.clear();
                            dataList3.clear();
                            dataList4.clear();
                        } else if (currentType == 1) {
                            mThrid.setVisibility(View.GONE);
                            mFourth.setVisibility(View.GONE);
                            dataList3.clear();
                            dataList4.clear();
                        } else if (currentType == 2) {
                            mFourth.setVisibility(View.GONE);
                            dataList4.clear();
                        }
                    } else {
                        // A non-empty list becomes the next level. It replaces the shown items,
                        // resets the deeper saved levels, shows the tabs up to the new one,
                        // selects it and advances currentType by one. For example, a pick at level
                        // two (currentType 1) fills dataList3 and opens the third tab.
                        if (currentType == 0) {
                            dataList.clear();
                            dataList.addAll(newDataList);
                            dataList2.clear();
                            dataList3.clear();
                            dataList4.clear();
                            dataList2.addAll(newDataList);
                            mSecond.setVisibility(View.VISIBLE);
                            setTabSelected(mSecond);
                            currentType = 1;
                            commonAdapter.notifyDataSetChanged();
                        } else if (currentType == 1) {
                            dataList.clear();
                            dataList.addAll(newDataList);
                            dataList3.clear();
                            dataList4.clear();
                            dataList3.addAll(newDataList);
                            mSecond.setVisibility(View.VISIBLE);
                            mThrid.setVisibility(View.VISIBLE);
                            setTabSelected(mThrid);
                            currentType = 2;
                            commonAdapter.notifyDataSetChanged();
                        } else if (currentType == 2) {
                            dataList.clear();
                            dataList.addAll(newDataList);
                            dataList4.clear();
                            dataList4.addAll(newDataList);
                            setTabSelected(mFourth);
                            currentType = 3;
                            mSecond.setVisibility(View.VISIBLE);
                            mThrid.setVisibility(View.VISIBLE);
                            mFourth.setVisibility(View.VISIBLE);
                            commonAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    // If parsing fails and PostUtil recognises the body as a re-login reply, a
                    // JeepWeb event flagged true is posted on the default EventBus.
                    if (response != null && PostUtil.isReLogin(response)) {
                        JeepWeb jeepWeb = new JeepWeb();
                        jeepWeb.setJeepWeb(true);
                        EventBus.getDefault().post(jeepWeb);
                    }
                    e.printStackTrace();
                }
            }
        }, this);
    }

    /**
     * Highlights one tab: it is checked, gets a 32dp by 2dp bottom indicator and the title colour.
     * Every other child of mRlTabs is unchecked and gets the second indicator and gray text. Each
     * child is cast to CheckedTextView, so the container may hold only such views.
     */
    private void setTabSelected(CheckedTextView checked) {
        Drawable selectedIndicator = mContext.getResources().getDrawable(R.drawable.shape_nav_indicator);
        Drawable unselectedIndicator = mContext.getResources().getDrawable(R.drawable.shape_nav_indicator2);
        int width = Utils.dpToPx(32);
        selectedIndicator.setBounds(0, 0, width, Utils.dpToPx(2));
        unselectedIndicator.setBounds(0, 0, width, Utils.dpToPx(2));
        checked.setChecked(true);
        checked.setCompoundDrawables(null, null, null, selectedIndicator);
        for (int i = 0; i < mRlTabs.getChildCount(); i++) {
            if (checked.getId() != mRlTabs.getChildAt(i).getId()) {
                ((CheckedTextView) (mRlTabs.getChildAt(i))).setChecked(false);
                ((CheckedTextView) (mRlTabs.getChildAt(i))).setCompoundDrawables(null, null, null, unselectedIndicator);
                ((CheckedTextView) (mRlTabs.getChildAt(i))).setTextColor(mContext.getResources().getColor(R.color.gray_666));
            } else {
                ((CheckedTextView) (mRlTabs.getChildAt(i))).setTextColor(mContext.getResources().getColor(R.color.text__title_color));
            }
        }
    }

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Receives the combined ListType that finishCallBack builds when the user confirms.
     */
    public interface CallBack {
        public void getPos(ListType type);
    }

    /**
     * Runs from the constructor before any tab or item can be tapped, because those handlers use
     * commonAdapter.
     */
    public void initView(View view) {
        xRecyclerView = view.findViewById(R.id.recyview);
        initAdatper();
    }

    public void initAdatper() {
        // The adapter is given dataList itself, so each clear and addAll on it followed by
        // notifyDataSetChanged redraws the rows.
        commonAdapter = new CommonRecyAdapter<ListType>(mContext, dataList, R.layout.item_text) {
            @Override
            public void onBindItem(RecyclerView.ViewHolder holder, int position, final ListType listType) {
                FuncationHodler hodler = (FuncationHodler) holder;
                hodler.mTvText.setText(listType.getText());
                // A flag of 1 marks the selected item and draws it red; any other value counts as
                // unselected.
                if (listType.getIsChecked() == 1){
                    hodler.mTvText.setTextColor(mContext.getResources().getColor(R.color.custom_red));
                }else {
                    hodler.mTvText.setTextColor(mContext.getResources().getColor(R.color.text_noraml_color));
                }
            }

            @Override
            protected ComViewHolder setComViewHolder(View view, int type) {
                return new FuncationHodler(view);
            }
        };
        final WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(mContext);
        linearLayoutManager.setReverseLayout(false);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setAdapter(commonAdapter);
        // Pull-to-refresh is off, so rows change only through picks, tab taps and responses.
        xRecyclerView.setPullRefreshEnabled(false);
        commonAdapter.setOnItemClickListener(new ComViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(int postion, View view) {
                // 位置减一是因为XRecyclerView带有头部
                ListType listType = dataList.get(postion - 1);
                // Tapping the item that is already checked does nothing, so it neither refetches
                // nor clears deeper levels.
                if (listType.getIsChecked() != 1) {
                    listType.setIsChecked(1);
                    // Level four, the deepest, makes no request; at any other level the picked
                    // value's children are requested.
                    if (currentType != 3) {
                        getBookType(listType.getValue());
                    }
                    // Unchecks every other item in the shown level, which keeps one checked item
                    // per level for finishCallBack to read.
                    for (int i = 0; i < dataList.size(); i++) {
                        if (i != postion - 1) {
                            dataList.get(i).setIsChecked(0);
                        }
                    }
                    commonAdapter.notifyDataSetChanged();
                    // Saves the shown level's new check state into its own list, drops every
                    // deeper level and hides those tabs; a non-empty response reopens the next
                    // one. For example, a new pick at level one hides tabs two to four even if
                    // they were filled before.
                    if (currentType == 0) {
                        dataList1.clear();
                        dataList1.addAll(dataList);
                        dataList2.clear();
                        dataList3.clear();
                        dataList4.clear();
                        mSecond.setVisibility(View.GONE);
                        mThrid.setVisibility(View.GONE);
                        mFourth.setVisibility(View.GONE);
                    } else if (currentType == 1) {
                        dataList2.clear();
                        dataList2.addAll(dataList);
                        dataList3.clear();
                        dataList4.clear();
                        mThrid.setVisibility(View.GONE);
                        mFourth.setVisibility(View.GONE);
                    } else if (currentType == 2) {
                        dataList3.clear();
                        dataList3.addAll(dataList);
                        dataList4.clear();
                        mFourth.setVisibility(View.GONE);
                    } else if (currentType == 4) {
                        dataList4.clear();
                        dataList4.addAll(dataList);
                    }
                }
            }
        });
    }

    /**
     * Row holder for item_text; ButterKnife fills mTvText through the binding class when the
     * holder is built.
     */
    class FuncationHodler extends ComViewHolder {

        @BindView(R.id.tv_item_text)
        TextView mTvText;

        public FuncationHodler(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
