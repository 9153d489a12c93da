/*
 * Butter Knife view binding for BookCaseFragment. The constructor finds each id in source, casts
 * it and stores it in the fragment's fields, and for clickable ids also installs a debouncing
 * listener that passes the clicked view to target.onClick, which tells the views apart by id.
 * unbind undoes all of this once: it nulls the fragment's fields, detaches every listener and
 * drops its own references, so the fragment holds no views after its layout is gone. The
 * constructor needs the fragment's inflated view, and unbind may run only once per binding.
 */
package com.pellavia.istore.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellavia.istore.R;
import com.pellavia.istore.view.NoSlideViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds BookCaseFragment's view fields and sends twelve clicks to target.onClick. Every lookup is
 * required, so a layout missing any of these ids throws during construction.
 */
public class BookCaseFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null target marks a binding that has already been unbound.
   */
  private BookCaseFragment target;

  /**
   * The clicked views are kept so unbind can detach their listeners.
   */
  private View viewTvFinish;

  /**
   * Each of these fields holds one clickable view, whether or not the fragment also keeps that
   * view in a field of its own.
   */
  private View viewTabBookShop;

  private View viewRlDismiss;

  private View viewTabMyShop;

  private View viewTabMy;

  /**
   * tv_cancel, tv_friend, tv_del, btn_open_funcation, text_left and text_right have no fragment
   * field, so these references are the only way unbind can reach them.
   */
  private View viewTvCancel;

  private View viewTvFriend;

  private View viewTvDel;

  private View viewBtnOpenFuncation;

  private View viewTabPost;

  private View viewTextLeft;

  private View viewTextRight;

  @UiThread
  public BookCaseFragment_ViewBinding(final BookCaseFragment target, View source) {
    this.target = target;

    // One local is reused for every clickable view in turn, and each view is copied to its own
    // field right after it is found.
    View view;
    // spview stays a plain View, so no type check is made on it.
    target.spview = Utils.findRequiredView(source, R.id.spview, "field 'spview'");
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
    target.tvFile = Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'tvFile'", TextView.class);
    target.tvShop = Utils.findRequiredViewAsType(source, R.id.tv_shop, "field 'tvShop'", TextView.class);
    target.tvMy = Utils.findRequiredViewAsType(source, R.id.tv_my, "field 'tvMy'", TextView.class);
    target.mLlBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'mLlBtn'", LinearLayout.class);
    target.mRlleft = Utils.findRequiredViewAsType(source, R.id.leftbtn, "field 'mRlleft'", RelativeLayout.class);
    // The description names both the field and the method, so a missing id reports every binding
    // it breaks.
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'mTvManager' and method 'onClick'");
    // castView checks that the found view is a TextView and throws, naming the field, if the
    // layout uses another type.
    target.mTvManager = Utils.castView(view, R.id.tv_finish, "field 'mTvManager'", TextView.class);
    viewTvFinish = view;
    // The debouncing listener drops a repeat click that arrives before clicks are enabled again,
    // then calls doClick. All twelve listeners here call the same onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRlTab = Utils.findRequiredViewAsType(source, R.id.rl_tab, "field 'mRlTab'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_book_shop, "field 'tabBookShop' and method 'onClick'");
    target.tabBookShop = Utils.castView(view, R.id.tab_book_shop, "field 'tabBookShop'", RelativeLayout.class);
    viewTabBookShop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_my_shop, "field 'tabMyShop' and method 'onClick'");
    target.tabMyShop = Utils.castView(view, R.id.tab_my_shop, "field 'tabMyShop'", RelativeLayout.class);
    viewTabMyShop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_my, "field 'tabMy' and method 'onClick'");
    target.tabMy = Utils.castView(view, R.id.tab_my, "field 'tabMy'", RelativeLayout.class);
    viewTabMy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rl_dismiss goes into mRlDismiss without a cast, because that field is a plain View.
    view = Utils.findRequiredView(source, R.id.rl_dismiss, "field 'mRlDismiss' and method 'onClick'");
    target.mRlDismiss = view;
    viewRlDismiss = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tabbar = Utils.findRequiredViewAsType(source, R.id.tabbar, "field 'tabbar'", LinearLayout.class);
    // The pager is looked up as the project's NoSlideViewPager, so the layout must declare that
    // class for the cast to pass.
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", NoSlideViewPager.class);
    // Only the lookup of the MagicIndicator happens here; setting it up is left to the fragment.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", MagicIndicator.class);
    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'mRlParent'", RelativeLayout.class);
    target.ivTabIcon1 = Utils.findRequiredViewAsType(source, R.id.iv_tab_icon_1, "field 'ivTabIcon1'", ImageView.class);
    target.ivTabIcon2 = Utils.findRequiredViewAsType(source, R.id.iv_tab_icon_2, "field 'ivTabIcon2'", ImageView.class);
    target.ivTabIcon3 = Utils.findRequiredViewAsType(source, R.id.iv_tab_icon_3, "field 'ivTabIcon3'", ImageView.class);
    target.ivTabIcon4 = Utils.findRequiredViewAsType(source, R.id.iv_tab_icon_4, "field 'ivTabIcon4'", ImageView.class);
    // tab_post binds to the field mTabIcon5 and must be an ImageView.
    view = Utils.findRequiredView(source, R.id.tab_post, "field 'mTabIcon5' and method 'onClick'");
    target.mTabIcon5 = Utils.castView(view, R.id.tab_post, "field 'mTabIcon5'", ImageView.class);
    viewTabPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on only click listeners are bound; these views get no fragment field.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_friend, "method 'onClick'");
    viewTvFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_del, "method 'onClick'");
    viewTvDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_open_funcation, "method 'onClick'");
    viewBtnOpenFuncation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_left, "method 'onClick'");
    viewTextLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_right, "method 'onClick'");
    viewTextRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field nulled first, so a second call fails fast with
    // the exception instead of clearing fields again.
    BookCaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the old views be garbage-collected while the fragment
    // object itself lives on.
    target.spview = null;
    target.tvIndex = null;
    target.tvFile = null;
    target.tvShop = null;
    target.tvMy = null;
    target.mLlBtn = null;
    target.mRlleft = null;
    target.mTvManager = null;
    target.mRlTab = null;
    target.tabBookShop = null;
    target.tabMyShop = null;
    target.tabMy = null;
    target.mRlDismiss = null;
    target.tabbar = null;
    target.mViewpager = null;
    target.mTabLayout = null;
    target.mRlParent = null;
    target.ivTabIcon1 = null;
    target.ivTabIcon2 = null;
    target.ivTabIcon3 = null;
    target.ivTabIcon4 = null;
    target.mTabIcon5 = null;

    // Each anonymous listener reaches the fragment through target, so removing the listeners
    // breaks the link from the views back to the fragment.
    viewTvFinish.setOnClickListener(null);
    viewTvFinish = null;
    viewTabBookShop.setOnClickListener(null);
    viewTabBookShop = null;
    viewRlDismiss.setOnClickListener(null);
    viewRlDismiss = null;
    viewTabMyShop.setOnClickListener(null);
    viewTabMyShop = null;
    viewTabMy.setOnClickListener(null);
    viewTabMy = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvFriend.setOnClickListener(null);
    viewTvFriend = null;
    viewTvDel.setOnClickListener(null);
    viewTvDel = null;
    viewBtnOpenFuncation.setOnClickListener(null);
    viewBtnOpenFuncation = null;
    viewTabPost.setOnClickListener(null);
    viewTabPost = null;
    viewTextLeft.setOnClickListener(null);
    viewTextLeft = null;
    viewTextRight.setOnClickListener(null);
    viewTextRight = null;
  }
}
