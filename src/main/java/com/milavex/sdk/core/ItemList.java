/*
 * Holds the ArrayList of items given at construction; the other constructor arguments are not
 * stored.
 */
package com.milavex.sdk.core;

import java.util.ArrayList;

public class ItemList {
    public final ArrayList items;

    ItemList(ArrayList list, boolean count, int from) {
        this.items = list;
    }
}
