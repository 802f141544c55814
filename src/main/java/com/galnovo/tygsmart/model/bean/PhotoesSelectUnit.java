package com.galnovo.tygsmart.model.bean;

/** A photo of the picker: its address and whether it is selected. */
public class PhotoesSelectUnit {
    private String path;
    private boolean select;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
