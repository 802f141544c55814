/*
 * Keeps one XMPP connection per process for receiving platform system messages, and turns each
 * message into a provider row, a notification and sometimes a screen launch. connect() builds a
 * TLS-required TCP connection from stored preferences, and XMPPConnectionListener.connected then
 * logs in with the saved credentials. ReceiveMessage forwards bodies from senders without '@' to
 * dealSystemMessage, which branches on the JSON "type" and calls addSystemMessageToDB,
 * newSystemMessage and startActivity. The isStartConnection flag is shared by connect, login,
 * logout, the listener and the uncaught-exception guard, and it blocks overlapping connect
 * attempts. The guard is installed once per process and turns Smack AssertionErrors into a delayed
 * reconnect instead of a crash.
 */
package com.galnovo.tygsmart.manager;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.constant.MessageGroup;
import com.galnovo.tygsmart.db.ChatDAO;
import com.galnovo.tygsmart.db.DoorRecord;
import com.galnovo.tygsmart.db.DoorRecordDao;
import com.galnovo.tygsmart.db.SystemMessageProvider;
import com.galnovo.tygsmart.db.SystemMessageProvider.SystemMessageConstants;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.bean.Announce;
import com.galnovo.tygsmart.network.bean.BaseAnnounceContent;
import com.galnovo.tygsmart.network.bean.OrderContent;
import com.galnovo.tygsmart.network.bean.UnbindNotifyBean;
import com.galnovo.tygsmart.push.PushController;
import com.galnovo.tygsmart.ui.MainActivity;
import com.galnovo.tygsmart.ui.me.service.LocalNotDisturbingActivity;
import com.galnovo.tygsmart.ui.me.service.MessageInfoActivity;
import com.galnovo.tygsmart.ui.me.service.VisitorRecordActivity;
import com.galnovo.tygsmart.ui.registerdoorguard.BindDealActivity_;
import com.galnovo.tygsmart.ui.registerdoorguard.BindFeedbackActivity;
import com.galnovo.tygsmart.ui.registerdoorguard.BindFeedbackActivity_;
import com.galnovo.tygsmart.util.ALLEvents;
import com.galnovo.tygsmart.util.GsonUtil;
import com.galnovo.tygsmart.util.HtmlHelper;
import com.galnovo.tygsmart.util.PrefUtils;
import com.galnovo.tygsmart.vdoor.VdoorController;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.ping.PingManager;
import org.json.JSONObject;

/**
 * 主要功能：XMPP管理 1>返回XmppManager实例 2>处理XMPP系统消息
 */
public class XmppManager {

	/**
	 * Context given at construction, used for preferences, the content resolver, system services
	 * and activity launches.
	 */
	private Context mContext;

	private ActivityManager mActivityManager;

	/**
	 * Replaced by each connect() call; login() and logout() dereference it directly, so connect()
	 * must have run first.
	 */
	private AbstractXMPPConnection mConnection;

	/**
	 * Set only after a successful connect(); ReceiveMessage does nothing while it is null.
	 */
	private ChatManager chatManager;
	private final String TAG = getClass().getSimpleName();
	private final ContentResolver mContentResolver;

	/**
	 * Lazily created by getInstance; the first caller's context is the one kept.
	 */
	private static XmppManager instance;

	/**
	 * Wait before the reconnect that follows an intercepted Smack AssertionError.
	 */
	private static final long RECONNECT_DELAY_MS = 5000L;

	/**
	 * Later calls return the existing instance and ignore their context argument.
	 */
	public static XmppManager getInstance(Context context) {
		if (instance == null)
			instance = new XmppManager(context);
		return instance;
	}

	/**
	 * Notification ids: posting again with a fixed id replaces the earlier notification, and
	 * ID_UNDISTURB also selects a different small icon and is what cancelUndisturb removes.
	 */
	private int ID_SIP_OFF = 88001;
	private int ID_DOOR_AUTH_FAIL = 88002;
	private int ID_MISSED_CALL = 88003;
	private int ID_UNDISTURB = 88004;

	/**
	 * True from the start of a connect attempt until that attempt fails, the connection closes,
	 * login fails or logout runs; while it is true, connect() returns false at once.
	 */
	private boolean isStartConnection = false;
	/**
	 * Delayed reconnects are timed on the main looper, but connect() itself is handed to a
	 * background thread because it does network I/O.
	 */
	private final Handler mainHandler = new Handler(android.os.Looper.getMainLooper());

