/*
 * Looks up six views of MyBookFragment inside the given root view and stores them in the
 * fragment's fields, then sets those fields back to null on unbind. The binding keeps the fragment
 * until unbind runs, so it can tell when unbind is called a second time.
 */
package com.pellavia.istore.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellavia.istore.R;

/**
 * Binds the list, the three filter spinners, the parent layout and the refresh layout of
 * MyBookFragment. Each lookup throws if its id is missing or the view has another type.
 */
public class MyBookFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind checks this to refuse a second call.
   */
  private MyBookFragment target;

  @UiThread
  public MyBookFragment_ViewBinding(MyBookFragment target, View source) {
    this.target = target;

    target.mRecyviewMain = Utils.findRequiredViewAsType(source, R.id.recy, "field 'mRecyviewMain'", RecyclerView.class);
    target.sortSpinner = Utils.findRequiredViewAsType(source, R.id.sortSpinner, "field 'sortSpinner'", Spinner.class);
    target.typeSpinner = Utils.findRequiredViewAsType(source, R.id.typeSpinner, "field 'typeSpinner'", Spinner.class);
    // The modeSpinner field is looked up under the id modePinner. The quoted string names the
    // field in the error thrown when the lookup fails.
    target.modeSpinner = Utils.findRequiredViewAsType(source, R.id.modePinner, "field 'modeSpinner'", Spinner.class);
    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'mRlParent'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared before the views are nulled. A second
    // unbind then throws IllegalStateException instead of running again.
    MyBookFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This drops the fragment's references to the view tree. Fragment code that reads these fields
    // after unbind gets null.
    target.mRecyviewMain = null;
    target.sortSpinner = null;
    target.typeSpinner = null;
    target.modeSpinner = null;
    target.mRlParent = null;
    target.refreshLayout = null;
  }
}
