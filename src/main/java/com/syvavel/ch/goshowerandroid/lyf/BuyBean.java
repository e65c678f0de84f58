/*
 * Models a shopping-cart response as nested beans: a status code and message, then a list of
 * shops, each with its own list of items. Each item carries ids, an image, a title, two price
 * strings and a quantity. The classes only hold data: every field has a getter and a setter, and
 * nothing is validated or computed.
 */
package com.syvavel.ch.goshowerandroid.lyf;

import java.util.List;

/**
 * 购物车 (Appcar/getCarList, Appcar/changeCarList)
 */
public class BuyBean {

    private int code;
    private String msg;
    /**
     * Stays null until set, since there is no initializer.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One shop group; shopid appears both here and on each of its items.
     */
    public static class DataBean {
        private int shopid;
        private String shopname;
        private List<ItemlistBean> itemlist;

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

        public List<ItemlistBean> getItemlist() {
            return itemlist;
        }

        public void setItemlist(List<ItemlistBean> itemlist) {
            this.itemlist = itemlist;
        }

        public static class ItemlistBean {
            /**
             * Lets an item carry its shop's id without needing the parent object.
             */
            private int shopid;
            private int itemid;
            private String img;
            private String title;
            /**
             * Prices are strings, not numbers, so any sum over items has to parse them first.
             */
            private String price;
            private String rackrate;
            /**
             * Quantity defaults to 0 until set.
             */
            private int num;

            public int getShopid() {
                return shopid;
            }

            public void setShopid(int shopid) {
                this.shopid = shopid;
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
        }
    }
}
