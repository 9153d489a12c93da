/*
 * Puts the tv_item_text view into a FuncationHodler's mTvText on construction and clears that
 * field again in unbind.
 */
package com.pellavia.istore.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellavia.istore.R;

public class ListTypePopWind$FuncationHodler_ViewBinding implements Unbinder {
    private ListTypePopWind.FuncationHodler target;

    @UiThread
    public ListTypePopWind$FuncationHodler_ViewBinding(ListTypePopWind.FuncationHodler target, View source) {
        this.target = target;

        // Throws if source has no such view or the view is not a TextView.
        target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_item_text, "field 'mTvText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListTypePopWind.FuncationHodler target = this.target;
        // target is nulled by the first unbind, so a second call fails here instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvText = null;
    }
}
