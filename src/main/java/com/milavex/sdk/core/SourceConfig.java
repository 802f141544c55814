/*
 * Holds a label that starts as an empty string and a mutable list of items.
 */
package com.milavex.sdk.core;

import java.util.List;

public final class SourceConfig extends MessageBuilder {
  public String label = "";

  public List items = Equality.newMutableList();
}
