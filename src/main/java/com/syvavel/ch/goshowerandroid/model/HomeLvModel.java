/*
 * Holds sample rows for the home list in the same code, msg and data shape used by the reply
 * classes in this package. Each row is a university record of seven string fields, with no numbers
 * or nested objects, so every value reaches the caller as text. Nothing here loads, checks or
 * converts data.
 */
package com.syvavel.ch.goshowerandroid.model;

import java.util.List;

/**
 * 首页列表的示例行
 */
public class HomeLvModel {

    private int code;
    private String msg;
    /**
     * Null until set; an empty list means no rows, while null means nothing was assigned.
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
        private String universityenname;
        /**
         * Held as text with no check that it forms a usable address.
         */
        private String enrolmentwebsite;
        /**
         * Kept as a string, so it carries whatever format it arrived in and must be parsed before
         * any time arithmetic.
         */
        private String universitycreatime;
        private String universitytype;
        private String universityfordept;
        private String universityofficial;
        /**
         * A string rather than a number, so leading zeros and separators are preserved.
         */
        private String universityphone;

        public String getUniversityenname() {
            return universityenname;
        }

        public void setUniversityenname(String universityenname) {
            this.universityenname = universityenname;
        }

        public String getEnrolmentwebsite() {
            return enrolmentwebsite;
        }

        public void setEnrolmentwebsite(String enrolmentwebsite) {
            this.enrolmentwebsite = enrolmentwebsite;
        }

        public String getUniversitycreatime() {
            return universitycreatime;
        }

        public void setUniversitycreatime(String universitycreatime) {
            this.universitycreatime = universitycreatime;
        }

        public String getUniversitytype() {
            return universitytype;
        }

        public void setUniversitytype(String universitytype) {
            this.universitytype = universitytype;
        }

        public String getUniversityfordept() {
            return universityfordept;
        }

        public void setUniversityfordept(String universityfordept) {
            this.universityfordept = universityfordept;
        }

        public String getUniversityofficial() {
            return universityofficial;
        }

        public void setUniversityofficial(String universityofficial) {
            this.universityofficial = universityofficial;
        }

        public String getUniversityphone() {
            return universityphone;
        }

        public void setUniversityphone(String universityphone) {
            this.universityphone = universityphone;
        }
    }
}
