/*
 * Immutable protobuf-style response carrying a result code, an error message and an optional
 * SdkConfig, encoded by SdkConfigResponseAdapter and parcelable through CREATOR. Equality compares
 * the unknown fields and all three values. The hash folds them in the same order and is cached
 * after its first computation.
 */
package com.milavex.sdk.core;

import android.os.Parcelable;

import com.milavex.sdk.share.proto.ProtoAdapter;
import com.milavex.sdk.share.proto.ProtoMessage;

public final class SdkConfigResponse extends ProtoMessage {
  public static final ProtoAdapter ADAPTER = new SdkConfigResponseAdapter();
  
  public static final Parcelable.Creator<SdkConfigResponse> CREATOR = ProtoMessage.newCreator(ADAPTER);
  
  private static final long serialVersionUID = 0L;
  
  public final Integer code;
  
  public final String errorMessage;
  
  public final SdkConfig config;
  
  public SdkConfigResponse(Integer code, String errorMessage, SdkConfig config, UnknownFields unknownFields) {
    super(ADAPTER, unknownFields);
    this.code = code;
    this.errorMessage = errorMessage;
    this.config = config;
  }
  
  @Override
  public boolean equals(Object other) {
    if (other == this)
      return true; 
    if (!(other instanceof SdkConfigResponse))
      return false; 
    SdkConfigResponse response = (SdkConfigResponse) other;
    // Equality also covers the unknown fields, so two responses with the same code, message and
    // config can still differ.
    return !(!unknownFields().equals(response.unknownFields()) || !Equality.equal(this.code, response.code) || !Equality.equal(this.errorMessage, response.errorMessage) || !Equality.equal(this.config, response.config));
  }
  
  @Override
  public int hashCode() {
    // Computes ((unknown*37 + code)*37 + errorMessage)*37 + config, with null counting as 0. A
    // result of 0 cannot be told apart from "not cached" and is recomputed on every call.
    int i = this.cachedHashCode;
    if (i == 0) {
      i = unknownFields().hashCode() * 37;
      Integer integer = this.code;
      i = (i + ((integer != null) ? integer.hashCode() : 0)) * 37;
      String string = this.errorMessage;
      i = (i + ((string != null) ? string.hashCode() : 0)) * 37;
      SdkConfig sdkConfig = this.config;
      i += (sdkConfig != null) ? sdkConfig.hashCode() : 0;
      this.cachedHashCode = i;
    } 
    return i;
  }
  
  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    if (this.code != null) {
      stringBuilder.append(", code=");
      stringBuilder.append(this.code);
    } 
    if (this.errorMessage != null) {
      // The label used here is error_message, not the Java field name.
      stringBuilder.append(", error_message=");
      stringBuilder.append(this.errorMessage);
    } 
    if (this.config != null) {
      stringBuilder.append(", config=");
      stringBuilder.append(this.config);
    } 
    // Swaps the leading ", " for the prefix; with every field null the output is
    // "SdkConfigResponse{}".
    StringBuilder stringBuilder1 = stringBuilder.replace(0, 2, "SdkConfigResponse{");
    stringBuilder1.append('}');
    return stringBuilder1.toString();
  }
}
