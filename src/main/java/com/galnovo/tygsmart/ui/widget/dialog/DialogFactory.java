/*
 * Builds a PropertyPhoneListDialog through its Builder with the given item listener, shows it at
 * once, and returns it so the caller can close it later.
 */
package com.galnovo.tygsmart.ui.widget.dialog;

import android.content.Context;
import android.widget.AdapterView;

import com.galnovo.tygsmart.ui.widget.PropertyPhoneListDialog;

/** Opens the list of the property's phone numbers; a tap on one goes to the listener. */
public class DialogFactory {

    public static PropertyPhoneListDialog showPropertyPhoneListDialog(Context context,
                                                                      AdapterView.OnItemClickListener listener) {
        PropertyPhoneListDialog.Builder builder = new PropertyPhoneListDialog.Builder(context);
        builder.setOnItemClickListener(listener);
        PropertyPhoneListDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static PropertyPhoneListDialog showPropertyPhoneDialog(Context context,
                                                                  AdapterView.OnItemClickListener listener) {
        // Another name for showPropertyPhoneListDialog, giving the same shown dialog.
        return showPropertyPhoneListDialog(context, listener);
    }
}
