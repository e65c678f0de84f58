/*
 * Holds the popular-cities reply: a code, a message and a list of entries that each carry only a
 * city name.
 */
package com.syvavel.ch.goshowerandroid.model;

import java.util.List;

/**
 * 热门城市 (Appapi/getHotCity)
 */
public class HOTCITYModel {

    private int code;
    private String msg;
    /**
     * Null until set; an entry may also have a null city_name if that field was never assigned.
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
        private String city_name;

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }
    }
}
