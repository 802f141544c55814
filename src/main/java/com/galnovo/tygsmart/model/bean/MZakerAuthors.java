/*
 * Wraps a list of authors; the list starts as null.
 */
package com.galnovo.tygsmart.model.bean;

import java.util.List;

/**
 * 专栏的作者list
 */
public class MZakerAuthors {
    public List<MZakerAuthor> authors;
}
