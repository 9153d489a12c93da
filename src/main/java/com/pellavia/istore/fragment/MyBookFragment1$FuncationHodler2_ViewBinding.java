/*
 * Butter Knife binding for a group-row holder of MyBookFragment1: tv_title is found in the row
 * view and stored as a TextView, and unbind releases it.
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
 * Binds the title of a group row.
 */
public class MyBookFragment1$FuncationHodler2_ViewBinding implements Unbinder {
  private MyBookFragment1.FuncationHodler2 target;

  @UiThread
  public MyBookFragment1$FuncationHodler2_ViewBinding(MyBookFragment1.FuncationHodler2 target, View source) {
    this.target = target;

    // A missing tv_title, or one that is not a TextView, makes this lookup throw with the field's
    // name.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBookFragment1.FuncationHodler2 target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
  }
}
