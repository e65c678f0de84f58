/*
 * Plain bean holding a title and an item id, both as strings, with getter and setter pairs and no
 * other logic.
 */
package com.syvavel.ch.goshowerandroid.jpush;

/**
 * 推送附加字段 (cn.jpush.android.EXTRA)
 */
public class JBean {

    private String title;
    private String itemid;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }
}
