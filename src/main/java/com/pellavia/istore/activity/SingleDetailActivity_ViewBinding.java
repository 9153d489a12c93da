/*
 * Attaches the detail screen's four views to a SingleDetailActivity and wires the back button to
 * its onClick. Views are looked up by id under the given root. unbind nulls the fields, removes
 * the click listener and throws if called a second time.
 */
package com.pellavia.istore.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellavia.istore.R;

public class SingleDetailActivity_ViewBinding implements Unbinder {
  private SingleDetailActivity target;

  private View leftbtnView;

  @UiThread
  public SingleDetailActivity_ViewBinding(SingleDetailActivity target) {
    // Without an explicit root, the window's decor view is searched, so any view in the activity's
    // layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleDetailActivity_ViewBinding(final SingleDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'mRlParent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.leftbtn, "field 'mRlleft' and method 'onClick'");
    target.mRlleft = Utils.castView(view, R.id.leftbtn, "field 'mRlleft'", RelativeLayout.class);
    // The back button's view is kept so that unbind can remove the listener set here.
    leftbtnView = view;
    // Drops clicks that arrive before the main thread runs its re-enable post, so a quick double
    // tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.mRecyviewMain = Utils.findRequiredViewAsType(source, R.id.book_detail, "field 'mRecyviewMain'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlParent = null;
    target.mRlleft = null;
    target.refreshLayout = null;
    target.mRecyviewMain = null;

    leftbtnView.setOnClickListener(null);
    leftbtnView = null;
  }
}
