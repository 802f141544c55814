/*
 * Holds an immutable decoded bid response with six optional fields plus unknown fields, and is
 * encoded and parcelled through BidResponseAdapter. Equality compares the unknown fields and every
 * declared field, with two nulls counting as equal, and hashCode combines the same values, so
 * equal messages hash alike. The hash is cached in memoizedHashCode after the first call.
 */
package com.milavex.sdk.core;

import android.os.Parcelable;

import com.milavex.sdk.share.proto.ProtoAdapter;
import com.milavex.sdk.share.proto.ProtoMessage;

public final class BidResponse extends ProtoMessage {
    private static final long serialVersionUID = 0L;
    /**
     * This field must be declared before CREATOR, because CREATOR is built from it during static
     * initialisation in textual order.
     */
    public static final ProtoAdapter ADAPTER = new BidResponseAdapter();
    public static final Parcelable.Creator<BidResponse> CREATOR = ProtoMessage.newCreator(ADAPTER);

  public final String id;

  public final String bidId;

  public final SeatBid seatBid;

  public final Integer code;

  public final Integer nbs;

  public final Integer nbt;

  public BidResponse(String id, String bidId, SeatBid seatBid, Integer code, Integer nbs, Integer nbt, UnknownFields unknownFields) {
    super(ADAPTER, unknownFields);
    this.id = id;
    this.bidId = bidId;
    this.seatBid = seatBid;
    this.code = code;
    this.nbs = nbs;
    this.nbt = nbt;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this)
      return true; 
    if (!(o instanceof BidResponse))
      return false; 
    BidResponse bidresponse = (BidResponse)o;
    return (!unknownFields().equals(bidresponse.unknownFields()) || !ObjectUtils.equal(this.id, bidresponse.id) || !ObjectUtils.equal(this.bidId, bidresponse.bidId) || !ObjectUtils.equal(this.seatBid, bidresponse.seatBid) || !ObjectUtils.equal(this.code, bidresponse.code) || !ObjectUtils.equal(this.nbs, bidresponse.nbs) || !ObjectUtils.equal(this.nbt, bidresponse.nbt)) ? false : true;
  }

  @Override
  public int hashCode() {
    // Zero marks an uncomputed hash, so a message whose hash really is zero is recomputed on each
    // call, with the same result.
    int i = this.memoizedHashCode;
    if (i == 0) {
      int j = unknownFields().hashCode();
      String str1 = this.id;
      // Each step multiplies the running value by 37 and adds the next field's hash, with null
      // counting as 0. For example, with unknown fields hashing to 1 and id "a" (hash 97), the
      // value after id is 1*37+97 = 134, before the next multiply.
      int k = (j * 37 + ((str1 != null) ? str1.hashCode() : 0)) * 37;
      String str2 = this.bidId;
      j = (k + ((str2 != null) ? str2.hashCode() : 0)) * 37;
      SeatBid seatbid = this.seatBid;
      i = (j + ((seatbid != null) ? seatbid.hashCode() : 0)) * 37;
      Integer integer = this.code;
      k = (i + ((integer != null) ? integer.hashCode() : 0)) * 37;
      integer = this.nbs;
      j = (k + ((integer != null) ? integer.hashCode() : 0)) * 37;
      integer = this.nbt;
      // The last field is added without a trailing multiply by 37.
      i = j + ((integer != null) ? integer.hashCode() : 0);
      this.memoizedHashCode = i;
    } 
    return i;
  }

  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    if (this.id != null)
      stringBuilder.append(", id=").append(this.id); 
    if (this.bidId != null)
      stringBuilder.append(", bidid=").append(this.bidId); 
    if (this.seatBid != null)
      stringBuilder.append(", seatbid=").append(this.seatBid); 
    if (this.code != null)
      stringBuilder.append(", code=").append(this.code); 
    if (this.nbs != null)
      stringBuilder.append(", nbs=").append(this.nbs); 
    if (this.nbt != null)
      stringBuilder.append(", nbt=").append(this.nbt); 
    // Each present field is prefixed with ", ", and the first two characters are then overwritten
    // with the type name, so an id of x gives BidResponse{id=x}. With no fields set, replace on
    // the empty builder just inserts the prefix, giving BidResponse{}.
    return stringBuilder.replace(0, 2, "BidResponse{").append('}').toString();
  }
}
