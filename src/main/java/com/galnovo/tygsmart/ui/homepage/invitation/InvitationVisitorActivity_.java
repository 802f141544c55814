/*
 * Wires InvitationVisitorActivity to its layout and moves share-dialog display onto the main
 * thread. onCreate binds every view field before calling initViews last. showShareDialog posts the
 * parent's version to a main-looper Handler instead of running it in place.
 */
package com.galnovo.tygsmart.ui.homepage.invitation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.InviteVisitorBean;

/** Binds InvitationVisitorActivity's views to its layout, runs initViews, and shows the share dialog on the main thread. */
public final class InvitationVisitorActivity_ extends InvitationVisitorActivity {
    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread posted it.
     */
    private final Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitation_visitor_layout);
        phoneEdt = (EditText) findViewById(R.id.visitor_phone_edt);
        nameEdt = (EditText) findViewById(R.id.visitor_name_edt);
        phoneIv = (ImageView) findViewById(R.id.visitor_phone_iv);
        numLayout = (LinearLayout) findViewById(R.id.invitation_visitor_num_layout);
        numTv = (TextView) findViewById(R.id.invitation_visitor_num_tv);
        dayTv = (TextView) findViewById(R.id.day_tv);
        startTimeTv = (TextView) findViewById(R.id.startTime_tv);
        endTimeTv = (TextView) findViewById(R.id.endTime_tv);
        sendBtn = (TextView) findViewById(R.id.send_invitation_btn);
        // Called only after all nine fields are bound, so any of them it touches is already set.
        initViews();
    }

    @Override
    void showShareDialog(final InviteVisitorBean inviteVisitorBean) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                // Even a call made on the main thread is deferred to a later pass of the message
                // loop, so the dialog appears after the caller returns.
                InvitationVisitorActivity_.super.showShareDialog(inviteVisitorBean);
            }
        });
    }
}
