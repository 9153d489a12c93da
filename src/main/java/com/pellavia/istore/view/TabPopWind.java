/*
 * Shows a full-screen, dimmed popup that lists the given works as a single-choice list and returns
 * the choice through CallBack. Each row's isChecked flag holds the selection state. Tapping a row
 * toggles it and clears every other row, and the adapter colors checked rows red. The flags are
 * written into the caller's own list objects, so the selection remains after the popup closes. The
 * confirm button passes the first checked work, or null when none is checked, and closes the
 * popup. Another button opens a web page for adding lists.
 */
package com.pellavia.istore.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellavia.istore.R;
import com.pellavia.istore.activity.base.BaseWebActivity;
import com.pellavia.istore.adapter.ComViewHolder;
import com.pellavia.istore.adapter.CommonRecyAdapter;
import com.pellavia.istore.constant.URL;
import com.pellavia.istore.mode.ListWorks;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class TabPopWind extends PopupWindow {

    private View conentView;
    private Context mContext;
    private List<ListWorks> dataList;
    private XRecyclerView xRecyclerView;
    private CommonRecyAdapter commonAdapter;
    private TextView addOtherList;
    private TextView mTvFinish;

    /**
     * Row holder whose text view is filled by ButterKnife through the generated binding class.
     */
    class FuncationHodler extends ComViewHolder {

        @BindView(R.id.tv_item_text)
        TextView mTvText;

        public FuncationHodler(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }
    }

    public TabPopWind(final Activity mContext, final List<ListWorks> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.andswer_fragment, null);
        addOtherList = conentView.findViewById(R.id.tv_add_list);
        mTvFinish = conentView.findViewById(R.id.tv_confirm);
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // initView builds the adapter over dataList, so the list must be assigned above this call.
        initView(conentView);


        AnimationUtils.loadAnimation(mContext, R.anim.quick_option_close);
        addOtherList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, BaseWebActivity.class);
                i.putExtra("url", URL.WEB_ADD_TAOCAN_URL);
                mContext.startActivity(i);
            }
        });

        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListWorks w = null;
                // Takes the first checked entry, so if several came in checked from the caller,
                // the earliest one wins.
                for (ListWorks infos : dataList) {
                    if (infos.getIsChecked() == 1) {
                        w = infos;
                        break;
                    }
                }
                // There is no null check: setCallBack must be called before confirm is tapped, and
                // the callback must accept null.
                mCallBack.getPos(w);
                dismiss();
            }
        });
    }


    private CallBack mCallBack;

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }


    public interface CallBack {
        void getPos(ListWorks infos);
    }

    // 初始化View
    public void initView(View view) {
        xRecyclerView = view.findViewById(R.id.recyview);
        initAdatper();
    }

    /**
     * 适配器初始化
     */
    public void initAdatper() {
        commonAdapter = new CommonRecyAdapter<ListWorks>(mContext, dataList, R.layout.item_text) {
            @Override
            public void onBindItem(RecyclerView.ViewHolder holder, int position, ListWorks item) {
                FuncationHodler hodler = (FuncationHodler) holder;
                hodler.mTvText.setText(item.getProductName());
                // Checked rows are drawn in custom_red and the rest in the normal text color; this
                // is the only visible sign of the selection.
                if (item.getIsChecked() == 1) {
                    hodler.mTvText.setTextColor(mContext.getResources().getColor(R.color.custom_red));
                } else {
                    hodler.mTvText.setTextColor(mContext.getResources().getColor(R.color.text_noraml_color));
                }
            }

            @Override
            protected ComViewHolder setComViewHolder(View convertView, int viewType) {
                return new FuncationHodler(convertView);
            }
        };

        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(mContext);
        linearLayoutManager.setReverseLayout(false);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setAdapter(commonAdapter);
        // Pull-to-refresh is turned off; the list changes only through row taps.
        xRecyclerView.setPullRefreshEnabled(false);

        commonAdapter.setOnItemClickListener(new ComViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Click positions run one ahead of dataList indices, so position 1 is item 0.
                ListWorks w = dataList.get(position - 1);
                // Tapping the checked row unchecks it and leaves nothing selected.
                if (w.getIsChecked() == 1) {
                    w.setIsChecked(0);
                    commonAdapter.notifyDataSetChanged();
                } else {
                    w.setIsChecked(1);
                    // Example: with three items, tapping position 2 checks index 1 and clears
                    // indices 0 and 2. notifyDataSetChanged then redraws all rows with their new
                    // colors.
                    for (int i = 0; i < dataList.size(); i++) {
                        if (i != position - 1) {
                            dataList.get(i).setIsChecked(0);
                        }
                    }
                    commonAdapter.notifyDataSetChanged();

                }

            }
        });


    }
}
