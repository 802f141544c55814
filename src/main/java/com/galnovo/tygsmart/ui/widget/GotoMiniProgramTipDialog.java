/*
 * Shows a tip message and, when the user confirms, launches WeChat, a WeChat mini program or an
 * Alipay page, chosen by `programTye` and `type`. The five-argument constructor stores the
 * message, platform and target that `onCreate` later reads. Confirm always dismisses first and
 * then tries the launch; when the launch fails, it shows a toast through `showMsg`. The checkbox
 * writes its checked state to a per-platform preference each time it is toggled. Cancel only
 * dismisses.
 */
package com.galnovo.tygsmart.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.util.PrefUtils;
import com.galnovo.tygsmart.util.WXConstants;

public class GotoMiniProgramTipDialog extends Dialog {
    private Activity context;
    private CheckBox chk_isAgree;
    private Button buttonCancel;
    private Button buttonOk;
    private TextView tip_message_tv;

    /**
     * Selects the launch target within the platform. For "wechat", 0 opens WeChat itself and 1 to
     * 4 each pick a different mini program id. For "alipay", 1 and 2 pick one of two URIs. Any
     * other value makes confirm only dismiss.
     */
    private int type;

    private String tipMessage;
    /**
     * Matched case-sensitively against "wechat" and "alipay" to pick both the launch branch and
     * the preference key. Any other string makes confirm only dismiss and makes the checkbox write
     * nothing.
     */
    private String programTye;

    public GotoMiniProgramTipDialog(Activity context) {
        super(context);
        this.context = context;
    }

    /**
     * Stores the values that `onCreate` and the click handlers read later. This is the constructor
     * that sets `programTye`, `type` and `tipMessage`.
     */
    public GotoMiniProgramTipDialog(Activity context, int theme,int type,String programTye,String TipMessage) {
        super(context, theme);
        this.context = context;
        this.type = type;
        this.programTye = programTye;
        this.tipMessage = TipMessage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the `findViewById` calls below, since they look up views
        // inside it.
        this.setContentView(R.layout.dialog_goto_mini_program_tip);

        chk_isAgree = (CheckBox) findViewById(R.id.chk_isAgree);
        buttonOk = (Button) findViewById(R.id.btn_confirm);
        buttonCancel = (Button) findViewById(R.id.btn_cancal);
        tip_message_tv = (TextView) findViewById(R.id.tip_message_tv);
        tip_message_tv.setText(tipMessage);

        buttonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog closes whether or not the launch that follows
                // succeeds.
                dismiss();

                if(programTye.equals("wechat")) {

                    if (type == 0) {
                        // `goToWechat` reports failure by returning false, which turns into an
                        // install prompt. For example, with `type` 0 and WeChat absent, the user
                        // sees the toast and nothing opens.
                        if (WXConstants.goToWechat(context) == false) {
                            showMsg("您还没有安装微信");
                        }
                    } else if (type == 1) {

                        // Types 1 to 4 differ only in the id passed, each with an empty second
                        // string argument. A false result shows the same install prompt.
                        if (WXConstants.goToMiniProgram(context, "YOUR_MINI_PROGRAM_ID_1", "") == false) {
                            showMsg("请先安装微信");
                        }
                    } else if (type == 2) {

                        if (WXConstants.goToMiniProgram(context, "YOUR_MINI_PROGRAM_ID_2", "") == false) {
                            showMsg("请先安装微信");
                        }
                    } else if (type == 3) {

                        if (WXConstants.goToMiniProgram(context, "YOUR_MINI_PROGRAM_ID_3", "") == false) {
                            showMsg("请先安装微信");
                        }
                    } else if (type == 4) {

                        if (WXConstants.goToMiniProgram(context, "YOUR_MINI_PROGRAM_ID_4", "") == false) {
                            showMsg("请先安装微信");
                        }
                    }
                }else if(programTye.equals("alipay")) {

                    // Only types 1 and 2 are handled for Alipay. Other values fall through with
                    // nothing launched.
                    if (type == 1) {

                        try {
                            StringBuffer buffer  = new StringBuffer("alipays://platformapi/startapp?");
                            buffer.append("appId=").append("YOUR_ALIPAY_APP_ID").append("&");
                            buffer.append("page=").append("pages/index/index");

                            Uri uri = Uri.parse(buffer.toString());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);;
                            // If no installed app handles the alipays scheme, `startActivity`
                            // throws. The catch turns that into the install prompt.
                            context.startActivity(intent);
                        } catch (Exception e) {
                            // 处理无法打开其他应用程序的情况
                            showMsg("请先安装支付宝");
                        }

                    } else if (type == 2) {

                        try {
                            StringBuffer buffer  = new StringBuffer("alipays://platformapi/startapp?");
                            // The nested url value is already percent-encoded, so its colons and
                            // slashes stay inside this one query parameter and don't break up the
                            // outer URI.
                            buffer.append("url=").append("https%3A%2F%2Frender.alipay.com%2Fp%2Fc%2F180020240000115501%2Fhome.html").append("&");
                            buffer.append("appId=").append("20000067").append("&");
                            buffer.append("chInfo=").append("ch_fromChannel_zhanfa");

                            Uri uri = Uri.parse(buffer.toString());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            // 处理无法打开其他应用程序的情况
                            showMsg("请先安装支付宝");
                        }
                    }
                }
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Each toggle writes true or false under the key for the current platform, so the stored
        // value mirrors the last checkbox state. Nothing is written until the user toggles it.
        chk_isAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                if (checked) {
                    if(programTye.equals("wechat")) {
                        PrefUtils.putBoolean(context, "tyg_goto_wechat_tip", true);
                    }else if(programTye.equals("alipay")) {
                        PrefUtils.putBoolean(context, "tyg_goto_alipay_tip", true);
                    }

                } else {
                    if(programTye.equals("wechat")) {
                        PrefUtils.putBoolean(context, "tyg_goto_wechat_tip", false);
                    }else if(programTye.equals("alipay")) {
                        PrefUtils.putBoolean(context, "tyg_goto_alipay_tip", false);
                    }

                }
            }
        });
    }

    /**
     * Posting through `runOnUiThread` lets the toast be shown from any thread. When called on the
     * UI thread, as in these click handlers, it runs right away.
     */
    private void showMsg(final String msg) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

}
