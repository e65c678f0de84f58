/*
 * Holds every review of one item, three levels deep: the reply carries a data object, that object
 * holds a list of reviews, and each review holds its own list of image entries. Reviews carry the
 * reviewer name, an avatar string, a float grade, text and a time. Nothing is validated or
 * computed here.
 */
package com.syvavel.ch.goshowerandroid.model;

import java.util.List;

/**
 * 商品的全部评论 (Appapi/getComment)
 */
public class COMMENTModel {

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
         * Null until set; callers reach it through getData().getComment() and must guard both
         * steps.
         */
        private List<CommentBean> comment;

        public List<CommentBean> getComment() {
            return comment;
        }

        public void setComment(List<CommentBean> comment) {
            this.comment = comment;
        }

        public static class CommentBean {
            private String name;
            private String headimg;
            /**
             * A float, so fractional grades such as 4.5 are kept as given; a missing grade reads
             * as 0.0.
             */
            private float grade;
            private String content;
            private String time;
            /**
             * Each picture sits in its own one-field object, so a review with two pictures has two
             * ImageBean entries, read as getImage().get(i).getImage().
             */
            private List<ImageBean> image;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getHeadimg() {
                return headimg;
            }

            public void setHeadimg(String headimg) {
                this.headimg = headimg;
            }

            public float getGrade() {
                return grade;
            }

            public void setGrade(float grade) {
                this.grade = grade;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public List<ImageBean> getImage() {
                return image;
            }

            public void setImage(List<ImageBean> image) {
                this.image = image;
            }

            public static class ImageBean {
                /**
                 * Shares its name with the list field in CommentBean, so getImage() returns a
                 * string here but a list one level up.
                 */
                private String image;

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }
            }
        }
    }
}
