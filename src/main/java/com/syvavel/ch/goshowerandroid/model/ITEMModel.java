/*
 * Holds the full detail of one item as a tree of nested static classes that Gson can fill from the
 * reply, with code and msg at the top and everything else under data. The data object carries
 * scalar fields such as title, prices and store location. It also holds nested parts: two wrapped
 * image lists, an explain block, a review summary with a few reviews, and two lists of other
 * entries under otherbuy and like. Prices, coordinates and times are kept as strings, so callers
 * parse them before use. No method computes anything; each getter returns the field as set.
 */
package com.syvavel.ch.goshowerandroid.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 商品详情 (Appapi/getItem)
 */
public class ITEMModel {

    private int code;
    private String msg;
    /**
     * Null until set; every other detail lives under it, so a reply without data leaves the whole
     * item unreadable.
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
        private int id;
        private String title;
        /**
         * A single string, separate from the showimg and imagelist collections.
         */
        private String buyimage;
        /**
         * rackrate and price are both strings; comparing them, for example to show a discount,
         * needs both parsed first, and a non-number fails at that point.
         */
        private String rackrate;
        private String price;
        private String class_name;
        /**
         * An int defaulting to 0 when absent; the class attaches no meaning to it and does not
         * relate it to comment.count.
         */
        private int count;
        private int integral;
        /**
         * time and endtime are plain strings; the class does not check that one precedes the
         * other.
         */
        private String time;
        private String endtime;
        private String describe;
        private String remarks;
        private String store_address;
        /**
         * Coordinates arrive as strings, so use in a map or distance calculation requires parsing
         * both, for example with Double.parseDouble on each; a null here throws there.
         */
        private String store_latitude;
        private String store_longitude;
        /**
         * showimg and imagelist are objects wrapping a list, not lists themselves, so reaching the
         * strings takes getShowimg().getList() or getImagelist().getContent().
         */
        private ShowimgBean showimg;
        private ImagelistBean imagelist;
        /**
         * Null when the reply has no explain block, and then none of its fields can be read at
         * all.
         */
        private ExplainBean explain;
        /**
         * A summary object, not a list; the reviews sit one level down in comment_list.
         */
        private CommentBean comment;
        /**
         * Both lists are null until set, and their element types differ: otherbuy entries have
         * flat price fields, while like entries nest them in PriceBean.
         */
        private List<OtherbuyBean> otherbuy;
        private List<LikeBean> like;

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

        public String getBuyimage() {
            return buyimage;
        }

        public void setBuyimage(String buyimage) {
            this.buyimage = buyimage;
        }

        public String getRackrate() {
            return rackrate;
        }

