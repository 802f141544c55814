/*
 * Shows the dialog_custom layout as the body of a DialogFragment; this class adds no arguments,
 * buttons or listeners of its own.
 */
package com.galnovo.tygsmart.ui.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.galnovo.tygsmart.R;

public class ConfirmDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstance) {
        return inflater.inflate(R.layout.dialog_custom, container);
    }

}
