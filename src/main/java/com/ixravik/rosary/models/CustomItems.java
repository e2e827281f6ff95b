/*
 * Holds one home tile's data in fields set once in the constructor: the bitmap drawn, the string
 * resource id of its title, and the menu code read back when the tile is tapped.
 */
package com.ixravik.rosary.models;

import android.graphics.Bitmap;

/**
 * One tile of the home grid: its image, its title and the menu code that picks the screen it opens.
 */
public class CustomItems {

    private Bitmap image;
    /**
     * A resource id, not the text itself. The adapter resolves it with setText(int).
     */
    private int titleRes;
    private String menuPosition;

    public CustomItems(Bitmap image, int titleRes, String menuPosition) {
        this.image = image;
        this.titleRes = titleRes;
        this.menuPosition = menuPosition;
    }

    public Bitmap getImage() {
        return image;
    }

    public int getTitleRes() {
        return titleRes;
    }

    /**
     * Hands back the very String given, so that comparing it with == to the same literal holds.
     */
    public String getMenuPosition() {
        return menuPosition;
    }
}