        public void setRackrate(String rackrate) {
            this.rackrate = rackrate;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getStore_address() {
            return store_address;
        }

        public void setStore_address(String store_address) {
            this.store_address = store_address;
        }

        public String getStore_latitude() {
            return store_latitude;
        }

        public void setStore_latitude(String store_latitude) {
            this.store_latitude = store_latitude;
        }

        public String getStore_longitude() {
            return store_longitude;
        }

        public void setStore_longitude(String store_longitude) {
            this.store_longitude = store_longitude;
        }

        public ShowimgBean getShowimg() {
            return showimg;
        }

        public void setShowimg(ShowimgBean showimg) {
            this.showimg = showimg;
        }

        public ImagelistBean getImagelist() {
            return imagelist;
        }

        public void setImagelist(ImagelistBean imagelist) {
            this.imagelist = imagelist;
        }

        public ExplainBean getExplain() {
            return explain;
        }

        public void setExplain(ExplainBean explain) {
            this.explain = explain;
        }

        public CommentBean getComment() {
            return comment;
        }

        public void setComment(CommentBean comment) {
            this.comment = comment;
        }

        public List<OtherbuyBean> getOtherbuy() {
            return otherbuy;
        }

        public void setOtherbuy(List<OtherbuyBean> otherbuy) {
            this.otherbuy = otherbuy;
        }

        public List<LikeBean> getLike() {
            return like;
        }

        public void setLike(List<LikeBean> like) {
            this.like = like;
        }

        /**
         * Wraps one list of strings under the key list.
         */
        public static class ShowimgBean {
            /**
             * Null until set, so getShowimg().getList() can return null even when showimg itself
             * exists.
             */
            private List<String> list;

            public List<String> getList() {
                return list;
            }

            public void setList(List<String> list) {
                this.list = list;
            }
        }

        public static class ImagelistBean {
            /**
             * Holds strings under the key content; as with showimg, it may be null inside a
             * present wrapper.
             */
            private List<String> content;

            public List<String> getContent() {
                return content;
            }

            public void setContent(List<String> content) {
                this.content = content;
            }
        }

        /**
         * Groups the item's explain fields; two are ints and five are strings.
         */
        public static class ExplainBean {
            /**
             * auto and type are ints that default to 0 when absent; the class gives their values
             * no meaning.
             */
            private int auto;
            private int type;
            private String refund;
            private String include;
            private String disable;
            /**
             * Separate from DataBean.remarks; the two share a name but sit at different levels and
             * are not linked.
             */
            private String remarks;
            private String ensure;

            public int getAuto() {
                return auto;
            }

            public void setAuto(int auto) {
                this.auto = auto;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getRefund() {
                return refund;
            }

            public void setRefund(String refund) {
                this.refund = refund;
            }

            public String getInclude() {
                return include;
            }

            public void setInclude(String include) {
                this.include = include;
            }

            public String getDisable() {
                return disable;
            }

            public void setDisable(String disable) {
                this.disable = disable;
            }

            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            public String getEnsure() {
                return ensure;
            }

            public void setEnsure(String ensure) {
                this.ensure = ensure;
            }
        }

        public static class CommentBean {
            /**
             * Reported as given; nothing ties it to comment_list, so count and the list's size may
             * differ.
             */
            private int count;
            /**
             * An int, so it holds whole numbers only, such as 95 rather than 95.5; nothing limits
             * it to 0 through 100.
             */
            private int percentage;
            /**
             * Null until set; its entries have no avatar or images, unlike the fuller review
             * entries in COMMENTModel.
             */
            private List<CommentListBean> comment_list;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getPercentage() {
                return percentage;
            }

            public void setPercentage(int percentage) {
                this.percentage = percentage;
            }

            public List<CommentListBean> getComment_list() {
                return comment_list;
            }

            public void setComment_list(List<CommentListBean> comment_list) {
                this.comment_list = comment_list;
            }

            public static class CommentListBean {
                private String name;
                /**
                 * A float, like the grade in COMMENTModel, so 4.5 stays 4.5; an unset grade reads
                 * as 0.0.
                 */
                private float grade;
                private String content;
                private String time;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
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
            }
        }

        /**
         * A flat entry: id, title, image and both prices sit directly on it, unlike LikeBean,
         * where the prices are nested.
         */
        public static class OtherbuyBean {
            private int id;
            private String title;
            private String image;
            private String rackrate;
            /**
             * A string like the top-level prices, so the same parsing rule applies.
             */
            private String price;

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

            public String getRackrate() {
                return rackrate;
            }

            public void setRackrate(String rackrate) {
                this.rackrate = rackrate;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }

        /**
         * An entry of like; its fields differ from the item itself, holding a name, logo, class
         * label, score, count, commodity number and a nested price pair.
         */
        public static class LikeBean {
            private int id;
            private String name;
            private String logo;
            /**
             * The reply key is class, a Java keyword, so the field is named classX and this
             * annotation tells Gson to read and write it under class; renaming the field is
             * harmless, but removing the annotation leaves it null.
             */
            @SerializedName("class")
            private String classX;
            /**
             * A string, so a score like 4.8 is kept exactly as received and must be parsed before
             * any comparison.
             */
            private String score;
            private int count;
            /**
             * count and commodity are ints defaulting to 0; the class does not relate them.
             */
            private int commodity;
            /**
             * A nested object rather than two strings, so reading a price is
             * getPrice().getPrice(), and either step may be null.
             */
            private PriceBean price;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getClassX() {
                return classX;
            }

            public void setClassX(String classX) {
                this.classX = classX;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getCommodity() {
                return commodity;
            }

            public void setCommodity(int commodity) {
                this.commodity = commodity;
            }

            public PriceBean getPrice() {
                return price;
            }

            public void setPrice(PriceBean price) {
                this.price = price;
            }

            /**
             * Pairs rackrate and price for a like entry, both as strings.
             */
            public static class PriceBean {
                private String rackrate;
                private String price;

                public String getRackrate() {
                    return rackrate;
                }

                public void setRackrate(String rackrate) {
                    this.rackrate = rackrate;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }
            }
        }
    }
}
