/*
 * Holds the category list reply: a status code, a message, and a list of entries that each carry
 * an id, a name and an icon string. The class only stores what is set; it does no checks.
 */
package com.syvavel.ch.goshowerandroid.model;

import java.util.List;

/**
 * 分类 (Appapi/getChatType)
 */
public class CHATTYPEModel {

    private int code;
    private String msg;
    /**
     * Stays null until set, so callers must check it before iterating; an empty list and a missing
     * one are different cases.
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
        private int class_id;
        private String class_name;
        private String class_ico;

        public int getClass_id() {
            return class_id;
        }

        public void setClass_id(int class_id) {
            this.class_id = class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public String getClass_ico() {
            return class_ico;
        }

        public void setClass_ico(String class_ico) {
            this.class_ico = class_ico;
        }
    }
}
