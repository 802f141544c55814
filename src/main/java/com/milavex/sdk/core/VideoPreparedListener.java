/*
 * MediaPlayer prepared callback that starts playback, adds the ad view and then sizes the player
 * view from the video's dimensions. Any failure is reported with the video URL.
 */
package com.milavex.sdk.core;

import android.media.MediaPlayer;
import android.view.ViewGroup;

import com.milavex.sdk.api.AdError;
import com.milavex.sdk.base.models.MilavexAdUnit;

import java.util.HashMap;
import java.util.Map;

 class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
     final MilavexAdUnit adUnit;
    
     final DelayedTask videoView;
    
    VideoPreparedListener(DelayedTask videoView, MilavexAdUnit adUnit) {
        this.videoView = videoView;
        this.adUnit = adUnit;
    }
    
    @Override
    public void onPrepared(MediaPlayer player) {
        try {
            // Playback starts before the view is added and resized.
            player.start();
            this.videoView.addAdView(this.adUnit, this.videoView);
            Logger2.logInfo("--loadResource video onPrepared   video_width = " + this.videoView.playerView.getVideoWidth() + "   video_height = " + this.videoView.playerView.getVideoHeight());
            ViewGroup.LayoutParams layoutParams = this.videoView.playerView.getLayoutParams();
            if (layoutParams != null) {
                // The layout starts at the video's pixel size; it is scaled only when the unit has
                // video data and neither size is 0.
                layoutParams.width = this.videoView.playerView.getVideoWidth();
                layoutParams.height = this.videoView.playerView.getVideoHeight();
                if (adUnit.getVideo() != null && layoutParams.width != 0 && layoutParams.height != 0) {
                    int width = layoutParams.width;
                    int height = layoutParams.height;
                    // 9:16 videos fill the screen; others keep their aspect ratio at screen width
                    if (Math.abs((float) width / height - 0.5625F) < 0.01F) {
                        // A 720x1280 video gives 0.5625 and fills the screen; the band accepts
                        // ratios from about 0.5525 to 0.5725.
                        layoutParams.width = this.videoView.getResources().getDisplayMetrics().widthPixels;
                        layoutParams.height = this.videoView.getResources().getDisplayMetrics().heightPixels;
                    } else {
                        width = layoutParams.width;
                        layoutParams.width = this.videoView.getResources().getDisplayMetrics().widthPixels;
                        // Height is scaled by integer arithmetic. For example, a 1920x1080 video
                        // on a 1080-pixel-wide screen gets height 1080*1080/1920 = 607.
                        layoutParams.height = layoutParams.height * layoutParams.width / width;
                    }
                }
                // The params are applied even when no scaling happened, so a 0 size from the
                // player is applied as is.
                this.videoView.playerView.setLayoutParams(layoutParams);
            }
        } catch ( Exception exception ) {
            Map<String, String> map = new HashMap<String, String>();
            // The message joins the video error constant with the video URL, or an empty string
            // when there is none.
            map.put("error", AdError.ERROR_AD_VIDEO_ENABLE + " " + ((this.adUnit != null && this.adUnit.getVideo() != null) ? this.adUnit.getVideo().url : ""));
            ReceiverBase.reportAction(this.adUnit.getUuid(), map, "action.splash.play.error", 0);
        }
    }
}
