/*
 * A mutable data holder for one list entry. It combines theme data (id, name, image resource,
 * selected flag) with file and app data (paths, thumbnail, size, drawable, app name). Accessor
 * names follow the field names as written, such as getapp_path and setimage_resouce. Fields
 * without private can also be read and written directly by other classes in this package.
 */
package com.welnofen.voice.english.Modelss;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;

@Keep
public class ThemeModels {
    private int themeId;
    /**
     * False until setBoolean_selected is called, since the empty constructor sets nothing.
     */
    boolean boolean_selected;
    Drawable sending_recieving_app_drawable;
    /**
     * Stays 0 until setimage_resouce is called.
     */
    int image_resouce;
    private String app_path;
    private String name;
    String str_path;
    /**
     * Holds a Bitmap, not a view, despite its name and its accessors.
     */
    private Bitmap imageView;
    String sending_recieving_app_name;
    String sending_recieving_app_size;
    /**
     * Stored as a long, so values above the int range are kept; setSize stores it as given.
     */
    long size;
    String str_thumb;
    String get_path;
    /**
     * Leaves every reference null, every number 0 and the flag false; the setters fill fields one
     * at a time.
     */
    public ThemeModels() {
    }
    public Bitmap getImageView() {
        return this.imageView;
    }

    public String getName() {
        return this.name;
    }


    public long getSize() {
        return this.size;
    }

    public String getStr_path() {
        return this.str_path;
    }


    public String getStr_thumb() {
        return this.str_thumb;
    }

    public int getThemeId() {
        return this.themeId;
    }
    public String getapp_path() {
        return this.app_path;
    }
    public int getimage_resouce() {
        return this.image_resouce;
    }

    public Drawable getsending_recieving_app_drawable() {
        return this.sending_recieving_app_drawable;
    }
    public String getsending_recieving_app_name() {
        return this.sending_recieving_app_name;
    }
    public boolean isBoolean_selected() {
        return boolean_selected;
    }


    public void setBoolean_selected(boolean boolean_selected) {
        this.boolean_selected = boolean_selected;
    }



    public void setImageView(Bitmap imageView) {

        this.imageView = imageView;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * The strPath parameter is stored in str_path unchanged, including null.
     */
    public void setStr_path(String strPath) {
        this.str_path = strPath;
    }

    public void setStr_thumb(String strThumb) {
        this.str_thumb = strThumb;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }
    public void setapp_path(String app) {
        this.app_path = app;
    }
    public  void setimage_resouce(int image_resouce){
        this.image_resouce=image_resouce;

    }

    public void setsending_recieving_app_drawable(Drawable sending_recieving_app_drawable) {
        this.sending_recieving_app_drawable = sending_recieving_app_drawable;
    }
    public void setsending_recieving_app_name(String sending_recieving_app_name) {
        this.sending_recieving_app_name = sending_recieving_app_name;
    }


}
