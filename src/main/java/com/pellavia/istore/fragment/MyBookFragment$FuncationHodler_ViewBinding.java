/*
 * Butter Knife binding for a book-row holder. The constructor finds the cover image, book name,
 * download marker and selection check in the row and stores them, cast to their types, in the
 * holder. unbind clears them once, so the holder lets go of its views.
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
 * Binds the four views of one book row of item_book_content; iv_no_download is a TextView here.
 */
public class MyBookFragment$FuncationHodler_ViewBinding implements Unbinder {
  private MyBookFragment.FuncationHodler target;

  @UiThread
  public MyBookFragment$FuncationHodler_ViewBinding(MyBookFragment.FuncationHodler target, View source) {
    this.target = target;

    target.mIvPre = Utils.findRequiredViewAsType(source, R.id.iv_pre_img, "field 'mIvPre'", ImageView.class);
    target.mTvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'mTvBookName'", TextView.class);
    // The cast fails at bind time if the view under this id in the layout is not a TextView or a
    // subclass of one.
    target.iv_no_download = Utils.findRequiredViewAsType(source, R.id.iv_no_download, "field 'iv_no_download'", TextView.class);
    // chSelect is a CheckedTextView, a TextView that also keeps a checked state.
    target.chSelect = Utils.findRequiredViewAsType(source, R.id.ch_select, "field 'chSelect'", CheckedTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means unbind has already run, and the check turns a repeat call into an
    // exception.
    MyBookFragment.FuncationHodler target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPre = null;
    target.mTvBookName = null;
    target.iv_no_download = null;
    target.chSelect = null;
  }
}
