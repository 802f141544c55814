package com.galnovo.tygsmart.util.cache;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/** A page's server answers kept for reuse; an answer is valid until it is marked dirty. */
public class ResponseCache {
    private final Set<Object> dirty = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    protected boolean isCacheResponseValid(Object response) {
        return response != null && !dirty.contains(response);
    }

    protected void dirtyResponseJson(Object response) {
        if (response != null) {
            dirty.add(response);
        }
    }
}
