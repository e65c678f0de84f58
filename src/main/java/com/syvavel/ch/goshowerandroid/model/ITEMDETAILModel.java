/*
 * Holds the reply describing one item waiting for a review: a data object with three integer ids,
 * a title and an image string. The class only stores values and does not relate the ids to each
 * other.
 */
package com.syvavel.ch.goshowerandroid.model;

/**
 * 待评价的商品 (Appcomment/getItemDetails)
 */
public class ITEMDETAILModel {

    private int code;
    private String msg;
    /**
     * Null until set; callers must check it before reading the ids.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * comid, oid and itemid are separate ints, each 0 when not set, so a 0 here may mean the
         * value was missing.
         */
        private int comid;
        private int oid;
        private int itemid;
        private String title;
        private String img;

        public int getComid() {
            return comid;
        }

        public void setComid(int comid) {
            this.comid = comid;
        }

        public int getOid() {
            return oid;
        }

        public void setOid(int oid) {
            this.oid = oid;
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
