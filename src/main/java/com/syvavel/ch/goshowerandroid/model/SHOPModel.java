/*
 * Holds the filtered-shop reply as code, msg and a list of shop entries, and each entry has an
 * activity list of two price strings. The entry shape matches LIKEBUYModel.DataBean and its
 * ActivityBean, but the classes are separate, so code that shows both needs two mappings or a
 * copy. Gson maps keys to fields by name, with the class key renamed.
 */
package com.syvavel.ch.goshowerandroid.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 筛选的店铺 (Appapi/getShop)
 */
public class SHOPModel {

    private int code;
    private String msg;
    /**
     * getData returns this same list reference and setData stores the given one, so edits made
     * through either one reach the model.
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
        private int id;
        private String name;
        private String logo;
        /**
         * The JSON key class can't be a Java field name, so the annotation maps it onto classX.
         */
        @SerializedName("class")
        private String classX;
        /**
         * score, count and actcount are ints that stay 0 when absent, so a shop without those keys
         * shows zeros.
         */
        private int score;
        private int count;
        private int actcount;
        /**
         * Null when the reply has no activity key, so a caller checks it before reading prices.
         */
        private List<ActivityBean> activity;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getClassX() {
            return classX;
        }

        public void setClassX(String classX) {
            this.classX = classX;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getActcount() {
            return actcount;
        }

        public void setActcount(int actcount) {
            this.actcount = actcount;
        }

        public List<ActivityBean> getActivity() {
            return activity;
        }

        public void setActivity(List<ActivityBean> activity) {
            this.activity = activity;
        }

        /**
         * Only the two price strings for each activity, both text, so "5.00" must be parsed before
         * use.
         */
        public static class ActivityBean {
            private String product_sprice;
            private String product_price;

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
}
