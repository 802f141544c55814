package com.galnovo.tygsmart.widget.brick;

/** How a {@link DataSource} changed: its items were replaced, or items were added at the end. */
public enum ChangeType {
    SET, ADD
}
