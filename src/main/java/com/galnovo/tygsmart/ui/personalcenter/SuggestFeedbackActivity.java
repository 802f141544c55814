/*
 * Runs a chat-style feedback screen: setupChat seeds the list with one product-side greeting
 * stamped with the current date and time, and each send appends the user's trimmed text as a
 * customer entry, then submits it to the server. Sex and age come from item dialogs. The sex is
 * sent as the button's text, while the age dialog only records an index that sendFeedback turns
 * into an age code. The messages list is the one handed to ChatMessageAdapter, so new entries
 * appear after notifyDataSetChanged. A rejected or failed submission ends in the shared UUMS
 * failure continuation.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.db.entities.SuggestMsgEntity;
import com.galnovo.tygsmart.model.bean.SendAdviceData;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.ChatMessageAdapter;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.ui.widget.ToastUtil;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ResponseException;
import com.galnovo.tygsmart.uums.response.ResponseJson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_suggest_feedback)
public class SuggestFeedbackActivity extends BaseInjectActivity  {

    @ViewById(R.id.btn_send)
    TextView sendButton;
    @ViewById(R.id.chat_text_input)
    NoEmojiEditText inputEditText;
    //性别
    @ViewById(R.id.sexBtn)
    Button sexButton;
    //年龄段
    @ViewById(R.id.ageBtn)
    Button ageButton;

    @ViewById(R.id.listview)
    ListView listView;


    /**
     * Defaults to 1, so a user who never opens the age dialog is sent age code "55".
     */
    private int ageIndex = 1;

    /**
     * Backing list shared with the adapter; entries are only appended, oldest first.
     */
    private List<SuggestMsgEntity> messages;

    private ChatMessageAdapter adapter;
    
	/**
	 * Number of seeded entries; dates, times and initialMessages are indexed up to this bound, so
	 * each must hold at least this many items.
	 */
	private final static int DEFAULT_INDEX = 1;

    //初始化客服聊天记录
	private String[] initialMessages = new String[] {
			"您好!我是产品经理，感谢您的关注，欢迎您给我们提产品的使用感受和建议！" };
	@AfterViews
    protected void initViews(){
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setupChat();
    }

    //初始化聊天列表
    private void setupChat() {
        setCustomTitle("意见反馈");
        messages = new ArrayList<SuggestMsgEntity>();
        // The send button is wired here rather than by an annotation, so it has a listener only
        // after setupChat runs.
        sendButton.setOnClickListener(sendClickListener);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm");
        final Date date = new Date(System.currentTimeMillis());

		String date1 = formatter.format(date);
		final String time1 = formatter1.format(date);
		
		String[] dates = new String[] {date1};
		final String[] times = new String[] {time1};
		
        for (int i = 0; i < DEFAULT_INDEX; i++) {
            SuggestMsgEntity entity = new SuggestMsgEntity();
            entity.setDate(dates[i]);
            entity.setTime(times[i]);
            // Even indices are product-side entries (msgType true) and odd ones are customer
            // entries; with DEFAULT_INDEX 1 only index 0 runs, giving one product-side greeting.
            if (i % 2 == 0) {
                entity.setName(getResources().getString(R.string.app_name) + "\n产品经理");
                entity.setMsgType(true);
            } else {
                entity.setName("客户");
                entity.setMsgType(false);
            }
            entity.setText(initialMessages[i]);
            messages.add(entity);
        }

        adapter = new ChatMessageAdapter(SuggestFeedbackActivity.this, messages);
        listView.setAdapter(adapter);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabled whenever the raw text is non-empty; a field holding only spaces enables
                // the button, but sendFeedback trims it to length 0 and returns without a hint.
                sendButton.setEnabled(s.length() > 0);
            }


        });

    }

    private final static String sexArr[] = new String[] { "男", "女" };

	@Click(R.id.sexBtn)
	public void showSexDialog() {
		DialogHelper.showItemsDialog(SuggestFeedbackActivity.this,
				"性别", sexArr, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						sexButton.setText(sexArr[which]);
					}
				});
	}

	private final static String ageArr[] = new String[] { "35岁以下",
			"35~55岁", "55岁以上" };

	@Click(R.id.ageBtn)
	public void showAgeDialog() {
		DialogHelper.showItemsDialog(SuggestFeedbackActivity.this,
				"年龄段", ageArr, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the index is kept; the age code is derived from it when sending.
						ageIndex = which;
						ageButton.setText(ageArr[which]);
					}
				});
	}


    //发送消息（用户反馈建议）
    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
            case R.id.btn_send:
            	sendFeedback();
                break;
            }
        }
    };
    
    private void sendFeedback(){
        String msg = inputEditText.getText().toString().trim();
        // Text is trimmed first, so blank input returns here silently before reaching the
        // empty-text hint below.
        if (msg.length() <= 0) {
            return;
        }
        
        if(TextUtils.isEmpty(msg)) {
        	ToastUtil.showHint(mContext, "请输入反馈内容");
            return;
        }
        // The 200 limit counts Java chars of the trimmed text; at 201 chars the range hint shows
        // and nothing is sent or added to the list.
        if(msg.length()>200) {
        	ToastUtil.showHint(mContext, "反馈内容长度超出范围（200字以内）");
            return;
        }
        
        SendAdviceData sendAdviceData = new SendAdviceData();
    	// Requires a logged-in user, since UserSession.currentUser is dereferenced here.
    	sendAdviceData.userId = UserSession.currentUser.getUserId();
    	sendAdviceData.sex = sexButton.getText().toString();
    	// Maps the index to a code: 0 gives "35", 1 gives "55", 2 gives "56"; any other value
    	// leaves age unset.
    	if(ageIndex==0) {
    		sendAdviceData.age = "35";
    	} else if(ageIndex==1) {
    		sendAdviceData.age = "55";
    	} else if(ageIndex==2) {
    		sendAdviceData.age = "56";
    	}
    	
    	sendAdviceData.msg = msg;

        //消息发送前，添加至消息列表
        if(msg.length()>0) {
        	// The message is shown locally before the request is made and stays in the list
        	// whatever the server answers.
        	SuggestMsgEntity msgEntity = createMessage();
        	msgEntity.setName("客户");
        	msgEntity.setMsgType(false);
        	msgEntity.setText(msg);
        	
        	messages.add(msgEntity);
            //刷新listview
            adapter.notifyDataSetChanged();
            //置空sendEditText
            inputEditText.setText("");
            //选中最后一条记录
            listView.setSelection(listView.getCount() - 1);
        }
        
        LogUtil.info("SuggestFeedbackActivity", "sendAdviceData:" + sendAdviceData);
        // Submission happens after the input is cleared, using the values already captured in
        // sendAdviceData.
        submitAdvice(sendAdviceData);
    }

    /**
     * 创建实体类对象
     *
     * @return SuggestMsgEntity
     */
    private SuggestMsgEntity createMessage() {
        // Only the current date and time are set; callers fill in name, type and text.
        SuggestMsgEntity entity = new SuggestMsgEntity();
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
        SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm");

        final Date date = new Date(System.currentTimeMillis());

        String date1 = formatter.format(date);
        String time1 = formatter1.format(date);

        entity.setDate(date1);
        entity.setTime(time1);
        return entity;

    }

	private void submitAdvice(SendAdviceData requestData) {
		// onSuccess runs only when the request task succeeded, and it runs on the UI thread so the
		// toast can be shown. For a non-ok response it throws ResponseException with the server's
		// reason, which faults the task so REQUEST_FAILED_CONTINUATION receives it along with
		// transport failures.
		MerchantApp.getInstance().getUums().sendAdvice(requestData)
				.onSuccess(new Continuation<ResponseJson, Void>() {
					@Override
					public Void then(Task<ResponseJson> task) throws Exception {
						ResponseJson responseObject = task.getResult();
						if (!responseObject.ok()) {
							ToastUtil.showError(getApplicationContext(), "发送意见反馈失败！");
							throw new ResponseException(
									responseObject.getReason());
						}
						return null;
					}
				}, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
	}
}
