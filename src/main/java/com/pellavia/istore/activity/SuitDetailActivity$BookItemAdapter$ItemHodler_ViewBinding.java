/*
 * Connects the six view fields of an ItemHodler (the row layout, index, title, read label,
 * download icon and group label) to one list row's views by resource id, and nulls them on unbind.
 * Each lookup casts to the field's declared widget type, so the row layout must provide every id
 * with a matching type. Calling unbind a second time throws IllegalStateException, because the
 * stored target is cleared on the first call.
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

public class SuitDetailActivity$BookItemAdapter$ItemHodler_ViewBinding implements Unbinder {
  private SuitDetailActivity.BookItemAdapter.ItemHodler target;

  @UiThread
  public SuitDetailActivity$BookItemAdapter$ItemHodler_ViewBinding(
      SuitDetailActivity.BookItemAdapter.ItemHodler target, View source) {
    this.target = target;

    // mLayout is the view that changeState clicks are attached to, so this id must name the row's
    // clickable container.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'mLayout'", LinearLayout.class);
    target.mIdx = Utils.findRequiredViewAsType(source, R.id.item_idx, "field 'mIdx'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mTitle'", TextView.class);
    target.mRead = Utils.findRequiredViewAsType(source, R.id.item_read, "field 'mRead'", TextView.class);
    target.mDownload = Utils.findRequiredViewAsType(source, R.id.item_download, "field 'mDownload'", ImageView.class);
    target.mGroup = Utils.findRequiredViewAsType(source, R.id.item_group, "field 'mGroup'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuitDetailActivity.BookItemAdapter.ItemHodler target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mIdx = null;
    target.mTitle = null;
    target.mRead = null;
    target.mDownload = null;
    target.mGroup = null;
  }
}
