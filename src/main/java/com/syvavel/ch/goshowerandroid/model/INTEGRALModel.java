/*
 * Holds the current-points reply: a data object with the point total as an integer and its
 * explanation as text.
 */
package com.syvavel.ch.goshowerandroid.model;

/**
 * 积分和积分说明 (Appuser/getIntegral)
 */
public class INTEGRALModel {

    private int code;
    private String msg;
    /**
     * Null until set; the total is read through getData().getIntegral().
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
         * An int, so a reply lacking it leaves 0, which cannot be told apart from a real zero
         * balance.
         */
        private int integral;
        private String details;

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }
    }
}
