/*
 * Binds and clears the text view of a TabPopWind list row for ButterKnife.
 */
package com.pellavia.istore.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellavia.istore.R;

public class TabPopWind$FuncationHodler_ViewBinding implements Unbinder {
  private TabPopWind.FuncationHodler target;

  @UiThread
  public TabPopWind$FuncationHodler_ViewBinding(TabPopWind.FuncationHodler target, View source) {
    this.target = target;

    // Throws if the row layout has no view with this id or that view is not a TextView; the string
    // names the field in that message.
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_item_text, "field 'mTvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabPopWind.FuncationHodler target = this.target;
    // A second unbind is rejected, not silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvText = null;
  }
}
