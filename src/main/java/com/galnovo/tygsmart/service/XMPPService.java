/*
 * Keeps one XMPP chat session open for the app as a bound and started Android service, and exposes
 * chat, roster and group-chat operations on that session. login runs the blocking sign-in on a
 * single background thread held in connectThread. That thread reports connecting, success and
 * failure back through the main-thread handler, which updates connectionState and the
 * ConnectionListener. Failures go through handleConnectionFailed; unless the user logged out, it
 * sets an alarm whose ReconnectReceiver logs in again with the stored credentials, doubling the
 * delay each time. Voice and image sends first send a message with the local file path, then
 * upload the file and send the remote path once the uploader reports success for that packet id.
 */
package com.galnovo.tygsmart.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.Toast;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.controller.NotificationFactory;
import com.galnovo.tygsmart.db.ChatRoomContactProvider;
import com.galnovo.tygsmart.db.ContactProvider;
import com.galnovo.tygsmart.db.MessageDao;
import com.galnovo.tygsmart.db.entities.Contact;
import com.galnovo.tygsmart.receiver.XMPPReceiver;
import com.galnovo.tygsmart.ui.widget.ToastUtil;
import com.galnovo.tygsmart.util.AvatarCache;
import com.galnovo.tygsmart.util.FileUploader;
import com.galnovo.tygsmart.util.FilesUploadResult;
import com.galnovo.tygsmart.util.ImagesUploadResult;
import com.galnovo.tygsmart.util.JsonUtil;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.NetworkUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.util.TempFileManager;
import com.galnovo.tygsmart.xmpp.XmppChatUtil;
import com.galnovo.tygsmart.xmpp.XmppLoginException;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;

/**
 * Serves as the connectivity listener registered with XMPPReceiver, as the base service's listener
 * through the overridden initServices and onStop, and as the owner handed to each new
 * XmppChatUtil.
 */
public class XMPPService extends BaseService implements XMPPReceiver.ConnectivityListener, BaseService.ServiceListener, XmppChatUtil.Owner {

    public static final String TAG = "XMPPService";

    // 状态变化的indicators
    public static final String LOGIN_FAILED = "login failed";
    /**
     * These reasons reach handleConnectionFailed and are passed on to the listener; only
     * LOGOUT_REASON changes what that method does, by stopping automatic reconnects.
     */
    public static final String DISCONNECTED_WITHOUT_WARNING = "disconnected without warning";
    public static final String PONG_TIMEOUT = "pong timeout";
    public static final String LOGOUT_REASON = "logout";

    public static final String NETWORK_ERROR = "network error";

    /**
     * Can be null if the system has no vibrator service, so both alert paths check it before
     * vibrating.
     */
    Vibrator vibrator;

    // 连接状态
    private IBinder binder = new LocalBinder();

    // connection Thread的处理
    private Thread connectThread;
    /**
     * Guards clearing connectThread between the connect thread, logout and disconnect.
     */
    private Object threadLock = new Object();

    /**
     * Created while the service object is built, which Android does on the main thread, so every
     * runnable posted here runs there; the connect thread posts its state changes here rather than
     * touching connectionState and the listener itself.
     */
    private Handler handler = new Handler();
    /**
     * Only one listener is kept: setting a new one replaces the old, and while it is null, state
     * changes are recorded but reported to no one.
     */
    private ConnectionListener connectionListener;

    /**
     * Replaced on every login attempt and set to null by disconnect and logout; methods that call
     * it without a null check require a login to have created it first.
     */
    private XmppChatUtil xmppConnection;

    // -1: 断开, 0: 已连接, 1: 连接中
    private int connectionState = -1;

    /**
     * Used only by isAppInForeground to read the top task.
     */
    private ActivityManager activityManager;

    public XMPPService() {
        super();
    }

    /**
     * The listener receives connectionState (-1, 0 or 1) and a reason, which is empty for
     * connecting and connected.
     */
    public void setConnectionListener(ConnectionListener mConnectionListener) {
        this.connectionListener = mConnectionListener;
    }

    public void clearConnectionListener() {
        this.connectionListener = null;
    }

    // service 组件的 binder
    public class LocalBinder extends Binder {
        /**
         * Gives clients in the same process direct access to this instance, so they call its
         * methods on their own threads.
         */
        public XMPPService getService() {
            return XMPPService.this;
        }
    }

    /**
     * Holds the data strings of the intents clients bound with; notifyChatMessage checks it for
     * the chat's jid. Entries are not counted, so a single unbind removes a string no matter how
     * many binds added it.
     */
    private HashSet<String> boundDataStrings = new HashSet<String>();

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder; only the intent's data string is recorded, and
        // intents without one are ignored.
        LogUtil.debug(TAG, "onBind");
        String dataString = intent.getDataString();
        if (dataString != null) {
            boundDataStrings.add(dataString);
        }
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        LogUtil.debug(TAG, "onRebind");
        super.onRebind(intent);
        String dataString = intent.getDataString();
        if (dataString != null) {
            boundDataStrings.add(dataString);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true asks Android to call onRebind instead of onBind when clients bind again,
        // so onRebind must record the data string as well.
        LogUtil.debug(TAG, "onUnbind");
        String dataString = intent.getDataString();
        if (dataString != null) {
            boundDataStrings.remove(dataString);
        }
        return true;
    }

