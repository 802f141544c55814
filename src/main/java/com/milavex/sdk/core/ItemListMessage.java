/*
 * Message builder that holds a list of items, starting from a fresh mutable list.
 */
package com.milavex.sdk.core;

import java.util.List;

public final class ItemListMessage extends MessageBuilder {
    public List items = ObjectUtils.newMutableList();
}
