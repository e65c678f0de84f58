/*
 * Holds the reply that reads back one comment as code, msg and a single DataBean, and the class
 * and its nested type expose getters only.
 */
package com.syvavel.ch.goshowerandroid.model;

import java.util.List;

/**
 * 我的评价详情 (Apporder/getCommon): the user's comment on one bought line.
 */
public class MYCOMMENTModel {

    /**
     * There are no setters, so outside this class these fields can be set only by reflection, such
     * as a JSON mapper. Otherwise they keep 0 or null.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String image;
        /**
         * A float, so a fractional grade such as 4.5 survives, unlike the int score fields in the
         * shop models.
         */
        private float grade;
        private String content;
        private String time;
        /**
         * Null when the reply has no imglist key, so a caller checks it before looping.
         */
        private List<String> imglist;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public float getGrade() {
            return grade;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public List<String> getImglist() {
            return imglist;
        }
    }
}
