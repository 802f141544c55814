/*
 * On creation, shows a dialog whose title, message and optional image come from the showmsg_title,
 * showmsg_message and showmsg_thumb_data intent extras.
 */
package com.galnovo.tygsmart.pay.wxpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.galnovo.tygsmart.R;

public class ShowFromWXActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_from_wx);
        showMessageDialog();
    }

    /**
     * 显示消息内容
     */
    private void showMessageDialog() {
        // Each extra is null when absent.
        String title = getIntent().getStringExtra("showmsg_title");
        String message = getIntent().getStringExtra("showmsg_message");
        byte[] thumbData = getIntent().getByteArrayExtra("showmsg_thumb_data");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        // The image view is added only for non-empty bytes; if they cannot be decoded,
        // decodeByteArray returns null and the view shows no image.
        if (thumbData != null && thumbData.length > 0) {
            ImageView imageView = new ImageView(this);
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length));
            builder.setView(imageView);
        }
        builder.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
