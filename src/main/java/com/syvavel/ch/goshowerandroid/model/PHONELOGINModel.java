/*
 * Holds the phone-login reply as an int code, a msg and one DataBean of user fields. The nested
 * DataBean also has a field named code, but it is a String and distinct from the outer int code,
 * so getCode on the model and getCode on getData() return different things.
 */
package com.syvavel.ch.goshowerandroid.model;

/**
 * 手机号登录 (Appuser/phoneLogin)
 */
public class PHONELOGINModel {

    private int code;
    private String msg;
    /**
     * Null when the reply has no data object, so callers check it before reading the user fields.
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
         * Kept as a String, while the shop models use int ids, so comparing the two needs a
         * conversion.
         */
        private String id;//用户id
        private String code;//推广码
        private String name;
        private String headimg;
        /**
         * integral and identity are ints and default to 0 when missing.
         */
        private int integral;
        private int identity;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }
    }
}
