/*
 * Holds an order response whose data carries a single string, orderstr, next to code and msg.
 * Nothing here builds, parses or checks that string.
 */
package com.syvavel.ch.goshowerandroid.model;

/**
 * 支付宝下单 (Alipay/make_order)
 */
public class ALIPAYModel {

    private int code;
    private String msg;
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
         * Kept exactly as set, and null until a value arrives.
         */
        private String orderstr;

        public String getOrderstr() {
            return orderstr;
        }

        public void setOrderstr(String orderstr) {
            this.orderstr = orderstr;
        }
    }
}
