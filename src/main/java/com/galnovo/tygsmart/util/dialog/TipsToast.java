package com.galnovo.tygsmart.util.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovo.tygsmart.R;

/**
 * A Toast that shows one of three custom layouts. Each layout must contain a TextView with id
 * tips_msg, or setText fails.
 */
public class TipsToast extends Toast {
    public TipsToast(Context context) {
        super(context);
    }

    public static TipsToast makeText(Context context, CharSequence text, int duration){
        TipsToast tipsToast = new TipsToast(context);
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.view_tips, null);
        TextView tv = (TextView) v.findViewById(R.id.tips_msg);
        tv.setText(text);
        tipsToast.setView(v);
        // Centred vertically with no offset.
        tipsToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        tipsToast.setDuration(duration);
        return tipsToast;
    }

    public static TipsToast makeTextSimple(Context context, CharSequence text, int duration){
        TipsToast tipsToast = new TipsToast(context);
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.view_simple_tips, null);
        TextView tv = (TextView) v.findViewById(R.id.tips_msg);
        tv.setText(text);
        tipsToast.setView(v);
        tipsToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        tipsToast.setDuration(duration);
        return tipsToast;
    }

    public static TipsToast makeTextSimple2(Context context, CharSequence text, int duration){
        TipsToast tipsToast = new TipsToast(context);
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.view_simple_tips2, null);
        TextView tv = (TextView) v.findViewById(R.id.tips_msg);
        tv.setText(text);
        tipsToast.setView(v);
        // Pinned to the top of the screen, horizontally centred, and pushed 150 pixels down from
        // the top edge.
        tipsToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
        tipsToast.setDuration(duration);
        return tipsToast;
    }

    /**
     * Uses the simple layout at its centred position. The text is shown as given, not looked up as
     * a resource.
     */
    public static void showSimpleLong(Context context, String resId, int gravity){
        makeTextSimple(context, resId, Toast.LENGTH_LONG).show();
    }
    public static void showSimpleShort(Context context, String resId, int gravity){
        makeTextSimple(context, resId, Toast.LENGTH_SHORT).show();
    }
}
