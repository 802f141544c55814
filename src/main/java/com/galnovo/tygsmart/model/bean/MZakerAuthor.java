/*
 * Holds an author's display data, with identity based on id.
 */
package com.galnovo.tygsmart.model.bean;

public class MZakerAuthor {
    public int followStatus;
    public String  name;
    public String  content;
    public String picturePath;
    public String id;

    /**
     * Only followStatus 1 counts as followed.
     */
    public boolean isFollowed(){
        return followStatus==1;
    }

    /**
     * Two authors are equal only when both ids are non-null and equal, and hashCode returns 0 for
     * a null id, which keeps it consistent with equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MZakerAuthor author = (MZakerAuthor) o;

        // 无id的作者只与自身相等
        return id != null && id.equals(author.id);

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
