/*
 * Shows a household's QR code, drawn at 250 dp square from the "qrcCodeData" intent extra. It adds
 * an "other ways" label to the title bar that opens AddExtensionActivity_ with the household
 * serial, auth type, area phone and QR data copied from this intent. The tips text opens
 * OptionTipsActivity_.
 */
package com.galnovo.tygsmart.ui.personalcenter.cloudintercom;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.util.ImageLoader;
import com.galnovo.tygsmart.util.LogUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_extension)
public class ExtensionActivity extends SlideBaseActivity {
    @ViewById
    ImageView qrCodeImage;
    private final String TAG = "ExtensionActivity";
    private String qrCodeData;
    private String householdSerial;

    /**
     * Runs once the annotated views are injected, so qrCodeImage is ready when showQrCode is
     * called at the end.
     */
    @AfterViews
    void initViews() {
        setCustomTitle("添加分号");
        Intent intent = getIntent();
        String householdSerial = intent.getStringExtra("householdSerial");
        qrCodeData = intent.getStringExtra("qrcCodeData");
        String areaPhone = intent.getStringExtra("areaPhone");

        // A missing "householdSerial" extra leaves the field null, and null is what gets forwarded
        // on click.
        if (householdSerial != null) {
            this.householdSerial = householdSerial;
        }
        //        动态创建标题右边的图标
        TextView view = new TextView(ExtensionActivity.this);
        view.setText("其它方式");
        view.setTextColor(getResources().getColor(R.color.bg_A1));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.NormalPadding);
        // titleCustom comes from SlideBaseActivity; the label is added at the right with the
        // normal padding as its right margin.
        titleCustom.addView(view, layoutParams);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // areaOauthType is read from the intent at click time and forwarded with
                // householdSerial, areaPhone and qrcCodeData.
                String areaOauthType = getIntent().getStringExtra("areaOauthType");
                Intent intent1 = new Intent(ExtensionActivity.this, AddExtensionActivity_.class);
                intent1.putExtra("householdSerial", ExtensionActivity.this.householdSerial);
                intent1.putExtra("areaOauthType", areaOauthType);
                intent1.putExtra("areaPhone", areaPhone);
                intent1.putExtra("qrcCodeData", qrCodeData);
                startActivity(intent1);
            }
        });
        showQrCode();
    }

    private void showQrCode() {
        LogUtil.i(TAG, "二维码内容： " + qrCodeData);
        // Both sides use the same dp2px conversion, so the bitmap is square. A null bitmap leaves
        // the image view unchanged.
        Bitmap bitmap = ImageLoader.createQrBitmap(qrCodeData, ImageLoader.dp2px(this, 250.0F), ImageLoader.dp2px(this, 250.0F));
        if (bitmap != null) {
            qrCodeImage.setImageBitmap(bitmap);
        }
    }

    @Click(R.id.txt_option_tips)
    public void onOtherWayClick() {
        startActivity(new Intent(this,OptionTipsActivity_.class));
    }
}
