/*
 * Holds the reply listing goods waiting for or already given a review, and wraps that list in a
 * data object under the comlist key. Each entry carries an id, a title, an image string and an
 * integer state.
 */
package com.syvavel.ch.goshowerandroid.model;

import java.util.List;

/**
 * 待评价/已评价的商品 (Apporder/getComList)
 */
public class COMLISTModel {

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
         * Null until set; reading it needs getData() first, and both levels can be missing.
         */
        private List<ComlistBean> comlist;

        public List<ComlistBean> getComlist() {
            return comlist;
        }

        public void setComlist(List<ComlistBean> comlist) {
            this.comlist = comlist;
        }

        public static class ComlistBean {
            private int id;
            private String title;
            /**
             * Stored as a plain string with no check on its form.
             */
            private String image;
            /**
             * An int, so a reply without this value leaves it at 0; the shown code gives no
             * meaning to its values.
             */
            private int state;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }
        }
    }
}
