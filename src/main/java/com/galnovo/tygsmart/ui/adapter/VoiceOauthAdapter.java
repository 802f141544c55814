/*
 * Uses the platform's two-line list row: text1 gets the name and phone, and text2 gets the begin
 * and end dates joined by a dash. Each bind installs a click listener on the whole row that
 * reports its position to the listener set with setOnVoiceOauthClickListener. That listener is
 * read at click time, so it may be set after rows are shown, and a null one makes taps do nothing.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovo.tygsmart.model.bean.AccreditRecordBean;

import java.util.List;

/** The visitors a household invited: name and phone, then the time span; a tap shares the invitation again. */
public class VoiceOauthAdapter extends BaseAdapter {

    public interface OnVoiceOauthClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<AccreditRecordBean.VoiceOauths> voiceOauths;
    private OnVoiceOauthClickListener listener;

    public VoiceOauthAdapter(Context context, List<AccreditRecordBean.VoiceOauths> voiceOauths) {
        this.context = context;
        this.voiceOauths = voiceOauths;
    }

    public void setOnVoiceOauthClickListener(OnVoiceOauthClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return voiceOauths.size();
    }

    @Override
    public Object getItem(int position) {
        return voiceOauths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // String concatenation turns a null field into the text null; for example, a missing phone
        // shows as the name followed by null.
        AccreditRecordBean.VoiceOauths oauth = voiceOauths.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(oauth.getName() + "  " + oauth.getPhone());
        ((TextView) convertView.findViewById(android.R.id.text2))
                .setText(oauth.getBeginOauthDate() + " - " + oauth.getEndOauthDate());
        // Replaced on every bind, so a recycled row reports its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return convertView;
    }
}
