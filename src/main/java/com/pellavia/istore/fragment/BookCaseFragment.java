/*
 * Hosts a three-page bookshelf: a ViewPager holding two MyBookFragment pages, each given its own
 * list URL and index, and one MyBookFragment3 page given pathString, with a MagicIndicator tab
 * strip bound to the pager and a bottom tab bar with a post popup. Each page keeps its own select
 * state in reMap, keyed by currentPos, and switchState turns that state into UI by swapping the
 * tab bar for a button row and relabelling the top-right button. Most actions hand their work to
 * other components by posting EventBus events, and a CancelEvent coming back leaves select mode.
 * initView(LayoutInflater, …) binds views, registers on EventBus and fills reMap, which every
 * handler reading reMap depends on; onDestroyView unbinds and unregisters.
 */
package com.pellavia.istore.fragment;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pellavia.istore.R;
import com.pellavia.istore.activity.FuncationActivity;
import com.pellavia.istore.activity.PostBookAct;
import com.pellavia.istore.activity.SeeTheAssistantAct;
import com.pellavia.istore.activity.base.BaseFragment;
import com.pellavia.istore.activity.base.BaseWebActivity;
import com.pellavia.istore.adapter.ComViewHolder;
import com.pellavia.istore.adapter.CommonRecyAdapter;
import com.pellavia.istore.adapter.FragmentAdapter;
import com.pellavia.istore.constant.URL;
import com.pellavia.istore.mode.ActiveEvent;
import com.pellavia.istore.mode.CancelEvent;
import com.pellavia.istore.mode.JeepEvent;
import com.pellavia.istore.mode.JeepWeb;
import com.pellavia.istore.mode.OpenPermisition;
import com.pellavia.istore.mode.ScrollEvent;
import com.pellavia.istore.mode.SelectEvent;
import com.pellavia.istore.mode.SelectInfo;
import com.pellavia.istore.okhttp.OkHttpClientManager;
import com.pellavia.istore.okhttp.PostUtil;
import com.pellavia.istore.utils.DeviceUtils;
import com.pellavia.istore.utils.Utils;
import com.pellavia.istore.view.ActivePopWind;
import com.pellavia.istore.view.CustomPostDialog;
import com.pellavia.istore.view.NoSlideViewPager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookCaseFragment extends BaseFragment {
    /**
     * Holds the Unbinder from onCreateView; onDestroyView releases it.
     */
    Unbinder unbinder;

    private View view;
    @BindView(R.id.spview)
    View spview;
    private String pathString=null;
    @BindView(R.id.tv_index)
    TextView tvIndex;
    @BindView(R.id.tv_file)
    TextView tvFile;
    @BindView(R.id.tv_shop)
    TextView tvShop;
    @BindView(R.id.tv_my)
    TextView tvMy;
    @BindView(R.id.ll_btn)
    LinearLayout mLlBtn;
    @BindView(R.id.leftbtn)
    RelativeLayout mRlleft;
    @BindView(R.id.tv_finish)
    TextView mTvManager;
    @BindView(R.id.rl_tab)
    RelativeLayout mRlTab;
    @BindView(R.id.tab_book_shop)
    RelativeLayout tabBookShop;
    @BindView(R.id.tab_my_shop)
    RelativeLayout tabMyShop;
    @BindView(R.id.tab_my)
    RelativeLayout tabMy;
    @BindView(R.id.rl_dismiss)
    View mRlDismiss;
    @BindView(R.id.tabbar)

    LinearLayout tabbar;
    @BindView(R.id.viewpager)
    NoSlideViewPager mViewpager;
    @BindView(R.id.tab_layout)
    MagicIndicator mTabLayout;
    @BindView(R.id.rl_parent)
    RelativeLayout mRlParent;
    @BindView(R.id.iv_tab_icon_1)
    ImageView ivTabIcon1;
    @BindView(R.id.iv_tab_icon_2)
    ImageView ivTabIcon2;
    @BindView(R.id.iv_tab_icon_3)
    ImageView ivTabIcon3;
    @BindView(R.id.iv_tab_icon_4)
    ImageView ivTabIcon4;
    @BindView(R.id.tab_post)
    ImageView mTabIcon5;
    private int currentPos=0;
    /**
     * One SelectInfo per pager page, keys 0 to 2. getIsSelectState() == 1 means that page is in
     * select (manage) mode.
     */
    private HashMap<Integer,SelectInfo> reMap=new HashMap<>();
    private int firstSelectPos=0;
    private int secondSelectPos=0;
    private ActivePopWind popWind;
    private CustomPostDialog dialog;
    private OpenPermisition permisition;


    /**
     * Inflates the layout, binds views and registers for EventBus events; the register here pairs
     * with the unregister in onDestroyView, and EventBus rejects a second register of the same
     * object. setViewSize must run after binding because it reads the bound views' layout params.
     */
    @Override
    public View initView( LayoutInflater inflater, ViewGroup container,
             Bundle arguments) {
        view = inflater.inflate(R.layout.fragment_book_case, container,false);
        ButterKnife.bind(this,view);
        EventBus.getDefault().register(this);
        setViewSize();
        setUserVisibleHint(true);
        initView(view);
        return view;
    }

    /**
     * Sizes come from DeviceUtils.getAndroiodScreenProperty with fixed factors. The tab bar height
     * (factor 0.98) is also given as bottomMargin to mRlTab, mRlDismiss and spview, so those views
     * end where the tab bar begins.
     */
    private void setViewSize(){
        int width= DeviceUtils.getAndroiodScreenProperty(getActivity(),0.36);
        int icon_width= DeviceUtils.getAndroiodScreenProperty(getActivity(),0.44);
        int post_width= DeviceUtils.getAndroiodScreenProperty(getActivity(),1.24);
        int post_height= DeviceUtils.getAndroiodScreenProperty(getActivity(),0.8);

        int height= DeviceUtils.getAndroiodScreenProperty(getActivity(),0.98);
        int topMargin= DeviceUtils.getAndroiodScreenProperty(getActivity(),0.12);
        int bottomMargin= DeviceUtils.getAndroiodScreenProperty(getActivity(),0.07);
        int tv_size= DeviceUtils.getAndroiodScreenProperty(getActivity(),0.22);

        // The sizes are pixel values, so COMPLEX_UNIT_PX applies them as they are instead of
        // treating them as sp.
        tvIndex.setTextSize(TypedValue.COMPLEX_UNIT_PX,tv_size);
        tvFile.setTextSize(TypedValue.COMPLEX_UNIT_PX,tv_size);
        tvShop.setTextSize(TypedValue.COMPLEX_UNIT_PX,tv_size);
        tvMy.setTextSize(TypedValue.COMPLEX_UNIT_PX,tv_size);

        RelativeLayout.LayoutParams params1= (RelativeLayout.LayoutParams) mRlTab.getLayoutParams();
        params1.bottomMargin=height;
        mRlTab.setLayoutParams(params1);

        RelativeLayout.LayoutParams params2= (RelativeLayout.LayoutParams) mRlDismiss.getLayoutParams();
        params2.bottomMargin=height;
        mRlDismiss.setLayoutParams(params2);

        RelativeLayout.LayoutParams params3= (RelativeLayout.LayoutParams) spview.getLayoutParams();
        params3.bottomMargin=height;
        spview.setLayoutParams(params3);

        ViewGroup.LayoutParams params= tabbar.getLayoutParams();
        params.width=RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height=height;
        tabbar.setLayoutParams(params);

        // All four tab icons are squares of icon_width with the same top and bottom margins; only
        // the post icon gets its own width and height.
        RelativeLayout.LayoutParams params4= (RelativeLayout.LayoutParams) ivTabIcon1.getLayoutParams();
        params4.width=icon_width;
        params4.height=icon_width;
        params4.topMargin=topMargin;
        params4.bottomMargin=bottomMargin;
        ivTabIcon1.setLayoutParams(params4);

        RelativeLayout.LayoutParams params5= (RelativeLayout.LayoutParams) ivTabIcon2.getLayoutParams();
        params5.width=icon_width;
        params5.height=icon_width;
        params5.topMargin=topMargin;
        params5.bottomMargin=bottomMargin;
        ivTabIcon2.setLayoutParams(params5);

        RelativeLayout.LayoutParams params6= (RelativeLayout.LayoutParams) ivTabIcon3.getLayoutParams();
        params6.width=icon_width;
        params6.height= icon_width;
        params6.topMargin=topMargin;
        params6.bottomMargin=bottomMargin;
        ivTabIcon3.setLayoutParams(params6);

        RelativeLayout.LayoutParams params7= (RelativeLayout.LayoutParams) ivTabIcon4.getLayoutParams();
        params7.width=icon_width;
        params7.height=icon_width;
        params7.topMargin=topMargin;
        params7.bottomMargin=bottomMargin;
        ivTabIcon4.setLayoutParams(params7);

        RelativeLayout.LayoutParams params8= (RelativeLayout.LayoutParams) mTabIcon5.getLayoutParams();
        params8.width=post_width;
        params8.height= post_height;
        mTabIcon5.setLayoutParams(params8);

    }

    /**
     * Sets the first label of tv_finish. onClick compares the button's text with this exact string
     * to choose between manager() and selectAll(), so both must stay in step with switchState.
     * initRemeber runs first so reMap is filled before the pager can call switchState.
     */
    private void initView(View v) {
        initRemeber();
        mRlleft.setVisibility(View.GONE);
        mTvManager.setText("管理");
        mTvManager.setVisibility(View.VISIBLE);
        initViewPager();
    }


    /**
     * Page order here fixes the indexes the rest of the class relies on: 0 and 1 are
     * MyBookFragment pages with Index 0 and 1, and 2 is the MyBookFragment3 page that gets
     * pathString.
     */
    public void initViewPager(){
        Bundle bundle= getArguments();
        if(bundle!=null){
            pathString= bundle.getString("pathString");
        }

        final List<String> titles= new ArrayList<>();
        titles.add("免费作品");
        titles.add("已购作品");
        titles.add("本地作品");

        List<Fragment> fragments=new ArrayList<>();
        MyBookFragment fragment1= new MyBookFragment();
        Bundle bundle1= new Bundle();
        bundle1.putString("BaseUrl", URL.GET_MEMBER_FREE_BOOKS_URL);
        bundle1.putInt("Index",0);
        fragment1.setArguments(bundle1);
        MyBookFragment fragment2= new MyBookFragment();
        Bundle bundle2= new Bundle();
        bundle2.putString("BaseUrl",  URL.GET_MEMBER_BOOKS_URL);
        bundle2.putInt("Index",1);
        fragment2.setArguments(bundle2);

        fragments.add(fragment1);
        fragments.add(fragment2);
        MyBookFragment3 fragment3= new MyBookFragment3();
        Bundle bundle3= new Bundle();
        bundle3.putString("pathString", pathString);
        fragment3.setArguments(bundle3);
        fragments.add(fragment3);
        FragmentAdapter fragmentAdapter= new FragmentAdapter(getFragmentManager(),fragments,titles);
        mViewpager.setPagingEnabled(true);
        mViewpager.setAdapter(fragmentAdapter);
        // Keeps one page on each side of the current one alive in the pager.
        mViewpager.setOffscreenPageLimit(1);
        mTabLayout.setBackgroundResource(R.drawable.round_indicator_bg);

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // titles is a local final list and never null here, so the count is always 3.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView simplePagerTitleView = new ClipPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextColor(Color.parseColor("#e94220"));
                simplePagerTitleView.setClipColor(Color.WHITE);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tab title tap only moves the pager. ViewPagerHelper.bind then lets the
                        // indicator follow the pager.
                        mViewpager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The pill fills the 32 dp strip minus a 1 dp border on top and bottom. For
                // example, if dpToPx gives 96 and 3, lineHeight is 90, the radius is 45 (fully
                // rounded ends) and the pill is shifted 3 px.
                float navigatorHeight = Utils.dpToPx(32);
                float borderWidth = Utils.dpToPx(1);
                float lineHeight = navigatorHeight - 2 * borderWidth;

                indicator.setLineHeight(lineHeight);
                indicator.setRoundRadius(lineHeight / 2);
                indicator.setYOffset(borderWidth);
                indicator.setColors(getResources().getColor(R.color.new_red));
                return indicator;
            }
        });
        mTabLayout.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mTabLayout, mViewpager);
        // When a path was passed in, the local page opens first. currentPos is set by hand because
        // the page change listener is only attached below, so this jump does not reach
        // onPageSelected.
        if(!TextUtils.isEmpty(pathString)){
            currentPos=2;
            mViewpager.setCurrentItem(2);
        }

        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page remembers its own mode, so switching pages re-applies the newly
                // selected page's state. The local page (2) also gets a ScrollEvent(1).
                currentPos=position;
                switchState();
                if(position==2) {
                    ScrollEvent scrollEvent= new ScrollEvent(1);
                    EventBus.getDefault().post(scrollEvent);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * reMap.get(currentPos) must not be null: currentPos has to be 0 to 2 and initRemeber must
     * have run. In select mode spview's bottom margin shrinks to 54 dp, converted by dip2px,
     * because the tab bar is hidden and mLlBtn is shown. Otherwise the margin goes back to the tab
     * bar height from setViewSize.
     */
    public void switchState(){
        if(reMap.get(currentPos).getIsSelectState()==1){
            mTvManager.setText("全选");
            tabbar.setVisibility(View.GONE);
            mLlBtn.setVisibility(View.VISIBLE);
            int height= DeviceUtils.dip2px(getActivity(),54);
            RelativeLayout.LayoutParams params3= (RelativeLayout.LayoutParams) spview.getLayoutParams();
            params3.bottomMargin=height;
            spview.setLayoutParams(params3);
        }else{
            mTvManager.setText("管理");
            tabbar.setVisibility(View.VISIBLE);
            mLlBtn.setVisibility(View.GONE);
            int height= DeviceUtils.getAndroiodScreenProperty(getActivity(),0.98);
            RelativeLayout.LayoutParams params3= (RelativeLayout.LayoutParams) spview.getLayoutParams();
            params3.bottomMargin=height;
            spview.setLayoutParams(params3);
        }

    }


    private void initRemeber(){
        // Each page starts with a SelectInfo built as (index, 0).
        for(int i=0;i<3;i++){
            SelectInfo info= new SelectInfo(i,0);
            reMap.put(i,info);
        }
    }


    /**
     * tab_post only opens the mRlTab popup. Most choices inside it, or a tap on rl_dismiss, close
     * it again. text_left and text_right pass permission types 1 and 2 and close the popup before
     * the request returns.
     */
    @OnClick({ R.id.tv_finish,R.id.tab_book_shop,R.id.rl_dismiss,
            R.id.tab_my_shop,R.id.tab_my,R.id.tv_cancel,R.id.tv_friend,
            R.id.tv_del,R.id.btn_open_funcation,R.id.tab_post,R.id.text_left,R.id.text_right})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_open_funcation:
                intent= new Intent(getActivity(), FuncationActivity.class);
                startActivity(intent);
                break;

            case R.id.tab_post:
                mRlTab.setVisibility(View.VISIBLE);
                break;

            case R.id.text_left:
                getPermissiton(1);
                mRlTab.setVisibility(View.GONE);
                break;

            case R.id.text_right:
                getPermissiton(2);
                mRlTab.setVisibility(View.GONE);
                break;

            case R.id.rl_dismiss:
                mRlTab.setVisibility(View.GONE);
                break;

            case R.id.tv_del:
                delete();
                break;
            case R.id.tv_finish:
                // The button's visible text is the mode switch. The manage label enters select
                // mode, and any other text (set by switchState in select mode) selects all.
                if("管理".equals(mTvManager.getText().toString())){
                    manager();
                }else {
                    selectAll();
                }
                break;
            case R.id.tv_cancel:
                cancel();
                break;
            case R.id.tab_my_shop:
                // Tab buttons map to JeepEvent tags: book shop 0, my shop 2, my 3.
                postEvent(2);
                mRlTab.setVisibility(View.GONE);
                break;

            case R.id.tab_book_shop:
                postEvent(0);
                mRlTab.setVisibility(View.GONE);
                break;

            case R.id.tab_my:
                postEvent(3);
                mRlTab.setVisibility(View.GONE);
                break;

            case R.id.tv_friend:
                Intent intent2= new Intent(getActivity(), BaseWebActivity.class);
                intent2.putExtra("url",URL.WEB_FRIEND_URL);
                startActivity(intent2);
                mRlTab.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }


    /**
     * Sends an empty-parameter POST to the permission URL. Type 1 checks allowPush and opens
     * PostBookAct; any other type checks allowLooking and opens SeeTheAssistantAct. When the flag
     * is false, BaseWebActivity opens BASE_WEB_URL plus the bean's falseUrl. A network error is
     * only printed, and a response that parses but is not successful does nothing.
     */
    public void getPermissiton(final int type){
        HashMap<String,String> params= new HashMap<>();
        PostUtil.post(getActivity(), URL.OPEN_PERMISITION_URL, params, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                Intent intent;
                try{
                    Gson gson= new Gson();
                    permisition= gson.fromJson(response,OpenPermisition.class);
                    if(permisition!=null&&permisition.isSuccess()){
                        if(type==1) {
                            OpenPermisition.DataBean.AllowPushBean allowPushBean= permisition.getData().getAllowPush();
                            if(allowPushBean.isAllow()) {
                                intent = new Intent(getActivity(), PostBookAct.class);
                                startActivity(intent);
                            }else{
                                 String url=URL.BASE_WEB_URL+allowPushBean.getFalseUrl();
                                 intent= new Intent(getActivity(),BaseWebActivity.class);
                                 intent.putExtra("url",url);
                                 startActivity(intent);
                            }
                        }else{
                            OpenPermisition.DataBean.AllowLookingBean allowLookingBean= permisition.getData().getAllowLooking();
                            if(allowLookingBean.isAllow()) {
                                intent= new Intent(getActivity(), SeeTheAssistantAct.class);
                                getActivity().startActivity(intent);
                            }else{
                                 String url=URL.BASE_WEB_URL+allowLookingBean.getFalseUrl();
                                 intent= new Intent(getActivity(),BaseWebActivity.class);
                                 intent.putExtra("url",url);
                                 startActivity(intent);
                            }
                        }

                    }
                }catch (Exception e){
                    if(response!=null&&PostUtil.isReLogin(response)){
                          JeepWeb jeepWeb= new JeepWeb();
                          jeepWeb.setJeepWeb(true);
                          EventBus.getDefault().post(jeepWeb);
                       }
                }
            }
        }, BookCaseFragment.this);
    }


    /**
     * Clears select mode for the current page and posts SelectEvent(0, 0). Its page index comes
     * from the pager's current item, not from currentPos.
     */
    private void cancel(){
        reMap.get(currentPos).setIsSelectState(0);
        switchState();
        SelectEvent selectEvent= new SelectEvent(0,0);
        selectEvent.setCurrentPos( mViewpager.getCurrentItem());
        EventBus.getDefault().post(selectEvent);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelEvent event) {
        // Runs on the main thread because cancel() changes views. Only an event reporting success
        // leaves select mode.
        if (event != null&&event.isCancelSuccess()) {
            cancel();
        }
    }


    /**
     * Removes nothing itself; it posts an ActiveEvent carrying the current page index and delete
     * flag 1 to EventBus subscribers.
     */
    private void delete(){
       ActiveEvent activeEvent= new ActiveEvent();
       activeEvent.setCurrentPos(currentPos);
       activeEvent.setIsDelete(1);
       EventBus.getDefault().post(activeEvent);
    }

    public void postEvent(int tag){
        JeepEvent event= new JeepEvent();
        event.setJeepPosition(0);
        event.setTag(tag);
        EventBus.getDefault().post(event);
    }

    public void showPostDialog(){
        dialog = new CustomPostDialog(getActivity());
        dialog.show();
    }

    /**
     * Order matters: the state is stored first so switchState shows the button row and the
     * select-all label, and only then is SelectEvent(1, 0, page) posted.
     */
    private void manager(){
        reMap.get(currentPos).setIsSelectState(1);
        switchState();
        EventBus.getDefault().post(new SelectEvent(1,0,currentPos));
    }

    /**
     * Leaves the stored state unchanged and only posts SelectEvent(1, 1, page) for the current
     * page.
     */
    private void selectAll(){
        EventBus.getDefault().post(new SelectEvent(1,1,currentPos));
    }

    /**
     * A view holder whose tvTabName is filled by the generated MyQGAdapter binding when
     * ButterKnife.bind runs in its constructor.
     */
    public class MyQGAdapter extends ComViewHolder {

        @BindView(R.id.tv_item_text)
        CheckedTextView tvTabName;

        public MyQGAdapter(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private CommonRecyAdapter adapter;


    /**
     * Uses the activity's framework FragmentManager, because ActivePopWind is shown through
     * android.app rather than the support library. The reference is kept so onDestroy can dismiss
     * it.
     */
    public void showActive(){
        FragmentManager fragmentManager = getActivity().getFragmentManager();
        popWind = new ActivePopWind();
        popWind.show(fragmentManager, "custom");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (popWind != null) {
            popWind.dismiss();
            popWind = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroyView() {
        //解绑
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }


}
