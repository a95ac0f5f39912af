package com.mibemex.models;

/**
 * A folder of pictures on the device: its name, its path and whether it is chosen.
 */
public class Album {

    private String displayName;
    private String path;
    private boolean selected = false;

    public Album(String displayName, String path) {
        this.displayName = displayName;
        this.path = path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
