/*
 * Sets a MyBookFragment3's three view fields from a root view when constructed and nulls them
 * again in unbind. Each lookup uses a layout id and expected class; unbind may run only once per
 * binding, since it clears the stored target first.
 */
package com.pellavia.istore.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellavia.istore.R;

public class MyBookFragment3_ViewBinding implements Unbinder {
  private MyBookFragment3 target;

  @UiThread
  public MyBookFragment3_ViewBinding(MyBookFragment3 target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, and the quoted field name
    // appears in that error.
    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'mRlParent'", RelativeLayout.class);
    target.mRecyviewMain = Utils.findRequiredViewAsType(source, R.id.recy, "field 'mRecyviewMain'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBookFragment3 target = this.target;
    // A second unbind finds the target already null and throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the fragment holding none of these views after unbinding.
    target.mRlParent = null;
    target.mRecyviewMain = null;
    target.refreshLayout = null;
  }
}
