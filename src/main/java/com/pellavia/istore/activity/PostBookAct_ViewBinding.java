/*
 * Binds the widgets of a PostBookAct screen to fields on that activity and sends clicks from
 * eleven of them to the activity's one onClick method, using ButterKnife's helpers. The
 * constructor finds each required view by id under a root view, casts it to the declared widget
 * type and assigns it to the target. For each clickable view it also keeps a private reference so
 * the listener can be detached later. unbind reverses this once: it nulls the target's view
 * fields, then removes every listener the constructor set.
 */
package com.pellavia.istore.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellavia.istore.R;
import com.kyleduo.switchbutton.SwitchButton;

public class PostBookAct_ViewBinding implements Unbinder {
  /**
   * Stays set from construction until unbind; unbind treats null as meaning the bindings were
   * already cleared and refuses to run again.
   */
  private PostBookAct target;

  /**
   * Each View field below holds one clickable view only so that unbind can remove its listener;
   * leftbtn and tv_door2 have no field on the target, so this is their only reference.
   */
  private View viewIvPostImg;

  private View viewTvBook;

  private View viewTvPreBook;

  private View viewChCommon;

  private View viewChOriginal;

  private View viewChBook;

  private View viewTvBookType;

  private View viewTvPostBook;

  private View viewRlList;

  private View viewLeftbtn;

  private View viewTvDoor2;

