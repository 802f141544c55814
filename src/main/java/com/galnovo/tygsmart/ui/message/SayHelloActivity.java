/*
 * Shows one button whose action depends on friendship with the jid passed in the intent. If
 * MessageDao already lists that jid as a friend, the button reads 发消息 and opens a chat. Otherwise
 * it sends a friend request, shows the returned message, posts MessageRefreshEvent and closes the
 * screen. An AccountEvent for the same jid checks friendship again and swaps the button's text and
 * action.
 */
package com.galnovo.tygsmart.ui.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.db.MessageDao;
import com.galnovo.tygsmart.ui.XmppBaseActivity;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.FriendRequestHelper;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_say_hello)
public class SayHelloActivity extends XmppBaseActivity {

    /**
     * Copied from the intent extras "title", "nickName" and "jid" in initViews; jid goes through
     * FriendRequestHelper.toJid before every lookup, chat or request.
     */
    private String title, nickName, jid;

    @ViewById(R.id.tv_item_nbout_hi)
    TextView hiButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLoginCheck(true);
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy. The event handler reads jid and hiButton, which
        // are set only once initViews has run.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @AfterViews
    public void initViews() {
        title = getIntent().getStringExtra("title");
        nickName = getIntent().getStringExtra("nickName");
        jid = getIntent().getStringExtra("jid");
        setCustomTitle(title);

        // Friendship is read once here; later changes reach this screen only through AccountEvent.
        if (MessageDao.getInstance(MerchantApp.getAppContext()).isFriend(FriendRequestHelper
                .toJid(jid))) {
            hiButton.setText("发消息");
            hiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FriendRequestHelper.openChat(SayHelloActivity.this, FriendRequestHelper
                            .toJid(jid), nickName);
                    finish();
                }
            });
        } else {
            // In this branch the button keeps the text from the layout. The request callback shows
            // the message and closes the screen whatever result is.
            hiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FriendRequestHelper.sendFriendRequest(xmppService, FriendRequestHelper
                            .toJid(jid), nickName, new FriendRequestHelper.FriendRequestCallback() {
                        @Override
                        public void onResult(boolean result, String message) {
                            Toast.makeText(SayHelloActivity.this, message, Toast.LENGTH_SHORT)
                                    .show();
                            EventBus.getDefault().post(new AppEvents.MessageRefreshEvent());
                            finish();
                        }
                    });
                }
            });
        }

    }

    /**
     * Events with a null jid, or for another jid, are ignored. For the matching jid both the text
     * and the listener are replaced, so a friend added while the screen is open switches the
     * button to 发消息, and a removal switches it back to 打招呼.
     */
    public void onEventMainThread(AppEvents.AccountEvent evt) {
        if (evt.jid == null) {
            return;
        }
        if (evt.jid.equals(FriendRequestHelper.toJid(jid))) {
            if (MessageDao.getInstance(MerchantApp.getAppContext()).isFriend(FriendRequestHelper
                    .toJid(jid))) {
                hiButton.setText("发消息");
                hiButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FriendRequestHelper.openChat(SayHelloActivity.this, FriendRequestHelper
                                .toJid(jid), nickName);
                        finish();
                    }
                });
            } else {
                hiButton.setText("打招呼");
                hiButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FriendRequestHelper.sendFriendRequest(xmppService, FriendRequestHelper
                                .toJid(jid), nickName, new FriendRequestHelper.FriendRequestCallback() {
                            @Override
                            public void onResult(boolean result, String message) {
                                Toast.makeText(SayHelloActivity.this, message, Toast.LENGTH_SHORT)
                                        .show();
                                EventBus.getDefault().post(new AppEvents.MessageRefreshEvent());
                                finish();
                            }
                        });
                    }
                });
            }
        }
    }
}
