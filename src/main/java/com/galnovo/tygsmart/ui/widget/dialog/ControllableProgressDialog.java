/*
 * Shows an untitled dialog fragment that cannot be cancelled, holding a title, a progress bar and
 * a percentage hint; the host updates it through setProgress. onCreateView finds the three views.
 * It either restores their text and progress from the state written by onSaveInstanceState or
 * shows the current message. setMessage therefore takes effect only when called before the view is
 * created.
 */
package com.galnovo.tygsmart.ui.widget.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

public class ControllableProgressDialog extends DialogFragment {
    private final String TAG = getClass().getSimpleName();
    /**
     * Bundle keys shared by onSaveInstanceState and onCreateView; both sides must use the same
     * strings for the restore to find the values.
     */
    private final String KEY_TITLE_STATE = "Saved_Instance_State_Title";
    private final String KEY_PROGRESS_STATE = "Saved_Instance_State_Progress";
    private final String KEY_PROGRESS_HINT_STATE = "Saved_Instance_State_Progress_hint";
    private String message = "上传图片中…";
    TextView titleView;
    TextView progressHintView;
    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancelling is disabled, so a back press or an outside touch does not close the dialog
        // while the work runs.
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_controllable_progress, null);
        titleView = (TextView) v.findViewById(R.id.title);
        progressHintView = (TextView) v.findViewById(R.id.progressHint);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);

        if (savedInstanceState != null) {
            titleView.setText(savedInstanceState.getCharSequence(KEY_TITLE_STATE,""));
            progressHintView.setText(savedInstanceState.getCharSequence(KEY_PROGRESS_HINT_STATE,""));
            progressBar.setProgress(savedInstanceState.getInt(KEY_PROGRESS_STATE,0));
        } else {
            titleView.setText(message);
        }
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence(KEY_TITLE_STATE,titleView.getText());
        outState.putInt(KEY_PROGRESS_STATE,progressBar.getProgress());
        outState.putCharSequence(KEY_PROGRESS_HINT_STATE,progressHintView.getText());
    }
    /**
     * Needs the view to exist, because the fields are assigned in onCreateView. Passing 45 sets
     * the bar to 45 and the hint to the label followed by 45%.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        progressHintView.setText("当前进度：" + progress + "%");
    }
    public void setMessage(String message){
        this.message = message;
    }
}