    @Override
    public void onCreate() {
        // Each step here sets up something later methods rely on: the vibrator, the activity
        // manager, the reconnect PendingIntent that handleConnectionFailed and onDestroy schedule
        // and cancel, the two receivers, the upload listeners and the prepared ringtone player.
        LogUtil.debug(TAG, "onCreate");
        super.onCreate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(2, NotificationFactory.getInstance(this).buildNotification(this));
        }
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        XMPPReceiver.listeners.add(this); // 必须在这个时候添加上，不能等到running的时候,否则有可能会丢失消息
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        // 注册自动重连的报警response
        reconnectPendingIntent = PendingIntent
                .getBroadcast(this, 0, reconnectIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Receives the broadcast fired by the reconnect alarm that handleConnectionFailed sets.
        registerReceiver(reconnectReceiver, new IntentFilter(RECONNECT_ALARM_ACTION));
        // 退出广播仅接收本应用的
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later, the NOT_EXPORTED flag limits this receiver to broadcasts
            // from this app. Older versions instead require the sender to hold the package's
            // dynamic-receiver permission.
            registerReceiver(shutdownReceiver, new IntentFilter("com.galnovo.tygsmart.action.SHUTDOWN_XMPP"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(shutdownReceiver, new IntentFilter("com.galnovo.tygsmart.action.SHUTDOWN_XMPP"),
                    getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }

        // The listeners turn a finished upload into the actual chat message, so without them a
        // voice or image send would only ever post the local path.
        voiceUploader.setUploadListener(new FileUploadListener());
        imageUploader.setUploadListener(new ImageUploadListener());

        try {
            // Prepared once and reused for every alert; if this fails the exception is only
            // printed and the player stays unprepared.
            ringtonePlayer.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            ringtonePlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any start command re-posts the foreground notification on Android 8 and later. Only the
        // boot action with stored credentials and no live connection starts a login.
        LogUtil.debug(TAG, "onStartCommand");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(2, NotificationFactory.getInstance(this).buildNotification(this));
        }
        if (intent != null && intent.getAction() != null
                && TextUtils.equals(intent.getAction(), "com.galnovo.tygsmart.BOOTUP_XMPP")) {
            String account = PreferenceUtil.getString(this, "USER_ACCOUNT", "");
            String password = PreferenceUtil.getString(this, "PASSWORD", "");
            if (!TextUtils.isEmpty(account)
                    && !TextUtils.isEmpty(password)
                    && !isConnected()) { // 这里要加上是否已经连接的判断
                login(account, password);
            }
        }
        // Removing first keeps only one pending copy, so repeated start commands run the monitor
        // once, a second later.
        handler.removeCallbacks(monitorRunnable);
        handler.postDelayed(monitorRunnable, 1000);
        // START_NOT_STICKY tells Android not to recreate the service with a null intent after
        // killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stops reacting to network and reconnect events before logout, so tearing down the
        // session cannot schedule a new login.
        LogUtil.debug(TAG, "onDestroy");
        super.onDestroy();
        XMPPReceiver.listeners.remove(this);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(reconnectPendingIntent);
        unregisterReceiver(reconnectReceiver);
        unregisterReceiver(shutdownReceiver);
        logout();
        ringtonePlayer.release();
    }

    /**
     * Synchronized, so two callers cannot both pass the connectThread check and start two connect
     * threads. The method returns at once and the result arrives later through the handler.
     */
    public synchronized void login(String account, String password) {
        if (!MainService.isAuthenticated()) {
            return;
        }

        // Cleared before the credential and network checks, so even a login that returns early
        // here lets later failures schedule reconnects again.
        manualLogout = false;
         /*---------------------------------------------------------
        * 先判断帐号和密码是否完整
        * ----------------------------------------------------------
        * */
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            // 帐号或密码为空，跳过登录
            LogUtil.debug(TAG, "帐号或密码为空，跳过登录！");
            return;
        }
        LogUtil.debug(TAG, "Login:account:" + account);
        /*---------------------------------------------------------
         * 判断当前的网络连接是否可用
        * */
        if (NetworkUtil.getNetworkType(this) == 0) {//无网状态
            ToastUtil.show(this, "当前网络不可用，请检查你的网络设置。");
            handleConnectionFailed(NETWORK_ERROR);
            return;
        }
        // Only one attempt at a time: a call made while a connect thread is alive is dropped, not
        // queued.
        if (connectThread != null) {
            LogUtil.debug(TAG, "已经有一个连接正在处理了");
            return;
        }
        connectThread = new Thread() {
            @Override
            public void run() {
                try {
                    notifyConnecting();
                    // A fresh XmppChatUtil is built for every attempt and published in the field
                    // before login, so logout can call stopLogin on it while it is still signing
                    // in.
                    xmppConnection = new XmppChatUtil(XMPPService.this);
                    if (xmppConnection.login(account, password)) {
                        LogUtil.debug(TAG, "登陆成功");
                        onLoginSuccess();
                    } else {
                        LogUtil.debug(TAG, "登陆失败");
                        notifyConnectionFailed(LOGIN_FAILED);
                    }
                } catch (XmppLoginException e) {
                    // The failure reason joins the exception's message and its cause's message
                    // with a newline, for example "login error" and "timeout" become "login
                    // error\ntimeout".
                    String reason = e.getLocalizedMessage();
                    if (e.getCause() != null) {
                        reason += "\n" + e.getCause().getLocalizedMessage();
                    }
                    notifyConnectionFailed(reason);
                    LogUtil.debug(TAG, "XMPPException in doConnect():");
                    e.printStackTrace();
                } finally {
                    // The field is checked again under threadLock because logout or disconnect may
                    // have cleared it and a newer login may have stored another thread; only this
                    // thread's own entry is cleared.
                    if (connectThread == this) {
                        synchronized (threadLock) {
                            if (connectThread == this) {
                                connectThread = null;
                            }
                        }
                    }
                }
            }
        };
        connectThread.start();
    }

    // 处理disconnect()的过程，安全地操作threads
    public boolean disconnect() {
        // Unlike logout, this does not run the failure path, so connectionState and the reconnect
        // alarm stay as they were; the ping-timeout receiver relies on this to log in again at
        // once.
        LogUtil.debug(TAG, "主动从服务器上断开连接");
        if (connectThread != null) {
            synchronized (threadLock) {
                // 在停止connect Thread时，最好用interrupt
                // 并且检查当前的Thread是否为空
                if (connectThread != null) {
                    try {
                        connectThread.interrupt();
                        // Waits at most 50 ms for the connect thread to end; the field is cleared
                        // in finally even if the thread is still running, so a new login can
                        // start.
                        connectThread.join(50);
                    } catch (InterruptedException e) {
                        LogUtil.error(TAG, "doDisconnect: failed catching connecting thread");
                    } finally {
                        connectThread = null;
                    }
                }
            }
        }

        // Returns the connection's own disconnect result, or false when there was no connection to
        // close.
        boolean isDisconnected;
        if (xmppConnection != null) {
            isDisconnected = xmppConnection.disconnect();
            xmppConnection = null;
        } else {
            isDisconnected = false;
        }
        return isDisconnected;
    }

    /**
     * Ends any attempt still in progress, closes the session and then marks it as a manual logout,
     * which cancels the reconnect alarm and makes later failures be ignored until the next login.
     */
    public synchronized boolean logout() {
        LogUtil.debug(TAG, "logout");
        boolean isDisconnected = false;
        if (connectThread != null) {
            if (xmppConnection != null){
                // Asks the session to abort its sign-in before the thread is interrupted, since
                // interrupting alone may not stop a blocking network call.
                xmppConnection.stopLogin();
            }
            synchronized (threadLock) {
                // 在停止connect Thread时，最好用interrupt
                // 并且检查当前的Thread是否为空
                if (connectThread != null) {
                    try {
                        connectThread.interrupt();
                        connectThread.join(50);
                    } catch (InterruptedException e) {
                        LogUtil.error(TAG, "doDisconnect: failed catching connecting thread");
                    } finally {
                        connectThread = null;
                    }
                }
            }
        }

        if (xmppConnection != null) {
            isDisconnected = xmppConnection.disconnect();
            xmppConnection = null;
        }
        // The connection is already null here, so the failure path skips clearState. If
        // manualLogout is already true the call does nothing at all.
        handleConnectionFailed(LOGOUT_REASON);
        return isDisconnected;
    }

    public void sendFriendRequest(String userJid, String reason) {
        xmppConnection.sendFriendRequest(userJid, reason);
    }

    /**
     * 发送一条语音消息
     *
     * @param duration 语音的长度
     */
    public void sendVoice(String jid, File file, long duration) {
        // A new Message is built only to take its generated packet id; the same id tags the local
        // message and the upload, and the upload listener uses it to send the remote path.
        String packetID = new Message().getPacketID();
        // 文件体的格式： absolute_path+";;"+duration
        String file_body = file.getAbsolutePath() + ";;" + duration;
        // The body is the absolute path and the duration joined by ";;", e.g. "/sdcard/v.amr" and
        // 5 give "/sdcard/v.amr;;5"; the duration is also passed, cast to int, as the length.
        xmppConnection.sendMessage(1, 1, jid, file_body, (int) duration, System.currentTimeMillis(), packetID);
        // The upload runs after the local message is sent; FileUploadListener sends the remote
        // path once the upload reports success.
        voiceUploader.upload(file, packetID,
                MerchantApp.getInstance().getVoiceUploadUrl(), null);
    }

    /**
     * Separate uploaders, because each one carries its own listener and the listener decides which
     * kind of message follows the upload.
     */
    FileUploader voiceUploader = new FileUploader(); // 上传语音
    FileUploader imageUploader = new FileUploader(); // 上传图片

    public void sendImage(String jid, File file) {
        // Same two-step flow as sendVoice, but the body is just the local path and
        // ImageUploadListener sends the thumbnail and original paths afterwards.
        String packetID = new Message().getPacketID();
        xmppConnection
                .sendMessage(2, 1, jid, file.getAbsolutePath(), 1,
                        System.currentTimeMillis(), packetID);
        imageUploader.upload(file, packetID,
                MerchantApp.getInstance().getImageUploadUrl(), null);
    }

    /**
     * 发送自定义消息
     */
    public void sendCustomMessage(String jid, String msg) {
        // Sends the text as is under a type code of its own; there is no upload step.
        String packetID = new Message().getPacketID();
        xmppConnection
                .sendMessage(100, 1, jid, msg, 1,
                        System.currentTimeMillis(), packetID);
    }

    /**
     * False both before any login and after disconnect or logout have cleared the connection.
     */
    public boolean isConnected() {
        if (xmppConnection != null) {
            return xmppConnection.isConnected();
        }
        return false;
    }

    /**
     * Only removes the notification shown for this jid.
     */
    public void forwardBaseNotice(String jid) {
        cancelNotification(jid);
    }

    /**
     * Reconnect delay in seconds. Starting at 30 and doubling after each scheduled retry, it runs
     * 30, 60, 120, 240, 480, then stays at 600; markConnected resets it to 30.
     */
    private int reconnectDelay = MIN_RECONNECT_INTERVAL;// second
    private static final int MIN_RECONNECT_INTERVAL = 30; // 断线自动重连的最小间隔时间
    private static final int MAX_RECONNECT_INTERVAL = 10 * 60;

    /**
     * Called from the connect thread; posting to the handler keeps connectionState, the listener
     * and the alarm handling on the main thread.
     */
    public void notifyConnectionFailed(final String reason) { // 放在ui线程处理
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleConnectionFailed(reason);
            }
        });
    }

    /**
     * This action links the alarm's PendingIntent to ReconnectReceiver, which is registered in
     * onCreate for it.
     */
    private static final String RECONNECT_ALARM_ACTION = "com.galnovo.tygsmart.android.XMPP_RECONNECT_ALARM";
    private PendingIntent reconnectPendingIntent;
    private Intent reconnectIntent = new Intent(RECONNECT_ALARM_ACTION);
    private BroadcastReceiver reconnectReceiver = new ReconnectReceiver();
    /**
     * Logs out on the app's shutdown broadcast; the logout keeps the reconnect alarm from bringing
     * the session back.
     */
    private BroadcastReceiver shutdownReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {
            LogUtil.info(TAG, "收到退出广播：" + i.getAction());
            logout();
        }
    };

    public void refreshRoster() {
        xmppConnection.refreshRoster();
    }

    public boolean addRosterItem(String jid, String alias, String userId, String account,
                                  String group) {
        // Reads the field once, so the null check and the call use the same connection even if
        // logout clears the field in between.
        XmppChatUtil xmppUtil = xmppConnection;
        if (xmppUtil == null) {
            LogUtil.error(TAG, "smack is null");
            return false;
        } else
            try {
                xmppUtil.addRosterItem(jid, alias, userId, account, group);
            } catch (XMPPException e) {
                LogUtil.error(TAG, "exception in addRosterItem(): " + e.getMessage());
                return false;
            }
        return true;
    }

    /**
     * This overload first requires a live connection and returns false without one.
     */
    public boolean addRosterItem(String jid, String alias, String account, String group) {
        if (!isConnected())
            return false;
        try {
            xmppConnection
                    .addRosterItem(jid, alias, account, group);
        } catch (XMPPException e) {
            LogUtil.error(TAG, "exception in addRosterItem(): " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Only an XMPPException is turned into false; the call is made without checking the connection
     * first.
     */
    public boolean addRosterItem(String jid, String alias, String account) {
        try {
            xmppConnection.addRosterItem(jid, alias, account);
        } catch (XMPPException e) {
            LogUtil.error(TAG, "exception in addRosterItem(): " + e.getMessage());
            return false;
        }
        return true;
    }

    public void setRosterAlias(String jid, String alias) {
        xmppConnection.setRosterAlias(jid, alias);
    }

    public boolean removeRosterItem(String user) {
        if (!isConnected())
            return false;
        try {
            xmppConnection.removeRosterItem(user);
        } catch (XMPPException e) {
            LogUtil.error(TAG, "exception in removeRosterItem(): " + e.getMessage());
            return false;
        }
        return true;
    }

    public boolean rejectFriend(String user) {
        if (!isConnected())
            return false;
        try {
            xmppConnection.rejectFriend(user);

        } catch (XMPPException e) {
            LogUtil.error(TAG, "exception in rejectFriend(): " + e.getMessage());
            return false;
        }
        return true;
    }

    public void moveRosterItemToGroup(String user, String group) {
        try {
            xmppConnection.moveRosterItemToGroup(user, group);
        } catch (XMPPException e) {
            LogUtil.error(TAG, "moveRosterItemToGroup(): " + e.getStackTrace());
        }
    }

    public boolean renameRosterItem(String jid, String newAlias) {
        try {
            xmppConnection.renameRosterItem(jid, newAlias);

        } catch (XMPPException e) {
            LogUtil.error(TAG, "renameRosterItem(): " + e.getStackTrace());
            return false;
        }
        return true;
    }

    public void setRosterGroupName(String group, String newGroup) {
        xmppConnection.setRosterGroupName(group, newGroup);
    }

    public void acceptFriend(String user) {
        xmppConnection.acceptFriend(user);
    }

    public void blockContact(String user) {
        xmppConnection.blockContact(user);
    }

    /**
     * to get the contact's information.
     */
    public Contact getContact(String jid) {
        // Looks up the local contact by the jid's local part, e.g. "u1@host" becomes "u1". The
        // list holds the avatar at index 0 and the alias at index 1, and an empty list gives null.
        Contact contact = null;
        List<String> valueList = xmppConnection.getLocalContact(jid.split("@")[0]);
        if (valueList.size() == 0) {
            return contact;
        } else {
            contact = new Contact();
            contact.setAvatar(valueList.get(0));
            contact.setAlias(valueList.get(1));
            return contact;
        }
    }

    /**
     * to load contact's information from the server.
     */
    public Contact loadContactProfile(String jid) {
        Contact contact = null;
        // Searches the server first and returns null if nothing matches; the list holds the found
        // jid at index 0 and the alias at index 1. An XMPPException from the vCard fetch leaves
        // the result null.
        List<String> valueList = xmppConnection.searchContact(jid);
        if (valueList.size() == 0) {
            return contact;
        }
        try {
            VCard vCard = xmppConnection.getVCard(valueList.get(0));
            if (vCard == null) {
                return null;
            }
            contact = new Contact();
            contact.setJid(valueList.get(0));
            contact.setAlias(valueList.get(1));
            byte[] avatar = vCard.getAvatar();
            if (avatar != null) {
                Bitmap bm = BitmapFactory.decodeByteArray(avatar, 0, avatar.length);
                contact.setAvatarBmp(bm);

                // The avatar is decoded for display and also saved under the jid's local part,
                // e.g. "u1@host" becomes "u1.jpg", so the contact carries a file path as well.
                String avatarName = contact.getJid().split("@")[0] + ".jpg";
                File file = TempFileManager.getInstance().saveBitmap(avatarName, bm);
                contact.setAvatar(file.getAbsolutePath());
            }
        } catch (XMPPException e) {
            e.printStackTrace();
        }
        return contact;
    }

    public boolean hasContact(String user) {
        return xmppConnection.hasContact(user);
    }

    public void setPresenceStatus(String from, String type) {
        xmppConnection.updatePresence(from);
    }

    public boolean isOnline(String jid) {
        return xmppConnection.isOnline(jid);
    }

    /** Whether the roster already has a group by that name. */
    public boolean isNameExist(String name) {
        // Asks Smack's Roster for the current connection; a non-null group means the name is
        // taken.
        return org.jivesoftware.smack.roster.Roster.getInstanceFor(xmppConnection.getConnection()).getGroup(name) != null;
    }

    public void addGroup(String name, String type) {
        // Creates the group in the Smack roster and then stores it with its type through the chat
        // util.
        org.jivesoftware.smack.roster.Roster.getInstanceFor(xmppConnection.getConnection()).createGroup(name);
        xmppConnection.saveGroup(name, type);
    }

    public MultiUserChat createMultiUserChat(String account, String roomName) {
        return xmppConnection.getMucManager().createRoom(account, roomName);
    }

    public MultiUserChat getMucChat(String roomJid, String nickname) {
        return xmppConnection.getMucManager().getMultiUserChat(roomJid, nickname);
    }

    public boolean exitMuc(String jid) {
        // The steps run in order: drop the cached avatar, leave the room, delete the room's
        // contact row and member rows, then remove it on the server only when connected. Any
        // exception skips the remaining steps and returns false.
        try {
            // 删除头像缓存
            AvatarCache.remove(jid);
            // 从mulituserchat中离开该群
            xmppConnection.getMucManager().leaveRoom(jid);

            // 从联系人数据库中删除该群
            int count = getContentResolver().delete(ContactProvider.CONTENT_URI,
                    "jid = ?", new String[]{jid});
            LogUtil.debug(TAG, "将群从数据库中删除 : " + jid + "，" + count);

            // 从群成员中删除
            int count2 = getContentResolver().delete(
                    ChatRoomContactProvider.CONTENT_URI,
                    "room_jid = ?", new String[]{jid});
            LogUtil.debug(TAG, "将群成员从数据库中删除 : " + jid + "，"
                    + count2);

            // 从服务器中删除
            if (isConnected())
                xmppConnection.removeRoom(jid);

            return true;
        } catch (Exception e) {
            LogUtil.error(TAG, "exception in ExitMuc(): " + e.getMessage());
            return false;
        }

    }

    public void getMucMembers(String roomJID) {
        try {
            xmppConnection.getMucManager().loadMembers(roomJID);
        } catch (Exception e) {
            LogUtil.error(TAG, "exception in GetMucMembers(): " + e.getMessage());
        }
    }

    public void pullToMuc(String friendJID, String roomJID) {
        try {
            // Keeps only the part before "@", e.g. "u1@host" becomes "u1"; a jid without "@" makes
            // substring throw, which is logged and the invite is not sent.
            friendJID = friendJID.substring(0, friendJID.indexOf("@"));
            xmppConnection.getMucManager().invite(friendJID, roomJID);
        } catch (Exception e) {
            LogUtil.error(TAG, "exception in PullToMuc(): " + e.getMessage());
        }
    }

    public void grantToMucOwner(String muc, Collection<String> jidsToGrant) {
        try {
            xmppConnection.getMucManager().grantOwner(muc, jidsToGrant);
        } catch (Exception e) {
            LogUtil.error(TAG, "exception in GrantToMucOwner(): " + e.getMessage());
        }
    }

    // ////////////////////////get the contact, VCard information////////////////////////////
    public Bitmap getAvatarBitmap(String userJid) {
        return xmppConnection.getAvatar(userJid);
    }

    public VCard getVCard(String jid) throws XMPPException {
        return xmppConnection.getVCard(jid);
    }

    public void uploadAvatar(File file) throws XMPPException, IOException {
        xmppConnection.uploadAvatar(file);
    }

    /**
     * 发送一条Talkback的指令
     *
     * @param type 消息类型
     * @param flag 消息标识
     */
    public void sendTalkback(int type, int flag, int len, String to, String body) {
        // Every talkback command uses the fixed packet id "talkback" instead of a generated one.
        xmppConnection.sendMessage(type, flag, to, body, len, System.currentTimeMillis(), "talkback");
    }

    /**
     * The single place where a lost or failed session is handled. It resets the state, closes the
     * old socket, tells the listener and then decides whether to set the reconnect alarm.
     */
    private void handleConnectionFailed(String reason) {
        // After a manual logout every failure is ignored until login clears the flag.
        if (manualLogout) {
            return;
        }
        LogUtil.debug(TAG, "connectionFailed: " + reason);
        connectionState = -1;
        if (xmppConnection != null) {
            xmppConnection.clearState();
        }

        // Logout sets the flag and cancels any pending retry before the listener would be told, so
        // a deliberate logout reports nothing and never reconnects.
        if (TextUtils.equals(reason, LOGOUT_REASON)) {
            manualLogout = true;
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.cancel(reconnectPendingIntent);
            return;
        }
        try {
            // The socket is closed on a throwaway thread because this usually runs on the main
            // thread, where network calls must not block. Errors are ignored because the session
            // is being dropped anyway.
            if (xmppConnection != null && xmppConnection.getConnection() != null && xmppConnection.getConnection().isConnected()) {
                new Thread() {
                    public void run() {
                        try {
                            xmppConnection.getConnection().disconnect();
                        } catch (Exception e) {
                        }
                    }

                    ;
                }.start();
            }
        } catch (Exception e) {
        }
        if (connectionListener != null) {
            connectionListener.onConnectionStatusChanged(connectionState, reason);
        }
        // No alarm without a network; the retry is left to onNetworkChanged when connectivity
        // returns.
        if (NetworkUtil.getNetworkType(this) == 0) {//无网状态
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.cancel(reconnectPendingIntent);
            return;
        }

        String account = PreferenceUtil.getString(XMPPService.this, "USER_ACCOUNT", "");
        String password = PreferenceUtil.getString(XMPPService.this, "PASSWORD", "");
        // Without stored credentials nothing is scheduled, but an alarm set earlier is left in
        // place; its receiver will find the credentials empty and skip.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            LogUtil.info(TAG, "account = null || password = null");
        } else {
            // With auto reconnect on, which is the default, one alarm fires after reconnectDelay
            // seconds, e.g. 30 s, and the next failure waits 60 s. With it off, any pending alarm
            // is cancelled.
            if (PreferenceUtil.getBoolean(this, "auto_reconnect", true)) {
                LogUtil.info(TAG, "connectionFailed(): registering reconnect in " + reconnectDelay + "s");
                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                alarmManager.set(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + reconnectDelay * 1000, reconnectPendingIntent);
                reconnectDelay *= 2;
                reconnectDelay = reconnectDelay > MAX_RECONNECT_INTERVAL ?
                        MAX_RECONNECT_INTERVAL : reconnectDelay;
            } else {
                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                alarmManager.cancel(reconnectPendingIntent);
            }
        }
    }

    /**
     * Runs when the reconnect alarm fires and logs in again with the stored credentials.
     */
    private class ReconnectReceiver extends BroadcastReceiver {
        static final String TAG = "ReconnectAlarmReceiver";

        @Override
        public void onReceive(Context ctx, Intent i) {
            LogUtil.info(TAG, "重连检查开始");
            // Skips while connected (0) or connecting (1), so an alarm set before a successful
            // login does nothing.
            if (connectionState != -1) {
                LogUtil.info(TAG, "已经连接上，跳过重连");
                return;
            }
            String account = PreferenceUtil.getString(ctx, "USER_ACCOUNT", "");
            String password = PreferenceUtil.getString(ctx, "PASSWORD", "");
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                LogUtil.info(TAG, "帐号或密码为空，跳过重新登录");
            } else {
                login(account, password);
            }
        }
    }

    /**
     * Drops the current session and logs in again straight away, without going through the backoff
     * in handleConnectionFailed.
     */
    private class PingTimeoutReceiver extends BroadcastReceiver {
        static final String TAG = "RevPingAlarmReceiver";

        @Override
        public void onReceive(Context ctx, Intent i) {
            LogUtil.info(TAG, "获取服务器ping超时,重新登录...");
            XMPPService.this.disconnect();
            // disconnect clears connectThread first, so the login below is not rejected as
            // already in progress. Empty stored credentials make login return at once.
            String account = PreferenceUtil.getString(ctx, "USER_ACCOUNT", "");
            String password = PreferenceUtil.getString(ctx, "PASSWORD", "");
            XMPPService.this.login(account, password);
        }
    }

    /*-----------------------------推送消息相关的代码-----------------------------*/
    MediaPlayer ringtonePlayer = new MediaPlayer();

    /**
     * A general alert with a ready-made intent, for messages that are not chats with a jid.
     */
    public void notifyMessage(final String title,
                              final String content,
                              final Intent intent) {

        // Checked before posting, so with notifications off there is no sound, vibration or
        // notification at all.
        if (!PreferenceUtil.getSettingBoolean(this, "is_notify_on", true))
            return; // 所有通知被关闭
        handler.post(new Runnable() {
            @Override
            public void run() {

                if (PreferenceUtil.getSettingBoolean(XMPPService.this, "warn_ringtone", true)) {
                    // The shared player is not restarted while it is playing, so alerts that
                    // arrive close together give one sound.
                    if (!ringtonePlayer.isPlaying()) {
                        ringtonePlayer.start();
                    }

                }

                if (PreferenceUtil.getSettingBoolean(XMPPService.this, "warn_vibration", true)) {
                    if (vibrator != null)
                        vibrator.vibrate(400);
                }

                // 应用不在前台时显示通知
                if (!isAppInForeground()) {
                    // Sound and vibration happen even in the foreground; only the system
                    // notification is limited to when the app is in the background.
                    showNotificationWithIntent(title, content, intent);
                }
            }
        });
    }

    /**
     * 通知登录成功
     */
    private void onLoginSuccess() {
        // Runs on the connect thread, so the state change is posted to the main thread like every
        // other change.
        handler.post(new Runnable() {
            @Override
            public void run() {
                markConnected();
            }
        });
    }

    /**
     * 通知已经登录到聊天系统中
     */
    private void markConnected() {
        // 0 means connected; the backoff goes back to 30 s so the next outage starts with a short
        // retry.
        connectionState = 0;
        reconnectDelay = MIN_RECONNECT_INTERVAL;//重连时间，default 30
        if (connectionListener != null) {
            connectionListener.onConnectionStatusChanged(connectionState, "");
        }
    }

    private void notifyConnecting() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                markConnecting();
            }
        });
    }

    /**
     * 标识当前正在连接中
     */
    private void markConnecting() {
        // State 1 also makes ReconnectReceiver skip while this attempt is in progress.
        connectionState = 1;
        if (connectionListener != null) {
            connectionListener.onConnectionStatusChanged(connectionState, "");
        }
    }

    /**
     * 新消息提醒
     *
     * @param jid  jid
     * @param text 消息内容
     */
    public void notifyChatMessage(String jid, String text) {
        // The global switch is checked first, then the per-jid setting from MessageDao, so muted
        // chats cause no sound, vibration or notification.
        if (!PreferenceUtil.getSettingBoolean(this, "is_notify_on", true))
            return; // 所有通知被关闭

        boolean isNotify = MessageDao.getInstance(this).isNotifyEnabled(jid);
        if (!isNotify) {
            // 不需要提示了
            LogUtil.info(TAG, "关闭新消息提醒" + jid);
            return;
        }

        final String tousername = jid;
        final String content = text;
        handler.post(new Runnable() {
            @Override
            public void run() {

                if (PreferenceUtil.getSettingBoolean(XMPPService.this, "warn_ringtone", true)) {
                    if (!ringtonePlayer.isPlaying()) {
                        ringtonePlayer.start();
                    }

                }

                if (PreferenceUtil.getSettingBoolean(XMPPService.this, "warn_vibration", true)) {
                    if (vibrator != null)
                        vibrator.vibrate(400);
                }
                if (!isAppInForeground()) {
                    // The last argument is true when no bound client's intent carries this jid as
                    // its data string.
                    showNotification(tousername, xmppConnection.getContactName(tousername), content, !boundDataStrings.contains(tousername));
                }
            }
        });
    }

    /**
     * 当列表发生变化的时候被调用
     */
    public void onRosterChanged() {
        // Nothing to check before the first login or after logout.
        if (xmppConnection == null) {
            return;
        }

        // 如果当前是disconnect状态的话，调用connectionFailed,进入断线自动重连的过程
        if (xmppConnection != null && !xmppConnection.isConnected()) {
            LogUtil.debug(TAG, "rosterChanged(): disconnected without warning");
            handleConnectionFailed(DISCONNECTED_WITHOUT_WARNING);
        }
    }

    /**
     * Set only by the logout branch of handleConnectionFailed and cleared only by login; while
     * set, all failure handling is skipped.
     */
    boolean manualLogout = false;

    public boolean isAppInForeground() {
        // Compares the package of the top activity in the most recent task with this package; no
        // task means background.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
        return runningTaskInfo.size() > 0 && TextUtils.equals(getPackageName(), runningTaskInfo.get(0).topActivity.getPackageName());
    }

    /**
     * 作为网络变化的响应，重新登陆
     */
    @Override
    public void onNetworkChanged() {
        // Losing the network goes through the failure path, which cancels the alarm. When the
        // network returns, login runs at once if auto reconnect is on, rather than waiting for the
        // backoff delay.
        if (NetworkUtil.getNetworkType(this) == 0) {//无网状态
            handleConnectionFailed(NETWORK_ERROR);
            return;
        }
        if (isConnected()) {//已经连接，不做处理
            return;
        }
        // 在广播中进行重新连接服务器的动作
        String account = PreferenceUtil.getString(XMPPService.this, "USER_ACCOUNT", "");
        String password = PreferenceUtil.getString(XMPPService.this, "PASSWORD", "");
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            if (PreferenceUtil.getBoolean(this, "auto_reconnect", true)) //判断是否自动重连
                login(account, password);
        }
    }

    /*
     *在UI页面的onresume中调用
     */
    @Override
    public void initServices() {
        LogUtil.debug(TAG, "activity onResume ...");
        // Runs the monitor right away, so the foreground notification is dropped as soon as an
        // activity resumes.
        handler.post(monitorRunnable);
    }

    @Override
    public void onStop() {
        LogUtil.debug(TAG, "activity onPause ...");
        // Waits a second before checking, giving the next activity time to come to the front so
        // switching screens does not bring back the foreground notification.
        handler.postDelayed(monitorRunnable, 1000);
    }

    public class ImageUploadListener implements FileUploader.UploadListener {

        @Override
        public void onProgress(String msgid, int progress) {
        }

        @Override
        public void onResult(String msgid, int result, String msg) {
            LogUtil.info(TAG, result + " ---- " + msg);
            // 调用发送文件的
            if (result == 1) {
                // A result of 1 is success; the server's JSON gives the first entry's thumbnail
                // and original paths, sent joined by ";" under the packet id of the local message.
                // On failure only a log line is written.
                ImagesUploadResult fileUploadResult = JsonUtil.fromJson(msg, ImagesUploadResult.class);
                xmppConnection.sendImageMessage(msgid,
                        fileUploadResult.getList().get(0).getT_path() +
                                ";" + fileUploadResult.getList().get(0).getO_path());
            } else {
                LogUtil.error(TAG, msgid + "上传图片失败！！" + msg);
            }
        }

        @Override
        public void onStateChanged(String msgid, int result) {
        }
    }

    public class FileUploadListener implements FileUploader.UploadListener {

        @Override
        public void onProgress(String msgid, int progress) {

        }

        @Override
        public void onResult(String msgid, int result, final String msg) {
            LogUtil.info(TAG, result + " ---- " + msg);
            // 调用发送文件的
            if (result == 1) {
                // On success the first returned path is sent as the voice message under the same
                // packet id that sendVoice used for the local message.
                FilesUploadResult fileUploadResult = JsonUtil.fromJson(msg, FilesUploadResult.class);
                xmppConnection.sendVoiceMessage(msgid,
                        fileUploadResult.getList().get(0).getPath());
            } else {
                LogUtil.error(TAG, msgid + "上传语音失败！！" + msg);
                // Posted to the main looper, so the toast is shown from the main thread whatever
                // thread reports the result.
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(XMPPService.this, "上传语音失败！" + msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        }

        @Override
        public void onStateChanged(String msgid, int result) {

        }
    }

    /**
     * Runs once per post and never reposts itself. In the background it re-posts the foreground
     * notification on Android 8 and later.
     */
    Runnable monitorRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                LogUtil.debug(TAG, "monitorStatus is running... " + getPackageName());
                // Clears any other pending copy. In the background it puts the service back in
                // the foreground and returns without rescheduling.
                handler.removeCallbacks(monitorRunnable);
                if (!isAppInForeground()) {
                    LogUtil.debug(TAG, "app run in background...");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForeground(2, NotificationFactory.getInstance(XMPPService.this).buildNotification(XMPPService.this));
                    }
                    return;
                }
                // With the app in front the service leaves the foreground and its notification is
                // removed.
                stopForeground(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void updateLocation(String to, double lat, double lng) {
    }

    public XmppChatUtil getXmppConnection() {
        return this.xmppConnection;
    }

    /**
     * -1 disconnected, 0 connected, 1 connecting; written on the main thread by the posted state
     * changes.
     */
    public int getConnectionState() {
        return this.connectionState;
    }
}
