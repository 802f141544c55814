/*
 * Immutable protobuf-style message carrying a user's id, gender and keywords together with unknown
 * fields. It is serialized through ADAPTER and made parcelable through CREATOR, which is built
 * from that adapter. Equality and hashing cover all three fields plus the unknown fields.
 */
package com.milavex.sdk.core;

import android.os.Parcelable;

import com.milavex.sdk.share.proto.AndroidMessage;
import com.milavex.sdk.share.proto.ProtoAdapter;

public final class UserInfo2 extends AndroidMessage {
  public static final ProtoAdapter ADAPTER = new BidResponseAdapter();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<UserInfo2> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public final String id;

  public final String gender;

  public final String keywords;

  public UserInfo2(String id, String gender, String keywords, UnknownFields unknownFields) {
    super(ADAPTER, unknownFields);
    this.id = id;
    this.gender = gender;
    this.keywords = keywords;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserInfo2)) return false;
    UserInfo2 o = (UserInfo2) other;
    return unknownFields().equals(o.unknownFields())
        && Equality.equal(id, o.id)
        && Equality.equal(gender, o.gender)
        && Equality.equal(keywords, o.keywords);
  }

  @Override
  public int hashCode() {
    // The hash is computed lazily and cached in cachedHashCode; a result that happens to be 0 is
    // computed again on each call.
    int result = cachedHashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running result by 37 and adds the field's hash, and a null field
      // adds 0.
      result = result * 37 + (id != null ? id.hashCode() : 0);
      result = result * 37 + (gender != null ? gender.hashCode() : 0);
      result = result * 37 + (keywords != null ? keywords.hashCode() : 0);
      cachedHashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is written with a leading ", ", and replace then swaps the first two
    // characters for "User{". For example, only gender "f" gives "User{gender=f}", and with all
    // fields null the result is "User{}".
    if (id != null) builder.append(", id=").append(id);
    if (gender != null) builder.append(", gender=").append(gender);
    if (keywords != null) builder.append(", keywords=").append(keywords);
    return builder.replace(0, 2, "User{").append('}').toString();
  }
}
