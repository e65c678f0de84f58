/*
 * Holds the ticket-detail reply as code, msg and one DataBean with the ticket's id, texts, place
 * and two int counters, total and uses. Nothing here derives one counter from the other, so a
 * caller that computes what is left does it itself, for example total 10 minus uses 3 giving 7. A
 * missing counter reads as 0.
 */
package com.syvavel.ch.goshowerandroid.model;

/**
 * 票务详情 (Appticket/getTicketList)
 */
public class TICKETLISTModel {

    private int code;
    private String msg;
    /**
     * Null when the reply has no data object.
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
         * Stays 0 when the key is missing.
         */
        private int ticket_id;
        private String title;
        private String image;
        private String describe;
        private String name;
        private String address;
        /**
         * total and uses both default to 0, so a reply missing either one still yields a number
         * rather than failing.
         */
        private int total;
        private int uses;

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

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getUses() {
            return uses;
        }

        public void setUses(int uses) {
            this.uses = uses;
        }
    }
}
