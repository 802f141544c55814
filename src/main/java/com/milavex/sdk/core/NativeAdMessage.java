/*
 * Immutable, parcelable native ad message with id, image list, video, text, button and icon
 * fields, encoded through NativeAdAdapter. ADAPTER and CREATOR tie the class to that adapter for
 * both protocol encoding and Android parcels. equals, hashCode and toString cover every field plus
 * the unknown fields the decoder keeps, so two messages that differ only in unknown fields are
 * unequal.
 */
package com.milavex.sdk.core;

import android.os.Parcelable;

import com.milavex.sdk.share.proto.AndroidMessage;
import com.milavex.sdk.share.proto.ProtoAdapter;

import java.util.List;

public final class NativeAdMessage extends AndroidMessage {
    public static final ProtoAdapter ADAPTER = new NativeAdAdapter();
    public static final Parcelable.Creator<NativeAdMessage> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0;
    public final String button;
    public final String description;
    public final String icon;
    public final List images;
    public final String id;
    public final String title;
    public final VideoInfo video;

    public NativeAdMessage(String id, List images, VideoInfo video, String title, String description, String button, String icon, UnknownFields unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.images = ObjectUtils.immutableCopyOf("img", images);
        this.video = video;
        this.title = title;
        this.description = description;
        this.button = button;
        this.icon = icon;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof NativeAdMessage)) {
            return false;
        }
        NativeAdMessage nativeAdM = (NativeAdMessage) other;
        // Unknown fields are compared first; images use List.equals, and the nullable fields use
        // ObjectUtils.equals.
        if (unknownFields().equals(nativeAdM.unknownFields())
                && ObjectUtils.equals(this.id, nativeAdM.id) && this.images.equals(nativeAdM.images) && ObjectUtils.equals(this.video, nativeAdM.video) && ObjectUtils.equals(this.title, nativeAdM.title) && ObjectUtils.equals(this.description, nativeAdM.description) && ObjectUtils.equals(this.button, nativeAdM.button) && ObjectUtils.equals(this.icon, nativeAdM.icon)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = 1;
        int i = this.cachedHashCode;
        // A cachedHashCode of 0 means not yet computed, so a message whose hash really is 0
        // recomputes it on every call.
        if (i != 0) {
            result = i;
        } else {
            // Each step multiplies the running value by 37 and adds the next field's hash,
            // counting null as 0, in field order starting from the unknown fields.
            result = (((((((((((((unknownFields().hashCode() * 37) + (this.id != null ? this.id.hashCode() : 0)) * 37) + this.images.hashCode()) * 37) + (this.video != null ? this.video.hashCode() : 0)) * 37) + (this.title != null ? this.title.hashCode() : 0)) * 37) + (this.description != null ? this.description.hashCode() : 0)) * 37) + (this.button != null ? this.button.hashCode() : 0)) * 37) + (this.icon != null ? this.icon.hashCode() : 0);
            this.cachedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field appends ", name=value"; empty images and null fields are left out.
        if (this.id != null) {
            builder.append(", id=").append(this.id);
        }
        if (!this.images.isEmpty()) {
            builder.append(", img=").append(this.images);
        }
        if (this.video != null) {
            builder.append(", video=").append(this.video);
        }
        if (this.title != null) {
            builder.append(", title=").append(this.title);
        }
        if (this.description != null) {
            builder.append(", desc=").append(this.description);
        }
        if (this.button != null) {
            builder.append(", button=").append(this.button);
        }
        if (this.icon != null) {
            builder.append(", icon=").append(this.icon);
        }
        // The leading ", " is replaced by "Adm{". For example, id "7" and title "T" build ", id=7,
        // title=T", which becomes "Adm{id=7, title=T}". When nothing was appended, replace clamps
        // its end to the empty length and the result is "Adm{}".
        return builder.replace(0, 2, "Adm{").append('}').toString();
    }
}
