/*
 * Runs a one-to-one or group chat screen: it reads the chat jid and alias from the launching
 * intent, pages the conversation out of ChatProvider into a ChatMessageAdapter, and sends text,
 * face codes, images and hold-to-record voice clips through xmppService once checkConnected
 * passes. The input bar moves between four modes through switchInputMode: 0 none, 1 text keyboard,
 * 2 face panel, 3 media panel. A ContentObserver registered in onResume and removed in onPause
 * marks the stored message count stale, and each pull in onRefresh grows queryLimit by PAGE_SIZE.
 * Voice recording shares recordFile, mediaRecorder, recording and a Timer that stops and sends the
 * clip after one minute.
 */
package com.galnovo.tygsmart.ui.mycircle;

import android.Manifest;
import android.app.AlertDialog;
import android.content.AsyncQueryHandler;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.ImageSender;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.db.ChatProvider;
import com.galnovo.tygsmart.db.MessageDao;
import com.galnovo.tygsmart.db.entities.Contact;
import com.galnovo.tygsmart.network.bean.MyRoom;
import com.galnovo.tygsmart.ui.XmppBaseActivity;
import com.galnovo.tygsmart.ui.adapter.ChatMessageAdapter;
import com.galnovo.tygsmart.ui.adapter.FaceGridAdapter;
import com.galnovo.tygsmart.ui.adapter.FacePageAdeapter;
import com.galnovo.tygsmart.ui.widget.CirclePageIndicator;
import com.galnovo.tygsmart.ui.widget.ToastUtil;
import com.galnovo.tygsmart.ui.widget.dialog.CustomDialog;
import com.galnovo.tygsmart.ui.widget.imagebrowser.ImageBrowerActivity;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.ui.widget.listView.XListView;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.AvatarCache;
import com.galnovo.tygsmart.util.CameraIntentHelper;
import com.galnovo.tygsmart.util.ClickUtils;
import com.galnovo.tygsmart.util.ImageLoader;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.TempFileManager;
import com.galnovo.tygsmart.uums.FailContinuation;
import com.galnovo.tygsmart.uums.response.ResponseException;
import com.galnovo.tygsmart.uums.response.ViewUserInfoResponseJson;
import com.galnovo.tygsmart.xmpp.XmppChatUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Chat screen for a single jid. It also serves as the click, touch, list-item, load-more and
 * platform-error listener for its own views and for the title request, so the callbacks below all
 * share the activity's fields.
 */
public class ChatActivity extends XmppBaseActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, XListView.LoadMoreListener, FailContinuation.PlatformExceptionListener {
    /**
     * Request code used by requestPermissions for the storage permission.
     * onRequestPermissionsResult checks the same value to reopen the image browser once access is
     * granted.
     */
    private static final int PERMISSION_REQUEST_CODE = 257;
    public static final String TAG = "ChatActivity";
    /**
     * Intent extra keys. The jid and alias are read in onCreate and passed on again to the
     * friend-info and chat-room-info screens.
     */
    public static final String JID_KEY = "jid";
    public static final String ALIAS_KEY = "alias";
    public static final String SNEAK_KEY = "sneak";
    public static final String AVATAR_KEY = "avatar";
    /**
     * UI controls
     */
    private PullListView messageList;
    /**
     * Replaced on every completed query in loadMessages and set to null in onDestroy. Callers that
     * touch it check for null first.
     */
    ChatMessageAdapter messageAdapter = null;
    /**
     * Created during field initialisation. It is registered on ChatProvider.CONTENT_URI in
     * onResume and unregistered in onPause, so changes are only tracked while the screen is in
     * front.
     */
    ChatObserver chatObserver = new ChatObserver();
    /**
     * Rows added per pull-to-refresh, and the size of the first page shown.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * UI controls :表情容器
     */
    private ImageButton faceButton;
    private LinearLayout faceContainer;
    private ViewPager facePager;

    /**
     * Face page currently shown in facePager. It is kept up to date by the indicator's page
     * listener and combined with the grid position to find the face index.
     */
    private int facePageIndex = 0;
    /**
     * Face codes in the iteration order of UserSession.getEmojiMap().keySet(). A code is looked up
     * by the same index used for values() in the face grid click handler.
     */
    private List<String> faceNames;
    /**
     * True while the face panel is visible. The back-key handler reads it to decide whether to
     * fall back to text mode.
     */
    private boolean faceShown = false;


    /**
     * 发送多媒体容器
     */
    private LinearLayout moreTypeContainer;

    /**
     * 发送语音容器
     */
    private ImageButton modeButton;
    private ImageButton otherButton;
    private TextView notFriendHint;
    private Button sendVoiceButton;
    private LinearLayout textInputArea;
    private Button sendTextButton;
    private EditText textInput;

    private ImageButton selectPicButton;

    private ImageButton takePicButton;
    private ImageButton realtimeVoiceButton;
    private ImageButton realtimeVideoButton;
    private ImageButton contactDetailButton;

    private ImageButton productDetailButton;

    private ImageButton chatRoomDetailButton;
    private LinearLayout bottomContainer;
    private LinearLayout tradingField;
    private LinearLayout voiceChatField;
    private LinearLayout videoChatField;
    private TextView currentTradingView;
    private InputMethodManager inputMethodManager;
    private WindowManager.LayoutParams windowParams;
    /**
     * Projection for the message query. The same array is handed to ChatMessageAdapter as its
     * column list.
     */
    private static final String[] MESSAGE_COLUMNS = {"_id", "jid", "date",
            "type", "direction", "message", "delivery_status"};

    private String chatJid = null;
    private String contactAlias = null;
    private boolean isGroupChat = false;

    private MediaRecorder mediaRecorder;

    /**
     * A clip must last longer than this many milliseconds to be sent. Shorter clips are deleted in
     * stopRecordingAndSend.
     */
    public final int MIN_RECORD_MILLIS = 2000;

    /**
     * Delay, and repeat period, of the record timer. When it fires, the recording is stopped and
     * sent, which caps a clip at about one minute.
     */
    public final int RECORD_TICK_MILLIS = 60000;
    /**
     * Mode value for no panel and no keyboard. The other modes used by switchInputMode are 1 for
     * text, 2 for faces and 3 for more media.
     */
    private final int MODE_NONE = 0;
    private Timer recordTimer;
    /**
     * Row limit passed to the message query. It starts at PAGE_SIZE, grows in onRefresh, and is
     * reset by loadChat and ChatObserver.
     */
    int queryLimit = PAGE_SIZE;
    int totalCount = 0;
    /**
     * When true, the next loadMessages recounts the messages for this jid before querying.
     * ChatObserver sets it after any provider change.
     */
    boolean needReload = true;
    private Handler observerHandler = new Handler();
    /**
     * Mode last applied by switchInputMode. It lets a second tap on the face or more button toggle
     * back to text mode.
     */
    private int currentTab = MODE_NONE;

