/*
 * Holds one row of a flattened cart list. Each of the three constructors fills only the fields its
 * kind of row needs. Every other field keeps the Java default of 0, null or false.
 */
package com.syvavel.ch.goshowerandroid.lyf;

/**
 * 购物车实体类
 */

public class BuyModel {
    private int shopid;//店铺id
    private String shopname;
    private int itemid;//产品id
    private String img;
    private String title;
    private String price;
    private String rackrate;//现价
    private int num;
    private int type;//1 店铺 2 商品 3 小计
    /**
     * Starts false for every row, because no constructor sets it.
     */
    private boolean checked;
    private boolean modify;
    /**
     * The only field with an initializer, so every row starts with the 编辑 label whichever
     * constructor built it.
     */
    private String isEditor = "编辑";//编辑 or 完成

    //title
    public BuyModel(int shopid, String shopname, int type) {
        // itemid, num, img, title and both price fields are left at 0 or null on this kind of row.
        this.shopid = shopid;
        this.shopname = shopname;
        this.type = type;
    }

    //body
    public BuyModel(int shopid, int itemid, String img, String title, String price, String rackrate, int num, int type) {
        // shopname is not set here, so an item row has to get the shop name from its shop row.
        this.shopid = shopid;
        this.itemid = itemid;
        this.img = img;
        this.title = title;
        this.price = price;
        this.rackrate = rackrate;
        this.num = num;
        this.type = type;
    }

    //tail
    public BuyModel(int shopid, int type) {
        // Only shopid and type are set, so every item and name field reads as 0 or null on this
        // row.
        this.shopid = shopid;
        this.type = type;
    }

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public int getItemid() {
        return itemid;
    }

    public void setItemid(int itemid) {
        this.itemid = itemid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRackrate() {
        return rackrate;
    }

    public void setRackrate(String rackrate) {
        this.rackrate = rackrate;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isModify() {
        return modify;
    }

    public void setModify(boolean modify) {
        this.modify = modify;
    }

    public String getIsEditor() {
        return isEditor;
    }

    public void setIsEditor(String isEditor) {
        this.isEditor = isEditor;
    }
}
