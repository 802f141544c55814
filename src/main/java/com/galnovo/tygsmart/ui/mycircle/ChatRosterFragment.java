/*
 * Shows the user's roster groups and contacts and turns menu choices into roster changes sent
 * through the bound XMPP service. A long press saves the row's group and child indices in fields.
 * The option menus and their callbacks read those indices later to find the contact or group. Slow
 * work, such as removing, renaming or adding roster items, runs on new threads, and any toast it
 * shows is posted back through uiHandler. While the fragment is resumed and not hidden, reload
 * keeps the content observer registered and passes the adapter's total count to
 * MyCircleFragment.currentInstance. onPause and hiding unregister the observer, and onDestroy
 * releases the presenter.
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
import android.widget.ExpandableListView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.xmpp.XmppHelper;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.db.AvatarProvider;
import com.galnovo.tygsmart.db.ChatProvider;
import com.galnovo.tygsmart.db.ContactProvider;
import com.galnovo.tygsmart.db.GroupProvider;
import com.galnovo.tygsmart.db.MessageDao;
import com.galnovo.tygsmart.db.entities.Contact;
import com.galnovo.tygsmart.observer.ContentObserverHelper;
import com.galnovo.tygsmart.ui.XmppBaseFragment;
import com.galnovo.tygsmart.ui.adapter.RosterExpandableAdapter;
import com.galnovo.tygsmart.ui.homepage.MyCircleFragment;
import com.galnovo.tygsmart.ui.widget.dialog.CustomDialog;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.ui.widget.ToastUtil;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ResponseException;
import com.galnovo.tygsmart.uums.response.ViewUserInfoResponseJson;

/**
 * Shows the roster as an expandable list of groups and their contacts. A long press opens an
 * option list for a group, a contact or a stranger, and a tap opens a chat. While the fragment is
 * visible, one observer watches four providers, and each change reaches onLazyRefresh.
 */
public class ChatRosterFragment extends XmppBaseFragment implements ContentObserverHelper.LazyRefreshListener {
    private static final String TAG = "ChatRosterFragment";
    private static final String[] PROJECTION = { "_id", "group_name" };

    /**
     * Takes this fragment as its refresh listener, so a change reported by its observer ends in
     * onLazyRefresh and then reload.
     */
    private ContentObserverHelper rosterPresenter = new ContentObserverHelper(this);

    /**
     * Works only because rosterPresenter is declared, and so initialized, above this field. This
     * one observer instance is registered for all four provider URIs, so one unregister call stops
     * every notification.
     */
    private ContentObserverHelper.ChangeObserver contentObserver = rosterPresenter.getObserver();

    private RosterExpandableAdapter rosterAdapter;

    private View rootView;

    private ExpandableListView rosterListView;

    /**
     * Indices of the row that was last long-pressed, used with childPosition. The option dialogs
     * open later and read these fields, not the values the long-press listener received.
     */
    private int groupPosition;

    private int childPosition;

    /**
     * new Handler() binds to the looper of the thread that builds the fragment. Background threads
     * use it to show toasts on that thread.
     */
    private Handler uiHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.debug(TAG, "onCreateView()");

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.chat_roster_fragment, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews();

        // Must be created here, because onResume runs after onViewCreated and reload reads
        // rosterAdapter.getTotalCount().
        rosterAdapter = new RosterExpandableAdapter(getActivity(),"0",null);

