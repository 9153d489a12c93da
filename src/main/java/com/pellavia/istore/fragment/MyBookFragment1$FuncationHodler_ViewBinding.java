/*
 * Butter Knife binding for a book-row holder of MyBookFragment1. The constructor finds the
 * selection check, book name, cover image and download marker in the row and stores each one cast
 * to its type. unbind clears all four once, so the holder no longer points at views.
 */
package com.pellavia.istore.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellavia.istore.R;

/**
 * Binds the four views of one book row. MyBookFragment1 declares iv_no_download as an ImageView.
 */
public class MyBookFragment1$FuncationHodler_ViewBinding implements Unbinder {
  private MyBookFragment1.FuncationHodler target;

  @UiThread
  public MyBookFragment1$FuncationHodler_ViewBinding(MyBookFragment1.FuncationHodler target, View source) {
    this.target = target;

    // The four lookups run in this order; the first missing or mistyped view throws and leaves the
    // later fields unset.
    target.chSelect = Utils.findRequiredViewAsType(source, R.id.ch_select, "field 'chSelect'", CheckedTextView.class);
    target.mTvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'mTvBookName'", TextView.class);
    target.mIvPre = Utils.findRequiredViewAsType(source, R.id.iv_pre_img, "field 'mIvPre'", ImageView.class);
    target.iv_no_download = Utils.findRequiredViewAsType(source, R.id.iv_no_download, "field 'iv_no_download'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBookFragment1.FuncationHodler target = this.target;
    // Once target has been nulled, any further unbind call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chSelect = null;
    target.mTvBookName = null;
    target.mIvPre = null;
    target.iv_no_download = null;
  }
}
