/*
 * Builds and normalizes XMPP jids and runs friend actions against an XMPPService. Each action is a
 * Job started by run. Run refuses at once when the service is missing or disconnected. Otherwise
 * it runs the job on a new thread and posts the callback with a fixed success or failure text to
 * the main looper. Accepting and rejecting also mark the stored friend-request message, through
 * answered, with 1 or 0.
 */
package com.galnovo.tygsmart.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.db.MessageDao;
import com.galnovo.tygsmart.model.bean.AddFriendBean;
import com.galnovo.tygsmart.service.XMPPService;
import com.galnovo.tygsmart.ui.mycircle.AcceptFriendActivity;
import com.galnovo.tygsmart.ui.mycircle.ChatActivity;

/** Friend requests over XMPP for the contact screens; the result comes back on the main thread. */
public class FriendRequestHelper {

    public interface FriendRequestCallback {
        void onResult(boolean success, String message);
    }

    /** An account's jid on the XMPP server the app logs in to. */
    public static String toJid(String account) {
        // An account that already contains '@' is only normalized. For example, "Bob@host/phone"
        // becomes "bob@host".
        if (account == null || account.contains("@")) {
            return normalizeJid(account);
        }
        // A bare account is lowercased and joined to the server from the "xmpp_server" setting, or
        // to the built-in default when that setting is absent. For example, "Alice" becomes
        // "alice@" followed by that server.
        return account.toLowerCase() + "@"
                + PrefUtils.getString(MerchantApp.getInstance(), "xmpp_server", "203.0.113.10");
    }

    /** A jid without its resource, in lower case. */
    public static String normalizeJid(String jid) {
        if (jid == null) {
            return null;
        }
        int slash = jid.indexOf('/');
        // Everything from the first '/' on is dropped before lowercasing. For example, "A@h/res/x"
        // becomes "a@h".
        return (slash < 0 ? jid : jid.substring(0, slash)).toLowerCase();
    }

    public static void openChat(Context context, String jid, String nickName) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(ChatActivity.JID_KEY, jid);
        intent.putExtra(ChatActivity.ALIAS_KEY, nickName);
        context.startActivity(intent);
    }

    public static void sendFriendRequest(final XMPPService service, final String jid, final String nickName,
                                         FriendRequestCallback callback) {
        run(service, callback, "好友申请已发送", "好友申请发送失败", new Job() {
            public boolean run() {
                // The roster entry is added first. If that fails, no subscription request is sent
                // and the job reports failure.
                if (!service.addRosterItem(jid, nickName, jid.split("@")[0], null)) {
                    return false;
                }
                service.sendFriendRequest(jid, "请求添加你为好友");
                return true;
            }
        });
    }

    public static void requestFriend(XMPPService service, String jid, String nickName,
                                     FriendRequestCallback callback) {
        sendFriendRequest(service, jid, nickName, callback);
    }

    public static void acceptRequest(final XMPPService service, final String jid, final String requestId,
                                     FriendRequestCallback callback) {
        run(service, callback, "已通过好友申请", "通过好友申请失败", new Job() {
            public boolean run() {
                // The result of acceptFriend is not checked. Success instead requires that the
                // connection is still up and that the stored request was marked accepted.
                service.acceptFriend(jid);
                return service.isConnected() && answered(service, requestId, 1);
            }
        });
    }

    public static void rejectRequest(final XMPPService service, final String jid, final String requestId,
                                     FriendRequestCallback callback) {
        run(service, callback, "已拒绝好友申请", "拒绝好友申请失败", new Job() {
            public boolean run() {
                // Only this action normalizes the jid before calling the service. The stored
                // request is marked only when the reject succeeded, because && stops at a false.
                return service.rejectFriend(normalizeJid(jid)) && answered(service, requestId, 0);
            }
        });
    }

    /** The stored request marked answered (1 accepted, 0 rejected) as AcceptFriendActivity marks one. */
    private static boolean answered(Context context, String requestId, int status) {
        // When the message lookup or the JSON parse fails with a RuntimeException, run catches it
        // and reports the action as failed.
        AddFriendBean request = JsonUtil.fromJson(MessageDao.getInstance(context).getMessage(requestId).getJsonContent(), AddFriendBean.class);
        request.setStatus(status);
        AcceptFriendActivity.updateSystemMessage(context, requestId, request);
        // This method returns true whenever it finishes, so the outcome depends on the service
        // calls and on no exception being thrown.
        return true;
    }

    public static void deleteFriend(final XMPPService service, final String jid, FriendRequestCallback callback) {
        run(service, callback, "已删除好友", "删除好友失败", new Job() {
            public boolean run() {
                return service.removeRosterItem(jid);
            }
        });
    }

    private interface Job {
        boolean run();
    }

    private static void run(final XMPPService service, final FriendRequestCallback callback,
                            final String ok, final String failed, final Job job) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Here the callback runs directly on the caller's thread, not through the main handler.
        // This is the one case where it is not posted.
        if (service == null || !service.isConnected()) {
            callback.onResult(false, "网络连接不可用");
            return;
        }
        new Thread() {
            public void run() {
                boolean done;
                try {
                    done = job.run();
                } catch (RuntimeException e) {
                    done = false;
                }
                final boolean success = done;
                // The result is posted to the main looper, so callbacks can update views.
                main.post(new Runnable() {
                    public void run() {
                        callback.onResult(success, success ? ok : failed);
                    }
                });
            }
        }.start();
    }
}
