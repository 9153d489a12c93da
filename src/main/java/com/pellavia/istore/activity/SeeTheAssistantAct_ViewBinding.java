package com.pellavia.istore.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellavia.istore.R;

/**
 * Binds SeeTheAssistantAct's view fields and sends eleven clicks to target.onClick. Every lookup
 * is required, so a layout missing any of these ids throws during construction.
 */
public class SeeTheAssistantAct_ViewBinding implements Unbinder {
  private SeeTheAssistantAct target;

  /**
   * The clicked views are kept so unbind can detach their listeners.
   */
  private View viewLeftbtn;

  private View viewCtCustomer;

  private View viewCtReadAfter;

  private View viewCtTheTime;

  private View viewTvMoren;

  private View viewTvMakeBook;

  private View viewTvBook;

  private View viewTvPostBook;

  private View viewRlCalendar;

  private View viewEtDate;

  private View viewTvSelectFriends;

  @UiThread
  public SeeTheAssistantAct_ViewBinding(SeeTheAssistantAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeeTheAssistantAct_ViewBinding(final SeeTheAssistantAct target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ct_read_after, "field 'mCtReadAfter' and method 'onClick'");
    target.mCtReadAfter = Utils.castView(view, R.id.ct_read_after, "field 'mCtReadAfter'", CheckedTextView.class);
    viewCtReadAfter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ct_the_time, "field 'mCtTheTime' and method 'onClick'");
    target.mCtTheTime = Utils.castView(view, R.id.ct_the_time, "field 'mCtTheTime'", CheckedTextView.class);
    viewCtTheTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ct_customer, "field 'mCtCustomer' and method 'onClick'");
    target.mCtCustomer = Utils.castView(view, R.id.ct_customer, "field 'mCtCustomer'", CheckedTextView.class);
    viewCtCustomer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    view = Utils.findRequiredView(source, R.id.tv_post_book, "field 'mTvPostBook' and method 'onClick'");
    target.mTvPostBook = Utils.castView(view, R.id.tv_post_book, "field 'mTvPostBook'", TextView.class);
    viewTvPostBook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_make_book, "field 'mTvMakeBook' and method 'onClick'");
    target.mTvMakeBook = Utils.castView(view, R.id.tv_make_book, "field 'mTvMakeBook'", TextView.class);
    viewTvMakeBook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtBookName = Utils.findRequiredViewAsType(source, R.id.et_bookname, "field 'mEtBookName'", EditText.class);
    target.mEtMinuteNum = Utils.findRequiredViewAsType(source, R.id.et_minute_num, "field 'mEtMinuteNum'", EditText.class);
    target.mEtTimesNum = Utils.findRequiredViewAsType(source, R.id.et_times_num, "field 'mEtTimesNum'", EditText.class);
    target.mEtCustomerTimes = Utils.findRequiredViewAsType(source, R.id.et_times, "field 'mEtCustomerTimes'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_date, "field 'mEtDate' and method 'onClick'");
    target.mEtDate = Utils.castView(view, R.id.et_date, "field 'mEtDate'", EditText.class);
    viewEtDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtPwdTimes = Utils.findRequiredViewAsType(source, R.id.et_pwd_times, "field 'mEtPwdTimes'", EditText.class);
    target.mRlparent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'mRlparent'", RelativeLayout.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_select_friends, "field 'mTvSelectFriends' and method 'onClick'");
    target.mTvSelectFriends = Utils.castView(view, R.id.tv_select_friends, "field 'mTvSelectFriends'", TextView.class);
    viewTvSelectFriends = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.leftbtn, "method 'onClick'");
    viewLeftbtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_moren, "method 'onClick'");
    viewTvMoren = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_calendar, "method 'onClick'");
    viewRlCalendar = view;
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
    SeeTheAssistantAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mCtReadAfter = null;
    target.mCtTheTime = null;
    target.mCtCustomer = null;
    target.mTvBook = null;
    target.mTvPostBook = null;
    target.mTvMakeBook = null;
    target.mEtBookName = null;
    target.mEtMinuteNum = null;
    target.mEtTimesNum = null;
    target.mEtCustomerTimes = null;
    target.mEtDate = null;
    target.mEtPwdTimes = null;
    target.mRlparent = null;
    target.mEtPwd = null;
    target.mTvSelectFriends = null;

    viewLeftbtn.setOnClickListener(null);
    viewLeftbtn = null;
    viewCtCustomer.setOnClickListener(null);
    viewCtCustomer = null;
    viewCtReadAfter.setOnClickListener(null);
    viewCtReadAfter = null;
    viewCtTheTime.setOnClickListener(null);
    viewCtTheTime = null;
    viewTvMoren.setOnClickListener(null);
    viewTvMoren = null;
    viewTvMakeBook.setOnClickListener(null);
    viewTvMakeBook = null;
    viewTvBook.setOnClickListener(null);
    viewTvBook = null;
    viewTvPostBook.setOnClickListener(null);
    viewTvPostBook = null;
    viewRlCalendar.setOnClickListener(null);
    viewRlCalendar = null;
    viewEtDate.setOnClickListener(null);
    viewEtDate = null;
    viewTvSelectFriends.setOnClickListener(null);
    viewTvSelectFriends = null;
  }
}
