/*
 * Strategy that picks one integer price from a filtered list of candidates.
 */
package com.milavex.sdk.core;

import java.util.ArrayList;

public interface PriceSelector {
    int selectPrice(ArrayList filtered);
}
