/*
 * An immutable message holding one app's identity and its category and keyword lists. The
 * constructor passes the three lists through ObjectUtils.copyOf. equals, hashCode and toString
 * then call methods on those lists with no null check, so the copies must be non-null.
 */
package com.milavex.sdk.core;

import android.os.Parcelable;

import com.milavex.sdk.share.proto.MessageAdapter;
import com.milavex.sdk.share.proto.ProtoMessage;

import java.util.List;

public final class AppInfo2 extends ProtoMessage {
  private static final long serialVersionUID = 0L;

  /**
   * This adapter is passed to the superclass and also backs CREATOR, so parcelling uses the same
   * encoding.
   */
  public static final MessageAdapter ADAPTER = new AppInfoAdapter();

  public static final Parcelable.Creator<AppInfo2> CREATOR = ProtoMessage.newCreator(ADAPTER);

  public final String bundle;

  public final String id;

  public final String name;

  public final String ver;

  public final List cat;

  public final List pagecat;

  public final List keywords;

  public final String storeVer;

  public AppInfo2(String bundle, String id, String name, String ver, List cat, List pagecat, List keywords, String storeVer, UnknownFields unknownFields) {
    super(ADAPTER, unknownFields);
    this.bundle = bundle;
    this.id = id;
    this.name = name;
    this.ver = ver;
    this.cat = ObjectUtils.copyOf("cat", cat);
    this.pagecat = ObjectUtils.copyOf("pagecat", pagecat);
    this.keywords = ObjectUtils.copyOf("keywords", keywords);
    this.storeVer = storeVer;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AppInfo2)) return false;
    AppInfo2 o = (AppInfo2) other;
    // Unknown fields take part in equality, so two messages with identical named fields can still
    // differ.
    return unknownFields().equals(o.unknownFields())
        && ObjectUtils.isEqual(bundle, o.bundle)
        && ObjectUtils.isEqual(id, o.id)
        && ObjectUtils.isEqual(name, o.name)
        && ObjectUtils.isEqual(ver, o.ver)
        && cat.equals(o.cat)
        && pagecat.equals(o.pagecat)
        && keywords.equals(o.keywords)
        && ObjectUtils.isEqual(storeVer, o.storeVer);
  }

  @Override
  public int hashCode() {
    // The hash is computed lazily and cached. Zero means "not yet computed", so a true hash of 0
    // is recomputed on each call.
    int result = cachedHashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (bundle != null ? bundle.hashCode() : 0);
      result = result * 37 + (id != null ? id.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (ver != null ? ver.hashCode() : 0);
      result = result * 37 + cat.hashCode();
      result = result * 37 + pagecat.hashCode();
      result = result * 37 + keywords.hashCode();
      result = result * 37 + (storeVer != null ? storeVer.hashCode() : 0);
      cachedHashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (bundle != null) builder.append(", bundle=").append(bundle);
    if (id != null) builder.append(", id=").append(id);
    if (name != null) builder.append(", name=").append(name);
    if (ver != null) builder.append(", ver=").append(ver);
    if (!cat.isEmpty()) builder.append(", cat=").append(cat);
    if (!pagecat.isEmpty()) builder.append(", pagecat=").append(pagecat);
    if (!keywords.isEmpty()) builder.append(", keywords=").append(keywords);
    if (storeVer != null) builder.append(", store_ver=").append(storeVer);
    // The leading ", " is swapped for "App{". For example, ", id=7" becomes "App{id=7}". An empty
    // builder yields "App{}".
    return builder.replace(0, 2, "App{").append('}').toString();
  }
}
