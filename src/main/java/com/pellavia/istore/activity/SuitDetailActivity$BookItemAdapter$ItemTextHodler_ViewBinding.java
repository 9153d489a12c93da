/*
 * Connects the load-more footer's single TextView by resource id and nulls it on unbind; a second
 * unbind throws IllegalStateException.
 */
package com.pellavia.istore.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellavia.istore.R;

public class SuitDetailActivity$BookItemAdapter$ItemTextHodler_ViewBinding implements Unbinder {
  private SuitDetailActivity.BookItemAdapter.ItemTextHodler target;

  @UiThread
  public SuitDetailActivity$BookItemAdapter$ItemTextHodler_ViewBinding(
      SuitDetailActivity.BookItemAdapter.ItemTextHodler target, View source) {
    this.target = target;

    // ItemTextHodler attaches its click listener right after binding, so this lookup must succeed
    // before that listener can be set.
    target.loadMore = Utils.findRequiredViewAsType(source, R.id.loadmore, "field 'loadMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuitDetailActivity.BookItemAdapter.ItemTextHodler target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadMore = null;
  }
}
