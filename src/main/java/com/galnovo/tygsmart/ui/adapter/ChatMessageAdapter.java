package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.util.ImageLoader;

/**
 * A chat's messages from the chat table (columns _id, jid, date, type, direction, message,
 * delivery_status): received ones on the left, sent ones on the right. By its type, a picture
 * ("thumbnail;original", or the local file while it is sent) shows its thumbnail, and a voice
 * (its address, or "path;;duration" as sent) shows [语音] and plays when tapped; the rest is text.
 * The rows follow the table as it changes.
 */
public class ChatMessageAdapter extends CursorAdapter {
    private static final int DIRECTION_OUT = 1;
    private static final int TYPE_VOICE = 1;
    private static final int TYPE_IMAGE = 2;
    private final boolean isGroupChat;
    private final String chatJid;
    private MediaPlayer player;

    public ChatMessageAdapter(Context context, Cursor cursor, String[] columns, boolean isGroupChat, String chatJid) {
        super(context, cursor, FLAG_AUTO_REQUERY);
        this.isGroupChat = isGroupChat;
        this.chatJid = chatJid;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.chat_message_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        boolean out = cursor.getInt(cursor.getColumnIndexOrThrow("direction")) == DIRECTION_OUT;
        int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        final String message = cursor.getString(cursor.getColumnIndexOrThrow("message"));
        long date = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
        ((LinearLayout) view).setGravity(out ? Gravity.END : Gravity.START);
        TextView text = (TextView) view.findViewById(R.id.chat_msg_text);
        text.setBackgroundColor(out ? 0xFFB2DFDB : 0xFFEEEEEE);
        ImageView image = (ImageView) view.findViewById(R.id.chat_msg_image);
        image.setVisibility(type == TYPE_IMAGE ? View.VISIBLE : View.GONE);
        text.setVisibility(type == TYPE_IMAGE ? View.GONE : View.VISIBLE);
        if (type == TYPE_IMAGE) {
            ImageLoader.loadImage(image, message.split(";")[0], 0, context);
        }
        boolean voice = type == TYPE_VOICE;
        text.setText(voice ? "[语音]" : message);
        ((TextView) view.findViewById(R.id.chat_msg_date)).setText(DateFormat.format("yyyy-MM-dd HH:mm", date));
        view.setOnClickListener(voice ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoice(message.split(";;")[0]);
            }
        } : null);
    }

    private void playVoice(String path) {
        stopVoicePlayback();
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            stopVoicePlayback();
        }
    }

    public void stopVoicePlayback() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
