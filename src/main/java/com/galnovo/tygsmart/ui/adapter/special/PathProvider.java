package com.galnovo.tygsmart.ui.adapter.special;

import java.util.Collection;

/** Where a picture grid gets the file paths of the pictures it shows. */
public class PathProvider {
    public interface Source {
        Collection<String> getPaths();
    }
}
