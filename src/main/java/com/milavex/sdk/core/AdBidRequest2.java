/*
 * Immutable protobuf-style message carrying an ad request's type, code id, load id and bid list,
 * encoded through the shared BidRequestAdapter. Equality, hashing and toString all cover the
 * unknown fields plus the four declared fields.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.share.proto.Message;
import com.milavex.sdk.share.proto.ProtoAdapter;

import java.util.List;

/**
 * 广告请求
 */
public final class AdBidRequest2 extends Message {
    public static final ProtoAdapter ADAPTER = new BidRequestAdapter();
    private static final long serialVersionUID = 0;
    public final Integer adType;
    public final List bids;
    public final Long codeId;
    public final String loadId;

    /**
     * 广告请求2
     */
    public AdBidRequest2(Integer adType, Long codeId, String loadId, List bids, UnknownFields unknownFields) {
        super(ADAPTER, unknownFields);
        this.adType = adType;
        this.codeId = codeId;
        this.loadId = loadId;
        // bids passes through ObjectUtils.immutableCopyOf under the name "bids". equals and
        // hashCode call methods on this field without a null check, so they rely on it being
        // non-null afterwards.
        this.bids = ObjectUtils.immutableCopyOf("bids", bids);
    }

    @Override // com.milavex.sdk.share.proto.Message
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AdBidRequest2)) {
            return false;
        }
        AdBidRequest2 other = (AdBidRequest2) o;
        return unknownFields().equals(other.unknownFields()) &&
                ObjectUtils.equals(this.adType, other.adType) &&
                ObjectUtils.equals(this.codeId, other.codeId) &&
                ObjectUtils.equals(this.loadId, other.loadId) &&
                this.bids.equals(other.bids);
    }

    @Override // com.milavex.sdk.share.proto.Message
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
        // message whose hash truly comes to 0 is therefore recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            // Each field folds in as result*37 + fieldHash, starting from the unknown fields'
            // hash, with null fields counting as 0.
            int result2 = (unknownFields().hashCode() * 37) + (this.adType != null ? this.adType.hashCode() : 0);
            result = (((((result2 * 37) + (this.codeId != null ? this.codeId.hashCode() : 0)) * 37) + (this.loadId != null ? this.loadId.hashCode() : 0)) * 37) + this.bids.hashCode();
            this.hashCode = result;
        }
        return result;
    }

    @Override // com.milavex.sdk.share.proto.Message, java.lang.Object
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.adType != null) {
            builder.append(", adtype=").append(this.adType);
        }
        if (this.codeId != null) {
            builder.append(", codeid=").append(this.codeId);
        }
        if (this.loadId != null) {
            builder.append(", loadid=").append(this.loadId);
        }
        if (!this.bids.isEmpty()) {
            builder.append(", bids=").append(this.bids);
        }
        // Every appended field starts with ", ", so replacing the first two characters turns that
        // leading separator into the prefix. For example, adType 1 and codeId 5 build ", adtype=1,
        // codeid=5", which becomes "AdBidRequest{adtype=1, codeid=5}". With nothing set the result
        // is "AdBidRequest{}".
        return builder.replace(0, 2, "AdBidRequest{").append('}').toString();
    }
}
