package com.galnovo.tygsmart.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.homepage.property.MessageHFragment_;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_message_home)
public class MessageHomeActivity extends BaseInjectActivity {
    public static final int REQUEST_CODE = 1000;

    public static final String UNREAD = "unread";
    public static final String CHAT = "chat";
    public static final String FRIEND_APPLY = "friendApply";
    public static final String SYSTEM = "system";
    public static final String PROPERTY = "property";
    public static final String COMMUNITY = "community";
    public static final String LOGISTICS = "logistics";
    public static final String CALL_RECORD = "call_record";

    MessageHFragment_ fragment;

    public static void start(Context from) {
        from.startActivity(new Intent(from, MessageHomeActivity_.class));
    }

    public static void startForResult(Activity from) {
        from.startActivityForResult(new Intent(from, MessageHomeActivity_.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomTitle("消息");
        fragment = new MessageHFragment_();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_message_home, fragment).commit();
    }


    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra(UNREAD, fragment.getTotalCount());
        intent.putExtra(CHAT, fragment.getSystemCount());
        intent.putExtra(FRIEND_APPLY, fragment.getUnreadCount());
        intent.putExtra(SYSTEM, fragment.getPropertyCount());
        intent.putExtra(PROPERTY,fragment.getOwnerCount());
        intent.putExtra(COMMUNITY, fragment.getPropertyUnread());
        intent.putExtra(LOGISTICS, fragment.getRepairCount());
        intent.putExtra(CALL_RECORD, fragment.getPushCount());
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
