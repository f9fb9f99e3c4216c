package com.teltetia.qpcrproject.bean.activity;

/**
 * One tile of the main grid: its caption and the drawable shown as its background.
 */
public class MainImageItem {
    private String item_name;
    private int image_id;

    public MainImageItem(String item_name, int image_id) {
        this.item_name = item_name;
        this.image_id = image_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public int getImage_id() {
        return image_id;
    }

    public void setImage_id(int image_id) {
        this.image_id = image_id;
    }
}
