/*
 * Holds the promoted-users reply, which nests a list of users inside a data object rather than
 * placing the list directly under data. Each user entry has a nickname, a phone and a time, all
 * kept as strings.
 */
package com.syvavel.ch.goshowerandroid.model;

import java.util.List;

/**
 * 推广用户 (Appuser/getCodeUsers)
 */
public class CODEUSERSModel {

    private int code;
    private String msg;
    /**
     * Reaching a user takes two steps, getData().getUser(), and either level may be null when the
     * reply lacks it.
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
        private List<UserBean> user;

        public List<UserBean> getUser() {
            return user;
        }

        public void setUser(List<UserBean> user) {
            this.user = user;
        }

        public static class UserBean {
            private String nickname;
            private String phone;
            /**
             * Kept as a string, so any ordering or formatting of times is left to the caller.
             */
            private String time;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
