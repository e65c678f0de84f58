/*
 * Holds one reply of the ticket-use request: code and msg, and a DataBean whose only field is a
 * list of TicketBean entries. Each entry pairs two strings, ticket_code and ticket_use, stored and
 * returned as given.
 */
package com.syvavel.ch.goshowerandroid.model;

import java.util.List;

/**
 * 票务的使用记录 (Appticket/getTicketUse)
 */
public class TICKETUSEDModel {

    private int code;
    private String msg;
    /**
     * Null until set, and the list inside it stays null until setTicket runs.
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
        private List<TicketBean> ticket;

        public List<TicketBean> getTicket() {
            return ticket;
        }

        public void setTicket(List<TicketBean> ticket) {
            this.ticket = ticket;
        }

        public static class TicketBean {
            /**
             * Both fields are strings, so any number or time in them is left unparsed here.
             */
            private String ticket_code;
            private String ticket_use;

            public String getTicket_code() {
                return ticket_code;
            }

            public void setTicket_code(String ticket_code) {
                this.ticket_code = ticket_code;
            }

            public String getTicket_use() {
                return ticket_use;
            }

            public void setTicket_use(String ticket_use) {
                this.ticket_use = ticket_use;
            }
        }
    }
}
