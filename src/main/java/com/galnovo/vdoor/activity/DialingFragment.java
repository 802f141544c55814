/*
 * Shows the outgoing-call screen with the callee name and a cancel button that hangs up the handle
 * and finishes the host activity. While the screen exists, MediaManager plays the "callback"
 * sound, which is stopped in onDestroy.
 */
package com.galnovo.vdoor.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galnovo.vdoor.R;
import com.galnovo.vdoor.call.SipCallFactory;
import com.galnovo.vdoor.manager.MediaManager;
import com.galnovo.vdoor.util.VdLog;

/**
 * 呼出中的视图
 */
public class DialingFragment extends Fragment {

    private int mHandle;
    private String mCallNum;
    private String mCallName;
    private View mView;

    public DialingFragment() {
        VdLog.i("构建 dialing 视图");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_callout, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing handle defaults to -1 and is still passed unchanged to hangUp on cancel.
        mHandle = getArguments().getInt("handle", -1);
        mCallNum = getArguments().getString("callNum");
        mCallName = getArguments().getString("callName");

        ((TextView) mView.findViewById(R.id.tv_call_name)).setText(mCallName);
        mView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SipCallFactory.getInstance().hangUp(mHandle);
                getActivity().finish();
            }
        });

        // Started each time the view is created; onDestroy stops it through the shared
        // MediaManager instance.
        MediaManager.getInstance().play("callback", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MediaManager.getInstance().stop();
    }
}
