/*
 * Immutable protobuf-style message with the same two optional settings as the native config,
 * cacheTop and ad_load_timeout. It is encoded by IdPairMessageAdapter, and its CREATOR is built
 * from that adapter for parceling. Equality and hashing include the unknown fields, and the hash
 * is cached in cachedHashCode.
 */
package com.milavex.sdk.core;

import android.os.Parcelable;

import com.milavex.sdk.share.proto.ProtoAdapter;
import com.milavex.sdk.share.proto.ProtoMessage;

public final class RvConfig extends ProtoMessage {
  public static final ProtoAdapter ADAPTER = new IdPairMessageAdapter();
  
  public static final Parcelable.Creator<RvConfig> CREATOR = ProtoMessage.newCreator(ADAPTER);
  
  private static final long serialVersionUID = 0L;
  
  public final Integer cacheTop;
  
  public final Integer ad_load_timeout;
  
  public RvConfig(Integer cacheTop, Integer adLoadTimeout, UnknownFields unknownFields) {
    super(ADAPTER, unknownFields);
    this.cacheTop = cacheTop;
    this.ad_load_timeout = adLoadTimeout;
  }
  
  @Override
  public boolean equals(Object other) {
    if (other == this)
      return true; 
    if (!(other instanceof RvConfig))
      return false; 
    RvConfig config = (RvConfig) other;
    // Equal only when the unknown fields, cacheTop and ad_load_timeout all match.
    return !(!unknownFields().equals(config.unknownFields()) || !Equality.equal(this.cacheTop, config.cacheTop) || !Equality.equal(this.ad_load_timeout, config.ad_load_timeout));
  }
  
  @Override
  public int hashCode() {
    // 0 marks the hash as not computed, so a true hash of 0 is recomputed on each call. The
    // formula is (unknown*37 + cacheTop)*37 + ad_load_timeout, with null counting as 0.
    int i = this.cachedHashCode;
    if (i == 0) {
      i = unknownFields().hashCode() * 37;
      Integer integer = this.cacheTop;
      i += (integer != null) ? integer.hashCode() : 0;
      integer = this.ad_load_timeout;
      i = (i * 37) + ((integer != null) ? integer.hashCode() : 0);
      this.cachedHashCode = i;
    } 
    return i;
  }
  
  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    if (this.cacheTop != null) {
      stringBuilder.append(", cacheTop=");
      stringBuilder.append(this.cacheTop);
    } 
    if (this.ad_load_timeout != null) {
      stringBuilder.append(", ad_load_timeout=");
      stringBuilder.append(this.ad_load_timeout);
    } 
    // The first ", " is swapped for the "RvConfig{" prefix. With no fields set, replace on the
    // empty builder yields "RvConfig{}".
    StringBuilder stringBuilder1 = stringBuilder.replace(0, 2, "RvConfig{");
    stringBuilder1.append('}');
    return stringBuilder1.toString();
  }
  
  public static final class Builder extends MessageBuilder {
    /**
     * Builder defaults are 0 rather than null.
     */
    public Integer ad_load_timeout = Integer.valueOf(0);
    
    public Integer cacheTop = Integer.valueOf(0);
  }
}
