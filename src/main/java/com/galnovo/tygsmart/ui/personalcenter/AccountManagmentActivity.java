/*
 * Account management screen that shows the signed-in account with its middle digits masked and
 * offers buttons to change the phone number or password. `init` runs after the views are bound;
 * the click handlers start the matching screens with no extras.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.me.set_up.ChangePasswordActivity;
import com.galnovo.tygsmart.ui.me.set_up.ChangePhoneActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_account_managment)
public class AccountManagmentActivity extends SlideBaseActivity {
    private static final String TAG = "AccountManagmentActivity";

    @ViewById
    Button changePhoneButton, changePasswordButton;

    @ViewById
    TextView accountView;

    @AfterViews
    public void init(){
        setCustomTitle("账户管理");
        showMaskedAccount();
    }

    @Click
    void onChangePhoneClick(){
        Intent intent = new Intent(this, ChangePhoneActivity.class);
        startActivity(intent);
    }

    @Click
    void onChangePasswordClick(){
        Intent intent = new Intent(this, ChangePasswordActivity.class);
        startActivity(intent);
    }

    private void showMaskedAccount() {
        // `getAccount` has already cut the value to at most 11 characters.
        String account = getAccount();

        //  中间四位不显示
        if (account != null && account.length() >= 7) {
            // Keeps the first three characters and everything from index 7 on, hiding indices 3–6.
            // For example, "13812345678" becomes "138****5678". Values shorter than 7 characters
            // are shown unmasked.
            account = account.substring(0, 3) + "****" + account.substring(7);
        }
        accountView.setText(account);
    }


    private String getAccount(){
        String userName= UserSession.instance.getAccount();
        // Null or empty names are returned unchanged, and longer names are cut to their first 11
        // characters.
        if (!TextUtils.isEmpty(userName) && userName.length() > 11){
            userName = userName .substring(0, 11);
        }
        return userName;
    }
}
