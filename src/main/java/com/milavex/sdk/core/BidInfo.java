/*
 * Mutable bid fields on a MessageBuilder: timestamp starts at 0, token at an empty string and the
 * rest at null.
 */
package com.milavex.sdk.core;

public final class BidInfo extends MessageBuilder {
    public Double price;

    public StringList extra;

    public Long timestamp =0L;

    public String token="";

    public ExtraValueType deviceInfo;

    public PriceList adSlot;

    public AppInfo appInfo;

}
