/*
 * Shows the dialog_custom layout as a fragment-managed dialog. onCreateView inflates it with the
 * given container, and the class adds no arguments or behavior of its own.
 */
package com.galnovo.tygsmart.ui.widget.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnovo.tygsmart.R;

@SuppressWarnings("unused")
public class ConfirmDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_custom, container);
    }
}
