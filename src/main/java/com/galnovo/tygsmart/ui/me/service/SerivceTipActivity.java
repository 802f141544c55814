/*
 * One hub screen serves several services, and the "type" extra decides its labels, icons, visible
 * rows and the target of each row. startToMeTipActivity stores a title and that type in the
 * intent. initViews sets the title, finds four rows (introduction, main action, a middle row and
 * records), registers this activity as their click listener and styles them per type. onClick
 * reads the type again and routes each tap. The middle row opens the IC-card screen or
 * RechargePaymentActivity, the main row opens a screen for each type, and the records row opens a
 * record screen or PaymentRecordsActivity with "2" or "4". With an unrecognised type the rows keep
 * their layout defaults, and only the introduction row does anything.
 */
package com.galnovo.tygsmart.ui.me.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.util.dialog.TipsToast;

/**
 * Implementing View.OnClickListener lets one onClick, switching on the view id, handle all four
 * rows.
 */
public class SerivceTipActivity extends SlideBaseActivity implements View.OnClickListener { // 服务提示统一界面
    /**
     * Each row has a text, an icon and a container layout; the same four rows are reused for every
     * type with different contents.
     */
    private TextView service_introduction_tv, open_ask_for_tv, open_ask_for_ic_card_tv, open_ask_for_record_tv;
    private ImageView service_introduction_iv, open_ask_for_iv, open_ask_for_ic_card_iv, open_ask_for_record_iv;
    private LinearLayout service_introduction_introduce_layout, open_ask_for_layout, open_ask_for_ic_card_layout, open_ask_for_record_layout;

