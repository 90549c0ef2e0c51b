/*
 * Holds one store material under the server's JSON field names, or an ad that takes a material's
 * place in a list. Most server fields are read through getters only; the icon, picture, is_new and
 * adType also have setters, and music_id is public. MaterialDao saves the whole object as Gson
 * JSON and reads it back, so the field names are the stored keys, and renaming a field drops its
 * value from records that already exist.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity;

import java.io.Serializable;

/**
 * A material of the store (theme, subtitle, sticker, ...), as the server lists it, or an ad shown
 * in its place in a list.
 */
public class Material implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String material_name;
    private String material_icon;
    private String material_pic;
    private String material_paper;
    private String material_detail;
    private String pub_time;
    private int material_type;
    private int is_pro;
    private int is_new;
    private int is_ver_update;
    private int ver_code;
    private int file_size;
    private double price;
    private int material_sort;
    /**
     * Declared as Object, so Gson fills it with generic maps, lists and numbers that mirror the
     * JSON rather than with typed objects.
     */
    private Object itemlist;
    public int music_id;
    /** 1 for an ad shown in the material's place in a list. */
    private int adType;

    public int getId() {
        return id;
    }

    public String getMaterial_name() {
        return material_name;
    }

    public String getMaterial_icon() {
        return material_icon;
    }

    public void setMaterial_icon(String material_icon) {
        this.material_icon = material_icon;
    }

    public String getMaterial_pic() {
        return material_pic;
    }

    public void setMaterial_pic(String material_pic) {
        this.material_pic = material_pic;
    }

    public String getMaterial_paper() {
        return material_paper;
    }

    public String getMaterial_detail() {
        return material_detail;
    }

    public String getPub_time() {
        return pub_time;
    }

    public int getMaterial_type() {
        return material_type;
    }

    public int getIs_pro() {
        return is_pro;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public int getIs_ver_update() {
        return is_ver_update;
    }

    public int getVer_code() {
        return ver_code;
    }

    public int getFile_size() {
        return file_size;
    }

    public double getPrice() {
        return price;
    }

    public int getMaterial_sort() {
        return material_sort;
    }

    /** The material's parts as the server lists them, kept as sent. */
    public Object getItemlist() {
        return itemlist;
    }

    /**
     * Returns 0, the int default, when the JSON carries no adType.
     */
    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    // an ad shown in the material's place
    private String title;
    /**
     * The ad fields are also written when Gson saves the object, so an ad entry's text is kept in
     * a stored record too.
     */
    private String description;
    private String iconUrl;
    private String imageUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
