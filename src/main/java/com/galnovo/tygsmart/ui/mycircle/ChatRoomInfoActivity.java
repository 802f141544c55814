/*
 * Shows a group chat room's details and settings and lets the user change them. On each resume,
 * loadData reads the room's alias, description and two flags from the local contact provider,
 * rebuilds the member grid adapter, and reads capacity and creation date through XmppHelper. A
 * content observer reloads members on each change until the next pause. Renaming, editing the
 * description and leaving the room run their XMPP calls on new threads and post results back
 * through the shared handler to update views. The rename and description dialogs open only after
 * an admin check done the same way, while notification, nickname display and chat history are
 * written locally through MessageDao.
 */
package com.galnovo.tygsmart.ui.mycircle;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.db.ChatRoomContactProvider;
import com.galnovo.tygsmart.db.ContactProvider;
import com.galnovo.tygsmart.db.MessageDao;
import com.galnovo.tygsmart.db.entities.Contact;
import com.galnovo.tygsmart.model.bean.ChatRoom;
import com.galnovo.tygsmart.ui.XmppBaseActivity;
import com.galnovo.tygsmart.ui.adapter.ChatRoomMemberAdapter;
import com.galnovo.tygsmart.ui.me.set_up.PersonalDataActivity;
import com.galnovo.tygsmart.ui.widget.ToastUtil;
import com.galnovo.tygsmart.ui.widget.dialog.CustomDialog;
import com.galnovo.tygsmart.ui.widget.list.ScrollGridView;
import com.galnovo.tygsmart.util.ChatRoomAvatarLoader;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.xmpp.XmppHelper;

public class ChatRoomInfoActivity extends XmppBaseActivity implements View.OnClickListener {
	private static final String logTag = "ChatRoomInfoActivity";
	
	/**
	 * Null until the first loadData, and replaced by a new adapter on every resume.
	 */
	private ChatRoomMemberAdapter memberAdapter;
	
	/**
	 * Room jid from the launching intent; it is the key for every provider query, XMPP call and
	 * MessageDao write here.
	 */
	private String jid;
	/**
	 * Starts as the intent extra, then loadData overwrites it with the stored alias; a rename
	 * updates only aliasView, so dialogs and SelectFriendActivity get the old name until the next
	 * loadData.
	 */
	private String alias;
	
	private TextView aliasView;
	private TextView descriptionView;
	private TextView memberTotalView;
	private TextView createTimeView;
    private ImageView avatarView;
    
    private ScrollGridView memberGridView;
    
    private CheckBox newMessageAlertCheckBox;
    private CheckBox showNicknameCheckBox;
    
    private Button quitButton;
	private Button addMemberButton;
	
	private LinearLayout clearChatHistoryField;
	private LinearLayout newMessageAlertField;
	private LinearLayout aliasField;
	private LinearLayout descriptionField;
	
