/*
 * Holds the browsing-history reply, whose data is a flat list of entries. Each entry carries two
 * integer ids, a title, a price and an image, with the price kept as text.
 */
package com.syvavel.ch.goshowerandroid.model;

import java.util.List;

/**
 * 足迹 (Appcar/getHistoryList)
 */
public class HISTORYLISTModel {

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
         * Held apart from id; the two are independent values and the class does not cross-check
         * them.
         */
        private int itemid;
        private String title;
        /**
         * A string, so any arithmetic or comparison needs parsing first, and a value that is not a
         * number will fail at that point, not here.
         */
        private String price;
        private String img;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
