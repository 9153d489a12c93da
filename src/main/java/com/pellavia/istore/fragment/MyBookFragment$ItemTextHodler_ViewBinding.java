/*
 * Butter Knife binding for the list footer holder: the constructor stores the footer's loadmore
 * view as a TextView, failing if the id is missing or has another type, and unbind clears that
 * field once.
 */
package com.pellavia.istore.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellavia.istore.R;

/**
 * Binds the "load more" text of the list footer.
 */
public class MyBookFragment$ItemTextHodler_ViewBinding implements Unbinder {
  private MyBookFragment.ItemTextHodler target;

  @UiThread
  public MyBookFragment$ItemTextHodler_ViewBinding(MyBookFragment.ItemTextHodler target, View source) {
    this.target = target;

    target.loadMore = Utils.findRequiredViewAsType(source, R.id.loadmore, "field 'loadMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBookFragment.ItemTextHodler target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second call throw the exception above.
    this.target = null;

    target.loadMore = null;
  }
}
