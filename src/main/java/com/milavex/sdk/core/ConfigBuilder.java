/*
 * Builder whose public fields are assigned directly and then handed to RequestConfig by build()
 * together with buildExtras(); strings start empty, lists start as new mutable lists, and the
 * three info objects start as null.
 */
package com.milavex.sdk.core;

import java.util.List;

public final class ConfigBuilder extends MessageBuilder {
  public SlotInfo slotInfo;
  public UserInfo2 unit;
  public String appId = "";
  public String sessionId = "";
  public String channel = "";
  public String remark = "";
  public List urls = ObjectUtils.newMutableList();
  public List trackers = ObjectUtils.newMutableList();
  public AppInfo2 config;

  public ConfigBuilder() {
  }

  public RequestConfig build() {
    return new RequestConfig(this.config, this.slotInfo,
        this.appId, this.urls, this.unit,
        this.sessionId, this.channel,
        this.trackers, this.remark, this.buildExtras());
  }
}
