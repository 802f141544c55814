package com.galnovo.tygsmart.model.bean;

/** A heading row in the circle member list. */
public class MTag {
    private final String name;

    public MTag(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
