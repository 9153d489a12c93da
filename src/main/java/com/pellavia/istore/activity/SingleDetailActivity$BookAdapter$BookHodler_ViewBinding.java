/*
 * Attaches one list row's views to a BookHodler and detaches them again. The constructor looks up
 * each of the seven views by id inside the row view and stores it in the holder's field. unbind
 * nulls those fields and works once per binding; a second call finds no target and throws.
 */
package com.pellavia.istore.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellavia.istore.R;

public class SingleDetailActivity$BookAdapter$BookHodler_ViewBinding implements Unbinder {
  private SingleDetailActivity.BookAdapter.BookHodler target;

  @UiThread
  public SingleDetailActivity$BookAdapter$BookHodler_ViewBinding(
      SingleDetailActivity.BookAdapter.BookHodler target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the row or the view has another type, and the
    // message names the field.
    target.mIvPre = Utils.findRequiredViewAsType(source, R.id.iv_pre_img, "field 'mIvPre'", ImageView.class);
    target.mTvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'mTvBookName'", TextView.class);
    target.mItemIdx = Utils.findRequiredViewAsType(source, R.id.item_idx, "field 'mItemIdx'", TextView.class);
    target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mItemTitle'", TextView.class);
    target.mRead = Utils.findRequiredViewAsType(source, R.id.item_read, "field 'mRead'", TextView.class);
    target.mDownload = Utils.findRequiredViewAsType(source, R.id.item_download, "field 'mDownload'", ImageView.class);
    target.btnLeaveMsg = Utils.findRequiredViewAsType(source, R.id.btnLeaveMsg, "field 'btnLeaveMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleDetailActivity.BookAdapter.BookHodler target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.mIvPre = null;
    target.mTvBookName = null;
    target.mItemIdx = null;
    target.mItemTitle = null;
    target.mRead = null;
    target.mDownload = null;
    target.btnLeaveMsg = null;
  }
}
