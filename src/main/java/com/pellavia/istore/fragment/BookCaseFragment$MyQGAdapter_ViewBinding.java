/*
 * ButterKnife view binding for MyQGAdapter: the constructor looks up the required tv_item_text
 * view in source as a CheckedTextView and stores it in tvTabName, and unbind clears that field
 * again.
 */
package com.pellavia.istore.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellavia.istore.R;

public class BookCaseFragment$MyQGAdapter_ViewBinding implements Unbinder {
  private BookCaseFragment.MyQGAdapter target;

  @UiThread
  public BookCaseFragment$MyQGAdapter_ViewBinding(BookCaseFragment.MyQGAdapter target, View source) {
    this.target = target;

    target.tvTabName = Utils.findRequiredViewAsType(source, R.id.tv_item_text, "field 'tvTabName'", CheckedTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookCaseFragment.MyQGAdapter target = this.target;
    // A second unbind call finds target already nulled and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTabName = null;
  }
}
