/*
 * Holds the shop-detail reply as an int code, a msg and a list of shop entries, so reading one
 * shop means indexing the list after checking it is neither null nor empty. Each entry carries the
 * shop's fields, a list of image holders and a list of activity entries. Gson maps the reply keys
 * onto these fields by name, with one key renamed, and no getter or setter checks, copies or
 * converts anything.
 */
package com.syvavel.ch.goshowerandroid.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 店铺详情和商品 (Appapi/getShopItem)
 */
public class SHOPITEMModel {

    private int code;
    private String msg;
    /**
     * getData returns this same list and setData stores the given one, so edits made through
     * either one reach the model.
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
        private String name;
        /**
         * class is a Java keyword, so the field is named classX and this annotation maps the JSON
         * key class onto it.
         */
        @SerializedName("class")
        private String classX;
        /**
         * An int kept beside the text classX, and nothing here ties the two together.
         */
        private int classid;
        private int score;
        private String address;
        /**
         * Coordinates are strings, so a caller parses them, for example "30.25" to 30.25, before
         * using them as numbers. A malformed string fails only at that parse, and a missing key
         * leaves null.
         */
        private String latitude;
        private String longitude;
        /**
         * Null when the reply has no imglist key.
         */
        private List<ImglistBean> imglist;
        private List<ActivityBean> activity;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getClassX() {
            return classX;
        }

        public void setClassX(String classX) {
            this.classX = classX;
        }

        public int getClassid() {
            return classid;
        }

        public void setClassid(int classid) {
            this.classid = classid;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public List<ImglistBean> getImglist() {
            return imglist;
        }

        public void setImglist(List<ImglistBean> imglist) {
            this.imglist = imglist;
        }

        public List<ActivityBean> getActivity() {
            return activity;
        }

        public void setActivity(List<ActivityBean> activity) {
            this.activity = activity;
        }

        /**
         * A wrapper with a single path string, so a caller unwraps each element to reach the path.
         */
        public static class ImglistBean {
            private String simage_path;

            public String getSimage_path() {
                return simage_path;
            }

            public void setSimage_path(String simage_path) {
                this.simage_path = simage_path;
            }
        }

        /**
         * Has the same six fields as LIKEITEMModel.DataBean but is a distinct type, so values move
         * between the two only by copying.
         */
        public static class ActivityBean {
            private int bargain_id;
            private String bargain_title;
            private String bargain_img;
            /**
             * Stays 0 when the key is missing.
             */
            private int bargain_count;
            /**
             * Both prices are text and must be parsed before any comparison or sum.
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
}