	// Created before the handler field is assigned, so the observer itself gets no handler
	private MemberObserver memberObserver=new MemberObserver(); 
	/**
	 * Created with the thread that builds the activity, so work posted from worker threads and the
	 * observer runs there and may touch views.
	 */
	private Handler handler=new Handler();
	/**
	 * Both listeners are built in initView, which runs before the first loadData passes them to
	 * the adapter, so the adapter never receives nulls.
	 */
	private View.OnClickListener memberClickListener;
	private View.OnClickListener addMemberClickListener;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.chat_room_info_activity);
		initView();
	}
	
    @Override
    public void onResume() {
    	super.onResume();
    	// With descendants set to true, a change on any URI under the room contact provider
    	// triggers a reload; the matching unregister in onPause stops reloads while the screen is
    	// hidden.
    	getContentResolver().registerContentObserver(ChatRoomContactProvider.CONTENT_URI, true, memberObserver);    	
    	// Runs on every resume, not only on create, so changes made in screens opened from here
    	// are shown on return.
    	loadData();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	getContentResolver().unregisterContentObserver(memberObserver);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Reads the "jid" and "alias" extras and binds every view. It is called
     * only from onCreate, and the intent must carry extras.
     */
    public void initView() {
        LogUtil.debug(logTag, "initView()");
    	setCustomTitle("群聊资料");
    	
    	jid=getIntent().getExtras().getString("jid");
    	alias=getIntent().getExtras().getString("alias");
    	
    	memberGridView=(ScrollGridView)findViewById(R.id.chat_room_member_gridview);
		avatarView=(ImageView)findViewById(R.id.avatar);
    	
    	aliasField=(LinearLayout)findViewById(R.id.aliasField);    	
    	clearChatHistoryField=(LinearLayout)findViewById(R.id.clear_chat_history_field);
    	newMessageAlertField=(LinearLayout)findViewById(R.id.newMessageAlert_field);
    	descriptionField=(LinearLayout)findViewById(R.id.description_field);
    	    	
    	aliasView=(TextView)findViewById(R.id.alias);
    	memberTotalView=(TextView)findViewById(R.id.member_total);
    	createTimeView=(TextView)findViewById(R.id.createtime);
    	descriptionView=(TextView)findViewById(R.id.descriptionView);
    	
        newMessageAlertCheckBox=(CheckBox)findViewById(R.id.newMessageAlert);
        showNicknameCheckBox=(CheckBox)findViewById(R.id.showNickname);
        
    	quitButton=(Button)findViewById(R.id.btn_quit);
    	addMemberButton=(Button)findViewById(R.id.addMemberButton);
    	
    	clearChatHistoryField.setOnClickListener(this);
    	aliasField.setOnClickListener(this);
    	quitButton.setOnClickListener(this);
    	
    	addMemberButton.setOnClickListener(this);
    	newMessageAlertCheckBox.setOnClickListener(this);
    	descriptionField.setOnClickListener(this);
    	descriptionView.setOnClickListener(this);
    	showNicknameCheckBox.setOnClickListener(this);
    	
    	// Handed to the member adapter; it opens the same friend picker as the add button.
    	addMemberClickListener=new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				startAddMember();
			}
    	};
    	
		memberClickListener=new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The adapter must store each member's index as an Integer under tag R.id.xxx01 on
				// the clicked view.
				int position = (Integer)v.getTag(R.id.xxx01);
				openMemberInfo(position);
			}
        };
	}
    
    public void loadData() {
    	String description="";
    	int isShowNickname=1;
    	int isNotification=1;
    	// Only the first matching row is read; with no row, the defaults above stand: an empty
    	// description and both flags on.
    	Cursor cursor=getContentResolver().query(ContactProvider.CONTENT_URI, null, "jid=?", new String[] { jid }, null);
    	if(cursor!=null && cursor.getCount()>0) {
    		cursor.moveToFirst();
    		alias=cursor.getString(cursor.getColumnIndexOrThrow("alias"));
    		description=cursor.getString(cursor.getColumnIndexOrThrow("description"));
    		isNotification = cursor.getInt(cursor.getColumnIndexOrThrow("notification"));
    		isShowNickname = cursor.getInt(cursor.getColumnIndexOrThrow("show_nickname"));
    	}
    	cursor.close();
    	
    	// Each call builds a fresh adapter for this jid with both click listeners, then
    	// loadMembers fills it.
    	memberAdapter=new ChatRoomMemberAdapter(this, jid, addMemberClickListener, memberClickListener);
    	memberGridView.setAdapter(memberAdapter);
		memberAdapter.loadMembers();
    	
    	// Fallbacks used when XmppHelper returns no room for this jid.
    	String maxUsers="30";
    	String createtime="";
    	ChatRoom room=XmppHelper.getChatRoom(jid);
    	if(room!=null) {
    		maxUsers=room.getMaxUsers();
    		createtime=room.getCreationDate();
    	}
    	
    	aliasView.setText(alias);
    	// Shows whatever getCount returns right after loadMembers over the capacity; for example,
    	// 5 members and no room info give "5/30".
    	memberTotalView.setText(memberAdapter.getCount() + "/" + maxUsers);
    	createTimeView.setText(createtime);
        descriptionView.setText(description);
        // A stored 1 means checked; any other value leaves the box unchecked.
        newMessageAlertCheckBox.setChecked(isNotification==1);
        showNicknameCheckBox.setChecked(isShowNickname==1);
        new ChatRoomAvatarLoader(mContext, jid, avatarView).execute();

    }
    
    /**
     * Reloads the member grid when room contact data changes.
     */
    private class MemberObserver extends ContentObserver{
		public MemberObserver(){
			super(handler);
		}
		
		@Override
		public void onChange (boolean selfChange){
			// Posting to handler runs the reload on the activity's thread 100 ms after the change;
			// each change posts its own reload, and nothing merges them.
			handler.postDelayed(new Runnable(){
				public void run() {
					LogUtil.debug(logTag, "MemberObserver.onChange run");
					
					if (memberAdapter != null) {
						memberAdapter.loadMembers();
					}
				}
			}, 100);
		}
	}

	/**
	 * Sends the room jid and current alias to SelectFriendActivity as extras.
	 */
	private void startAddMember(){
		Intent i = new Intent(this, SelectFriendActivity.class);
		i.putExtra("jid", jid);
		i.putExtra("alias", alias);
		startActivity(i);
	}
	
    /**
     * Position indexes the adapter's members; a member whose jid equals UserSession.currentJid()
     * opens PersonalDataActivity instead of FriendInfoActivity.
     */
    private void openMemberInfo(int position){
    	Contact contact=memberAdapter.getMember(position);
    	
    	if (contact.getJid().equals(UserSession.currentJid())) {
			Intent intent = new Intent(mContext, PersonalDataActivity.class);
			startActivity(intent);
    	} else {
	    	Intent intent = new Intent(this, FriendInfoActivity.class);
	    	intent.putExtra("jid", contact.getJid());
	    	intent.putExtra("alias", contact.getAlias());
	    	startActivity(intent);
    	}
    }
    
    private void showQuitGroupDialog() {
		DialogInterface.OnClickListener onClickListener=new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
				// The binding is checked before starting, since xmppService is used from the
				// worker thread.
				if(!isXmppServiceBound()) {
					ToastUtil.show(mContext, R.string.conversation_net_error_label);
        			return;
        		}
				// Disabled while exitMuc runs so repeat taps can't start a second request; it is
				// re-enabled only on failure.
				quitButton.setEnabled(false);
				new Thread(){
					public void run(){
						final boolean left=xmppService.exitMuc(jid);
						handler.post(new Runnable(){
							public void run(){
								if(left) {
									// RESULT_OK tells the caller the user left the room, then the
									// screen closes.
									setResult(RESULT_OK);
									finish();
								}
								else{
									if(quitButton!=null){
										quitButton.setEnabled(true);
									}
								}
							}
						});
					}
				}.start();
			}
		};
		showDefaultConfirmDialog(getString(R.string.exit_groupchat_title), getString(R.string.exit_groupchat_text, alias), onClickListener);
    }
    
    private void showRenameRoomDialog() {
    	CustomDialog.InputListener inputListener=new CustomDialog.InputListener() {
			@Override
			public void onInput(Dialog dialog, String newAlias) {
				// Trimmed first, so "  Team  " is checked and sent as "Team", 4 characters.
				final String name=newAlias.trim();
				if (!TextUtils.isEmpty(name)) {
					// Same 30-character cap as setMaxLength below; on this check, on a missing
					// binding or on an empty name the dialog stays open, since it is dismissed
					// only once a request starts or the name is found taken.
					if (name.length() > 30) {
						ToastUtil.showTip(mContext, R.string.rename_room_name_too_long);
		        		return;
					}
					if(!isXmppServiceBound()) {
						ToastUtil.show(mContext, R.string.conversation_net_error_label);
	        			return;
	        		}
					
					// Checked on the UI thread before any network call; a taken name only shows a
					// toast, and the dialog is still dismissed.
					if(XmppHelper.isRoomNameUsed(mContext, name)){
		    			ToastUtil.show(mContext, getString(R.string.rename_room_exist), Toast.LENGTH_SHORT);
		    		} else {
						new Thread(){
							public void run(){
								final boolean renamed=xmppService.getXmppConnection().getMucManager().renameRoom(jid,name);
								handler.post(new Runnable(){
									public void run(){
										if(renamed){
							            	ToastUtil.show(mContext, getApplication().getString(R.string.rename_room_succeed), Toast.LENGTH_SHORT);
							            	// Only the label changes here; the alias field keeps
							            	// the old value until the next loadData.
							            	if(aliasView!=null) aliasView.setText(name);
							            }
							            else{
							            	ToastUtil.show(mContext, getApplication().getString(R.string.rename_room_fail), Toast.LENGTH_SHORT);
							            }
									}
								});
							}
						}.start();
		    		}
					
					dialog.dismiss();
				} else {
					ToastUtil.showTip(mContext, R.string.rename_room_is_empty);
				}
			}
		};
		
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle(getString(R.string.rename_room));
        builder.setPositiveButton(getString(R.string.ok), inputListener);
        // The input starts with the name currently shown.
        builder.setInputText(aliasView.getText().toString());
        builder.setInputEnabled(true);
        builder.setMaxLength(30);
        builder.create().show();
    }
    
    private void showEditDescriptionDialog() {
    	CustomDialog.InputListener inputListener = new CustomDialog.InputListener() {
			@Override
			public void onInput(Dialog dialog, String text) {
				// Trimmed text is what gets measured, sent and shown; empty text after trimming
				// shows a tip and keeps the dialog open.
				text = text.trim();
				if (!TextUtils.isEmpty(text)) {
					// Over 200 characters the dialog stays open with a tip naming the limit.
					if (text.length() > 200) {
						ToastUtil.showTip(mContext, mContext.getString(R.string.rename_XXX_too_long, "200"));
						return;
					}
					
					if(!isXmppServiceBound()) {
						ToastUtil.show(mContext, R.string.conversation_net_error_label);
        			return;
        		}
					
					final String description=text;
					new Thread(){
						public void run(){
							final boolean updated=xmppService.getXmppConnection().getMucManager().setChatRoomDescription(jid, description);
							handler.post(new Runnable(){
								public void run(){
									if(updated){
						            	ToastUtil.show(mContext, getApplication().getString(R.string.rename_room_desc_succeed));
						            	if(descriptionView!=null) descriptionView.setText(description);
						            }
						            else{
						            	ToastUtil.show(mContext, getApplication().getString(R.string.rename_room_desc_fail));
						            }
								}
							});
						}
					}.start();
					
					dialog.dismiss();
				} else {
					ToastUtil.showTip(mContext, R.string.rename_room_desc_is_empty);
				}
			}
    	};
    	
        // Opens the inherited input dialog prefilled with the current description; the view's hint
        // must be set in the layout, since it is read with toString().
        showInputDialog(getString(R.string.rename_room_desc), getString(R.string.ok), inputListener, descriptionView.getText().toString(), descriptionView.getHint().toString());    	
    }
    
    private void showClearHistoryDialog() {
		DialogInterface.OnClickListener onClickListener=new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// Deletes only the locally stored messages for this jid through MessageDao, then
				// closes the dialog.
				MessageDao.getInstance(mContext).deleteChatHistory(jid);
				dialogInterface.dismiss();
				ToastUtil.showTip(mContext, "聊天记录已删除");
			}
		};
		showDefaultConfirmDialog("提示", "确认删除" + alias + "的聊天记录吗?", onClickListener);
    }
    
    private void toggleNotification(){
    	// On a CheckBox click the checked state has already flipped, so isChecked gives the new
    	// value, stored as 1 or 0, the same mapping loadData reads back.
    	int isNotification=newMessageAlertCheckBox.isChecked()?1:0;
    	LogUtil.debug(logTag, "set notification:"+isNotification);
    	MessageDao.getInstance(mContext).setNotification(jid, isNotification);
    }
    
    private void toggleShowNickname(){
    	// Same click-time reading as toggleNotification, stored as 1 or 0 for show_nickname.
    	int isShowNickname=showNicknameCheckBox.isChecked()?1:0;
    	LogUtil.debug(logTag, "set changeShowNickname:"+isShowNickname);
    	MessageDao.getInstance(mContext).setShowNickname(jid, isShowNickname); 
    }
    
    /**
     * Same target and extras as startAddMember; this one serves the add button.
     */
    private void startSelectFriend(String jid, String alias) {
    	Intent intent=new Intent(mContext, SelectFriendActivity.class);
    	intent.putExtra("jid", jid);
    	intent.putExtra("alias", alias);
    	startActivity(intent);
    }
    
    @Override
    public void onClick(View v) {
    	switch(v.getId()){
	        case R.id.aliasField:{
	        	// Admin rights come from an XMPP query, so it runs on a worker thread, and the
	        	// result is posted to handler before the rename dialog may open.
	        	if(!isXmppServiceBound()) {
	        		ToastUtil.show(mContext, R.string.conversation_net_error_label);
	        		break;
	        	}
	        	new Thread(){
	        		public void run(){
	        			final boolean permitted=xmppService.getXmppConnection().getMucManager().hasAdminPermission(jid, UserSession.currentJid());
	        			handler.post(new Runnable(){
	        				public void run(){
	        					if(permitted){
	        						showRenameRoomDialog();
	        					}
	        					else{
	        						ToastUtil.showTip(mContext, "抱歉，您的权限不足");
	        					}
	        				}
	        			});
	        		}
	        	}.start();
	        	break;
	        }
	        // Opens a confirmation first; history is deleted only when the user confirms.
	        case R.id.clear_chat_history_field:{
	        	showClearHistoryDialog();
	        	break;
	        }
	        case R.id.btn_quit:{
	        	showQuitGroupDialog();
	        	break;
	        }	
	        case R.id.description_field:
	        // The description row and the text view share one handler with the same admin check as
	        // renaming.
	        case R.id.descriptionView:{
	        	if(!isXmppServiceBound()) {
	        		ToastUtil.show(mContext, R.string.conversation_net_error_label);
	        		break;
	        	}
	        	new Thread(){
	        		public void run(){
	        			final boolean permitted=xmppService.getXmppConnection().getMucManager().hasAdminPermission(jid, UserSession.currentJid());
	        			handler.post(new Runnable(){
	        				public void run(){
	        					if(permitted){
	        						showEditDescriptionDialog();
	        					}
	        					else{
	        						ToastUtil.showTip(mContext, "抱歉，您的权限不足");
	        					}
	        				}
	        			});
	        		}
	        	}.start();
	        	break;
	        }
	        // Uses the jid and alias as they stand, so after a rename the picker gets the old
	        // alias until the next resume.
	        case R.id.addMemberButton:{
	        	startSelectFriend(jid, alias);
	        	break;
	        }
	        case R.id.newMessageAlert:
	        case R.id.newMessageAlert_field:{
	        	toggleNotification();
	        	break;
	        }
	        case R.id.showNickname:{
	        	toggleShowNickname();
	        	break;
	        }
	        default:
	        	break;
	    }
    }
    
}
