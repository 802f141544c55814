/*
 * Shows the user's chat rooms in a list: a tap opens the room's chat, and a long press offers
 * adding a friend, renaming the room, viewing room info or leaving it. While the fragment is
 * visible, one observer watches the chat, contact and chat-room-contact URIs. Reported changes
 * come back through onLazyRefresh into reload, which re-registers the observer and pushes the
 * adapter's unread count to the MyCircleFragment badge. The observer is unregistered on pause and
 * when the fragment is hidden, and the helper is released on destroy. Renaming and leaving a room
 * call the bound XMPP service on worker threads, and the rename result is posted back through
 * handler.
 */
package com.galnovo.tygsmart.ui.mycircle;

import com.galnovo.tygsmart.util.FriendRequestHelper;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.galnovo.tygsmart.xmpp.XmppHelper;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.db.ChatProvider;
import com.galnovo.tygsmart.db.ChatRoomContactProvider;
import com.galnovo.tygsmart.db.ContactProvider;
import com.galnovo.tygsmart.observer.ContentObserverHelper;
import com.galnovo.tygsmart.ui.XmppBaseFragment;
import com.galnovo.tygsmart.ui.adapter.ChatRoomAdapter;
import com.galnovo.tygsmart.ui.homepage.MyCircleFragment;
import com.galnovo.tygsmart.ui.widget.ToastUtil;
import com.galnovo.tygsmart.ui.widget.dialog.CustomDialog;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.util.LogUtil;

