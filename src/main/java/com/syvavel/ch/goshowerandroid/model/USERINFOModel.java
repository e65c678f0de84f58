/*
 * Holds the user-info reply: code and msg, and a DataBean with three strings, id, name and mobile,
 * each stored and returned without checks.
 */
package com.syvavel.ch.goshowerandroid.model;

/**
 * 用户信息 (Appuser/getUserInfo)
 */
public class USERINFOModel {

    private int code;
    private String msg;
    /**
     * Null until setData runs; check it before reading the user fields.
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
         * id is a String here, unlike the int ticket_id of the ticket model, so compare it with
         * equals rather than ==.
         */
        private String id;
        private String name;
        private String mobile;//绑定的手机号

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
