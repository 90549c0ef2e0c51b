/*
 * An id and a name from a music category page's tag list, with a getter and a setter for each.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity;

/**
 * A tag that music is grouped by.
 */
public class MusicTag {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
