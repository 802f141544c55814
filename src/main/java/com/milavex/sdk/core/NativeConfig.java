/*
 * Immutable protobuf-style message holding two optional Integer settings, cacheTop and
 * ad_load_timeout. It is encoded by PairProtoAdapter and made parcelable through a CREATOR built
 * from the same adapter. Equality and hashing cover the unknown fields as well as both values, and
 * the hash is cached after it is first computed.
 */
package com.milavex.sdk.core;

import android.os.Parcelable;

import com.milavex.sdk.share.proto.ProtoAdapter;
import com.milavex.sdk.share.proto.ProtoMessage;

public final class NativeConfig extends ProtoMessage {
  public static final ProtoAdapter ADAPTER = new PairProtoAdapter();
  
  public static final Parcelable.Creator<NativeConfig> CREATOR = ProtoMessage.newCreator(ADAPTER);
  
  private static final long serialVersionUID = 0L;
  
  public final Integer cacheTop;
  
  public final Integer ad_load_timeout;
  
  public NativeConfig(Integer cacheTop, Integer adLoadTimeout, UnknownFields unknownFields) {
    super(ADAPTER, unknownFields);
    this.cacheTop = cacheTop;
    this.ad_load_timeout = adLoadTimeout;
  }
  
  @Override
  public boolean equals(Object other) {
    if (other == this)
      return true; 
    if (!(other instanceof NativeConfig))
      return false; 
    NativeConfig config = (NativeConfig) other;
    // Two configs are equal only when their unknown fields and both settings all match.
    return !(!unknownFields().equals(config.unknownFields()) || !Equality.equal(this.cacheTop, config.cacheTop) || !Equality.equal(this.ad_load_timeout, config.ad_load_timeout));
  }
  
  @Override
  public int hashCode() {
    // A cached value of 0 means "not yet computed", so a hash that really is 0 is recomputed on
    // every call. The result is (unknown*37 + cacheTop)*37 + ad_load_timeout, with null fields
    // counting as 0.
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
    // Each present field adds a leading ", ", and replacing the first two characters turns it into
    // the prefix. When both fields are null the builder is empty, and the result is
    // "NativeConfig{}".
    StringBuilder stringBuilder1 = stringBuilder.replace(0, 2, "NativeConfig{");
    stringBuilder1.append('}');
    return stringBuilder1.toString();
  }
  
  public static final class Builder extends MessageBuilder {
    /**
     * The builder starts both settings at 0, while the message fields themselves may be null.
     */
    public Integer ad_load_timeout = Integer.valueOf(0);
    
    public Integer cacheTop = Integer.valueOf(0);
  }
}
