/*
 * Holds the reply of the recommended-items request as an int code, a msg string and a list of item
 * entries. The entries are plain holders whose fields match the reply keys by name, and nothing
 * here checks, copies or converts values.
 */
package com.syvavel.ch.goshowerandroid.model;

import java.util.List;

/**
 * 推荐商品 (Appapi/getLikeItem)
 */
public class LIKEITEMModel {

    /**
     * Stays 0 when the reply has no code key.
     */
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

    /**
     * One recommended item. Its six fields match SHOPITEMModel.DataBean.ActivityBean one for one,
     * yet the two classes are distinct types.
     */
    public static class DataBean {
        private int bargain_id;
        private String bargain_title;
        private String bargain_img;
        private int bargain_count;
        /**
         * Both prices are strings, so "9.90" stays "9.90" and must be parsed before comparing or
         * summing.
         */
        private String product_sprice;
        private String product_price;

        public int getBargain_id() {
            return bargain_id;
        }

        public void setBargain_id(int bargain_id) {
            this.bargain_id = bargain_id;
        }

        public String getBargain_title() {
            return bargain_title;
        }

        public void setBargain_title(String bargain_title) {
            this.bargain_title = bargain_title;
        }

        public String getBargain_img() {
            return bargain_img;
        }

        public void setBargain_img(String bargain_img) {
            this.bargain_img = bargain_img;
        }

        public int getBargain_count() {
            return bargain_count;
        }

        public void setBargain_count(int bargain_count) {
            this.bargain_count = bargain_count;
        }

        public String getProduct_sprice() {
            return product_sprice;
        }

        public void setProduct_sprice(String product_sprice) {
            this.product_sprice = product_sprice;
        }

        public String getProduct_price() {
            return product_price;
        }

        public void setProduct_price(String product_price) {
            this.product_price = product_price;
        }
    }
}
