/*
 * Protobuf-style message holding a list of bids. It is serialised through SeatBidAdapter and made
 * parcelable by a creator built from that adapter. Equality and hashing cover both the unknown
 * fields and the bid list.
 */
package com.milavex.sdk.core;

import android.os.Parcelable;

import com.milavex.sdk.share.proto.ProtoAdapter;
import com.milavex.sdk.share.proto.ProtoMessage;

import java.util.List;

public final class SeatBid
  extends ProtoMessage
{
  private static final long serialVersionUID = 0L;
  public static final ProtoAdapter ADAPTER = new SeatBidAdapter();
  public static final Parcelable.Creator CREATOR = newCreator(ADAPTER);
  public final List bids;
  
  public SeatBid(List paramList, UnknownFields paramUnknownFields)
  {
    super(ADAPTER, paramUnknownFields);
    bids = Equality.immutableCopyOf("bid", paramList);
  }
  
  public boolean equals(Object paramObject)
  {
    if (paramObject == this) {
      return true;
    }
    if (!(paramObject instanceof SeatBid)) {
      return false;
    }
    SeatBid other = (SeatBid)paramObject;
    if ((!unknownFields().equals(other.unknownFields())) || (!bids.equals(other.bids))) {
      return false;
    }
    return true;
  }
  
  public int hashCode()
  {
    // The hash is computed once and cached in cachedHashCode as unknownFields hash times 37 plus
    // the list hash. A computed value of 0 looks the same as not cached, so it is then recomputed
    // on each call.
    int j = cachedHashCode;
    int i = j;
    if (j == 0)
    {
      i = unknownFields().hashCode();
      i = bids.hashCode() + i * 37;
      cachedHashCode = i;
    }
    return i;
  }
  
  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    if (!bids.isEmpty()) {
      localStringBuilder.append(", bid=").append(bids);
    }
    // Each part begins with a two-character separator, and replace(0, 2, ...) swaps the first one
    // for the prefix: ", bid=[x]" becomes "SeatBid{bid=[x]}". An empty list leaves the builder
    // empty, which gives "SeatBid{}".
    return localStringBuilder.replace(0, 2, "SeatBid{").append('}').toString();
  }
}
