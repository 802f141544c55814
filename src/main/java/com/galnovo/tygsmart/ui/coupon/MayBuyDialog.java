/*
 * Dialog showing a suggested search text with a button that opens CouponSearchActivity for it and
 * a button that closes it. setMessage has to be called before the dialog is first shown, because
 * onCreate copies the message into the view only once; a later call changes only the keyword sent
 * on search. The window is sized to its content, centred, and dims the screen behind it by 0.6.
 */
package com.galnovo.tygsmart.ui.coupon;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

public class MayBuyDialog extends Dialog {
    private ImageView closeButton;
    private TextView searchButton;
    private TextView messageView;
    /**
     * Defaults to an empty string, so searching without setMessage starts the activity with no
     * keyword, and the activity then opens its search overlay.
     */
    private String message = "";

    public MayBuyDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
    }

    public MayBuyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MayBuyDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_maybuy);
        closeButton = findViewById(R.id.close);
        searchButton = findViewById(R.id.searchnow);
        messageView = findViewById(R.id.maybutext);
        messageView.setText(message);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 and an empty categoryInfo, so the activity adds no category parameter to
                // its page URL.
                CouponSearchActivity.start(v.getContext(), message, 1, "");
                MayBuyDialog.this.dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MayBuyDialog.this.dismiss();
            }
        });
        // Window attributes are changed after setContentView so the dialog uses its own size,
        // position and dim.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.dimAmount = 0.6f;
        window.setAttributes(layoutParams);
    }

    /**
     * Returns this so the call can be chained, as in new
     * MayBuyDialog(context).setMessage(text).show().
     */
    public MayBuyDialog setMessage(String message) {
        this.message = message;
        return this;
    }
}
