/*
 * Butter Knife binding for one MyBookFragment3 grid cell that runs on the UI thread. The
 * constructor looks up the preview image, the download marker, the title and the checkbox under
 * the cell view and stores them in the holder. Each lookup throws if the id is absent or the view
 * has another type, for example if iv_no_download were not a TextView. unbind clears the four
 * fields once.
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

public class MyBookFragment3$FuncationHodler_ViewBinding implements Unbinder {
    private MyBookFragment3.FuncationHodler target;

    @UiThread
    public MyBookFragment3$FuncationHodler_ViewBinding(MyBookFragment3.FuncationHodler funcationHodler, View view) {
        this.target = funcationHodler;
        funcationHodler.mIvPre = Utils.findRequiredViewAsType(view, R.id.iv_pre_img, "field 'mIvPre'", ImageView.class);
        funcationHodler.iv_no_download = Utils.findRequiredViewAsType(view, R.id.iv_no_download, "field 'iv_no_download'", TextView.class);
        funcationHodler.mTvBookName = Utils.findRequiredViewAsType(view, R.id.tv_book_name, "field 'mTvBookName'", TextView.class);
        funcationHodler.chSelect = Utils.findRequiredViewAsType(view, R.id.ch_select, "field 'chSelect'", CheckedTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyBookFragment3.FuncationHodler funcationHodler = this.target;
        if (funcationHodler == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw. Nulling the fields releases the
        // holder's references to the cell's views.
        this.target = null;
        funcationHodler.mIvPre = null;
        funcationHodler.iv_no_download = null;
        funcationHodler.mTvBookName = null;
        funcationHodler.chSelect = null;
    }
}