  @UiThread
  public PostBookAct_ViewBinding(PostBookAct target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity window rather than in one sub-layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostBookAct_ViewBinding(final PostBookAct target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception if the id is absent or the view is not the
    // given class; the quoted text names the field in that error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTvTitle'", TextView.class);
    // Lookup and cast are split here because the same View must both be stored on the target and
    // receive a listener; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.iv_post_img, "field 'mIvPost' and method 'onClick'");
    target.mIvPost = Utils.castView(view, R.id.iv_post_img, "field 'mIvPost'", ImageView.class);
    viewIvPostImg = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this constructor forwards to the same onClick with the clicked view,
        // so the activity must tell the sources apart by their id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_book, "field 'mTvBook' and method 'onClick'");
    target.mTvBook = Utils.castView(view, R.id.tv_book, "field 'mTvBook'", TextView.class);
    viewTvBook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pre_book, "field 'mTvPreBook' and method 'onClick'");
    target.mTvPreBook = Utils.castView(view, R.id.tv_pre_book, "field 'mTvPreBook'", TextView.class);
    viewTvPreBook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ch_common, "field 'chCommon' and method 'onClick'");
    target.chCommon = Utils.castView(view, R.id.ch_common, "field 'chCommon'", CheckedTextView.class);
    viewChCommon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ch_original, "field 'chOriginal' and method 'onClick'");
    target.chOriginal = Utils.castView(view, R.id.ch_original, "field 'chOriginal'", CheckedTextView.class);
    viewChOriginal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ch_book, "field 'chBook' and method 'onClick'");
    target.chBook = Utils.castView(view, R.id.ch_book, "field 'chBook'", CheckedTextView.class);
    viewChBook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that take no click are found and cast in a single call and get no private reference,
    // since unbind has no listener to remove from them.
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
    target.etBookName = Utils.findRequiredViewAsType(source, R.id.et_book_name, "field 'etBookName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_book_type, "field 'tvBookType' and method 'onClick'");
    target.tvBookType = Utils.castView(view, R.id.tv_book_type, "field 'tvBookType'", TextView.class);
    viewTvBookType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // switch_list is bound as a field only; any toggle handling for it has to be set up by the
    // activity itself.
    target.switchList = Utils.findRequiredViewAsType(source, R.id.switch_list, "field 'switchList'", SwitchButton.class);
    target.tvAddPackage = Utils.findRequiredViewAsType(source, R.id.tv_add_package, "field 'tvAddPackage'", TextView.class);
    target.tvBookPrice = Utils.findRequiredViewAsType(source, R.id.tv_book_price, "field 'tvBookPrice'", TextView.class);
    target.etBookPrice = Utils.findRequiredViewAsType(source, R.id.et_book_price, "field 'etBookPrice'", EditText.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_post_book, "field 'tvPostBook' and method 'onClick'");
    target.tvPostBook = Utils.castView(view, R.id.tv_post_book, "field 'tvPostBook'", TextView.class);
    viewTvPostBook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_list, "field 'mRlList' and method 'onClick'");
    target.mRlList = Utils.castView(view, R.id.rl_list, "field 'mRlList'", RelativeLayout.class);
    viewRlList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlHideList = Utils.findRequiredViewAsType(source, R.id.ll_hide_list, "field 'mLlHideList'", LinearLayout.class);
    target.mRlWorkType = Utils.findRequiredViewAsType(source, R.id.rl_work_type, "field 'mRlWorkType'", RelativeLayout.class);
    target.mEtShareNum = Utils.findRequiredViewAsType(source, R.id.et_share_num, "field 'mEtShareNum'", EditText.class);
    target.mRlShare = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'mRlShare'", RelativeLayout.class);
    target.mSbShare = Utils.findRequiredViewAsType(source, R.id.switch_share, "field 'mSbShare'", SwitchButton.class);
    target.mRlparent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'mRlparent'", RelativeLayout.class);
    target.mRlShareBtn = Utils.findRequiredViewAsType(source, R.id.rl_share_btn, "field 'mRlShareBtn'", RelativeLayout.class);
    target.etBookPrice2 = Utils.findRequiredViewAsType(source, R.id.et_book_price2, "field 'etBookPrice2'", EditText.class);
    target.mSbFreeBtn = Utils.findRequiredViewAsType(source, R.id.switch_free, "field 'mSbFreeBtn'", SwitchButton.class);
    target.mRlWorkPrice = Utils.findRequiredViewAsType(source, R.id.rl_work_price, "field 'mRlWorkPrice'", RelativeLayout.class);
    target.mRlWorkerPrice = Utils.findRequiredViewAsType(source, R.id.rl_worker_price, "field 'mRlWorkerPrice'", RelativeLayout.class);
    target.mTvFree = Utils.findRequiredViewAsType(source, R.id.tv_free, "field 'mTvFree'", TextView.class);
    target.mLlSellWay = Utils.findRequiredViewAsType(source, R.id.ll_sell_way, "field 'mLlSellWay'", LinearLayout.class);
    // leftbtn is looked up only to attach the click handler; no target field is assigned, so a
    // layout without this id still makes construction fail.
    view = Utils.findRequiredView(source, R.id.leftbtn, "method 'onClick'");
    viewLeftbtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_door2 is handled like leftbtn: a required view with a listener and no target field.
    view = Utils.findRequiredView(source, R.id.tv_door2, "method 'onClick'");
    viewTvDoor2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostBookAct target = this.target;
    // A second unbind call throws here, so callers must unbind exactly once per binding object.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the rest of the work, so even a repeated call made partway
    // through would hit the check above.
    this.target = null;

    // Nulling the activity's view fields means code running after unbind finds null instead of
    // views that are no longer bound.
    target.mTvTitle = null;
    target.mIvPost = null;
    target.mTvBook = null;
    target.mTvPreBook = null;
    target.chCommon = null;
    target.chOriginal = null;
    target.chBook = null;
    target.tvBookName = null;
    target.etBookName = null;
    target.tvBookType = null;
    target.switchList = null;
    target.tvAddPackage = null;
    target.tvBookPrice = null;
    target.etBookPrice = null;
    target.etDesc = null;
    target.tvPostBook = null;
    target.mRlList = null;
    target.mLlHideList = null;
    target.mRlWorkType = null;
    target.mEtShareNum = null;
    target.mRlShare = null;
    target.mSbShare = null;
    target.mRlparent = null;
    target.mRlShareBtn = null;
    target.etBookPrice2 = null;
    target.mSbFreeBtn = null;
    target.mRlWorkPrice = null;
    target.mRlWorkerPrice = null;
    target.mTvFree = null;
    target.mLlSellWay = null;

    // Each listener is removed before its reference is dropped, because the anonymous listener
    // captures the target activity and the view would otherwise keep pointing at it.
    viewIvPostImg.setOnClickListener(null);
    viewIvPostImg = null;
    viewTvBook.setOnClickListener(null);
    viewTvBook = null;
    viewTvPreBook.setOnClickListener(null);
    viewTvPreBook = null;
    viewChCommon.setOnClickListener(null);
    viewChCommon = null;
    viewChOriginal.setOnClickListener(null);
    viewChOriginal = null;
    viewChBook.setOnClickListener(null);
    viewChBook = null;
    viewTvBookType.setOnClickListener(null);
    viewTvBookType = null;
    viewTvPostBook.setOnClickListener(null);
    viewTvPostBook = null;
    viewRlList.setOnClickListener(null);
    viewRlList = null;
    // leftbtn and tv_door2 are cleared only through these private fields, as the target holds no
    // field for them.
    viewLeftbtn.setOnClickListener(null);
    viewLeftbtn = null;
    viewTvDoor2.setOnClickListener(null);
    viewTvDoor2 = null;
  }
}
