/*
 * Protobuf-style message with final fields for common config, Android config and an account id,
 * plus unknown fields. Parceling goes through the shared ADAPTER. Equality covers the three fields
 * and the unknown fields, and the hash is computed once and cached. The nested Builder holds
 * mutable versions of the same fields.
 */
package com.milavex.sdk.core;

import android.os.Parcelable;

import com.milavex.sdk.share.proto.ProtoAdapter;
import com.milavex.sdk.share.proto.ProtoMessage;

public final class SdkConfig extends ProtoMessage {
    /**
     * Declared before CREATOR because static fields initialize in source order, so CREATOR
     * receives a non-null adapter.
     */
    public static final ProtoAdapter ADAPTER = new SdkConfigAdapter();
    public static final Parcelable.Creator<SdkConfig> CREATOR = ProtoMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0;

    public final String accountId;
    public final AndroidConfig androidConfig;
    public final CommonConfig commonConfig;

    public SdkConfig(CommonConfig commonConfig, AndroidConfig androidConfig, String accountId,
                     ProtoBytes unknownFields) {
        super(ADAPTER, unknownFields);
        this.commonConfig = commonConfig;
        this.androidConfig = androidConfig;
        this.accountId = accountId;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SdkConfig)) {
            return false;
        }
        SdkConfig that = (SdkConfig) other;
        return unknownFields().equals(that.unknownFields())
                && Equality.equal(this.commonConfig, that.commonConfig)
                && Equality.equal(this.androidConfig, that.androidConfig)
                && Equality.equal(this.accountId, that.accountId);
    }

    @Override
    public int hashCode() {
        int result = cachedHashCode;
        // Zero marks the hash as not yet computed, so a hash that truly comes out as 0 is
        // recomputed on every call.
        if (result == 0) {
            // Combines the parts with a multiplier of 37, and each null field contributes 0.
            result = (((((unknownFields().hashCode() * 37)
                    + (this.commonConfig != null ? this.commonConfig.hashCode() : 0)) * 37)
                    + (this.androidConfig != null ? this.androidConfig.hashCode() : 0)) * 37)
                    + (this.accountId != null ? this.accountId.hashCode() : 0);
            cachedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.commonConfig != null) {
            sb.append(", common_config=");
            sb.append(this.commonConfig);
        }
        if (this.androidConfig != null) {
            sb.append(", android_config=");
            sb.append(this.androidConfig);
        }
        if (this.accountId != null) {
            sb.append(", account_id=");
            sb.append(this.accountId);
        }
        // Each present field is prefixed with ", ", so replacing the first two characters turns
        // that separator into the opening; e.g. only accountId "a" gives
        // "SdkConfig{account_id=a}", and with no fields set the end index is clamped to the empty
        // length, giving "SdkConfig{}".
        return sb.replace(0, 2, "SdkConfig{").append('}').toString();
    }

    public static final class Builder extends MessageBuilder {
        /**
         * Unlike the two config fields, which start null, the account id defaults to an empty
         * string.
         */
        public String accountId = "";
        public AndroidConfig androidConfig;
        public CommonConfig commonConfig;

    }
}
