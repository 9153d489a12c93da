package com.pellavia.istore.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellavia.istore.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Binds FriendsActivity's three view fields and sends six clicks to target.onClick. Every lookup
 * is required, so a layout missing any of these ids throws during construction.
 */
public class FriendsActivity_ViewBinding implements Unbinder {
  private FriendsActivity target;

  /**
   * The clicked views are kept so unbind can detach their listeners.
   */
  private View viewTvAddFriend;

  private View viewCkAll;

  private View viewLeftBtn;

  private View viewIvRefresh;

  private View viewTvConfirm;

  private View viewTvSearch;

  @UiThread
  public FriendsActivity_ViewBinding(FriendsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendsActivity_ViewBinding(final FriendsActivity target, View source) {
    this.target = target;

    View view;
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyview, "field 'xRecyclerView'", XRecyclerView.class);
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ck_all, "field 'ckAll' and method 'onClick'");
    target.ckAll = Utils.castView(view, R.id.ck_all, "field 'ckAll'", CheckedTextView.class);
    viewCkAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_friend, "method 'onClick'");
    viewTvAddFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_btn, "method 'onClick'");
    viewLeftBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_refresh, "method 'onClick'");
    viewIvRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    viewTvSearch = view;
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
    FriendsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xRecyclerView = null;
    target.etUsername = null;
    target.ckAll = null;

    viewCkAll.setOnClickListener(null);
    viewCkAll = null;
    viewTvAddFriend.setOnClickListener(null);
    viewTvAddFriend = null;
    viewLeftBtn.setOnClickListener(null);
    viewLeftBtn = null;
    viewIvRefresh.setOnClickListener(null);
    viewIvRefresh = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
    viewTvSearch.setOnClickListener(null);
    viewTvSearch = null;
  }
}
