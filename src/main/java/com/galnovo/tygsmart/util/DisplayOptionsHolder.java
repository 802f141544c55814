package com.galnovo.tygsmart.util;

/** Holds the image viewer's display options; the viewer keeps one and sets none. */
public class DisplayOptionsHolder {
}
