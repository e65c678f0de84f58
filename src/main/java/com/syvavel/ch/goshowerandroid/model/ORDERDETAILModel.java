/*
 * Holds the reply that lists order lines still awaiting a comment: an int code, a msg and a list
 * of entries. Each entry names a comid, an itemid, a title and an img, and values pass through the
 * getters and setters as stored.
 */
package com.syvavel.ch.goshowerandroid.model;

import java.util.List;

/**
 * 待评价的订单 (Appcomment/getOrderDetails)
 */
public class ORDERDETAILModel {

    private int code;
    private String msg;
    /**
     * The getter returns the stored list itself, and the field is null when the reply has no data
     * key.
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

    public static class DataBean {
        /**
         * comid and itemid are separate ints. Both stay 0 when missing, so a 0 here can't be told
         * apart from an absent key.
         */
        private int comid;
        private int itemid;
        private String title;
        private String img;

        public int getComid() {
            return comid;
        }

        public void setComid(int comid) {
            this.comid = comid;
        }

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
    }
}
