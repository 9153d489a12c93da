/*
 * Butter Knife binding for MyBookFragment1 that runs on the UI thread. The constructor looks up
 * the recy, rl_parent and refresh views under the given root and stores them in the fragment's
 * fields, and unbind clears them again. Each lookup throws if the id is absent or the view has
 * another type, and the quoted field description appears in that error.
 */
package com.pellavia.istore.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellavia.istore.R;

public class MyBookFragment1_ViewBinding implements Unbinder {
    private MyBookFragment1 target;

    @UiThread
    public MyBookFragment1_ViewBinding(MyBookFragment1 myBookFragment1, View view) {
        this.target = myBookFragment1;
        myBookFragment1.mRecyviewMain = Utils.findRequiredViewAsType(view, R.id.recy, "field 'mRecyviewMain'", RecyclerView.class);
        myBookFragment1.mRlParent = Utils.findRequiredViewAsType(view, R.id.rl_parent, "field 'mRlParent'", RelativeLayout.class);
        myBookFragment1.refreshLayout = Utils.findRequiredViewAsType(view, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyBookFragment1 myBookFragment1 = this.target;
        if (myBookFragment1 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind throw. Nulling the fields drops the
        // fragment's references to the destroyed views.
        this.target = null;
        myBookFragment1.mRecyviewMain = null;
        myBookFragment1.mRlParent = null;
        myBookFragment1.refreshLayout = null;
    }
}
