/*
 * Shows two QR codes for the signed-in user and switches between a my-code tab and a scan tab.
 * initPage runs once the views are bound: it fills the avatar and name from stored preferences,
 * builds both QR contents from UserSession, renders both bitmaps and selects the first tab.
 * selectTab swaps the tab styling and which sections are visible. clickListener routes the tab
 * taps and the scan button, and onActivityResult hands selected results to
 * ActivityResultController.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.ActivityResultController;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.mall.WebActivity2_;
import com.galnovo.tygsmart.ui.registerdoorguard.ScanOwnerResultHaveBindActivity;
import com.galnovo.tygsmart.ui.widget.CircleImageView;
import com.galnovo.tygsmart.util.ImageLoader;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.util.UrlUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @desc 我的二维码
 */

@EActivity(R.layout.activity_extension)
public class PersonalQRCodeActivity extends SlideBaseActivity {

    private final String TAG = "PersonalQRCodeActivity";

    @ViewById(R.id.LinearLayout_myCode)
    LinearLayout myCodeLayout;
    @ViewById(R.id.LinearLayout_qrCode)
    LinearLayout qrCodeLayout;
    @ViewById(R.id.my_qrcode_layout)
    LinearLayout myQrCodeSection;
    @ViewById(R.id.qrcode_layout)
    LinearLayout qrCodeSection;
    @ViewById(R.id.nor_qrcode_layout)
    LinearLayout norQrCodeSection;
    @ViewById(R.id.qc_layout)
    LinearLayout qcSection;
    @ViewById(R.id.imgView_my_qrcode)
    ImageView myQrCodeImage;
    @ViewById(R.id.imgView_qrcode)
    ImageView qrCodeImage;
    @ViewById(R.id.txt_qr_code)
    TextView qrCodeHint;
    @ViewById(R.id.tv_myCode)
    TextView myCodeLabel;
    @ViewById(R.id.tv_qrCode)
    TextView qrCodeLabel;
    @ViewById(R.id.txt_my_name)
    TextView myName;
    @ViewById(R.id.avatar)
    CircleImageView avatar;
    @ViewById(R.id.qrcode_btn)
    Button qrCodeButton;

    /**
     * Content of the code drawn into qrCodeImage: a fixed prefix followed by the user's phone.
     */
    private String phoneQrContent;
    /**
     * Content of the code drawn into myQrCodeImage: the stored server address, then /qr/u/, then
     * the user account.
     */
    private String accountUrl;

    /**
     * 初始化页面
     */
    @AfterViews
    void initPage() {
        setCustomTitle("我的二维码");
        qrCodeHint.setText("扫描二维码，加入我的住房");

        loadUserInfo();
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // 加载头像
        String logoUrl = PreferenceUtil.getUserString(mContext, "USER_AVATAR_URL", "");
        ImageLoader.loadImage(avatar, logoUrl, R.drawable.avatar_placeholder, mContext);

        String username = PreferenceUtil.getUserString(mContext, "UserName", "");
        // Falls back to the stored nickname when the user name is empty or null; if both are
        // empty, the name view shows empty text.
        if (TextUtils.isEmpty(username)) {
            username = PreferenceUtil.getUserString(mContext, "NickName", "");
        }
        myName.setText(username);

        // UserSession.userInfo must already be set, or this throws; a null phone is concatenated
        // as the text "null".
        phoneQrContent = "lxju://" + UserSession.userInfo.getPhone();
        String server = PreferenceUtil.getString(this, "pref_server_address",
                "http://app-server.example");
        // For server S and account A this yields S/qr/u/A; no slash is added or removed, so a
        // stored S ending in / gives a double slash.
        accountUrl = server + "/qr/u/" + UserSession.userInfo.getUserAccount();

        // 加载二维码
        showPhoneQrCode();
        showAccountQrCode();

        // 默认选中"我的二维码"选项卡
        selectTab(myCodeLayout);
    }

    /**
     * 生成手机号二维码图片
     */
    private void showPhoneQrCode() {
        LogUtil.info(TAG, "二维码内容： " + phoneQrContent);
        // Renders a square bitmap 270 dp on each side, converted to pixels for this screen; on a
        // null bitmap the image view keeps whatever it already showed.
        Bitmap qrCodeBitmap = ImageLoader.createQrCode(phoneQrContent, ImageLoader.dp2px(this, 270.0F), ImageLoader.dp2px(this, 270.0F));
        if(qrCodeBitmap!=null){
            qrCodeImage.setImageBitmap(qrCodeBitmap);
        }
    }

