/*
 * Drives one entry screen shared by six access-control services, chosen by the "type" extra:
 * AskForOpenAccessControl, family_authorization, IcCard, visitor_authorization, face_open_door and
 * call_activation. initViews relabels the four rows (introduction, main action, middle action,
 * records) and sets their icons and visibility for that type. onClick sends each row tap to the
 * screen that matches the same type. The title comes from the "title" extra. For any other type
 * the layout keeps its default labels and icons, and only the introduction toast reacts to taps.
 */
package com.galnovo.tygsmart.ui.personalcenter.tyg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.util.dialog.TipsToast;

public class SerivceTipActivity extends SlideBaseActivity implements View.OnClickListener{

    private LinearLayout introduceLayout, askForLayout, askForIcCardLayout, askForRecordLayout;
    private TextView serviceIntroductionTv, askForTv, askForIcCardTv, askForRecordTv;
    private ImageView serviceIntroductionIv, askForIv, askForIcCardIv, askForRecordIv;

    /**
     * Both extras are needed. The type is compared with equals throughout, so a missing type
     * throws when the screen is built.
     */
    public static void start(Context context, String title, String type){
        Intent intent = new Intent(context, SerivceTipActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("type", type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout's default texts and icons stay in place wherever the type branches below do
        // not overwrite them.
        setContentView(R.layout.open_access_control_layout);
        initViews();
    }

    private void initViews() {
        setCustomTitle(getIntent().getExtras().getString("title"));
        serviceIntroductionTv = (TextView) findViewById(R.id.service_introduction_tv);
        askForTv = (TextView) findViewById(R.id.open_ask_for_tv);
        askForIcCardTv = (TextView) findViewById(R.id.open_ask_for_ic_card_tv);
        askForRecordTv = (TextView) findViewById(R.id.open_ask_for_record_tv);

        serviceIntroductionIv = (ImageView) findViewById(R.id.service_introduction_iv);
        askForIv = (ImageView) findViewById(R.id.open_ask_for_iv);
        askForIcCardIv = (ImageView) findViewById(R.id.open_ask_for_ic_card_iv);
        askForRecordIv = (ImageView) findViewById(R.id.open_ask_for_record_iv);

        introduceLayout = (LinearLayout) findViewById(R.id.service_introduction_introduce_layout);
        askForLayout = (LinearLayout) findViewById(R.id.open_ask_for_layout);
        askForIcCardLayout = (LinearLayout) findViewById(R.id.open_ask_for_ic_card_layout);
        askForRecordLayout = (LinearLayout) findViewById(R.id.open_ask_for_record_layout);

        // Hidden rows get no clicks, so onClick only needs branches for the rows each type leaves
        // visible.
        introduceLayout.setOnClickListener(this);
        askForLayout.setOnClickListener(this);
        askForIcCardLayout.setOnClickListener(this);
        askForRecordLayout.setOnClickListener(this);

        // Visible rows per type: AskForOpenAccessControl and family_authorization show three
        // (middle row hidden); IcCard, face_open_door and call_activation show all four;
        // visitor_authorization shows only introduction and main action.
        if (getIntent().getExtras().getString("type").equals("AskForOpenAccessControl")){
            serviceIntroductionTv.setText("服务介绍");
            askForTv.setText("申请开通");
            askForRecordTv.setText("申请记录");
            serviceIntroductionIv.setImageDrawable(getResources().getDrawable(R.drawable.access_control_introduce_icon));
            askForIv.setImageDrawable(getResources().getDrawable(R.drawable.open_ask_for_icon));
            askForRecordIv.setImageDrawable(getResources().getDrawable(R.drawable.open_ask_for_record_icon));
            askForIcCardLayout.setVisibility(View.GONE);
        }else if (getIntent().getExtras().getString("type").equals("family_authorization")){
            serviceIntroductionTv.setText("服务介绍");
            askForTv.setText("家人授权");
            askForRecordTv.setText("住户管理");
            serviceIntroductionIv.setImageDrawable(getResources().getDrawable(R.drawable.access_control_introduce_icon));
            askForIv.setImageDrawable(getResources().getDrawable(R.drawable.open_family_authorization_icon));
            askForRecordIv.setImageDrawable(getResources().getDrawable(R.drawable.manage_family_authorizationicon));
            askForIcCardLayout.setVisibility(View.GONE);
        }else if (getIntent().getExtras().getString("type").equals("IcCard")){
            serviceIntroductionTv.setText("服务介绍");
            askForTv.setText("申请IC卡");
            askForIcCardTv.setText("我的IC卡");
            askForRecordTv.setText("申请&缴费记录");
            serviceIntroductionIv.setImageDrawable(getResources().getDrawable(R.drawable.access_control_introduce_icon));
            askForIv.setImageDrawable(getResources().getDrawable(R.drawable.open_ask_for_icon));
            askForIcCardIv.setImageDrawable(getResources().getDrawable(R.drawable.open_ask_for_ic_card_icon));
            askForRecordIv.setImageDrawable(getResources().getDrawable(R.drawable.open_ask_for_record_icon));
            askForIcCardLayout.setVisibility(View.VISIBLE);
        }else if (getIntent().getExtras().getString("type").equals("visitor_authorization")){
            serviceIntroductionTv.setText("服务介绍");
            askForTv.setText("访客授权");
            serviceIntroductionIv.setImageDrawable(getResources().getDrawable(R.drawable.access_control_introduce_icon));
            askForIv.setImageDrawable(getResources().getDrawable(R.drawable.open_family_authorization_icon));
            askForIcCardLayout.setVisibility(View.GONE);
            askForRecordLayout.setVisibility(View.GONE);
        }else if (getIntent().getExtras().getString("type").equals("face_open_door")){
            serviceIntroductionTv.setText("服务介绍");
            askForTv.setText("人脸管理");
            askForIcCardTv.setText("服务缴费");
            askForRecordTv.setText("缴费记录");
            serviceIntroductionIv.setImageDrawable(getResources().getDrawable(R.drawable.access_control_introduce_icon));
            askForIv.setImageDrawable(getResources().getDrawable(R.drawable.manage_family_authorizationicon));
            askForIcCardIv.setImageDrawable(getResources().getDrawable(R.drawable.service_payment_icon));
            askForRecordIv.setImageDrawable(getResources().getDrawable(R.drawable.open_ask_for_record_icon));
            askForIcCardLayout.setVisibility(View.VISIBLE);
        }else if (getIntent().getExtras().getString("type").equals("call_activation")){
            serviceIntroductionTv.setText("服务介绍");
            askForTv.setText("呼叫开通");
            askForIcCardTv.setText("服务缴费");
            askForRecordTv.setText("缴费记录");
            serviceIntroductionIv.setImageDrawable(getResources().getDrawable(R.drawable.access_control_introduce_icon));
            askForIv.setImageDrawable(getResources().getDrawable(R.drawable.open_ask_for_icon));
            askForIcCardIv.setImageDrawable(getResources().getDrawable(R.drawable.service_payment_icon));
            askForRecordIv.setImageDrawable(getResources().getDrawable(R.drawable.open_ask_for_record_icon));
            askForIcCardLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Every type, and any unknown type, gets the same "no introduction yet" toast.
            case R.id.service_introduction_introduce_layout:
                TipsToast.showSimpleShort(this, "暂无介绍", 0);
                if (getIntent().getExtras().getString("type").equals("AskForOpenAccessControl")){

                }else if (getIntent().getExtras().getString("type").equals("IcCard")){

                }else if (getIntent().getExtras().getString("type").equals("family_authorization")){

                }else if (getIntent().getExtras().getString("type").equals("visitor_authorization")){

                }else if (getIntent().getExtras().getString("type").equals("face_open_door")){

                }else if (getIntent().getExtras().getString("type").equals("call_activation")){

                }
                break;
            // Each of the six types opens its own screen. An unknown type does nothing.
            case R.id.open_ask_for_layout:
                if (getIntent().getExtras().getString("type").equals("AskForOpenAccessControl")){
                    startActivity(new Intent(this, AskForOpenAccessControlActivity.class));
                }else if (getIntent().getExtras().getString("type").equals("IcCard")){
                    startActivity(new Intent(this, AskForICCardActivity.class));
                }else if (getIntent().getExtras().getString("type").equals("family_authorization")){
                    startActivity(new Intent(this, FamilyAuthorizationActivity.class));
                }else if (getIntent().getExtras().getString("type").equals("visitor_authorization")){
                    startActivity(new Intent(this, VisitorAuthorizationActivity.class));
                }else if (getIntent().getExtras().getString("type").equals("face_open_door")){
                    startActivity(new Intent(this, ManageFaceActivity.class));
                }else if (getIntent().getExtras().getString("type").equals("call_activation")){
                    startActivity(new Intent(this, ManageBackupCallActivity.class));
                }
                break;
            // IcCard opens the user's IC cards. face_open_door and call_activation open the
            // payment screen with codes "3" and "8". Those two read UserSession.currentUser, so a
            // logged-in user is required.
            case R.id.open_ask_for_ic_card_layout:
                if (getIntent().getExtras().getString("type").equals("IcCard")){
                    startActivity(new Intent(this, MeIcCardActivity.class));
                }else if (getIntent().getExtras().getString("type").equals("face_open_door")){
                    RechargePaymentActivity.start(this, "", "1", UserSession.currentUser.getPhone(), "3", "", "", "", "", "");
                }else if (getIntent().getExtras().getString("type").equals("call_activation")){
                    RechargePaymentActivity.start(this, "", "1", UserSession.currentUser.getPhone(), "8", "", "", "", "", "");
                }
                break;
            // face_open_door and call_activation open payment records with types "2" and "4", both
            // titled as payment records. visitor_authorization has no branch because its records
            // row is hidden.
            case R.id.open_ask_for_record_layout:
                if (getIntent().getExtras().getString("type").equals("AskForOpenAccessControl")){
                    startActivity(new Intent(this, AccessControlRecordsActivity.class));
                }else if (getIntent().getExtras().getString("type").equals("IcCard")){
                    startActivity(new Intent(this, AskForIcCardRecordsActivity.class));
                }else if (getIntent().getExtras().getString("type").equals("family_authorization")){
                    startActivity(new Intent(this, ManageFamilyAuthorizationActivity.class));
                }else if (getIntent().getExtras().getString("type").equals("face_open_door")){
                    PaymentRecordsActivity.start(this, "2");
                }else if (getIntent().getExtras().getString("type").equals("call_activation")){
                    PaymentRecordsActivity.start(this, "4");
                }
                break;
        }
    }
}
