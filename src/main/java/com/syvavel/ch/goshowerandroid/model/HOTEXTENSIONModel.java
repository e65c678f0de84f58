/*
 * Holds the popular-promotions reply as a code, a message and a list of entries, each with a title
 * and an image string.
 */
package com.syvavel.ch.goshowerandroid.model;

import java.util.List;

/**
 * 热门推广 (Appapi/getHotExtension)
 */
public class HOTEXTENSIONModel {

    private int code;
    private String msg;
    /**
     * Null until set, so callers must test it before reading entries.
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
        private String extension_title;
        /**
         * Stored as given, with no check on its form; an unset value reads as null.
         */
        private String extension_img;

        public String getExtension_title() {
            return extension_title;
        }

        public void setExtension_title(String extension_title) {
            this.extension_title = extension_title;
        }

        public String getExtension_img() {
            return extension_img;
        }

        public void setExtension_img(String extension_img) {
            this.extension_img = extension_img;
        }
    }
}