    /**
     * The title appears in the common header, and the type must match one of the listed strings
     * exactly for the rows to be configured and routed.
     */
    public static void startToMeTipActivity(Context context, String title, String type) { // type: AskForOpenAccessControl, IcCard, family_authorization, visitor_authorization, face_open_door,call_activation
        Intent intent = new Intent(context, SerivceTipActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("type", type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // getExtras() must be non-null here and in onClick, since title and type are both read
        // through it without checks.
        addCommonLayout(R.layout.open_access_control_layout, getIntent().getExtras().getString("title"));
        service_introduction_tv = findViewById(R.id.service_introduction_tv);
        open_ask_for_tv = findViewById(R.id.open_ask_for_tv);
        open_ask_for_ic_card_tv = findViewById(R.id.open_ask_for_ic_card_tv);
        open_ask_for_record_tv = findViewById(R.id.open_ask_for_record_tv);
        service_introduction_iv = findViewById(R.id.service_introduction_iv);
        open_ask_for_iv = findViewById(R.id.open_ask_for_iv);
        open_ask_for_ic_card_iv = findViewById(R.id.open_ask_for_ic_card_iv);
        open_ask_for_record_iv = findViewById(R.id.open_ask_for_record_iv);
        service_introduction_introduce_layout = findViewById(R.id.service_introduction_introduce_layout);
        open_ask_for_layout = findViewById(R.id.open_ask_for_layout);
        open_ask_for_ic_card_layout = findViewById(R.id.open_ask_for_ic_card_layout);
        open_ask_for_record_layout = findViewById(R.id.open_ask_for_record_layout);
        // Passing this::onClick is the same as passing this, because this class is the listener.
        service_introduction_introduce_layout.setOnClickListener(this::onClick);
        open_ask_for_layout.setOnClickListener(this::onClick);
        open_ask_for_ic_card_layout.setOnClickListener(this::onClick);
        open_ask_for_record_layout.setOnClickListener(this::onClick);
        // Visibility by type: the middle row is shown for IcCard, face_open_door and
        // call_activation and hidden for the other recognised types, while the records row is
        // hidden only for visitor_authorization. An unmatched type hits no branch, so the layout's
        // own texts, icons and visibility stay.
        if (getIntent().getExtras().getString("type").equals("AskForOpenAccessControl")) {
            service_introduction_tv.setText("服务介绍");
            open_ask_for_tv.setText("申请开通");
            open_ask_for_record_tv.setText("申请记录");
            service_introduction_iv.setImageDrawable(getResources().getDrawable(R.mipmap.access_control_introduce_icon));
            open_ask_for_iv.setImageDrawable(getResources().getDrawable(R.mipmap.open_ask_for_icon));
            open_ask_for_record_iv.setImageDrawable(getResources().getDrawable(R.mipmap.open_ask_for_record_icon));
            open_ask_for_ic_card_layout.setVisibility(View.GONE);
        } else if (getIntent().getExtras().getString("type").equals("family_authorization")) {
            service_introduction_tv.setText("服务介绍");
            open_ask_for_tv.setText("家人授权");
            open_ask_for_record_tv.setText("住户管理");
            service_introduction_iv.setImageDrawable(getResources().getDrawable(R.mipmap.access_control_introduce_icon));
            open_ask_for_iv.setImageDrawable(getResources().getDrawable(R.mipmap.open_family_authorization_icon));
            open_ask_for_record_iv.setImageDrawable(getResources().getDrawable(R.mipmap.manage_family_authorizationicon));
            open_ask_for_ic_card_layout.setVisibility(View.GONE);
        } else if (getIntent().getExtras().getString("type").equals("IcCard")) {
            service_introduction_tv.setText("服务介绍");
            open_ask_for_tv.setText("申请IC卡");
            open_ask_for_ic_card_tv.setText("我的IC卡");
            open_ask_for_record_tv.setText("申请&缴费记录");
            service_introduction_iv.setImageDrawable(getResources().getDrawable(R.mipmap.access_control_introduce_icon));
            open_ask_for_iv.setImageDrawable(getResources().getDrawable(R.mipmap.open_ask_for_icon));
            open_ask_for_ic_card_iv.setImageDrawable(getResources().getDrawable(R.mipmap.open_ask_for_ic_card_icon));
            open_ask_for_record_iv.setImageDrawable(getResources().getDrawable(R.mipmap.open_ask_for_record_icon));
            open_ask_for_ic_card_layout.setVisibility(View.VISIBLE);
        } else if (getIntent().getExtras().getString("type").equals("visitor_authorization")) {
            service_introduction_tv.setText("服务介绍");
            open_ask_for_tv.setText("访客授权");
            service_introduction_iv.setImageDrawable(getResources().getDrawable(R.mipmap.access_control_introduce_icon));
            open_ask_for_iv.setImageDrawable(getResources().getDrawable(R.mipmap.open_family_authorization_icon));
            open_ask_for_ic_card_layout.setVisibility(View.GONE);
            open_ask_for_record_layout.setVisibility(View.GONE);
        } else if (getIntent().getExtras().getString("type").equals("face_open_door")) {
            service_introduction_tv.setText("服务介绍");
            open_ask_for_tv.setText("人脸管理");
            open_ask_for_ic_card_tv.setText("服务缴费");
            open_ask_for_record_tv.setText("缴费记录");
            service_introduction_iv.setImageDrawable(getResources().getDrawable(R.mipmap.access_control_introduce_icon));
            open_ask_for_iv.setImageDrawable(getResources().getDrawable(R.mipmap.manage_family_authorizationicon));
            open_ask_for_ic_card_iv.setImageDrawable(getResources().getDrawable(R.mipmap.service_payment_icon));
            open_ask_for_record_iv.setImageDrawable(getResources().getDrawable(R.mipmap.open_ask_for_record_icon));
            open_ask_for_ic_card_layout.setVisibility(View.VISIBLE);
        } else if (getIntent().getExtras().getString("type").equals("call_activation")) {
            service_introduction_tv.setText("服务介绍");
            open_ask_for_tv.setText("呼叫开通");
            open_ask_for_ic_card_tv.setText("服务缴费");
            open_ask_for_record_tv.setText("缴费记录");
            service_introduction_iv.setImageDrawable(getResources().getDrawable(R.mipmap.access_control_introduce_icon));
            open_ask_for_iv.setImageDrawable(getResources().getDrawable(R.mipmap.open_ask_for_icon));
            open_ask_for_ic_card_iv.setImageDrawable(getResources().getDrawable(R.mipmap.service_payment_icon));
            open_ask_for_record_iv.setImageDrawable(getResources().getDrawable(R.mipmap.open_ask_for_record_icon));
            open_ask_for_ic_card_layout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Only these four ids are handled; any other view id reaching this listener is ignored
        // because there is no default case.
        switch (v.getId()) {
            // For IcCard the middle row opens MeIcCardActivity; for the two payment types it opens
            // RechargePaymentActivity. For other types a tap here does nothing, and for them the
            // row is hidden anyway.
            case R.id.open_ask_for_ic_card_layout: // 我的IC卡,服务缴费
                if (getIntent().getExtras().getString("type").equals("IcCard")) {
                    Intent intent = new Intent(SerivceTipActivity.this, MeIcCardActivity.class);
                    startActivity(intent);
                } else if (getIntent().getExtras().getString("type").equals("face_open_door")) {
                    // Global.sLoginUser must be set, since its phone is read here. This call and
                    // the next differ only in the fifth argument, "3" for face_open_door and "8"
                    // for call_activation.
                    RechargePaymentActivity.startToRechargePaymentActivity(SerivceTipActivity.this,
                            "", "1", Global.sLoginUser.getPhone(), "3",
                            "", "", "", "", "");
                } else if (getIntent().getExtras().getString("type").equals("call_activation")) {
                    RechargePaymentActivity.startToRechargePaymentActivity(SerivceTipActivity.this,
                            "", "1", Global.sLoginUser.getPhone(), "8",
                            "", "", "", "", "");
                }
                break;
            // Each of the six recognised types maps to its own activity from this row, so it is
            // the only row whose target covers every type.
            case R.id.open_ask_for_layout: // 申请访问控制开通,申请IC卡
                if (getIntent().getExtras().getString("type").equals("AskForOpenAccessControl")) {
                    Intent intent = new Intent(SerivceTipActivity.this, AskForOpenAccessControlActivity.class);
                    startActivity(intent);
                } else if (getIntent().getExtras().getString("type").equals("IcCard")) {
                    Intent intent = new Intent(SerivceTipActivity.this, AskForICCardActivity.class);
                    startActivity(intent);
                } else if (getIntent().getExtras().getString("type").equals("family_authorization")) {
                    Intent intent = new Intent(SerivceTipActivity.this, FamilyAuthorizationActivity.class);
                    startActivity(intent);
                } else if (getIntent().getExtras().getString("type").equals("visitor_authorization")) {
                    Intent intent = new Intent(SerivceTipActivity.this, VisitorAuthorizationActivity.class);
                    startActivity(intent);
                } else if (getIntent().getExtras().getString("type").equals("face_open_door")) {
                    Intent intent = new Intent(SerivceTipActivity.this, ManageFaceActivity.class);
                    startActivity(intent);
                } else if (getIntent().getExtras().getString("type").equals("call_activation")) {
                    Intent intent = new Intent(SerivceTipActivity.this, ManageBackupCallActivity.class);
                    startActivity(intent);
                }

                break;
            // visitor_authorization has no case here because its records row is hidden.
            // face_open_door passes "2" and call_activation passes "4" to PaymentRecordsActivity,
            // and since neither is "5", both get its payment-records title.
            case R.id.open_ask_for_record_layout: // 申请记录
                if (getIntent().getExtras().getString("type").equals("AskForOpenAccessControl")) {
                    Intent intent = new Intent(SerivceTipActivity.this, AccessControlRecordsActivity.class);
                    startActivity(intent);
                } else if (getIntent().getExtras().getString("type").equals("IcCard")) {
                    Intent intent = new Intent(SerivceTipActivity.this, AskForIcCardRecordsActivity.class);
                    startActivity(intent);
                } else if (getIntent().getExtras().getString("type").equals("family_authorization")) {
                    Intent intent = new Intent(SerivceTipActivity.this, ManageFamilyAuthorizationActivity.class);
                    startActivity(intent);
                } else if (getIntent().getExtras().getString("type").equals("face_open_door")) {
                    PaymentRecordsActivity.startPaymentRecordsActivity(SerivceTipActivity.this, "2");
                } else if (getIntent().getExtras().getString("type").equals("call_activation")) {
                    PaymentRecordsActivity.startPaymentRecordsActivity(SerivceTipActivity.this, "4");
                }
                break;
            // The toast is shown before the type comparisons run, so every type, recognised or
            // not, gets the same "no introduction" message.
            case R.id.service_introduction_introduce_layout: // 服务介绍
                TipsToast.showSimpleShort(this, "暂无介绍", 0);
                if (getIntent().getExtras().getString("type").equals("AskForOpenAccessControl")) {
                } else if (getIntent().getExtras().getString("type").equals("IcCard")) {
                } else if (getIntent().getExtras().getString("type").equals("family_authorization")) {
                } else if (getIntent().getExtras().getString("type").equals("visitor_authorization")) {
                } else if (getIntent().getExtras().getString("type").equals("face_open_door")) {
                } else if (getIntent().getExtras().getString("type").equals("call_activation")) {
                }
                break;
        }
    }
}
