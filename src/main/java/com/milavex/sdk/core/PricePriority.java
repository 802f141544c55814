/*
 * Immutable protobuf-style message carrying a priority, a price and an advertiser string, each
 * possibly null, plus unknown fields kept by the Message base. Equality and hashing cover all
 * four, and the hash is cached after the first computation.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.share.proto.Message;
import com.milavex.sdk.share.proto.ProtoAdapter;

public final class PricePriority extends Message {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter ADAPTER = new AppInfoProtoAdapter();

    public final Integer priority;


    public final Long price;


    public final String adv;

    public PricePriority(Integer priority, Long price, String adv, UnknownFields unknownFields) {
        super(ADAPTER, unknownFields);
        this.priority = priority;
        this.price = price;
        this.adv = adv;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PricePriority)) return false;
        PricePriority o = (PricePriority) other;
        return unknownFields().equals(o.unknownFields())
                && ObjectUtils.equal(priority, o.priority)
                && ObjectUtils.equal(price, o.price)
                && ObjectUtils.equal(adv, o.adv);
    }

    @Override
    public int hashCode() {
        // A computed hash of 0 looks the same as not yet cached, so such a value is recomputed on
        // every call.
        int result = cachedHashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the field's hash, null counting as 0, so field
            // order affects the result.
            result = result * 37 + (priority != null ? priority.hashCode() : 0);
            result = result * 37 + (price != null ? price.hashCode() : 0);
            result = result * 37 + (adv != null ? adv.hashCode() : 0);
            cachedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (priority != null) builder.append(", priority=").append(priority);
        if (price != null) builder.append(", price=").append(price);
        if (adv != null) builder.append(", adv=").append(adv);
        // Every appended field starts with ", "; replacing the first two characters swaps that
        // separator for the prefix, so priority=1, price=50 gives PricePriority{priority=1,
        // price=50}, and with all fields null the end index is clamped, giving PricePriority{}.
        return builder.replace(0, 2, "PricePriority{").append('}').toString();
    }


}
