/*
 * Holds the order-list reply as code, msg and a list of orders, and each order carries its own
 * list of bought lines. An order stores its total as a string, while each line keeps its own price
 * string and int num. Nothing here computes a total from the lines, so the total and the lines
 * agree only as far as the reply makes them.
 */
package com.syvavel.ch.goshowerandroid.model;

import java.util.List;

/**
 * 订单列表 (Apporder/getOrderList)
 */
public class ORDERLISTModel {

    private int code;
    private String msg;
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

    public static class DataBean {
        private int id;
        /**
         * Kept as a string, so any leading zeros or letters in it survive.
         */
        private String onum;
        private String typename;
        /**
         * Has a getter but no setter, so outside this class it can be set only by reflection, such
         * as a JSON mapper.
         */
        private String total;
        /**
         * The getter returns the stored list itself, and the field is null when the order has no
         * itemlist key.
         */
        private List<ItemlistBean> itemlist;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOnum() {
            return onum;
        }

        public void setOnum(String onum) {
            this.onum = onum;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public String getTotal() {
            return total;
        }

        public List<ItemlistBean> getItemlist() {
            return itemlist;
        }

        public void setItemlist(List<ItemlistBean> itemlist) {
            this.itemlist = itemlist;
        }

        public static class ItemlistBean {
            private int itemid;
            private String title;
            private String img;
            /**
             * Text, so a caller that wants price times num must parse price first, for example
             * "3.00" times 2 giving 6.00.
             */
            private String price;
            private int num;

            public int getItemid() {
                return itemid;
            }

            public void setItemid(int itemid) {
                this.itemid = itemid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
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