    /**
     * Recording start time used for the reported clip length in seconds. recordBeganAt, set just
     * after startRecording, is used for the minimum-length check.
     */
    private long recordStartTime = 0;
    private boolean isSneak = false;
    private boolean cameraForbidden = false;
    private boolean voiceForbidden = false;
    //是否需要检查麦克风权限
    private boolean voiceCheckPending = false;
    //是否需要检查摄像头权限
    private boolean cameraCheckPending = false;
    private boolean isContact = false;

    /**
     * Created on the activity's thread, so the TimerTask, which runs on the Timer's own thread,
     * posts message 0 here to stop and send the recording on the UI thread.
     */
    private Handler recordTimeoutHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    stopRecordingAndSend();
                    break;
            }
        }
    };
    CustomDialog dialog;


    // 拍照intent请求码
    int takePhotoRequest = 257;
    // 相册intent请求码
    int galleryRequest = 258;

    /**
     * Shared by the friend-info and chat-room-info screens. A RESULT_OK from either closes this
     * chat.
     */
    int contactDetailRequest = 259;
    // 临时保存照片文件
    private File tempImageFile;

    /**
     * A result for this request with result code 15 carries an "INFO" string that is sent as a
     * custom message.
     */
    int infoRequest = 260;

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Registers for onEventMainThread contact changes. It is paired with the unregister call
        // in onDestroy.
        EventBus.getDefault().register(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        setContentView(R.layout.activity_chat);
        View chattingView = View.inflate(ChatActivity.this, R.layout.chat_title_custom, null);
        // Adds the custom title layout to titleCustom, a container from the base activity.
        titleCustom.addView(chattingView);


        // The extras must be present; the jid drives the group check, the friend check and every
        // query and send below.
        chatJid = getIntent().getExtras().getString(JID_KEY);
        contactAlias = getIntent().getExtras().getString(ALIAS_KEY);
        isSneak = getIntent().getExtras().getBoolean(SNEAK_KEY, false);
        if (XmppChatUtil.isGroupJid(chatJid)) {
            LogUtil.d(TAG, "这个是个群聊窗口");
            isGroupChat = true;
        } else {
            isGroupChat = false;
        }
        // Friendship is settled before initViews because initViews ends by disabling input for
        // non-friends.
        if (MessageDao.getInstance(MerchantApp.getInstance()).isFriend(chatJid)) {
            isContact = true;
        } else {
            isContact = false;
        }
        // The order matters: initViews finds the panels and buttons that initFacePager and
        // loadChat then use, and the face names must be loaded before a face can be picked.
        initViews();
        loadFaceNames();
        initFacePager();
        loadChat();
    }

    @Override
    public void onResume() {
        LogUtil.d(TAG, "onResume()" + this);
        super.onResume();

        // Forces a fresh microphone and camera permission probe on the next use after each resume,
        // since the user may have changed permissions while the screen was in the background.
        voiceCheckPending = true;
        cameraCheckPending = true;

        getContentResolver().registerContentObserver(ChatProvider.CONTENT_URI, true, this.chatObserver);

    }

    /**
     * Returns the cached microphone result, running ClickUtils.checkVoiceForbidden only on the
     * first call after onResume.
     */
    private boolean isVoiceForbidden() {
        if (voiceCheckPending) {
            voiceCheckPending = false;
            voiceForbidden = ClickUtils.checkVoiceForbidden(ChatActivity.this);
        }
        return voiceForbidden;
    }

    /**
     * Same caching scheme as isVoiceForbidden, for the camera.
     */
    private boolean isCameraForbidden() {
        if (cameraCheckPending) {
            cameraCheckPending = false;
            cameraForbidden = ClickUtils.checkCameraForbidden();
        }
        return cameraForbidden;
    }


    @Override
    public void onPause() {
        super.onPause();
        if (this.messageAdapter != null) {
            // Stops any voice message still playing so playback doesn't go on after the screen
            // leaves.
            this.messageAdapter.stopVoicePlayback();
        }
        getContentResolver().unregisterContentObserver(this.chatObserver);
        // Records chat state 1 for this jid in MessageDao and then posts ChatUnreadEvent so unread
        // badges elsewhere can refresh.
        MessageDao.getInstance(mContext).updateChatState(this, this.chatJid, 1);
        EventBus.getDefault().post(new AppEvents.ChatUnreadEvent());
        // Hides the keyboard and any face or media panel. switchInputMode returns early if no mode
        // is active.
        switchInputMode(MODE_NONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (this.messageAdapter != null) {
            // Passing null to changeCursor makes the CursorAdapter close its current cursor before
            // the adapter reference is dropped.
            this.messageAdapter.changeCursor(null);
            this.messageAdapter = null;
        }
    }

    /**
     * Sets the title and loads the first page of messages. The title comes from the intent alias,
     * then from the stored contact alias, and otherwise from a remote user lookup that sets it
     * later.
     */
    public void loadChat() {
        if (TextUtils.isEmpty(contactAlias)) {
            Contact contact = MessageDao.getInstance(mContext).getContact(chatJid);
            if (TextUtils.isEmpty(contact.getAlias())) {
                // With no alias stored locally, the title is set asynchronously by loadUserTitle;
                // contactAlias stays empty, so the setCustomTitle call below is skipped.
                loadUserTitle();
            } else {
                contactAlias = contact.getAlias();
            }
        }
        if (!TextUtils.isEmpty(contactAlias)) {
            setCustomTitle(contactAlias);
        }
        if (this.messageAdapter != null) {
            this.messageAdapter.changeCursor(null);
            this.messageAdapter = null;
        }
        // Starts again from one page, so reopening shows the latest PAGE_SIZE messages.
        queryLimit = PAGE_SIZE;
        loadMessages(false);
        if (this.isGroupChat) {
            this.realtimeVoiceButton.setVisibility(View.GONE);
            this.realtimeVideoButton.setVisibility(View.GONE);
        }
        if (!this.isGroupChat) {
            initFriendFeatures();
        }
    }

    /**
     * Queries this jid's messages off the UI thread and rebuilds the adapter when the cursor
     * arrives. With refresh false it scrolls to the newest row; with refresh true it keeps the
     * view near the rows that were just loaded above the old ones.
     */
    private void loadMessages(final boolean refresh) {
        // The jid is escaped with sqlEscapeString because it is pasted directly into the selection
        // text.
        String selection = "jid=" + DatabaseUtils.sqlEscapeString(this.chatJid);

        if (this.needReload) {
            // The total is only recounted when a provider change has marked it stale. Until then
            // the cached totalCount is reused between pulls.
            this.totalCount = MessageDao.getInstance(this).countMessages(selection, this.isGroupChat);
            this.needReload = false;
        }
        // The page limit, the total count and the jid go to ChatProvider as selection arguments,
        // in that order.
        String[] selectionArgs = new String[] { String.valueOf(this.queryLimit), String.valueOf(this.totalCount), this.chatJid };

        new AsyncQueryHandler(getContentResolver()) {
            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                // Closes the previous cursor before a new adapter takes the fresh one.
                if (messageAdapter != null) {
                    messageAdapter.changeCursor(null);
                }
                messageAdapter = new ChatMessageAdapter(ChatActivity.this, cursor, ChatActivity.MESSAGE_COLUMNS, isGroupChat, chatJid);
                messageList.setAdapter(messageAdapter);
                int position;

                if (refresh) {
                    LogUtil.d(ChatActivity.TAG, "mChatdapter.getCount():" + ChatActivity.this.messageAdapter.getCount());
                    LogUtil.d(ChatActivity.TAG, "total:" + ChatActivity.this.totalCount);
                    // Example: with totalCount 45 and all 45 rows now loaded, the position is 45 %
                    // 20 = 5, the number of rows added by the last, partial page. Otherwise a full
                    // page was added, and position PAGE_SIZE + 1 = 21 lands just below it.
                    if (ChatActivity.this.messageAdapter.getCount() == ChatActivity.this.totalCount) {
                        position = ChatActivity.this.totalCount % ChatActivity.PAGE_SIZE;
                    } else {
                        position = ChatActivity.PAGE_SIZE + 1;
                    }
                } else {
                    // On a normal load the position is the row count, which scrolls to the newest
                    // message.
                    position = ChatActivity.this.messageAdapter.getCount();
                }

                ChatActivity.this.messageList.setSelection(position);
            }
        }.startQuery(0, null, ChatProvider.CONTENT_URI, ChatActivity.MESSAGE_COLUMNS, selection, selectionArgs, null);
    }

    private void loadFaceNames() {
        // Face codes are copied from the emoji map keys; the grid later indexes this list by page
        // and position.
        Set<String> faces = UserSession.getEmojiMap().keySet();
        this.faceNames = new ArrayList<>();
        this.faceNames.addAll(faces);
    }

    private void initViews() {
        this.messageList = (PullListView) findViewById(R.id.chat_message_listView);
        this.faceButton = (ImageButton) findViewById(R.id.chat_face_btn);
        this.faceContainer = (LinearLayout) findViewById(R.id.face_container);
        this.facePager = (ViewPager) findViewById(R.id.face_pager);
        // 发送多媒体容器
        this.moreTypeContainer = (LinearLayout) findViewById(R.id.chat_more_type_container);
        this.modeButton = (ImageButton) findViewById(R.id.chat_mode_btn);
        this.otherButton = (ImageButton) findViewById(R.id.chat_other_btn);
        this.notFriendHint = (TextView) findViewById(R.id.tv_notFriendHint);
        this.sendVoiceButton = (Button) findViewById(R.id.chat_send_voice_btn_mm);
        this.textInputArea = (LinearLayout) findViewById(R.id.text_input_area);
        this.sendTextButton = (Button) findViewById(R.id.chat_send_text_btn);
        this.textInput = (EditText) findViewById(R.id.chat_text_input);
        this.selectPicButton = (ImageButton) findViewById(R.id.chat_select_pic_btn);
        this.takePicButton = (ImageButton) findViewById(R.id.chat_take_pic_btn);
        this.realtimeVoiceButton = (ImageButton) findViewById(R.id.chat_realtime_voice);
        this.realtimeVideoButton = (ImageButton) findViewById(R.id.chat_realtime_video_btn);
        this.contactDetailButton = (ImageButton) findViewById(R.id.btn_contact_detail);
        this.productDetailButton = (ImageButton) findViewById(R.id.btn_product_detail);
        this.chatRoomDetailButton = (ImageButton) findViewById(R.id.btn_chatroom_detail);
        this.tradingField = (LinearLayout) findViewById(R.id.tradingField);
        this.voiceChatField = (LinearLayout) findViewById(R.id.voiceChatField);
        this.videoChatField = (LinearLayout) findViewById(R.id.videoChatField);
        this.currentTradingView = (TextView) findViewById(R.id.currentTrading);

        // Group chats hide the trading, contact and product buttons and blank the voice and video
        // areas. INVISIBLE keeps their space in the layout.
        if (this.isGroupChat) {
            this.tradingField.setVisibility(View.GONE);
            this.contactDetailButton.setVisibility(View.GONE);
            this.productDetailButton.setVisibility(View.GONE);
            this.voiceChatField.setVisibility(View.INVISIBLE);
            this.videoChatField.setVisibility(View.INVISIBLE);
        } else {
            MyRoom room = SessionManager.getRoomByJid(this.chatJid);
            // A sneak chat, or a jid that matches a room in SessionManager, hides the contact
            // button and blanks the realtime voice and video areas.
            if (this.isSneak || room != null) {
                this.contactDetailButton.setVisibility(View.GONE);
                this.voiceChatField.setVisibility(View.INVISIBLE);
                this.videoChatField.setVisibility(View.INVISIBLE);
            }
            this.tradingField.setVisibility(View.GONE);
            this.productDetailButton.setVisibility(View.GONE);
            this.chatRoomDetailButton.setVisibility(View.GONE);
        }

        // Keeps a reference to the window attributes; the back-key handler reads softInputMode
        // from it.
        this.windowParams = getWindow().getAttributes();

        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the input bar stays above
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // TRANSCRIPT_MODE_NORMAL keeps the list pinned to the bottom when new rows arrive, as long
        // as the last row was already visible.
        this.messageList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        this.messageList.setOnTouchListener(this);
        // The list's header is off and its LoadMoreListener is this activity. Pull-to-refresh
        // reaches onRefresh, which loads older pages; onLoadMore only logs.
        this.messageList.setHeaderEnabled(false);
        this.messageList.setLoadMoreListener(this);
        this.messageList.setOnItemClickListener(this);
        this.messageList.setOnItemLongClickListener(this);
        this.messageList.setFooterVisible(false);
        this.sendTextButton.setOnClickListener(this);
        this.selectPicButton.setOnClickListener(this);
        this.takePicButton.setOnClickListener(this);
        this.contactDetailButton.setOnClickListener(this);
        this.productDetailButton.setOnClickListener(this);
        this.chatRoomDetailButton.setOnClickListener(this);
        this.faceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Mode 2 shows the face panel, or, if it is already open, switches back to the
                // text keyboard.
                switchInputMode(2);
            }
        });
        this.realtimeVoiceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                String str = ChatActivity.this.chatJid.substring(0, ChatActivity.this.chatJid.indexOf("@"));
                return;
            }
        });

        this.realtimeVideoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                String str = ChatActivity.this.chatJid.substring(0, ChatActivity.this.chatJid.indexOf("@"));
                return;
            }
        });

        textInput.setOnClickListener(this);

        this.textInput.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent) {
                // Key code 4 is KeyEvent.KEYCODE_BACK. When softInputMode equals 4 or the face
                // panel is open, back returns to text mode and the key is consumed, so the
                // activity is not closed.
                if ((paramInt == 4)
                        && (ChatActivity.this.windowParams.softInputMode == 4 || ChatActivity.this.faceShown)) {
                    ChatActivity.this.switchInputMode(1);
                    return true;
                }
                return false;
            }
        });
        this.textInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the field gains focus, the send button shows only if there is text to send;
                // otherwise the more button shows. The media panel is also closed.
                if (hasFocus) {
                    if (ChatActivity.this.textInput.getText().length() > 0) {
                        ChatActivity.this.otherButton.setVisibility(View.GONE);
                        ChatActivity.this.sendTextButton.setVisibility(View.VISIBLE);
                    } else {
                        ChatActivity.this.otherButton.setVisibility(View.VISIBLE);
                        ChatActivity.this.sendTextButton.setVisibility(View.GONE);
                    }

                    ChatActivity.this.otherButton.setSelected(false);
                    ChatActivity.this.moreTypeContainer.setVisibility(View.GONE);
                }
            }
        });

        this.textInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text shows and enables the send button in place of the more button. Clearing
                // the text, which sendTextMessage does after sending, swaps them back.
                if (editable.length() > 0) {
                    ChatActivity.this.sendTextButton.setEnabled(true);
                    ChatActivity.this.sendTextButton.setVisibility(View.VISIBLE);
                    ChatActivity.this.otherButton.setVisibility(View.GONE);
                } else {
                    ChatActivity.this.sendTextButton.setEnabled(false);
                    ChatActivity.this.sendTextButton.setVisibility(View.GONE);
                    ChatActivity.this.otherButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence paramCharSequence,
                                          int paramInt1, int paramInt2, int paramInt3) {
            }

            @Override
            public void onTextChanged(CharSequence paramCharSequence,
                                      int paramInt1, int paramInt2, int paramInt3) {
            }
        });

        textInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View paramView, boolean paramBoolean) {
                // Gaining focus moves to text mode (1), which closes the panels and opens the
                // keyboard.
                if (paramBoolean) {
                    ChatActivity.this.switchInputMode(1);
                }
            }
        });

        this.modeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                toggleVoiceMode();
            }
        });

        this.sendVoiceButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Hold-to-talk: pressing down starts a recording and releasing stops and sends it.
                // Returning false leaves the event unconsumed, so the button still gets its normal
                // pressed state.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    LogUtil.i(ChatActivity.TAG, "\u653E\u624B\uFF0C\u505C\u6B62\u5F55\u97F3");
                    return stopRecordingAndSend();
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    LogUtil.i(ChatActivity.TAG, "\u6309\u4E0B\uFF0C\u5F00\u59CB\u5F55\u97F3");
                    // If the microphone is blocked, the press only shows the permission dialog and
                    // no recording starts.
                    if (isVoiceForbidden()) {
                        String title = getString(R.string.voice_forbidden_tips);
                        String content = getString(R.string.voice_forbidden_content);
                        String btnTxt = getString(R.string.voice_forbidden_btntxt);
                        showAlertDialogWithDismiss(title, content, btnTxt);
                    } else {
                        if (!checkConnected()) {
                            return false;
                        }
                        // A recording still running from an earlier press is stopped first, so its
                        // MediaRecorder is released before a new one is created.
                        if (recording) {
                            LogUtil.i(ChatActivity.TAG, "\u5148\u505C\u6B62\u5F55\u97F3");
                            stopRecording();
                        }
                        // Stops any voice playback so the microphone doesn't pick it up. This
                        // assumes loadMessages has already set messageAdapter.
                        messageAdapter.stopVoicePlayback();
                        sendVoiceButton.setText(R.string.chat_press_up_send_voice);
                        ToastUtil.showToast(ChatActivity.this, "\u5F00\u59CB\u5F55\u97F3");
                        recordStartTime = System.currentTimeMillis();
                        startRecording();
                        recordBeganAt = System.currentTimeMillis();

                        // Arms the one-minute cap. stopRecordingAndSend cancels the timer when the
                        // button is released earlier.
                        startRecordTimer();
                    }
                }
                return false;
            }
        });

        this.otherButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Mode 3 opens the media panel, or, if it is already open, switches back to text.
                switchInputMode(3);
            }
        });
        tradingField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // Non-friends can read history but not send or load older pages; the hint view explains
        // why.
        if (!isContact) {
            disableInput();
        }
    }

    /**
     * Turns off every sending control and both list loaders, and shows the not-friend hint.
     * Nothing in this class turns them back on.
     */
    private void disableInput() {
        this.sendTextButton.setEnabled(false);
        this.textInput.setEnabled(false);
        this.modeButton.setEnabled(false);
        this.otherButton.setEnabled(false);
        this.faceButton.setEnabled(false);
        messageList.setHeaderEnabled(false);
        messageList.setLoadMoreEnabled(false);
        this.notFriendHint.setVisibility(View.VISIBLE);
    }

    /**
     * Output file of the current or last recording. It is replaced on each startRecording and
     * deleted here only when a clip is too short.
     */
    File recordFile;
    long recordBeganAt;
    boolean recording;

    /**
     * Stops the active recording and sends it as a voice message if it lasted long enough. It
     * returns false without doing anything when no recording is running, which also covers a
     * release after a timer-triggered send. Example: released 2500 ms after start, so 2500 > 2000
     * and voiceTime = 2500 / 1000 = 2 seconds; after 1500 ms the file is deleted and a too-short
     * toast is shown.
     */
    private boolean stopRecordingAndSend() {
        if (!this.recording) {
            return false;
        }
        cancelRecordTimer();
        this.sendVoiceButton.setText(R.string.chat_press_down_send_voice);

        ToastUtil.showToast(this, "\u505C\u6B62\u5F55\u97F3");

        stopRecording();
        long millis = System.currentTimeMillis();
        // The elapsed time must be strictly greater than MIN_RECORD_MILLIS. The clip length uses
        // recordStartTime, set just before the recorder started, and integer division rounds it
        // down to whole seconds.
        if (millis - this.recordBeganAt > MIN_RECORD_MILLIS) {
            if (checkConnected()) {
                long voiceTime = (millis - this.recordStartTime) / 1000;
                // Clips of one to two seconds of wall time never reach here, but the floor keeps
                // the reported length at least 1.
                if (voiceTime < 1) {
                    voiceTime = 1;
                }
                // The file is not deleted when the service is disconnected; checkConnected then
                // only shows a toast.
                this.xmppService.sendVoice(this.chatJid, recordFile, voiceTime);
            }
        } else {

            ToastUtil.showToast(this, "\u5F55\u97F3\u65F6\u95F4\u592A\u77ED\uFF0C\u8BF7\u91CD\u8BD5\uFF01");
            recordFile.delete();
        }
        return false;
    }

    /**
     * Schedules the one-minute stop on a daemon Timer, replacing any timer already running. The
     * task first fires after RECORD_TICK_MILLIS and repeats at that period until cancelRecordTimer
     * runs.
     */
    private void startRecordTimer() {
        if (this.recordTimer == null) {
            this.recordTimer = new Timer(true);
        } else {
            cancelRecordTimer();
            this.recordTimer = new Timer(true);
        }
        try {
            this.recordTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 0;
                    recordTimeoutHandler.sendMessage(message);
                }
            }, RECORD_TICK_MILLIS, RECORD_TICK_MILLIS);
        } catch (IllegalArgumentException illegalArgumentException) {
            illegalArgumentException.printStackTrace();
        } catch (IllegalStateException illegalStateException) {
            illegalStateException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
    }

    /**
     * Requires recordTimer to be non-null. The stop path only reaches it while recording, after
     * startRecordTimer has created the timer. purge drops the cancelled tasks and null marks that
     * no timer is running.
     */
    private void cancelRecordTimer() {
        this.recordTimer.cancel();
        this.recordTimer.purge();
        this.recordTimer = null;
    }

    /**
     * Applies one input mode: 0 hides everything, 1 shows the keyboard, 2 the face panel and 3 the
     * media panel. Example: currentTab 2 and mode 2 (the face button tapped again) becomes mode 1,
     * so the panel closes and the keyboard opens. Mode 0 when already at 0 returns at once.
     */
    private void switchInputMode(int mode) {
        if ((this.currentTab == MODE_NONE) && (mode == MODE_NONE)) {
            return;
        }
        if ((this.currentTab == mode) && (mode == 2 || mode == 3))// 点击表情或更多
        {
            mode = 1;
        }

        boolean showFace = mode == 2;
        boolean showMore = mode == 3;
        boolean showText = mode == 1;

        LogUtil.d(ChatActivity.TAG, "显示tab:" + mode);
        if (showFace) {
            try {
                // A short pause on the UI thread before the face panel appears. It runs in the
                // same step that hides the keyboard further below.
                Thread.sleep(80);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            this.faceContainer.setVisibility(View.VISIBLE);
        } else {
            this.faceContainer.setVisibility(View.GONE);
        }
        this.faceShown = showFace;
        this.faceButton.setSelected(showFace);

        if (showMore) {
            // The media panel takes focus away from the text field and always shows the more
            // button, even with text typed.
            this.otherButton.setVisibility(View.VISIBLE);
            this.otherButton.setSelected(true);
            this.moreTypeContainer.setVisibility(View.VISIBLE);
            textInput.clearFocus();
            this.sendTextButton.setVisibility(View.GONE);
        } else {
            // With text typed, leaving the media panel brings back the send button in place of the
            // more button.
            if (this.textInput.getText().length() > 0) {
                this.otherButton.setVisibility(View.GONE);
                this.sendTextButton.setVisibility(View.VISIBLE);
            }
            this.otherButton.setSelected(false);
            this.moreTypeContainer.setVisibility(View.GONE);
        }

        if (showText) {
            // The keyboard is only opened while the text area is showing, not in voice mode, where
            // sendVoiceButton is visible.
            if (this.sendVoiceButton.getVisibility() == View.GONE) {
                textInput.setFocusable(true);
                textInput.setFocusableInTouchMode(true);
                textInput.requestFocus();
                inputMethodManager.showSoftInput(this.textInput, InputMethodManager.SHOW_FORCED);
            }
        } else {
            inputMethodManager.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
        }

        // Opening any mode scrolls to the last message, since the panel or keyboard shrinks the
        // list.
        if ((mode > MODE_NONE) && (this.messageAdapter != null)) {
            messageList.setSelection(this.messageAdapter.getCount());
        }

        // currentTab is saved last so the toggle check above compares against the previous mode.
        this.currentTab = mode;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chat_select_pic_btn:
                if (!checkConnected())
                    return;

                // Before Android M, storage access is granted at install, so the image browser
                // opens at once. From M on, a runtime request may be needed first, and the browser
                // is then opened from onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    ImageBrowerActivity.start(this, 9);
                } else {
                    int checkWRPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (checkWRPermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                    } else {
                        ImageBrowerActivity.start(this, 9);
                    }
                }
                break;
            case R.id.chat_take_pic_btn:
                if (!checkConnected())
                    return;
                if (isCameraForbidden()) {
                    String title = getString(R.string.camera_forbidden_tips);
                    String content = getString(R.string.camera_forbidden_content);
                    String btnTxt = getString(R.string.camera_forbidden_btntxt);
                    showAlertDialogWithDismiss(title, content, btnTxt);
                    break;
                }
                // The camera writes into this temp file. handleCameraResult reads it, so it must
                // be set before startCamera.
                tempImageFile = TempFileManager.getInstance().getTempFile("upload_tem_file");
                CameraIntentHelper.startCamera(this, takePhotoRequest, tempImageFile);
                LogUtil.d(TAG, "startActivityForResult---" + takePhotoRequest);
                break;
            // Sending is only reachable through the send button, which afterTextChanged enables
            // only when text is present.
            case R.id.chat_send_text_btn:
                sendTextMessage();
                break;
            case R.id.chat_text_input:
                switchInputMode(1);
                break;
            case R.id.btn_contact_detail:
                Intent i = new Intent(this, FriendInfoActivity.class);
                i.putExtra(JID_KEY, this.chatJid);
                i.putExtra(ALIAS_KEY, this.contactAlias);
                // Both detail screens share contactDetailRequest, so a RESULT_OK from either one
                // finishes this chat in onActivityResult.
                startActivityForResult(i, contactDetailRequest);
                break;
            case R.id.btn_chatroom_detail:
                Intent intent = new Intent(this, ChatRoomInfoActivity.class);
                intent.putExtra(JID_KEY, this.chatJid);
                intent.putExtra(ALIAS_KEY, this.contactAlias);
                startActivityForResult(intent, contactDetailRequest);
                break;
            default:
                break;
        }
    }

    /**
     * Flips the face panel and closes the media panel when the face panel opens. Unlike
     * switchInputMode, it doesn't update currentTab.
     */
    private void toggleFacePanel() {
        if (this.faceShown) {
            setFacePanelVisible(false);
        } else {
            setFacePanelVisible(true);
            this.otherButton.setSelected(false);
            this.moreTypeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Showing the face panel hides the keyboard first and then pauses briefly on the UI thread.
     * Hiding the panel asks the keyboard to come back.
     */
    private void setFacePanelVisible(boolean visible) {
        if (visible) {
            this.inputMethodManager.hideSoftInputFromWindow(this.textInput.getWindowToken(), 0);
            try {
                Thread.sleep(80);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.faceContainer.setVisibility(View.VISIBLE);
        } else {
            this.faceContainer.setVisibility(View.GONE);
            this.inputMethodManager.showSoftInput(this.textInput, 0);
        }
        this.faceShown = visible;
        this.faceButton.setSelected(visible);
    }

    /**
     * Toggles between hold-to-talk and typed input. Entering voice mode clears every panel and the
     * keyboard, and shows the permission dialog if the microphone is blocked. Leaving it returns
     * to text mode with the keyboard open.
     */
    private void toggleVoiceMode() {
        if (this.sendVoiceButton.getVisibility() == View.GONE) {
            this.sendVoiceButton.setVisibility(View.VISIBLE);
            this.textInputArea.setVisibility(View.GONE);
            this.modeButton.setImageResource(R.drawable.chat_text_mode_selector);
            switchInputMode(MODE_NONE);

            if (isVoiceForbidden()) {
                String title = getString(R.string.voice_forbidden_tips);
                String content = getString(R.string.voice_forbidden_content);
                String btnTxt = getString(R.string.voice_forbidden_btntxt);
                showAlertDialogWithDismiss(title, content, btnTxt);
            }
            return;
        }

        this.sendVoiceButton.setVisibility(View.GONE);
        this.textInputArea.setVisibility(View.VISIBLE);
        this.modeButton.setImageResource(R.drawable.chat_voice_mode);
        switchInputMode(1);
    }

    /**
     * Creates a new temp file and MediaRecorder and starts capturing AMR-NB audio from the
     * microphone. recording becomes true only when start succeeds. On any failure, stopRecording
     * releases the recorder, leaving recording false. The path is returned either way.
     */
    private String startRecording() {
        this.recordFile = TempFileManager.getInstance().createRecordFile(null);
        String recordPath = this.recordFile.getAbsolutePath();
        this.mediaRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs source, then output format, then output file and encoder, and
            // then prepare before start; calls out of this order throw IllegalStateException.
            this.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            this.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            this.mediaRecorder.setOutputFile(recordPath);
            this.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            this.mediaRecorder.prepare();
            this.mediaRecorder.start();
            this.recording = true;

        } catch (Exception exception) {
            LogUtil.w("", "开始录音出错");
            stopRecording();
        }
        return recordPath;
    }

    /**
     * Stops and always releases the recorder, then clears recording. stop throws if too little
     * audio was captured or the recorder is null. The finally block still resets and releases it,
     * so the microphone is freed in every case.
     */
    private String stopRecording() {
        try {
            this.mediaRecorder.stop();
        } catch (Exception e) {
            LogUtil.e(TAG, "Recorder stop fail !!!");
            e.printStackTrace();
        } finally {
            if (mediaRecorder != null) {
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
            }
        }
        this.recording = false;
        // Requires recordFile to have been set by an earlier startRecording.
        return this.recordFile.getAbsolutePath();
    }

    /**
     * Pull-to-refresh loads one more page of older messages, but only while the count is stale or
     * fewer rows are loaded than the total. Example: totalCount 45 with 20 shown raises queryLimit
     * to 40 and reloads with refresh true. With 45 of 45 shown, nothing happens.
     */
    @Override
    public void onRefresh() {
        LogUtil.d(TAG, "onRefresh");
        messageList.resetLoadMore();
        if (this.needReload || this.messageAdapter.getCount() < this.totalCount) {
            this.queryLimit += PAGE_SIZE;
            loadMessages(true);
        }
    }

    @Override
    public void onLoadMore() {
        LogUtil.d(TAG, "onLoadMore");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch also needs the matching success code; a cancelled camera or picker returns
        // another code and nothing is sent.
        if (resultCode == RESULT_OK && takePhotoRequest == requestCode) {
            handleCameraResult(data);
        } else if (resultCode == RESULT_OK && galleryRequest == requestCode) {

        } else if (resultCode == RESULT_OK && contactDetailRequest == requestCode) {
            this.finish();

        } else if (resultCode == 15 && infoRequest == requestCode) {
            Bundle b = data.getExtras();
            if (b != null) {
                String info = b.getString("INFO");
                this.xmppService.sendCustomMessage(this.chatJid, info);
            }
        } else if (resultCode == RESULT_OK && 99 == requestCode) {
            // Result code 99 carries the picked image IDs under "ImageBrower_intent_key_result";
            // ImageSender sends them.
            List<String> imageLocalIds = data.getStringArrayListExtra("ImageBrower_intent_key_result");
            ImageSender.sendImages(this, imageLocalIds);
        }
    }

    /**
     * 相机回调
     */
    private void handleCameraResult(Intent authorCallIntent) {
        // 未创建临时照片文件时直接返回
        if (tempImageFile == null) {
            return;
        }

        // Gets the finished photo through CameraIntentHelper. It is sent if connected and deleted
        // otherwise.
        File file = CameraIntentHelper.getCameraFile(mContext, tempImageFile);
        if (checkConnected()) {
            this.xmppService.sendImage(this.chatJid, file);
        } else {
            file.delete();
        }
    }

    /**
     * 发送图片
     */
    public void sendPicture(String dataStr) {
        // Sends the image at the given file path. It decodes the file, compresses it with
        // ImageLoader.compressBitmap using 800, saves it under a random UUID name as .jpg and
        // sends it if connected. The saved copy is deleted when offline, and the decoded bitmap is
        // recycled in both cases.
        if (TextUtils.isEmpty(dataStr)) {
            Toast.makeText(mContext, "获取图片失败！", Toast.LENGTH_LONG).show();
            LogUtil.e(TAG, "获取图片失败！intent参数可能为空！");
            return;
        }
        Bitmap bitmapImg = BitmapFactory.decodeFile(dataStr);
        bitmapImg = ImageLoader.compressBitmap(mContext, bitmapImg, 800);
        String imageName = UUID.randomUUID().toString() + ".jpg";
        File file = TempFileManager.getInstance().saveBitmap(imageName, bitmapImg);

        if (checkConnected()) {
            this.xmppService.sendImage(ChatActivity.this.chatJid, file);
        } else {
            file.delete();
        }
        ImageLoader.recycleBitmap(bitmapImg);
    }

    /**
     * 发送文字消息
     */
    private void sendTextMessage() {
        // Empty input sends nothing. Non-empty input is cleared whether or not the send went out,
        // since checkConnected only shows a toast when offline.
        if (textInput.getText().length() < 1) {
            return;
        }
        if (checkConnected()) {
            this.xmppService.sendCustomMessage(this.chatJid, textInput.getText().toString());
        }
        this.textInput.setText(null);
        this.sendTextButton.setEnabled(false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the input field opens text mode. Touching the message list closes every panel
        // and the keyboard, and removes focus from the field. Returning false lets the list keep
        // handling the touch, so it still scrolls.
        switch (v.getId()) {
            case R.id.chat_text_input:
                switchInputMode(1);
                break;
            case R.id.chat_message_listView:
                switchInputMode(MODE_NONE);
                this.textInput.clearFocus();
                break;
        }
        return false;

    }

    /**
     * Builds six face grids, one per page, in a ViewPager tied to a CirclePageIndicator. The
     * indicator's listener keeps facePageIndex, which the grid click handler needs, in step with
     * the shown page. The panel starts hidden.
     */
    private void initFacePager() {
        List<View> faceGrids = new ArrayList<>();
        for (int index = 0; index < 6; index++) {
            faceGrids.add(createFaceGrid(index));
        }

        FacePageAdeapter facePageAdapter = new FacePageAdeapter(faceGrids);
        facePager.setAdapter(facePageAdapter);
        facePager.setCurrentItem(this.facePageIndex);

        CirclePageIndicator faceIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        faceIndicator.setViewPager(facePager);
        facePageAdapter.notifyDataSetChanged();
        this.faceContainer.setVisibility(View.GONE);

        faceIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int paramInt) {
            }

            @Override
            public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
            }

            @Override
            public void onPageSelected(int paramInt) {
                ChatActivity.this.facePageIndex = paramInt;
            }
        });
    }

    /**
     * One 7-column face grid for the given page. FaceGridAdapter fills its cells for that page,
     * and the item click handler edits textInput.
     */
    private GridView createFaceGrid(int page) {
        GridView localGridView = new GridView(this);
        localGridView.setNumColumns(7);
        localGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        localGridView.setBackgroundColor(Color.TRANSPARENT);
        localGridView.setCacheColorHint(0);
        localGridView.setHorizontalSpacing(1);
        localGridView.setVerticalSpacing(1);
        localGridView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        localGridView.setGravity(Gravity.CENTER);
        localGridView.setAdapter(new FaceGridAdapter(this, page));
        localGridView.setOnTouchListener(createFaceTouchListener());
        localGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> paramAdapterView,
                                    View paramView, int paramInt, long paramLong) {
                // 根据当前页数和item,计算选中文本在faceNames中的下标
                if (paramInt == UserSession.FACES_PER_PAGE) {
                    int selectPos = ChatActivity.this.textInput.getSelectionStart();
                    String text = ChatActivity.this.textInput.getText().toString();
                    if (selectPos > 0) {
                        if ("]".equals(text.substring(selectPos - 1, selectPos))) {
                            int start = text.lastIndexOf("[", selectPos - 1);
                            ChatActivity.this.textInput.getText().delete(start < 0 ? selectPos - 1 : start, selectPos);
                        } else {
                            ChatActivity.this.textInput.getText().delete(selectPos - 1, selectPos);
                        }
                    }

                } else {
                    // Global face index = page × FACES_PER_PAGE + cell. Example: if FACES_PER_PAGE
                    // is 20, page 1, cell 3 gives 23. Cells past the last face, possible on the
                    // final page, are ignored.
                    int count = ChatActivity.this.facePageIndex * UserSession.FACES_PER_PAGE + paramInt;
                    if (UserSession.getEmojiMap().values().toArray().length <= count) {
                        return;
                    }

                    // 获取点选的笑脸资源
                    Bitmap faceBitmap = BitmapFactory.decodeResource(ChatActivity.this.getResources(),
                            ((Integer) UserSession.getEmojiMap().values().toArray()[count]).intValue());
                    if (faceBitmap != null) {
                        int faceWidth = faceBitmap.getHeight();
                        int faceHeight = faceBitmap.getHeight();
                        float scaleWidth = 40;
                        float scaleHeight = 40;

                        Matrix matrix = new Matrix();
                        // Scales the bitmap to a 40 × 40 pixel span, whatever its source size.
                        matrix.postScale(scaleWidth / faceWidth, scaleHeight / faceHeight);

                        Bitmap faceNew = Bitmap.createBitmap(faceBitmap, 0, 0,
                                faceHeight, faceWidth, matrix, true);

                        ImageSpan imageSpan = new ImageSpan(ChatActivity.this, faceNew);
                        String content = ChatActivity.this.faceNames.get(count);
                        SpannableString spannableString = new SpannableString(content);
                        // 计算该图片名字的长度，也就是要替换的字符串的长度
                        int start = content.indexOf('[');
                        int end = content.indexOf(']') + 1;
                        spannableString.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        ChatActivity.this.textInput.append(spannableString);

                    } else {
                        // If the resource doesn't decode, the face code is inserted as plain text
                        // at the cursor, and the cursor moves to just after it.
                        String text2 = ChatActivity.this.textInput.getText().toString();
                        int selectPos2 = ChatActivity.this.textInput.getSelectionStart();

                        StringBuilder builder = new StringBuilder(text2);
                        builder.insert(selectPos2, faceNames.get(count));
                        ChatActivity.this.textInput.setText(builder.toString());
                        ChatActivity.this.textInput.setSelection(selectPos2 + ChatActivity.this.faceNames.get(count).length());
                    }
                }
            }
        });
        return localGridView;
    }

    /**
     * Consumes only ACTION_MOVE events, so the grids don't scroll themselves. Taps still reach the
     * item click handler, and horizontal swipes are left to the ViewPager.
     */
    private View.OnTouchListener createFaceTouchListener() {
        return new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        };
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves long presses unhandled, so no context action follows.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int viewId = view.getId();

        switch (viewId) {

            case R.id.chat_content:
                LogUtil.d(ChatActivity.TAG, "chat_content");
                break;

            case R.id.chat_container:

                LogUtil.d(ChatActivity.TAG, "chat_container");
                break;

            default:
                LogUtil.d(ChatActivity.TAG, String.valueOf(viewId));
        }
    }

    /**
     * Guard used before every send. It returns true only when xmppService exists and reports a
     * connection; otherwise it shows a not-connected toast and returns false.
     */
    private boolean checkConnected() {
        if (this.xmppService != null && this.xmppService.isConnected()) {
            return true;
        } else {
            ToastUtil.showToast(ChatActivity.this, "未连接上平台，无法发送消息");
            return false;
        }
    }

    /**
     * Shows or hides the base activity's network status bar. A redId of 0 keeps the current text
     * and changes only visibility and clickability.
     */
    @Override
    public void showNetStatusBar(int visible, boolean clickable, int redId) {
        statusBarView.setVisibility(visible);
        statusBarView.setClickable(clickable);
        if (redId != 0) {
            Resources res = getResources();
            String txt = res.getString(redId);
            statusTextView.setText(txt);
        }
    }

    /**
     * Fetches the user's profile by the jid's local part, the text before '@'. On success it
     * caches the avatar and sets the nickname as the title. A response that isn't ok is turned
     * into a ResponseException so the chained FailContinuation, with this activity as its
     * listener, handles it.
     */
    private void loadUserTitle() {
        String username = chatJid.substring(0, chatJid.indexOf("@"));
        MerchantApp.getInstance().getApi().viewUserInfo(username).onSuccess(new Continuation<ViewUserInfoResponseJson, Void>() {
            // Runs on Task.UI_THREAD_EXECUTOR because it updates the title view.
            @Override
            public Void then(Task<ViewUserInfoResponseJson> task) throws Exception {
                ViewUserInfoResponseJson response = task.getResult();
                if (!response.ok()) {
                    throw new ResponseException(response.getReason());
                }
                AvatarCache.cacheAvatar(chatJid, response.getImagePath(), true);
                setCustomTitle(response.getNickName());
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR)
                .continueWith(new FailContinuation(0, this));

    }

    @Override
    public void onPlatformException(int reason, String err) {
        // Reports platform errors as a toast. mContext is checked because the request can finish
        // after the activity is gone.
        if (this.mContext != null) {
            ToastUtil.showErrorToast(this.mContext, err);
        }
    }

    /**
     * Called on the main thread by EventBus when contacts change. It re-checks friendship and
     * locks the input if this jid is no longer a friend; becoming a friend doesn't unlock it here.
     */
    public void onEventMainThread(AppEvents.ContactChangedEvent tDeleteContactEvent) {
        if (MessageDao.getInstance(MerchantApp.getInstance()).isFriend(chatJid)) {
            isContact = true;
        } else {
            isContact = false;
        }

        if (!isContact) {
            disableInput();
        }
    }

    /**
     * Watches ChatProvider for any change, while registered between onResume and onPause. It does
     * not re-query by itself: after 100 ms it marks the count stale and resets the page size, and
     * the next loadMessages, reached through onRefresh, then recounts.
     */
    private class ChatObserver extends ContentObserver {
        public ChatObserver() {
            // Uses observerHandler, so onChange runs on the thread that created the activity and
            // the delayed reset lands there too.
            super(observerHandler);
        }

        @Override
        public void onChange(boolean selfChange) {
            observerHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    LogUtil.d(ChatActivity.TAG, "ChatObserver.onChange run");
                    ChatActivity.this.needReload = true;
                    ChatActivity.this.queryLimit = PAGE_SIZE;
                }
            }, 100);
        }
    }

    private void initGroupFeatures() {
    }

    private void initFriendFeatures() {

    }

    @Deprecated
    private void showPhotoChooser() {
        if (!checkConnected())
            return;

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        if (paramInt == 0) {
                            if (isCameraForbidden()) {
                                String title = getString(R.string.camera_forbidden_tips);
                                String content = getString(R.string.camera_forbidden_content);
                                String btnTxt = getString(R.string.camera_forbidden_btntxt);
                                showAlertDialogWithDismiss(title, content, btnTxt);
                                return;
                            }

                            tempImageFile = TempFileManager.getInstance().getTempFile("upload_tem_file");
                            CameraIntentHelper.startCamera(ChatActivity.this, takePhotoRequest, tempImageFile);
                            LogUtil.d(TAG, "startActivityForResult---" + takePhotoRequest);
                        } else if (paramInt == 1) {
                            CameraIntentHelper.startGallery(ChatActivity.this, galleryRequest);
                            LogUtil.d(TAG, "startActivityForResult---" + galleryRequest);
                        }
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * Resolves the picked image's local path with CameraIntentHelper.getGalleryPath, then
     * compresses, saves, sends or deletes, and recycles, in the same steps as sendPicture. An
     * empty path shows a failure toast and stops.
     */
    private void handleGalleryResult(Intent authorCallIntent) {
        // 取得图片的本地路径
        String fullLocalUrl = CameraIntentHelper.getGalleryPath(mContext, authorCallIntent);
        if (TextUtils.isEmpty(fullLocalUrl)) {
            Toast.makeText(mContext, "获取图片失败！", Toast.LENGTH_LONG).show();
            LogUtil.e(TAG, "获取图片失败！intent参数可能为空！");
            return;
        }

        Bitmap bitmapImg = BitmapFactory.decodeFile(fullLocalUrl);

        bitmapImg = ImageLoader.compressBitmap(mContext, bitmapImg, 800);
        String imageName = UUID.randomUUID().toString() + ".jpg";
        File file = TempFileManager.getInstance().saveBitmap(imageName, bitmapImg);

        if (checkConnected()) {
            this.xmppService.sendImage(chatJid, file);
        } else {
            file.delete();
        }
        ImageLoader.recycleBitmap(bitmapImg);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults array means the request was interrupted, for example by the user
        // cancelling, so nothing is done.
        LogUtil.e(TAG, "grantResults length=" + grantResults.length);
        if (grantResults.length == 0) {
            return;
        }
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result is read because exactly one permission,
            // WRITE_EXTERNAL_STORAGE, is requested under this code. Once it is granted, the image
            // browser that the select-picture button wanted to open is started.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//PERMISSION_GRANTED=0;
                ImageBrowerActivity.start(this, 9);
            } else {
                Toast.makeText(this, "获取相应权限错误", Toast.LENGTH_LONG).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


}