public class ChatRoomFragment extends XmppBaseFragment
        implements ContentObserverHelper.LazyRefreshListener {

    private static final String LOG_TAG = "ChatRoomFragment";

    /**
     * The helper is given this fragment as its LazyRefreshListener, so changes reported to
     * observer come back through onLazyRefresh.
     */
    private ContentObserverHelper dataManager = new ContentObserverHelper(this);
    // 刷新数据的观察者
    private ContentObserverHelper.ChangeObserver observer = dataManager.createObserver();

    private ListView listView;
    private ChatRoomAdapter adapter;

    /**
     * Used by the rename worker thread to post its result toast back to the thread whose looper
     * this Handler is bound to.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_room_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initListView(view);

        // The list listeners are attached in initListView before the adapter exists, which works
        // because they look up the adapter only when a click happens.
        adapter = new ChatRoomAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment does not register the observer on resume; onHiddenChanged calls reload
        // once it is shown.
        if (!isHidden()) {
            reload();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            reload();
        } else {
            // Stops watching for changes while the fragment is hidden.
            mContext.getContentResolver().unregisterContentObserver(observer);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registrations in reload, which runs again on every resume or show.
        mContext.getContentResolver().unregisterContentObserver(observer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the helper that created the observer, once the fragment is being destroyed.
        dataManager.release();
    }

    public void reload() {
        LogUtil.log(LOG_TAG, "reload() observer:" + observer);
        // Unregistering first means every reload starts with no registration, so repeated reloads
        // do not stack several registrations of the same observer.
        mContext.getContentResolver().unregisterContentObserver(observer);

        // notifyForDescendants is true, so changes to any URI below each of these bases also reach
        // the observer.
        mContext.getContentResolver()
                .registerContentObserver(ChatProvider.CONTENT_URI, true, observer);
        mContext.getContentResolver()
                .registerContentObserver(ContactProvider.CONTENT_URI, true, observer);
        mContext.getContentResolver()
                .registerContentObserver(ChatRoomContactProvider.CONTENT_URI, true, observer);

        // The badge is only updated when MyCircleFragment has a current instance stored in its
        // static field; otherwise the count is read and dropped.
        int unreadNum = adapter.getUnreadCount();
        MyCircleFragment currentInstance = MyCircleFragment.currentInstance;
        if (currentInstance != null) {// 更新未读数
            currentInstance.setChatRoomsBadge(unreadNum);
        }
    }

    private void initListView(View view) {
        listView = (ListView) view.findViewById(R.id.chatroom_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String jid = adapter.getRoom(position).getJid();
                String nickName = adapter.getRoom(position).getNaturalName();
                FriendRequestHelper.openChat(getActivity(), jid, nickName);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so the same touch does not also trigger
                // the item click that opens the chat.
                showItemMenu(view, position, id);
                return true;
            }
        });
    }

    private void showItemMenu(View view, final int position, final long id) {
        // The order of these entries must match the indices 0 to 3 in the switch below.
        final String[] items = new String[] {
            "添加好友",
            getString(R.string.rename_room),
            "群资料",
            "退出群"
        };
        // Room JID and name are captured when the menu opens and are used by whichever action is
        // then picked.
        final String jid = adapter.getRoom(position).getJid();
        final String nickName = adapter.getRoom(position).getNaturalName();
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                case 0:
                    openSelectFriend(jid, nickName);
                    break;
                case 1:
                    showRenameDialog(jid, nickName);
                    break;
                case 2:
                    openRoomInfo(jid, nickName);
                    break;
                case 3:
                    confirmExitGroup(jid, nickName);
                    break;

                default:
                    break;
                }
            }
        };
        DialogHelper.showListDialog(getActivity(), nickName, items, listener);

    }

    private void openSelectFriend(String jid, String alias) {
        Intent i = new Intent(getActivity(), SelectFriendActivity.class);
        i.putExtra("jid", jid);
        i.putExtra("alias", alias);
        getActivity().startActivity(i);
    }

    private void showRenameDialog(final String jid, final String alias) {
        CustomDialog.InputListener listener = new CustomDialog.InputListener() {
            @Override
            public void onInput(Dialog dialog, String input) {
                // The input is trimmed before it is checked, so "  Team  " is checked and saved as
                // "Team", and all-blank input counts as empty.
                input = input.trim();
                if (TextUtils.isEmpty(input)) {
                    ToastUtil.showTip(mContext, R.string.rename_room_is_empty);
                    return;
                }
                // This 30-character limit matches setInputMaxLength(30) on the dialog below. An
                // empty, too long or offline input returns before dismiss, so the dialog stays
                // open.
                if (input.length() > 30) {
                    ToastUtil.showTip(mContext, R.string.rename_room_name_too_long);
                    return;
                }

                if (!isXmppServiceBound()) {
                    ToastUtil.showToast(mContext, R.string.conversation_net_error_label);
                    return;
                }

                // A name that is already in use shows a toast and starts no rename, but the dialog
                // is still dismissed below.
                if (XmppHelper.isRoomNameUsed(mContext, input)) {
                    ToastUtil.showToast(mContext, getString(R.string.rename_room_exist), Toast.LENGTH_SHORT);
                } else {
                    final String roomName = input;
                    Thread renameThread = new Thread() {
                        @Override
                        public void run() {
                            // The rename call runs on this worker thread, and its boolean result
                            // picks which toast is posted back through handler.
                            final boolean result = xmppService.getXmppConnection().getMucManager().renameRoom(jid, roomName);

                            handler.post(new Runnable() {
                                public void run() {
                                    if (result) {
                                        ToastUtil.showToast(mContext,
                                                mContext.getString(R.string.rename_room_succeed),
                                                Toast.LENGTH_SHORT);
                                    } else {
                                        ToastUtil.showToast(mContext,
                                                mContext.getString(R.string.rename_room_fail),
                                                Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                        }
                    };
                    renameThread.start();
                }
                dialog.dismiss();
            }
        };
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle(getString(R.string.rename_room));
        builder.setInput(getString(R.string.ok), listener);

        // Pre-fills the dialog with the room's current name.
        builder.setInputText(alias);
        builder.setSingleLine(true);
        builder.setInputMaxLength(30);

        builder.create().show();
    }

    private void openRoomInfo(String jid, String nickName) {
        Intent i = new Intent(mContext, ChatRoomInfoActivity.class);
        i.putExtra("jid", jid);
        i.putExtra("alias", nickName);
        getActivity().startActivity(i);
    }

    private void confirmExitGroup(final String jid, final String nickName) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes before the service check, so it also closes when the service
                // is not bound.
                dialog.dismiss();
                if (!isXmppServiceBound()) {
                    ToastUtil.showToast(mContext, R.string.conversation_net_error_label);
                    return;
                }
                new Thread() {
                    @Override
                    public void run() {
                        // Leaving the room runs on a worker thread, and nothing reports the
                        // outcome back to this fragment.
                        xmppService.exitMuc(jid);
                    }
                }.start();
            }
        };
        DialogHelper.showDefaultConfirmDialog(getActivity(), getString(R.string.exit_groupchat_title),
                getString(R.string.exit_groupchat_text, nickName), listener);
    }

    @Override
    public void onLazyRefresh() {
        // Called by dataManager when the watched URIs change, so each change re-registers the
        // observer and refreshes the badge.
        reload();
    }

}
