/*
 * Immutable protobuf-style message holding a video's width, height, url, duration and cover, each
 * of which may be null. Encoding goes through VideoInfoAdapter via ADAPTER, and Parcelable support
 * comes from a creator built on that same adapter. equals and hashCode include the unknown fields
 * as well as the five declared ones, while toString shows only the declared fields that are set.
 */
package com.milavex.sdk.core;

import android.os.Parcelable;

import com.milavex.sdk.share.proto.AndroidMessage;
import com.milavex.sdk.share.proto.ProtoAdapter;

/**
 * 视频信息
 * 广告视频的元数据
 */
public final class VideoInfo extends AndroidMessage {
    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter ADAPTER = new VideoInfoAdapter();

    /**
     * The Parcel creator is built on ADAPTER, so parcelling uses the same encoding.
     */
    public static final Parcelable.Creator<VideoInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

    public final Integer width;

    public final Integer height;

    public final String url;

    public final Integer duration;

    public final String cover;


    public VideoInfo(Integer width, Integer height, String url, Integer duration, String cover, UnknownFields
            unknownFields) {
        // Passes ADAPTER and unknownFields to the base class, which provides unknownFields() and
        // the cached hash slot.
        super(ADAPTER, unknownFields);
        this.width = width;
        this.height = height;
        this.url = url;
        this.duration = duration;
        this.cover = cover;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof VideoInfo)) return false;
        VideoInfo o = (VideoInfo) other;
        // Compares unknownFields() and all five fields. Null fields are equal only to null.
        return unknownFields().equals(o.unknownFields())
                && ObjectUtils.equal(width, o.width)
                && ObjectUtils.equal(height, o.height)
                && ObjectUtils.equal(url, o.url)
                && ObjectUtils.equal(duration, o.duration)
                && ObjectUtils.equal(cover, o.cover);
    }

    @Override
    public int hashCode() {
        // The result is stored in cachedHashCode and reused while it is nonzero. A hash that
        // really is 0 is recomputed on every call.
        int result = cachedHashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each field is mixed in with multiplier 37 in a fixed order, and a null field adds 0.
            result = result * 37 + (width != null ? width.hashCode() : 0);
            result = result * 37 + (height != null ? height.hashCode() : 0);
            result = result * 37 + (url != null ? url.hashCode() : 0);
            result = result * 37 + (duration != null ? duration.hashCode() : 0);
            result = result * 37 + (cover != null ? cover.hashCode() : 0);
            cachedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (width != null) builder.append(", w=").append(width);
        if (height != null) builder.append(", h=").append(height);
        if (url != null) builder.append(", url=").append(url);
        if (duration != null) builder.append(", duration=").append(duration);
        if (cover != null) builder.append(", cover=").append(cover);
        // Every part starts with ", ", so the first two characters become "Video{"; width 640 and
        // url u give Video{w=640, url=u}. When all fields are null, the replace on the empty
        // builder yields Video{}.
        return builder.replace(0, 2, "Video{").append('}').toString();
    }
}