	/** 防止重复安装 uncaughtExceptionHandler */
	private static volatile boolean smackGuardInstalled = false;

	/**
	 * Besides the guard, the vibrator used by the message and missed-call alerts is fetched here.
	 */
	public XmppManager(Context context) {
		this.mContext = context;
		mContentResolver = mContext.getContentResolver();
		mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		installSmackAssertionGuard();
	}

	/**
	 * 安装全局异常捕获器，用于拦截 Smack 框架内部的 AssertionError。
	 * <p>
	 * 未捕获的 AssertionError 会杀死线程。本方法拦截后记录日志，并在 RECONNECT_DELAY_MS 后尝试重连恢复。
	 */
	private void installSmackAssertionGuard() {
		// Lock-free fast path; the volatile flag makes a completed install visible to other
		// threads, and the second check inside the lock stops two threads from both installing.
		if (smackGuardInstalled) {
			return;
		}
		synchronized (XmppManager.class) {
			if (smackGuardInstalled) {
				return;
			}
			// The previous default handler is captured so that throwables other than Smack
			// AssertionErrors are still passed on to it.
			final Thread.UncaughtExceptionHandler originalHandler = Thread.getDefaultUncaughtExceptionHandler();
			// Runs on the thread that is dying; for a Smack AssertionError that thread still ends,
			// but the previous handler is not called, so the process is not taken down.
			Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
				if (isSmackAssertionError(throwable)) {
					Log.e(TAG, "拦截 Smack AssertionError，阻止崩溃。线程: " + thread.getName(), throwable);
					// Cleared so that the scheduled connect() is not rejected by its own
					// in-progress check.
					isStartConnection = false;
					// The lambda captures this instance, so the reconnect always targets the
					// XmppManager that installed the guard.
					mainHandler.postDelayed(() -> Executors.newCachedThreadPool().execute(() -> {
						Log.i(TAG, "Smack 崩溃后尝试重连");
						try {
							connect();
						} catch (Exception e) {
							isStartConnection = false;
							Log.e(TAG, "Smack 重连失败", e);
						}
					}), RECONNECT_DELAY_MS);
				} else if (originalHandler != null) {
					originalHandler.uncaughtException(thread, throwable);
				}
			});
			smackGuardInstalled = true;
		}
	}

	/** 判断异常链中是否包含 org.jivesoftware.smack 包下的 AssertionError */
	private boolean isSmackAssertionError(Throwable throwable) {
		// Walks the cause chain. For example, a RuntimeException whose cause is an AssertionError
		// thrown at the top frame of a Smack class returns true; an AssertionError from any other
		// package returns false.
		Throwable current = throwable;
		while (current != null) {
			if (current instanceof AssertionError) {
				StackTraceElement[] stack = current.getStackTrace();
				if (stack != null && stack.length > 0) {
					String className = stack[0].getClassName();
					// Only the topmost frame of each AssertionError is checked, and the prefix
					// match also covers smackx packages such as ping.
					if (className != null && className.startsWith("org.jivesoftware.smack")) {
						return true;
					}
				}
			}
			current = current.getCause();
		}
		return false;
	}

	/**
	 * Returns true only when the socket connected and the chat and ping managers were set up.
	 * Login is not done here; it runs from the listener's connected() callback.
	 */
	public boolean connect() {
		if (isStartConnection) {
			return false;
		}
		// A live previous connection is closed before its reference is replaced.
		if (mConnection != null && mConnection.isConnected()) {
			mConnection.disconnect();
		}
		// Set before the blocking connect so that a concurrent caller, such as the guard's
		// reconnect, returns false instead of opening a second connection.
		isStartConnection = true;
		// Server and port come from preferences, with built-in defaults; the same string is used
		// as both the XMPP service name and the socket host.
		String server = PrefUtils.getString(mContext, "xmpp_server", "203.0.113.10");
		int port = PrefUtils.getInt(mContext, "xmpp_port", 5222);

		// SecurityMode.required makes the connect fail if TLS cannot be negotiated; the timeout is
		// 60 s, and resource "tyg_u" matches the one login() passes.
		XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder().setServiceName(server)
				// 不以域名方式登录，直接用IP方式登录
				.setHost(server).setPort(port).setConnectTimeout(60 * 1000).setResource("tyg_u") // 资源名称
				.setSecurityMode(ConnectionConfiguration.SecurityMode.required).build();

		mConnection = new XMPPTCPConnection(config);
		Roster.getInstanceFor(mConnection).setSubscriptionMode(Roster.SubscriptionMode.manual); // 好友申请留给聊天连接(XmppChatUtil)由用户处理
		// Registered before connect() so that the connected() callback, and therefore login, fires
		// for this connection.
		mConnection.addConnectionListener(new XMPPConnectionListener());
		Log.i(TAG, "开始连接");
		try {
			mConnection.connect();
			chatManager = ChatManager.getInstanceFor(mConnection);
			// A ping every 30 s keeps the link active and lets Smack notice a dead connection.
			PingManager pingManager = PingManager.getInstanceFor(mConnection);
			pingManager.setPingInterval(30000);

			// 消息监听
			ReceiveMessage();
			return true;
		} catch (SmackException e) {
			isStartConnection = false;
			e.printStackTrace();
		} catch (IOException e) {
			isStartConnection = false;
			e.printStackTrace();
		} catch (XMPPException e) {
			isStartConnection = false;
			e.printStackTrace();
		} catch (AssertionError e) {
			// Smack 在 connect 阶段内部触发 AssertionError
			isStartConnection = false;
			// Covers AssertionErrors raised on this calling thread during connect; ones on Smack's
			// own threads reach the guard instead.
			Log.e(TAG, "XMPP connect 阶段触发 AssertionError (Smack Bug)", e);
		}

		return false;
	}

	// 接受消息
	public void ReceiveMessage() {
		// connect() calls this once per new connection, right after creating the chat manager.
		if (chatManager == null)
			return;
		chatManager.addChatListener(new ChatManagerListener() {
			@Override
			public void chatCreated(final Chat chat, boolean createdLocally) {
				// A listener is attached only to chats the server side opened, which is how
				// inbound system messages arrive.
				if (!createdLocally)
					chat.addMessageListener(new ChatMessageListener() {
						@Override
						public void processMessage(Chat messageChat, Message message) {
							String from = message.getFrom();

							Log.i(TAG, "msg :::::: " + from);
							// 来自系统号码：不带@符号
							if (TextUtils.isEmpty(from) || from.indexOf("@") == -1) {
								String systemMsg = message.getBody();
								// Messages without a body are skipped.
								if (systemMsg != null) {
									Log.i(TAG, "msg :::::: " + systemMsg.toString());
									dealSystemMessage(systemMsg);
								}

							}

						}
					});
			}
		});
	}

	// 处理系统消息
	private void dealSystemMessage(String systemMsg) {
		// Dispatches on content: plain text or HTML becomes a generic entry, and JSON is routed by
		// its "type" to store, notify, launch, log out or refresh bindings.
		if (TextUtils.isEmpty(systemMsg)) {
			Log.i(TAG, "收到系统消息，内容为空！");
			return;
		}
		// Any exception, including JSON errors, is printed and swallowed, so a malformed message
		// is dropped without affecting the Smack listener.
		try {
			// Receipt time; types without their own timestamp use this as the row date.
			long date = System.currentTimeMillis();
			// The test is a plain substring check: any body containing "type" anywhere is parsed
			// as JSON, and if that parse fails the message is discarded by the catch below.
			if (systemMsg.indexOf("type") == -1) {
				String message = HtmlHelper.htmlRemoveTag(systemMsg);
				// 平台故障信息实体。和type=其他信息具有相同展示界面，取消解析。直接过滤html标签即可。
				addSystemMessageToDB(0, "[系统]", message, 0, date, "", null);
				newSystemMessage("[系统]", message, new Intent(mContext, MainActivity.class));
			} else {
				JSONObject jsons = new JSONObject(systemMsg);
				// Throws when "type" is missing or not numeric, which the outer catch turns into a
				// dropped message.
				int type = jsons.getInt("type");
				if (type == SystemMessageConstants.TYPE_TALKBACK_UNBIND_NOTIFY) {
					Log.d(TAG, "收到主帐号解除绑定的通知");
					UnbindNotifyBean bean = GsonUtil.json2bean(systemMsg, UnbindNotifyBean.class);
					String content = bean.getContent();
					Log.e(TAG, systemMsg);
					// The returned provider row id is passed as the "_id" string extra so that
					// MessageInfoActivity can load the stored entry.
					long id = addSystemMessageToDB(type, "系统消息", content, 0, date, "", null);
					Intent intent = new Intent(mContext, MessageInfoActivity.class);
					intent.putExtra("_id", String.valueOf(id));
					newSystemMessage("系统消息", content, intent);
					// With a current community set, the app logs out; without one, it only
					// refreshes the bound address and door configuration.
					if (Global.currentCommunity != null) {
						// The talkback flag is cleared only when exactly one room remains.
						if (1 == Global.myRoomList.size()) {
							// 房間只有一套才clear掉本控制标识
							Log.v(TAG, "当前房间只有一套了，清空TALKBACK_OPEN_FALG");
							PrefUtils.putBoolean(mContext, "TALKBACK_OPEN_FALG", false);
						} else {
							Log.v(TAG, "房间还不止一套");
						}
						// Read back only for the log line below.
						boolean talkBackFlag = PrefUtils.getBoolean(mContext, "TALKBACK_OPEN_FALG", false);
						Log.v(TAG, "Current talkback_open_flag=" + talkBackFlag);
						MerchantApp.getInstance().doLogout(mContext);
					} else {
						RxjavaRetrofitNetworkUtils.queryBindAddress();
						VdoorController.reloadConfigReq(mContext);
					}

					// Launches only if PushController.isOfflineToOnline is set; otherwise the
					// notification and stored row are all the user gets.
					startActivity(intent);
				} else if (type == SystemMessageConstants.TYPE_TALKBACK_BIND_NOTIFY) {
					Log.d(TAG, "收到主帐号绑定的通知");

					// The binding data is refreshed and the open-door view is told to reload
					// before the message is stored.
					RxjavaRetrofitNetworkUtils.queryBindAddress();
					VdoorController.reloadConfigReq(mContext);
					EventBus.getDefault().post(new ALLEvents.TygRefreshOpenDoor());
					UnbindNotifyBean bean = GsonUtil.json2bean(systemMsg, UnbindNotifyBean.class);
					// A null content falls back to a fixed text, so the row and notification are
					// never empty.
					String content = bean.getContent() == null ? "您的门禁对讲已被绑定" : bean.getContent();
					long id = addSystemMessageToDB(type, "系统消息", content, 0, date, "", null);
					Intent intent = new Intent(mContext, MessageInfoActivity.class);
					intent.putExtra("_id", String.valueOf(id));
					newSystemMessage("系统消息", content, intent);
					startActivity(intent);
				} else if (type == SystemMessageConstants.TYPE_POPERTY_ANNOUNCE || type == SystemMessageConstants.TYPE_POPERTY_REMINDER_BILLS) {
					// -------推送类消息处理---------
					Announce announce = GsonUtil.json2bean(systemMsg, Announce.class);
					// Deduplicated by message id: an id already in the chat database is ignored,
					// and an empty id means nothing is stored or shown.
					String msgId = announce.getContent().getId();
					if (!TextUtils.isEmpty(msgId)) {
						if (ChatDAO.getInstance(mContext).isMessageExist(msgId)) {
							Log.d(TAG, "忽略重复的通知 messageId:" + msgId);
						} else {
							// The whole content object is kept as JSON for the detail screen, the
							// remark loses its HTML for the list text, and the subtype is
							// bracketed as the notification title, e.g. subType "公告" gives "[公告]".
							String jsonContent = GsonUtil.bean2json(announce.getContent());
							String content = HtmlHelper.htmlRemoveTag(announce.getContent().getMsgRemark());
							String subType = "[" + announce.getContent().getSubType() + "]";
							// The date is the publish time, and it falls to 0 rather than the
							// receipt time when missing or unparseable; the message id is stored
							// so later copies can be recognised.
							long id = addSystemMessageToDB(type, announce.getContent().getTitle(), content, 0,
									timestampToMillis(announce.getContent().getPublishTime(), 0L), "", jsonContent,
									msgId);
							Intent intent = new Intent(mContext, MessageInfoActivity.class);
							intent.putExtra("_id", String.valueOf(id));
							newSystemMessage(subType, announce.getContent().getTitle(), intent);
							startActivity(intent);
						}

					}

					// -------推送类消息处理结束---------

				} else if (type == SystemMessageConstants.TYPE_ORDER) {
					// The order payload is a nested JSON string, which is both parsed into
					// OrderContent and stored unchanged as the row's JSON.
					String orderJson = jsons.getString("content");
					OrderContent orderContent = GsonUtil.json2bean(orderJson, OrderContent.class);
					String introduce = orderContent.getIntroduce();
					String title = orderContent.getYyTitle();
					String yyTime = orderContent.getYyTime();
					// Defaults to receipt time and is replaced only when yyTime parses with the
					// given pattern.
					long yyTimeMillis = System.currentTimeMillis();
					if (!TextUtils.isEmpty(yyTime)) {
						Date t = parse(yyTime, "yyyy-MM-dd HH:mm:ss");
						if (t != null) {
							yyTimeMillis = t.getTime();
						}

					}
					String content = HtmlHelper.htmlRemoveTag(introduce);
					long id = addSystemMessageToDB(type, title, content, 0, yyTimeMillis, "", orderJson);
					Intent intent = new Intent(mContext, MessageInfoActivity.class);
					intent.putExtra("_id", String.valueOf(id));
					newSystemMessage(title, content, intent);
					startActivity(intent);
				} else if (type == 1010006 || type == 1010008) {
					/**
					 * 平台向APP推送账号权限变更消息
					 */
					if (type == 1010006) {
						Log.v(TAG, "TYPE_ACCOUNT_VALID_START_OR_STOP");
					} else if (type == 1010008) {
						Log.v(TAG, "SystemMessageConstants.TYPE_VALIDITY_CHANGE");
					}

					// Each getString throws if its key is missing, which drops the whole message;
					// householdSerial, validDate, valid and areaPhone are only logged.
					String householdSerial = jsons.getString("householdSerial");
					String validDate = jsons.getString("validDate");
					String sendTime = jsons.getString("sendTime");
					String content = jsons.getString("content");
					String valid = jsons.getString("valid");
					String areaPhone = jsons.getString("areaPhone");

					Log.v(TAG, "householdSerial=" + householdSerial + " valid=" + valid + " validDate=" + validDate
							+ " areaPhone=" + areaPhone);

					// A BaseAnnounceContent is built so that the detail screen receives the same
					// JSON shape as an announcement.
					BaseAnnounceContent bac = new BaseAnnounceContent();
					bac.setMsgRemark(content);
					bac.setTitle("账号变更");
					bac.setPublishTime(sendTime);
					String jsonContent = GsonUtil.bean2json(bac);

					long id = addSystemMessageToDB(type, "门禁权限变更", content, 0,
							timestampToMillis(sendTime, 0L), "", jsonContent);
					Intent intent = new Intent(mContext, MessageInfoActivity.class);
					intent.putExtra("_id", String.valueOf(id));
					newSystemMessage("门禁权限变更", content, intent);
					startActivity(intent);
				} else if (type == SystemMessageConstants.TYPE_TERMINAL_ONLINE_OFFLINE) {
					// Logged only; nothing is stored or shown.
					Log.v(TAG, "平台向监控终端推送门口机/管理机等硬终端上下线消息");
				} else if (type == SystemMessageConstants.TYPE_HOST_CHANGE) {
					/**
					 * 1010009 平台向APP推送主机变更消息
					 */
					Log.v(TAG, "平台向APP推送主机变更消息");
					// Stored, notified and launched like the account change above, then followed
					// by a logout whose errors are only logged.
					String sendTime = jsons.getString("sendTime");
					String content = jsons.getString("content");
					Log.v(TAG, "content=" + content + " sendTime=" + sendTime);

					BaseAnnounceContent bac = new BaseAnnounceContent();
					bac.setMsgRemark(content);
					bac.setTitle("APP类型变更");
					bac.setPublishTime(sendTime);
					String jsonContent = GsonUtil.bean2json(bac);
					long id = addSystemMessageToDB(type, "APP类型变更", content, 0,
							timestampToMillis(sendTime, 0L), "", jsonContent);
					Intent intent = new Intent(mContext, MessageInfoActivity.class);
					intent.putExtra("_id", String.valueOf(id));
					newSystemMessage("APP类型变更", content, intent);
					startActivity(intent);

					// 参照解绑通知的处理，退出登录

					jsons.getString("content");
					try {
						MerchantApp.getInstance().doLogout(mContext);
					} catch (Exception e) {
						e.printStackTrace();
						Log.v(TAG, "dealHostChange() ERROR");
					}
				} else if (type == SystemMessageConstants.TYPE_DOOR_RECORD) {

					Log.v(TAG, "平台向APP推送呼叫记录消息：");
					
					// Call records are only stored and signalled by event, with no notification or
					// launch.
					String contentStr = jsons.getString("content");
					DoorRecord dr = GsonUtil.json2bean(contentStr, DoorRecord.class);
					
					if(dr != null){
						
						// Status becomes "0" only when isAnswer is exactly "0"; any other value,
						// including null, gives "1".
						if("0".equals(dr.getIsAnswer())){
							dr.setStatus("0");
						}else{
							dr.setStatus("1");
						}
						
						Log.v(TAG, "接收到对讲记录："+dr.toString());
						
						DoorRecordDao.getInstance(mContext).insertRecord(dr);
						// 通知前台报数据库插入事件
						EventBus.getDefault().post(new ALLEvents.DoorRecord());
					}else{
						Log.e(TAG, "呼叫记录消息解析错误");
					}

				} else if (type == SystemMessageConstants.TYPE_TALKBACK_APPLY_EXTENSION || type == SystemMessageConstants.TYPE_TALKBACK_APPLY_EXTENSION_FEEDBACK) {
					// A sub-account application (to the household's owner) or its answer (to the applicant): its JSON is
					// kept for the message lists, which open it in BindDealActivity or BindFeedbackActivity.
					String content = type == SystemMessageConstants.TYPE_TALKBACK_APPLY_EXTENSION ? "您有新的分号申请" : "您的分号申请已处理";
					// The same row id is sent under both "_id" and
					// BindFeedbackActivity.INTENT_KEY_ID; this branch notifies but never calls
					// startActivity.
					String id = String.valueOf(addSystemMessageToDB(type, "系统消息", content, 0, date, "", jsons.getString("content")));
					newSystemMessage("系统消息", content, new Intent(mContext, type == SystemMessageConstants.TYPE_TALKBACK_APPLY_EXTENSION ? BindDealActivity_.class : BindFeedbackActivity_.class)
							.putExtra("_id", id).putExtra(BindFeedbackActivity.INTENT_KEY_ID, id));
				} else {
					// 未知的系统消息类型
					Log.d(TAG, "获取未知系统消息类型:" + type);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 登陆
	public boolean login(String account, String password) {
		Log.i(TAG, "正在登录...");
		try {
			if (!mConnection.isAuthenticated()) {
				mConnection.login(account, password, "tyg_u");
				Log.i(TAG, "登录成功！");
				return true;
			} else {
				Log.i(TAG, "已被登录，登录失败...");
				return false;
			}
		} catch (XMPPException | SmackException | IOException e) {
			e.printStackTrace();
			Log.i(TAG, "登录出错...");
			isStartConnection = false;
			return false;
		}
	}

	// 退出登录
	public void logout() {
		// The flag is cleared only when a live connection was actually disconnected.
		if (mConnection.isConnected()) {
			mConnection.disconnect();
			isStartConnection = false;
			Log.i(TAG, "退出登录，断开服务器连接");
		}
	}

	// 连接监听
	public class XMPPConnectionListener implements ConnectionListener {

		@Override
		public void authenticated(XMPPConnection connection, boolean resumed) {
		}

		/**
		 * Credentials are read from the application's preferences, and login is attempted only
		 * when both account and password are non-empty; the result is not checked.
		 */
		@Override
		public void connected(XMPPConnection connection) {
			Log.i(TAG, "连接成功");
			String account = PrefUtils.getString(MerchantApp.getInstance(), "USER_ACCOUNT", "");
			String password = PrefUtils.getString(MerchantApp.getInstance(), "PASSWORD", "");
			if (!(TextUtils.isEmpty(account) || TextUtils.isEmpty(password))) {
				login(account, password);
			}
		}

		@Override
		public void connectionClosed() {
			// A normal close only clears the flag; no reconnect is scheduled.
			isStartConnection = false;
		}

		@Override
		public void connectionClosedOnError(Exception e) {
			Log.e(TAG, "连接异常关闭", e);
			// Clearing the flag first lets a later connect() start a fresh connection after the
			// remnant below is closed.
			isStartConnection = false;
			// 断开残留连接，防止重连失败
			try {
				if (mConnection != null && mConnection.isConnected()) {
					mConnection.disconnect();
				}
			} catch (Exception disconnectEx) {
				Log.w(TAG, "断开连接时异常", disconnectEx);
			}
			// A null exception or message becomes "", so the contains check below cannot throw.
			String s = e != null && e.getMessage() != null ? e.getMessage() : "";

			// XMPP reports a "conflict" stream error when another session takes over the same
			// resource; that case logs the user out and posts TygConflict.
			if (s.contains("conflict")) { // 被踢下线
				isStartConnection = false;
				Log.e(TAG, "被挤下线");
				try {
					MerchantApp.getInstance().doLogout(mContext);
					EventBus.getDefault().post(new ALLEvents.TygConflict());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}

		/**
		 * The reconnection callbacks do nothing here.
		 */
		@Override
		public void reconnectingIn(int seconds) {
		}

		@Override
		public void reconnectionFailed(Exception e) {
		}

		@Override
		public void reconnectionSuccessful() {
		}
	}

	/**
	 * Returns false before the first connect().
	 */
	public boolean isConnected() {
		return mConnection == null ? false : mConnection.isConnected();
	}

	/**
	 * Builds a new SimpleDateFormat on each call, using the default locale and time zone; returns
	 * null when the text does not match the pattern.
	 */
	private Date parse(String str, String dateformat) {
		Date date = null;
		DateFormat dateFormat = new SimpleDateFormat(dateformat);

		try {
			date = dateFormat.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 将时间戳字符串转换为毫秒时间戳
	 * 
	 * @param timestamp         时间戳字符串，可为 null 或空
	 * @param defaultTimestamp  解析失败时的默认值
	 * @return 毫秒时间戳
	 */
	private long timestampToMillis(String timestamp, long defaultTimestamp) {
		// Null, empty or unparseable input returns the default; for example, a missing publish
		// time with default 0L stores 0.
		if (TextUtils.isEmpty(timestamp)) {
			return defaultTimestamp;
		}
		Date parsed = ShowOpenPassManager.parseTimestamp(timestamp);
		return parsed != null ? parsed.getTime() : defaultTimestamp;
	}

	/**
	 * Same as the full overload with no message id, so no message_id column is written.
	 */
	private long addSystemMessageToDB(int type, String title, String message, int delivery_status, long date,
			String sender, String encryContent) {
		return addSystemMessageToDB(type, title, message, delivery_status, date, sender, encryContent, null);
	}

	private long addSystemMessageToDB(int type, String title, String message, int delivery_status, long date,
			String sender, String jsonContent, String messageId) {

		// Null jsonContent or messageId leave their columns out of the insert instead of writing
		// null.
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("message", message);
		values.put("delivery_status", delivery_status);
		values.put("date", date);
		values.put("title", title);
		values.put("tag_id", sender);
		if(jsonContent != null)
			values.put("json_content", jsonContent);
		if (messageId != null)
			values.put("message_id", messageId);

		// 把type分成几类，便于分组显示
		int group_type = MessageGroup.TYPE_SYSTEM;
		// The first matching branch wins. Announcements go to the property group and post
		// MessageSystemReaded at insert time; a type such as 2220001 goes to logistics, while
		// 2220000 falls through to the later checks and, unless it matches one, stays in the
		// system group.
		if (type == SystemMessageConstants.TYPE_POPERTY_REPAIR || type == SystemMessageConstants.TYPE_POPERTY_ORDER || type == SystemMessageConstants.TYPE_POPERTY_COMPLAIN || type == SystemMessageConstants.TYPE_BIND_TALKBACK_EXTENSION || type == SystemMessageConstants.TYPE_POPERTY_REMINDER_BILLS) {
			group_type = MessageGroup.TYPE_SYSTEM;
		}
		else if (type == SystemMessageConstants.TYPE_POPERTY_ANNOUNCE) {
			group_type = MessageGroup.TYPE_PROPERTY;
			EventBus.getDefault().post(new ALLEvents.MessageSystemReaded());
		}
		else if (type > 2220000 && type <= 2229999) {
			group_type = MessageGroup.TYPE_LOGISTICS;
		}
		else if (type == SystemMessageConstants.TYPE_MALL_COMMODITY || type == SystemMessageConstants.TYPE_MALL_ORDER || type == SystemMessageConstants.TYPE_MALL_LOGISTICS) {

			group_type = MessageGroup.TYPE_LOGISTICS;
		}
		else if (type == SystemMessageConstants.TYPE_COMMUNITY_MSG) {
			group_type = MessageGroup.TYPE_COMMUNITY;
		}
		values.put("group_type", group_type);
		values.put("tag_id", sender);

		// parseId reads the trailing number of the returned URI, e.g. ".../42" gives 42; it throws
		// if the insert gives no usable URI, which dealSystemMessage catches.
		Uri result = mContentResolver.insert(SystemMessageProvider.CONTENT_URI, values);
		return ContentUris.parseId(result);

	}

	/**
	 * Consumes the PushController.isOfflineToOnline flag, so at most one launch happens each time
	 * that flag is set; calls while it is false do nothing.
	 */
	public void startActivity(Intent in) {
		Log.e(TAG, "PushController.isOfflineToOnline : " + PushController.isOfflineToOnline);
		if (PushController.isOfflineToOnline) {
			PushController.isOfflineToOnline = false;
			gotoTargetActivity(in);
		}
	}

	private void gotoTargetActivity(Intent intent) {
		// FLAG_ACTIVITY_NEW_TASK is needed when the stored context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * TygShowTip is posted even when notifications are off. The vibration and background check run
	 * on a worker thread, and a system notification appears only while the app is in the
	 * background, with id 0 so that notifySystemMessage assigns a fresh one.
	 */
	public void newSystemMessage(final String title, final String content, final Intent intent) {
		// 启动声音震动效果
		EventBus.getDefault().post(new ALLEvents.TygShowTip());
		boolean status = PrefUtils.getBoolean(mContext, "is_notify_on", true);
		if (!status) { // 消息状态关闭,return出去
			return;
		}
		Executors.newCachedThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				if (PrefUtils.getBoolean(mContext, "warn_vibration", true) && mVibrator != null) {
					mVibrator.vibrate(400);
				}
				if (MerchantApp.isAppBackground) {
					notifySystemMessage(title, content, intent, 0);
				}

			}
		});

	}

	private NotificationManager manager;
	private Vibrator mVibrator;

	/**
	 * The NotificationManager is created lazily and cached; on Android O and later the
	 * "tyg_notice" channel is registered on first use, and the builder below posts to that
	 * channel.
	 */
	private void notifySystemMessage(String title, String content, Intent intent, int id) {

		if (manager == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// 必须为和系统声音设置通道
			String channelId = "tyg_notice";
			String channelName = "社区服务通知";
			NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);

			channel.setDescription("tyg_message");
			manager = mContext.getSystemService(NotificationManager.class);
			manager.createNotificationChannel(channel);
		}
		if (manager == null) {
			manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// 声明一个定义一个新的 Notification 的 Builder 对象
		NotificationCompat.Builder nb = new NotificationCompat.Builder(mContext, "tyg_notice").setContentTitle(title)
				.setContentText(content).setPriority(NotificationCompat.PRIORITY_MAX);
		if (id == ID_UNDISTURB) {
			nb.setSmallIcon(R.mipmap.ic_nodisturbing);
		} else {
			nb.setSmallIcon(R.mipmap.ic_launcher);
		}

		// Id 0 becomes the current time truncated to int, giving each message its own notification
		// and PendingIntent request code; fixed ids replace their earlier notification.
		if (id == 0) {
			id = (int) System.currentTimeMillis();
		}
		PendingIntent pendingIntent = null;
		if (intent != null) {
			// setFlags replaces any flags already on the intent with FLAG_ACTIVITY_CLEAR_TOP, and
			// FLAG_UPDATE_CURRENT refreshes the extras of a pending intent with the same request
			// code.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			pendingIntent = PendingIntent.getActivity(mContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		nb.setAutoCancel(true) // 设置用户查看后自动清除消息通知
				.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
				.setContentIntent(pendingIntent);

		manager.notify(id, nb.build());

	}

	// 通知免打扰开启
	public void notifyUndisturb() {
		// Posted under ID_UNDISTURB, so repeated calls replace one notification; unlike
		// newSystemMessage, it does not check is_notify_on or whether the app is in the
		// background.
		Executors.newCachedThreadPool().execute(new Runnable() {

			@Override
			public void run() {

				Intent intent = new Intent(mContext, LocalNotDisturbingActivity.class);

				notifySystemMessage(mContext.getString(R.string.app_name), "门禁免打扰开启", intent, ID_UNDISTURB);

			}
		});
	}

	// 通知免打扰取消
	public void cancelUndisturb() {
		// Does nothing until some notification has created the manager since this instance was
		// built.
		if (manager != null)
			Executors.newCachedThreadPool().execute(new Runnable() {

				@Override
				public void run() {

					manager.cancel(ID_UNDISTURB);

				}
			});
	}

	// 通知未接通门禁来电
	public void notifyMissedCall(String doorName, String doorIp) {

		// Vibrates according to the warn_vibration preference and posts under ID_MISSED_CALL, so
		// later missed calls replace the earlier notification; it shows whether or not the app is
		// in the background.
		Executors.newCachedThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				if (PrefUtils.getBoolean(mContext, "warn_vibration", true) && mVibrator != null) {
					mVibrator.vibrate(400);
				}

				Intent intent = new Intent(mContext, VisitorRecordActivity.class);

				notifySystemMessage(mContext.getString(R.string.app_name), "您有一个未接的门禁来电", intent, ID_MISSED_CALL);

			}
		});
	}

}
