package com.galnovo.tygsmart.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.network.bean.MyRoom;
import com.galnovo.tygsmart.ui.adapter.PropertyPhoneListPopupWindowAdapter;

/** The property offices' phones of the bound rooms, as the phone list shows them (one per office). */
public class PropertyPhoneController {

    public static boolean hasPropertyPhone() {
        return new PropertyPhoneListPopupWindowAdapter(MerchantApp.getInstance()).getCount() > 0;
    }

    /** Opens the dialler on the phone at that row of the list. */
    public static void callPropertyPhone(Context context, int position) {
        PropertyPhoneListPopupWindowAdapter phones = new PropertyPhoneListPopupWindowAdapter(context);
        if (position < 0 || position >= phones.getCount()) return;
        String phone = ((MyRoom) phones.getItem(position)).getAreaPhone();
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