    /**
     * 生成用户名地址二维码图片
     */
    private void showAccountQrCode() {
        LogUtil.info(TAG, "二维码内容： " + accountUrl);
        // Same size and null handling as the phone code, with the account URL drawn into
        // myQrCodeImage.
        Bitmap qrCodeBitmap = ImageLoader.createQrCode(accountUrl, ImageLoader.dp2px(this, 270.0F), ImageLoader.dp2px(this, 270.0F));
        if(qrCodeBitmap!=null){
            myQrCodeImage.setImageBitmap(qrCodeBitmap);
        }
    }

    @Click({R.id.LinearLayout_myCode,
            R.id.LinearLayout_qrCode,
            R.id.qrcode_btn})
    public void clickListener(View v) {
        // Dispatches on the clicked id; the scan button starts the scanner through
        // ActivityResultController, and an id not listed does nothing.
        switch (v.getId()) {
            case R.id.LinearLayout_myCode:
                selectTab(myCodeLayout);
                break;
            case R.id.LinearLayout_qrCode:
                selectTab(qrCodeLayout);
                break;
            case R.id.qrcode_btn:
                ActivityResultController.startQrCodeScan(this, true, false, false, "");
                break;
        }
    }
    /**
     * 打开操作指南页面
     */
    @Click(R.id.txt_option)
    public void openGuide() {
        // Resolves the guide page's relative path through UrlUtil and opens it in WebActivity2_,
        // which receives the page title and the URL as the title and url extras.
        String msg =  UrlUtil.getPageUrl(PersonalQRCodeActivity.this,
                "homePage/bind_guide.html");
        LogUtil.info(TAG,"url : " + msg);
        Intent i = new Intent(PersonalQRCodeActivity.this, WebActivity2_.class);
        i.putExtra("title", "操作秘籍");
        i.putExtra("url", msg);
        startActivity(i);
    }


    public void selectTab(LinearLayout selectedTab) {
        Drawable selectedBackground = ContextCompat.getDrawable(mContext, R.drawable.btn_qrcode_item_selector);
        Drawable disableBackground = ContextCompat.getDrawable(mContext, R.color.transparent);

        // Tabs are compared by reference, so a layout other than the two tab fields changes
        // nothing; in every branch exactly one of myQrCodeSection, qrCodeSection and
        // norQrCodeSection is visible.
        if (selectedTab == myCodeLayout) {
            // 选中"我的二维码"选项卡
            myCodeLayout.setBackground(selectedBackground);
            qrCodeLayout.setBackground(disableBackground);
            myCodeLabel.setTextColor(getResources().getColor(R.color.white));
            qrCodeLabel.setTextColor(getResources().getColor(R.color.textColor_A2));
            // 加载"我的二维码"视图
            qcSection.setVisibility(View.VISIBLE);
            myQrCodeSection.setVisibility(View.VISIBLE);
            qrCodeSection.setVisibility(View.GONE);
            norQrCodeSection.setVisibility(View.GONE);
        }else if(selectedTab == qrCodeLayout){
            // 选中“扫一扫”选项卡
            myCodeLayout.setBackground(disableBackground);
            qrCodeLayout.setBackground(selectedBackground);
            myCodeLabel.setTextColor(getResources().getColor(R.color.textColor_A2));
            qrCodeLabel.setTextColor(getResources().getColor(R.color.white));
            // 加载“扫一扫”视图
            myQrCodeSection.setVisibility(View.GONE);
            // The scan tab shows its code only to a logged-in user; otherwise qcSection is hidden
            // too and norQrCodeSection takes its place, while the my-code tab shows qcSection
            // regardless of login.
            if(SessionManager.isLoggedIn()) {
                qcSection.setVisibility(View.VISIBLE);
                qrCodeSection.setVisibility(View.VISIBLE);
                norQrCodeSection.setVisibility(View.GONE);
            }else {
                qcSection.setVisibility(View.GONE);
                qrCodeSection.setVisibility(View.GONE);
                norQrCodeSection.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug(TAG,"返回结果 requestCode:" + requestCode + " resultCode" + resultCode);
        // Only the bind, phone and scan request codes are forwarded, with false as the final
        // argument; any other result reaches only the inherited handler.
        if (requestCode == ScanOwnerResultHaveBindActivity.REQUEST_CODE_BIND || requestCode == ActivityResultController.REQUEST_PHONE || requestCode == ActivityResultController.REQUEST_SCAN) {
            ActivityResultController.handleActivityResult(this, requestCode, resultCode, data, false);
        }
    }
}
