/*
 * Message holding two nullable strings, log and ads. It is serialised through UrlConfigAdapter,
 * and its unknown fields take part in equality and hashing. The nested Builder holds the same two
 * fields as mutable strings that start empty.
 */
package com.milavex.sdk.core;

import android.os.Parcelable;

import com.milavex.sdk.share.proto.ProtoAdapter;
import com.milavex.sdk.share.proto.ProtoMessage;

/**
 * URL配置
 */
public final class UrlConfig2
  extends ProtoMessage
{
  private static final long serialVersionUID = 0L;
  public static final ProtoAdapter ADAPTER = new UrlConfigAdapter();
  public static final Parcelable.Creator CREATOR = newCreator(ADAPTER);
  public final String log;
  public final String ads;

  public UrlConfig2(String log, String ads, UnknownFields uk)
  {
    super(ADAPTER, uk);
    this.log = log;
    this.ads = ads;
  }
  
  public boolean equals(Object paramObject)
  {
    if (paramObject == this) {
      return true;
    }
    if (!(paramObject instanceof UrlConfig2)) {
      return false;
    }
    UrlConfig2 other = (UrlConfig2)paramObject;
    if ((!unknownFields().equals(other.unknownFields())) || (!Equality.equal(log, other.log)) || (!Equality.equal(ads, other.ads))) {
      return false;
    }
    return true;
  }
  
  public int hashCode()
  {
    int i = cachedHashCode;
    if (i == 0)
    {
      // The hash is chained with a factor of 37 as ((unknown*37) + logHash)*37 + adsHash, with
      // null strings counting as 0. Example: an unknown-fields hash of 1 and both strings null
      // give 37, then 1369. A result of 0 is never cached.
      int j = unknownFields().hashCode() * 37;
      String str = log;
      j = (j + (str != null ? str.hashCode() : 0)) * 37;
      str = ads;
      i = j + (str != null ? str.hashCode() : 0);
      cachedHashCode = i;
    }
    return i;
  }
  
  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    if (log != null) {
      localStringBuilder.append(", log=").append(log);
    }
    if (ads != null) {
      localStringBuilder.append(", ads=").append(ads);
    }
    // Null fields are left out, and the prefix is "UrlConfig{", so both fields null give
    // "UrlConfig{}".
    return localStringBuilder.replace(0, 2, "UrlConfig{").append('}').toString();
  }

  public static final class Builder
    extends MessageBuilder
  {
    public String log = "";
    public String ads = "";
  }
}
