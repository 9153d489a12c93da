/*
 * Binds TabRootActivity's view pager and root layout fields from a root view, which by default is
 * the window's decor view, and clears both fields in unbind. unbind nulls the target first, so a
 * second call throws IllegalStateException.
 */
package com.pellavia.istore.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellavia.istore.R;
import com.pellavia.istore.view.CustomViewPager;

public class TabRootActivity_ViewBinding implements Unbinder {
  private TabRootActivity target;

  @UiThread
  public TabRootActivity_ViewBinding(TabRootActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TabRootActivity_ViewBinding(TabRootActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if its id is missing from the layout or the
    // view has another type.
    target.indexViewpager = Utils.findRequiredViewAsType(source, R.id.index_viewpager, "field 'indexViewpager'", CustomViewPager.class);
    target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabRootActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indexViewpager = null;
    target.mRlRoot = null;
  }
}
