/*
 * Holds the points-history reply, which nests a list of records inside a data object under the
 * integral key. Each record has a title, a time and an integer amount.
 */
package com.syvavel.ch.goshowerandroid.model;

import java.util.List;

/**
 * 积分记录 (Appuser/getIntegralList)
 */
public class INTEGRALLISTModel {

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
         * Reached as getData().getIntegral(); both the data object and this list may be null.
         */
        private List<IntegralBean> integral;

        public List<IntegralBean> getIntegral() {
            return integral;
        }

        public void setIntegral(List<IntegralBean> integral) {
            this.integral = integral;
        }

        public static class IntegralBean {
            private String title;
            private String time;
            /**
             * Shares the name integral with the list field one level up, so getIntegral() returns
             * a list on DataBean but an int here. A missing amount reads as 0.
             */
            private int integral;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public int getIntegral() {
                return integral;
            }

            public void setIntegral(int integral) {
                this.integral = integral;
            }
        }
    }
}
