/*
 * Sorts incoming JPush broadcasts by their action string. Registration, custom-message,
 * notification-received and any unknown actions are only logged. A tapped notification opens
 * TabRootActivity with the jump URL from its extras and posts the same URL as an EventBus event.
 * The NotificationManager is looked up lazily and cached on the receiver instance.
 */
package com.pellavia.istore.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.pellavia.istore.activity.TabRootActivity;
import com.pellavia.istore.mode.JeepEvent;
import com.pellavia.istore.mode.MsgInfo;
import com.pellavia.istore.utils.JsonUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理 JPush 推送广播
 */
public class MessageReceiver extends BroadcastReceiver {

	private static final String TAG = "MyReceiver";
	private NotificationManager nm;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Fetched on the first broadcast this instance handles and reused afterwards.
		if (null == nm) {
			nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			Log.d(TAG, "JPush用户注册成功");

		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(
				intent.getAction())) {
			Log.d(TAG, "接受到推送下来的自定义消息");

		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(
				intent.getAction())) {
			Log.d(TAG, "接受到推送下来的通知");
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			//用户点击通知后，打开主界面并传递跳转地址: intent 的 url，已运行的主界面经 EventBus
			Log.d(TAG, "用户点击打开了通知");
			// The extra holds a JSON payload; when parsing yields null, nothing opens and no event
			// is posted.
			MsgInfo info = JsonUtils.getJson(intent.getExtras().getString("cn.jpush.android.EXTRA"), MsgInfo.class);
			if (info != null) {
				String jumpUrl = info.getJumpUrl();
				// A null or empty jump URL likewise skips both the activity start and the event.
				if (!TextUtils.isEmpty(jumpUrl)) {
					Intent openIntent = new Intent(context, TabRootActivity.class);
					// A receiver's context is not an activity, so starting one from here needs the
					// new-task flag.
					openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					openIntent.putExtra("action", "viewproduct");
					openIntent.putExtra("url", jumpUrl);
					context.startActivity(openIntent);
					// Tag 5 with position 0 carries the URL to subscribers of the default
					// EventBus; both the intent and this event go out on every tap.
					JeepEvent jeepEvent=new JeepEvent();
					jeepEvent.setTag(5);
					jeepEvent.setUrl(jumpUrl);
					jeepEvent.setJeepPosition(0);
					EventBus.getDefault().post(jeepEvent);
				}
			}
		} else {
			// Any other action is only logged.
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}

	}
}
