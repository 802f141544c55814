/*
 * Sets up the sound toggle on image ads. setSoundButton hides or shows the button, sets its
 * starting state and attaches a click listener, while updateSoundIcon passes the mute state to the
 * MuteControl and swaps the drawable and tag.
 */
package com.milavex.sdk.core;

import android.view.View;
import android.widget.ImageView;

public abstract class ImageAdHelper {
    public static void setSoundButton(ImageView view, boolean show, int num, MuteControl control) {
        if (view == null) {
            return;
        }
        if (!show) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        // A num of 0 means start muted; any other value starts with sound on.
        updateSoundIcon(view, num == 0, control);
        view.setOnClickListener(new SoundClickListener(view, control));
    }

    static void updateSoundIcon(ImageView view, boolean mute, MuteControl control) {
        if (control != null) {
            control.setMute(mute);
        }
        int iconRes = ResourceUtil.getDrawableId(view.getContext(),
                mute ? "milavex_image_ad_sound_off" : "milavex_image_ad_sound_on");
        view.setImageResource(iconRes);
        view.setTag(mute ? "sound_off" : "sound_on");
    }

}