        rosterListView.setAdapter(rosterAdapter);

    }

    private void bindViews() {
        // Depends on rootView, so it can only run after onCreateView has inflated the layout.
        rosterListView = (ExpandableListView) rootView.findViewById(R.id.roster_tree_view);
        rosterListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row must carry its group and child index as Integer tags under R.id.xxx01
                // and R.id.xxx02. A missing tag would unbox null and throw here.
                int groupPos = (Integer) view.getTag(R.id.xxx01);
                int itemPos = (Integer) view.getTag(R.id.xxx02);

                // Saved because the dialog callbacks run after this listener has returned and read
                // these fields to find the same row.
                groupPosition = groupPos;
                childPosition = itemPos;

                // a child position of -1 marks a group header row
                if (itemPos == -1) {
                    showGroupOptions(view.findViewById(R.id.group_name));
                } else {
                    Contact contact = rosterAdapter.getContact(groupPosition, childPosition);
                    // Contacts whose group name equals SPECIAL_GROUP_NAME get the stranger menu.
                    // Contacts in any other group get the contact menu.
                    if (GroupProvider.GroupColumns.SPECIAL_GROUP_NAME.equals(contact.getGroupName())) {
                        showStrangerOptions(view.findViewById(R.id.avatar));
                    } else {
                        showContactOptions(view.findViewById(R.id.avatar));
                    }
                }
                // Returning true consumes the long press, so the row does not also receive a click
                // afterwards.
                return true;
            }
        });
        rosterListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView listView, View childView, int groupPos, int childPos, long id) {
                final Contact contact = rosterAdapter.getContact(groupPos, childPos);
                FriendRequestHelper.openChat(getActivity(), contact.getJid(), contact.getAlias());

                // Returning false reports the click as not handled, so ExpandableListView can
                // still run its default handling after the chat opens.
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        LogUtil.debug(TAG, "onResume()");
        super.onResume();
        // onResume also runs for a hidden fragment, so the check avoids registering observers
        // while hidden. onHiddenChanged registers them once the fragment is shown.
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
            // Hiding stops observation, so provider changes made while hidden do not trigger
            // reload.
            mContext.getContentResolver().unregisterContentObserver(contentObserver);
        }
    }

    @Override
    public void onPause() {
        LogUtil.debug(TAG, "onPause()");
        super.onPause();
        // Pairs with the registrations in reload, which runs again on each return to view.
        mContext.getContentResolver().unregisterContentObserver(contentObserver);
    }

    @Override
    public void onDestroy() {
        LogUtil.debug(TAG, "onDestroy()");
        super.onDestroy();
        // Releases the presenter only when the fragment is destroyed. Observer registration is
        // already undone in onPause.
        rosterPresenter.release();
    }

    public void reload() {
        LogUtil.debug(TAG, "reload() observer:" + contentObserver);
        // Unregistering first keeps one registration per URI when reload runs again, for example
        // from onResume after onLazyRefresh.
        mContext.getContentResolver().unregisterContentObserver(contentObserver);
        // notifyForDescendants is true, so a change to any URI below a provider's CONTENT_URI,
        // such as a single row, also notifies the observer.
        mContext.getContentResolver().registerContentObserver(ChatProvider.CONTENT_URI, true, contentObserver);
        mContext.getContentResolver().registerContentObserver(GroupProvider.CONTENT_URI, true, contentObserver);
        mContext.getContentResolver().registerContentObserver(ContactProvider.CONTENT_URI, true, contentObserver);
        mContext.getContentResolver().registerContentObserver(AvatarProvider.CONTENT_URI, true, contentObserver);
        // The count comes from the adapter as it stands now and goes to MyCircleFragment only when
        // its static currentInstance is set.
        int total = rosterAdapter.getTotalCount();
        LogUtil.debug(TAG, "total:" + total);
        LogUtil.debug(TAG, "MyCircleActivity.instance:" + MyCircleFragment.currentInstance);
		if (MyCircleFragment.currentInstance != null) {
			MyCircleFragment.currentInstance.setRosterTotal(total);
		}
    }

    private void showGroupOptions(View view) {
        final String[] items = { "\u66f4\u6539\u5206\u7ec4\u540d", "\u6dfb\u52a0\u597d\u53cb", "\u5220\u9664\u5206\u7ec4" };
        // The group name is read once, when the menu opens, using the index saved by the long
        // press. The dialog title and every case below use it.
        final String groupName = rosterAdapter.getRosterGroup(groupPosition).getGroupName();

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Every option needs the bound XMPP service. Without it, only the error toast is
                // shown.
                if (!isXmppServiceBound()) {
                    ToastUtil.show(mContext, R.string.conversation_net_error_label);
                    return;
                }

                switch (which) {
                    case 0:
                    // An empty or reserved group name blocks renaming. The return skips the rename
                    // dialog entirely.
                    if (TextUtils.isEmpty(groupName)
                        || GroupProvider.GroupColumns.isReservedGroup(groupName)) {
                        ToastUtil.show(getActivity(), "\u7cfb\u7edf\u9ed8\u8ba4\u5206\u7ec4\u4e0d\u5141\u8bb8\u91cd\u547d\u540d");
                        return;
                    }
                    String oldGroup = rosterAdapter.getRosterGroup(groupPosition).getGroupName();
                    showRenameGroupDialog(oldGroup);

                        break;

                    case 1:
                        // Friends cannot be added to the SPECIAL_GROUP_NAME group. For any other
                        // group, AddFriendActivity receives the name in the "group" extra.
                        if (GroupProvider.GroupColumns.SPECIAL_GROUP_NAME.equals(groupName)) {
                            ToastUtil.show(getActivity(), "\u4e0d\u80fd\u6dfb\u52a0\u597d\u53cb\u81f3\u964c\u751f\u4eba\u5206\u7ec4");
                        } else {
                            Intent intent = new Intent(getActivity(), AddFriendActivity.class);
                            intent.putExtra("group", groupName);
                            getActivity().startActivity(intent);
                        }
                        break;

                    case 2:
                    if (TextUtils.isEmpty(groupName)
                        || GroupProvider.GroupColumns.isReservedGroup(groupName)) {
                        ToastUtil.show(getActivity(), "\u7cfb\u7edf\u9ed8\u8ba4\u5206\u7ec4\u4e0d\u5141\u8bb8\u5220\u9664 ");
                        return;
                    }
                    // This confirm listener has the same name as the outer listener and replaces
                    // it inside this case. Only a confirmed choice removes the group.
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // removeGroup runs on a new thread, and the dialog is dismissed
                            // without waiting for the result.
                            new Thread() {
                                public void run() {
                                    XmppHelper.removeGroup(xmppService, mContext, groupName);
                                }
                            }.start();
                            dialog.dismiss();
                        }
                    };
                    DialogHelper.showDefaultConfirmDialog(getActivity(), getString(R.string.deleteGroup_title, groupName),
                        getString(R.string.deleteGroup_text, groupName), listener);

                        break;

                    default:
                        break;
                }
            }
        };

        DialogHelper.showListDialog(getActivity(), groupName, items, listener);
    }

    private void showRenameGroupDialog(final String groupName) {
        CustomDialog.InputListener callBack = new CustomDialog.InputListener() {
            @Override
            public void onInput(Dialog dialog, String input) {
                // The input is trimmed before it is checked, so "  Work  " becomes "Work", and
                // input made only of spaces counts as empty.
                final String newName = input.trim();
                if (TextUtils.isEmpty(newName)) {
                    ToastUtil.showTip(mContext,R.string.add_group_is_empty);
                } else if (newName.length() > 30) {
                    ToastUtil.showTip(mContext,R.string.add_group_name_too_long);
                } else if (!isXmppServiceBound()) {
                    ToastUtil.show(mContext, R.string.conversation_net_error_label);
                } else {
                    // The hasGroup lookup and the rename both run on this thread. The
                    // duplicate-name toast is posted through uiHandler so that it shows on the UI
                    // thread.
                    new Thread() {
                        @Override
                        public void run() {
                            // Keeping the same name skips the duplicate lookup and changes
                            // nothing. A different name that already exists shows a toast, and any
                            // other name is renamed through xmppService.
                            if (!groupName.equals(newName) && XmppHelper.hasGroup(mContext, newName)) {
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(getActivity(), getString(R.string.roster_group_rename_exist, newName));
                                    }
                                });
                            } else {
                                if (groupName.equals(newName)) {
                                    // same as before
                                } else {
                                    xmppService.setRosterGroupName(groupName, newName);
                                }
                            }
                        }
                    }.start();

                    // Dismisses at once, while the background thread may still be running. Failed
                    // checks above leave the dialog open so the user can edit the input.
                    dialog.dismiss();
                }
            }
        };
        CustomDialog.Builder dialog = new CustomDialog.Builder(mContext);
        dialog.setTitle(getString(R.string.RenameGroup_title));
        dialog.setPositiveButton(getString(R.string.ok), callBack);
        dialog.setInputText(groupName);
        dialog.setSingleLine(true);
        // Caps typing at 30 characters, the same limit the callback checks after trimming.
        dialog.setInputMaxLength(30);
        dialog.create().show();
    }

    private void showContactOptions(View view) {
        String[] items = {
                getString(R.string.change_contact_group),
                getString(R.string.rename_contact),
                getString(R.string.delete_contact),
                getString(R.string.view_contact_info)
                          };

        // jid and alias are captured when the menu opens. The rename and delete actions use these
        // copies.
        final String jid = rosterAdapter.getContact(groupPosition, childPosition).getJid();
        final String alias = rosterAdapter.getContact(groupPosition, childPosition).getAlias();

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!isXmppServiceBound()) {
                    ToastUtil.show(getActivity(),R.string.conversation_net_error_label);
                    return;
                }

                switch (which) {
                    case 0: {
                        startSelectGroupActivity(jid);
                        break;
                    }
                    case 1: {
                        showRenameContactDialog(jid, alias);
                        break;
                    }
                    case 2: {
                        confirmDeleteContact(jid, alias);
                        break;
                    }
                    case 3: {
                        // Unlike the other options, this one reads the saved fields again when the
                        // item is clicked.
                        openFriendInfo(groupPosition, childPosition);
                        break;
                    }
                }
            }
        };

        DialogHelper.showListDialog(getActivity(), alias, items, listener);
    }

    private void showStrangerOptions(View view) {
        final String[] items = { "\u52a0\u4e3a\u597d\u53cb", "\u5220\u9664", "\u67e5\u770b\u8d44\u6599" };

        final String jid = rosterAdapter.getContact(groupPosition, childPosition).getJid();
        final String alias = rosterAdapter.getContact(groupPosition, childPosition).getAlias();

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!isXmppServiceBound()) {
                    ToastUtil.show(getActivity(), R.string.conversation_net_error_label);
                    return;
                }


                switch (which) {
                    case 0:
                        // Accepting a stranger adds them to DEFAULT_GROUP_NAME.
                        requestAddFriend(jid, alias, GroupProvider.GroupColumns.DEFAULT_GROUP_NAME);
                        break;

                    case 1:

                        // Unlike confirmDeleteContact, this removal has no confirmation step and
                        // runs directly on the click callback's thread.
                        xmppService.removeRosterItem(jid);

                        break;

                    case 2:
                        openFriendInfo(groupPosition, childPosition);
                        break;

                    default:
                        break;
                }
            }
        };

        DialogHelper.showListDialog(getActivity(), alias, items, listener);
    }


    void startSelectGroupActivity(final String jid) {
        Intent intent = new Intent(getActivity(), SelectGroupActivity.class);
        // SelectGroupActivity gets the contact only through the "jid" extra.
        intent.putExtra("jid",jid);
        getActivity().startActivity(intent);

    }

    void showRenameContactDialog(final String jid, final String alias) {
        CustomDialog.InputListener callBack = new CustomDialog.InputListener() {
            @Override
            public void onInput(Dialog dialog, String input) {
                final String newAlias = input.trim();
                if (TextUtils.isEmpty(newAlias)) {
                    // an empty alias falls back to the user's nickname from the server
                    String friendId = jid.substring(0, jid.indexOf("@"));
                    // The continuation runs on the UI thread. A response that is not ok throws
                    // ResponseException, which faults the task, and
                    // UUMS.REQUEST_FAILED_CONTINUATION then receives that fault. A successful
                    // reply renames the contact to the server nickname.
                    MerchantApp.getInstance().getUums().viewUserInfo(friendId).onSuccess(new Continuation<ViewUserInfoResponseJson, Void>() {
                        @Override
                        public Void then(Task<ViewUserInfoResponseJson> task) throws Exception {
                            ViewUserInfoResponseJson result = task.getResult();
                            if (!result.ok()) {
                                throw new ResponseException(result.getReason());
                            }
                            String nickName = result.getNickName();
                            renameContact(jid, nickName);
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
                } else if (newAlias.length() > 30) {
                    ToastUtil.showTip(mContext,R.string.rename_room_name_too_long);
                    return;
                } else if (!isXmppServiceBound()) {
                    ToastUtil.show(mContext, R.string.conversation_net_error_label);
                    return;
                } else {
                    // An alias equal to the current one skips renaming, but the dialog still
                    // closes below.
                    if (alias.equals(newAlias)) {
                        // same as before
                    } else {
                        renameContact(jid, newAlias);
                    }
                }

                // Reached by the empty and valid paths only. Too long input and an unbound service
                // return early and leave the dialog open.
                dialog.dismiss();
            }
        };
        CustomDialog.Builder dialog = new CustomDialog.Builder(mContext);
        dialog.setTitle(getString(R.string.RenameEntry_title));
        dialog.setPositiveButton(getString(R.string.ok), callBack);
        dialog.setInputText(alias);
        dialog.setSingleLine(true);
        dialog.setInputMaxLength(30);
        dialog.create().show();
    }

    void confirmDeleteContact(final String jid, final String alias) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!isXmppServiceBound()) {
                    ToastUtil.show(mContext, R.string.conversation_net_error_label);
                    return;
                }

                // The removal runs on a new thread, and the dialog is dismissed without waiting
                // for it to finish.
                new Thread() {
                    public void run() {
                        xmppService.removeRosterItem(jid);
                    }
                }.start();

                dialog.dismiss();
            }
        };

        DialogHelper.showDefaultConfirmDialog(getActivity(), getString(R.string.deleteRosterItem_title),
                                 getString(R.string.deleteRosterItem_text, alias), listener);
    }

    /**
     * These parameters hide the fields of the same name, so callers decide which row's jid and
     * alias are passed to FriendInfoActivity.
     */
    private void openFriendInfo(int groupPosition,int childPosition) {
        Contact contact = rosterAdapter.getContact(groupPosition, childPosition);
        Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
        intent.putExtra("jid", contact.getJid());
        intent.putExtra("alias", contact.getAlias());
        getActivity().startActivity(intent);
    }

    private void requestAddFriend(final String jid, final String alias, final String group) {
        DialogHelper.showInputDialog(getActivity(), "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u4fe1\u606f", "\u786e\u5b9a", new CustomDialog.InputListener() {
            @Override
            public void onInput(Dialog dialog, final String input) {

                // Checked against the local MessageDao before anything is sent. An existing friend
                // gets a toast and no request.
                boolean isMyFriend = MessageDao.getInstance(getActivity()).isFriend(jid);

                if(isMyFriend) {
                    ToastUtil.showTip(getActivity(),"\u5bf9\u65b9\u5df2\u7ecf\u662f\u4f60\u7684\u597d\u53cb\u4e86\uff01");
                    return;
                }

                if (!isXmppServiceBound()) {
                    ToastUtil.show(mContext,R.string.conversation_net_error_label);
                    return;
                }

                new Thread() {
                    @Override
                    public void run() {
                        // The roster item is added first, with the jid's user part as the third
                        // argument ("u1@host" gives "u1"). Then the friend request carries the
                        // text the user typed.
                        xmppService.addRosterItem(jid, alias, jid.split("@")[0], group);
                        xmppService.sendFriendRequest(jid, input);

                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showTip(getActivity(),"\u5df2\u53d1\u9001\u597d\u53cb\u7533\u8bf7\uff0c\u8bf7\u7b49\u5f85\u5bf9\u65b9\u9a8c\u8bc1\uff01");
                            }
                        });

                    }
                }.start();
                // Closes the input dialog right away. The confirmation toast appears later from
                // the background thread.
                dialog.dismiss();
            }
        });

    }

    private void renameContact(final String jid, final String newAlias) {
        new Thread() {
            @Override
            public void run() {
                // The rename runs off the UI thread. Its result is not reported back to this
                // fragment.
                xmppService.renameRosterItem(jid, newAlias);
            }
        }.start();
    }

    @Override
    public void onLazyRefresh() {
        // Each provider change runs reload again, which re-registers the observer and passes the
        // adapter's current total to MyCircleFragment.
        reload();
    }
}
