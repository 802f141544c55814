/*
 * Inflates a fixed layout into itself, makes itself visible, and wires one button. The button
 * opens the access-control request screen when `Global.isLogin` is true and the login screen
 * otherwise.
 */
package com.galnovo.tygsmart.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.ui.login.LoginActivity;
import com.galnovo.tygsmart.ui.me.service.AskForOpenAccessControlActivity;

public class NotBindHouseView extends RelativeLayout {
    public NotBindHouseView(Context context) {
        // The shorter constructors chain to the three-argument one, so `initView` runs exactly
        // once per instance.
        this(context, null);
    }

    public NotBindHouseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotBindHouseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    void initView(Context context) {
        // Passing `this` as the root attaches the inflated layout as this view's children, which
        // is why `findViewById` below can find the button.
        View.inflate(context, R.layout.layout_not_bindhouse, this);
        if(Global.isLogin == false) {
            showView(context);
        }else{
            showView(context);
        }
    }

    private void showView(final Context context) {
        setVisibility(View.VISIBLE);
        findViewById(R.id.open_application_door_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login flag is read at click time, so a login that happens after the view was
                // built is respected.
                if(Global.isLogin) {
                    Intent signIntent = new Intent(context, AskForOpenAccessControlActivity.class);

                    context.startActivity(signIntent);
                }else {
                    Intent loginIntent = new Intent(context, LoginActivity.class);

                    context.startActivity(loginIntent);
                }
            }
        });
    }
}
