/*
 * Binds the views of a SuitDetailActivity layout to the activity's fields and sends clicks on four
 * of them to the activity's onClick. The constructor finds each view by id under the given root
 * view and casts it to the field's type. A missing view fails there, and its message names the
 * field or method that needed it. The constructor keeps each clickable view so that unbind can
 * detach its listener. unbind nulls the activity's fields and these kept views, and a second call
 * throws.
 */
package com.pellavia.istore.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellavia.istore.R;
import com.pellavia.istore.activity.base.ReSpinner;

public class SuitDetailActivity_ViewBinding implements Unbinder {
  private SuitDetailActivity target;

  private View viewLeftbtn;

  private View viewBtnGroup;

  private View viewBtnOrder;

  private View viewBtnSearch;

  @UiThread
  public SuitDetailActivity_ViewBinding(SuitDetailActivity target) {
    // The decor view is used as the search root, so the activity's content view must already be
    // set before this binding is built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuitDetailActivity_ViewBinding(final SuitDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'mRlParent'", RelativeLayout.class);
    // The description string is used only in the failure message when R.id.leftbtn is missing or
    // has the wrong type.
    view = Utils.findRequiredView(source, R.id.leftbtn, "field 'mRlleft' and method 'onClick'");
    target.mRlleft = Utils.castView(view, R.id.leftbtn, "field 'mRlleft'", RelativeLayout.class);
    // This view is kept so unbind can remove its click listener.
    viewLeftbtn = view;
    // A debouncing listener: a burst of rapid clicks does not reach onClick once per click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Two separate RecyclerViews are bound: book_detail goes to mRecyviewMain and book_list goes
    // to mRecyviewList.
    target.mRecyviewMain = Utils.findRequiredViewAsType(source, R.id.book_detail, "field 'mRecyviewMain'", RecyclerView.class);
    target.mRecyviewList = Utils.findRequiredViewAsType(source, R.id.book_list, "field 'mRecyviewList'", RecyclerView.class);
    target.groupSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'groupSpinner'", ReSpinner.class);
    target.orderAsc = Utils.findRequiredViewAsType(source, R.id.order_asc, "field 'orderAsc'", ImageView.class);
    target.orderDesc = Utils.findRequiredViewAsType(source, R.id.order_desc, "field 'orderDesc'", ImageView.class);
    target.viewKeyword = Utils.findRequiredViewAsType(source, R.id.title_keyword, "field 'viewKeyword'", TextView.class);
    target.txtGroup = Utils.findRequiredViewAsType(source, R.id.title_group, "field 'txtGroup'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_group, "field 'btnGroup' and method 'onClick'");
    target.btnGroup = Utils.castView(view, R.id.btn_group, "field 'btnGroup'", LinearLayout.class);
    viewBtnGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // btn_order and btn_search only get a click handler. Their views are kept here, not on the
    // activity, and are used only for unbind.
    view = Utils.findRequiredView(source, R.id.btn_order, "method 'onClick'");
    viewBtnOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onClick'");
    viewBtnSearch = view;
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
    SuitDetailActivity target = this.target;
    // target is cleared before anything else, so a second unbind always lands on this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled so it no longer holds these views once unbound.
    target.mRlParent = null;
    target.mRlleft = null;
    target.mRecyviewMain = null;
    target.mRecyviewList = null;
    target.groupSpinner = null;
    target.orderAsc = null;
    target.orderDesc = null;
    target.viewKeyword = null;
    target.txtGroup = null;
    target.btnGroup = null;
    target.refreshLayout = null;

    // Removing each listener drops the anonymous class's reference to the activity held by the
    // view.
    viewLeftbtn.setOnClickListener(null);
    viewLeftbtn = null;
    viewBtnGroup.setOnClickListener(null);
    viewBtnGroup = null;
    viewBtnOrder.setOnClickListener(null);
    viewBtnOrder = null;
    viewBtnSearch.setOnClickListener(null);
    viewBtnSearch = null;
  }
}
