/*
 * Connects the seven view fields of a BookHodler to the child views of one item view, and
 * disconnects them again. The constructor looks up each view by resource id inside source and
 * casts it to the field's type, so the item layout must contain all seven ids with matching widget
 * types. unbind is the reverse step and may run only once per binding.
 */
package com.pellavia.istore.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellavia.istore.R;

public class SuitDetailActivity$BookAdapter$BookHodler_ViewBinding implements Unbinder {
  /**
   * The holder being filled; it becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private SuitDetailActivity.BookAdapter.BookHodler target;

  @UiThread
  public SuitDetailActivity$BookAdapter$BookHodler_ViewBinding(
      SuitDetailActivity.BookAdapter.BookHodler target, View source) {
    this.target = target;

    target.mIvPre = Utils.findRequiredViewAsType(source, R.id.iv_pre_img, "field 'mIvPre'", ImageView.class);
    target.mTvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'mTvBookName'", TextView.class);
    target.layExpireDate = Utils.findRequiredViewAsType(source, R.id.layExpireDate, "field 'layExpireDate'", LinearLayout.class);
    target.mPeriodicalsType = Utils.findRequiredViewAsType(source, R.id.periodicalsType, "field 'mPeriodicalsType'", TextView.class);
    target.mExpireDate = Utils.findRequiredViewAsType(source, R.id.expireDate, "field 'mExpireDate'", TextView.class);
    target.btnOrder = Utils.findRequiredViewAsType(source, R.id.btnOrder, "field 'btnOrder'", TextView.class);
    target.btnLeaveMsg = Utils.findRequiredViewAsType(source, R.id.btnLeaveMsg, "field 'btnLeaveMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuitDetailActivity.BookAdapter.BookHodler target = this.target;
    // A second unbind finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the binding keeps no link to the
    // holder afterwards.
    this.target = null;

    target.mIvPre = null;
    target.mTvBookName = null;
    target.layExpireDate = null;
    target.mPeriodicalsType = null;
    target.mExpireDate = null;
    target.btnOrder = null;
    target.btnLeaveMsg = null;
  }
}
