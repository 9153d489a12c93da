/*
 * Butter Knife binding for MyBookFragment2 that runs on the UI thread. The constructor looks up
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

public class MyBookFragment2_ViewBinding implements Unbinder {
    private MyBookFragment2 target;

    @UiThread
    public MyBookFragment2_ViewBinding(MyBookFragment2 myBookFragment2, View view) {
        this.target = myBookFragment2;
        myBookFragment2.mRecyviewMain = Utils.findRequiredViewAsType(view, R.id.recy, "field 'mRecyviewMain'", RecyclerView.class);
        myBookFragment2.mRlParent = Utils.findRequiredViewAsType(view, R.id.rl_parent, "field 'mRlParent'", RelativeLayout.class);
        myBookFragment2.refreshLayout = Utils.findRequiredViewAsType(view, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyBookFragment2 myBookFragment2 = this.target;
        if (myBookFragment2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind throw. Nulling the fields drops the
        // fragment's references to the destroyed views.
        this.target = null;
        myBookFragment2.mRecyviewMain = null;
        myBookFragment2.mRlParent = null;
        myBookFragment2.refreshLayout = null;
    }
}
