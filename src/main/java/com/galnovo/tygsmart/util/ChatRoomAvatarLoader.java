package com.galnovo.tygsmart.util;

import android.content.Context;
import android.widget.ImageView;

import com.galnovo.tygsmart.R;

/** Shows a chat room's avatar (its address in AvatarCache), the placeholder while there is none. */
public class ChatRoomAvatarLoader {
    private final Context context;
    private final String jid;
    private final ImageView view;

    public ChatRoomAvatarLoader(Context context, String jid, ImageView view) {
        this.context = context;
        this.jid = jid;
        this.view = view;
    }

    public void load() {
        ImageLoader.loadImage(view, AvatarCache.get(jid), R.drawable.avatar_placeholder, context);
    }

    public void execute() {
        load();
    }
}
