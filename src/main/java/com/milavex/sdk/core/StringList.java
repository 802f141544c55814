/*
 * Protobuf-style message wrapping a list of strings. It is serialised through StringListAdapter
 * and made parcelable by a creator built from that adapter. Equality and hashing cover the unknown
 * fields and the values list.
 */
package com.milavex.sdk.core;

import android.os.Parcelable;

import com.milavex.sdk.share.proto.ProtoAdapter;
import com.milavex.sdk.share.proto.ProtoMessage;

import java.util.List;

public final class StringList
  extends ProtoMessage
{
  private static final long serialVersionUID = 0L;
  public static final ProtoAdapter ADAPTER = new StringListAdapter();
  public static final Parcelable.Creator CREATOR = newCreator(ADAPTER);
  public final List values;
  
  public StringList(List paramList, UnknownFields paramUnknownFields)
  {
    super(ADAPTER, paramUnknownFields);
    // The list is stored through Equality.immutableCopyOf under the field name values.
    values = Equality.immutableCopyOf("values", paramList);
  }
  
  public boolean equals(Object paramObject)
  {
    if (paramObject == this) {
      return true;
    }
    if (!(paramObject instanceof StringList)) {
      return false;
    }
    StringList other = (StringList)paramObject;
    if ((!unknownFields().equals(other.unknownFields())) || (!values.equals(other.values))) {
      return false;
    }
    return true;
  }
  
  public int hashCode()
  {
    // The hash is cached after the first computation: unknownFields hash times 37 plus the values
    // hash. A result of exactly 0 is indistinguishable from the empty cache, so it is recomputed
    // on each call.
    int j = cachedHashCode;
    int i = j;
    if (j == 0)
    {
      i = unknownFields().hashCode();
      i = values.hashCode() + i * 37;
      cachedHashCode = i;
    }
    return i;
  }
  
  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    if (!values.isEmpty()) {
      localStringBuilder.append(", values=").append(values);
    }
    // Only the first ", " is replaced with the prefix: values [a, b] give "StringList{values=[a,
    // b]}", and an empty list gives "StringList{}".
    return localStringBuilder.replace(0, 2, "StringList{").append('}').toString();
  }
}
