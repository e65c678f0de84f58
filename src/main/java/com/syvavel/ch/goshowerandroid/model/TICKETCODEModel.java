/*
 * Holds the ticket-code reply as code, msg and one DataBean with a title, address, price and a
 * list of TicketBean entries. Both the DataBean and each TicketBean have a price string, and
 * nothing here relates one price to the other or to the stock and order counts. Values pass
 * through the getters and setters unchanged.
 */
package com.syvavel.ch.goshowerandroid.model;

import java.util.List;

/**
 * 票务的券码 (Appticket/getTicketCode)
 */
public class TICKETCODEModel {

    private int code;
    private String msg;
    /**
     * Null when the reply has no data object, so callers check it first.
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
         * An int that stays 0 when missing.
         */
        private int uid;
        private String title;
        private String address;
        private String price;
        /**
         * The getter returns the stored list itself, and the field is null when the reply has no
         * ticket key.
         */
        private List<TicketBean> ticket;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public List<TicketBean> getTicket() {
            return ticket;
        }

        public void setTicket(List<TicketBean> ticket) {
            this.ticket = ticket;
        }

        /**
         * One entry of the ticket list, holding its own counts, code strings and price.
         */
        public static class TicketBean {
            private int stock;
            /**
             * order isn't a Java keyword, so this field needs no rename, unlike class in the shop
             * models.
             */
            private int order;
            private String ticket_title;
            private String ticket_code;
            /**
             * Kept as a string, and nothing here loads or decodes it.
             */
            private String codeimg;
            /**
             * Text, so comparing it with the current time needs parsing by the caller.
             */
            private String end_time;
            /**
             * Text, separate from the DataBean price.
             */
            private String price;
            private String refundstr;

            public int getStock() {
                return stock;
            }

            public void setStock(int stock) {
                this.stock = stock;
            }

            public int getOrder() {
                return order;
            }

            public void setOrder(int order) {
                this.order = order;
            }

            public String getTicket_title() {
                return ticket_title;
            }

            public void setTicket_title(String ticket_title) {
                this.ticket_title = ticket_title;
            }

            public String getTicket_code() {
                return ticket_code;
            }

            public void setTicket_code(String ticket_code) {
                this.ticket_code = ticket_code;
            }

            public String getCodeimg() {
                return codeimg;
            }

            public void setCodeimg(String codeimg) {
                this.codeimg = codeimg;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getRefundstr() {
                return refundstr;
            }

            public void setRefundstr(String refundstr) {
                this.refundstr = refundstr;
            }
        }
    }
}
