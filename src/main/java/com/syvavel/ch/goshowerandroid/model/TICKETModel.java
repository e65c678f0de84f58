/*
 * Holds one reply of the ticket request in plain fields with getters and setters. At the top are
 * code and msg, and a DataBean with two int counts, nuse and use, plus a list of TicketBean
 * entries. Nothing here checks or converts values: each getter returns just what its setter last
 * stored, or 0 or null if the setter was never called.
 */
package com.syvavel.ch.goshowerandroid.model;

import java.util.List;

/**
 * 我的票务 (Appticket/getTicket)
 */
public class TICKETModel {

    /**
     * An unset code reads 0, the same as a reply whose code really is 0.
     */
    private int code;
    private String msg;
    /**
     * Null until setData runs, so callers must check it before reading the counts or tickets.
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
        private int nuse;
        private int use;
        /**
         * The setter keeps the list reference itself, so later changes to that list show through
         * getTicket. It is null until set.
         */
        private List<TicketBean> ticket;

        public int getNuse() {
            return nuse;
        }

        public void setNuse(int nuse) {
            this.nuse = nuse;
        }

        public int getUse() {
            return use;
        }

        public void setUse(int use) {
            this.use = use;
        }

        public List<TicketBean> getTicket() {
            return ticket;
        }

        public void setTicket(List<TicketBean> ticket) {
            this.ticket = ticket;
        }

        /**
         * One ticket: an int id, title, image and time as strings, and two int fields, inuse and
         * innuse, which are 0 by default.
         */
        public static class TicketBean {
            private int ticket_id;
            private String title;
            private String image;
            private String time;
            private int inuse;
            private int innuse;

            public int getTicket_id() {
                return ticket_id;
            }

            public void setTicket_id(int ticket_id) {
                this.ticket_id = ticket_id;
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

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public int getInuse() {
                return inuse;
            }

            public void setInuse(int inuse) {
                this.inuse = inuse;
            }

            public int getInnuse() {
                return innuse;
            }

            public void setInnuse(int innuse) {
                this.innuse = innuse;
            }
        }
    }
}
