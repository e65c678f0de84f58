/*
 * Models an order-detail response: a code and message, then a single data object. That object
 * holds totals and point figures, a details block, and a list of shop groups whose products sit
 * under item.activity. Every class only stores and returns values; nothing is parsed, summed or
 * checked. Any field left out of a response keeps 0 or null.
 */
package com.syvavel.ch.goshowerandroid.lyf;

import java.util.List;

/**
 * 订单详情 (Apporder/getOrder)
 */
public class PayBean {

    private int code;
    private String msg;
    /**
     * A single object, unlike the cart response, whose data is a list.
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
        private int comback;
        /**
         * Kept as a string like the other money values here, so arithmetic on it needs parsing
         * first.
         */
        private String total;
        /**
         * These int fields default to 0 when a response omits them, which looks the same as a real
         * 0.
         */
        private int allint;
        private int userint;
        /**
         * A string while its neighbours are ints, so comparing it with them needs a conversion
         * first.
         */
        private String intprice;
        private int max;
        /**
         * Stays null when absent, so callers reading its fields must check it first.
         */
        private DetailsBean details;
        /**
         * Null when absent; an empty list and a missing one are separate cases for callers.
         */
        private List<ItemlistBean> itemlist;

        public int getComback() {
            return comback;
        }

        public void setComback(int comback) {
            this.comback = comback;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public int getAllint() {
            return allint;
        }

        public void setAllint(int allint) {
            this.allint = allint;
        }

        public int getUserint() {
            return userint;
        }

        public void setUserint(int userint) {
            this.userint = userint;
        }

        public String getIntprice() {
            return intprice;
        }

        public void setIntprice(String intprice) {
            this.intprice = intprice;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public DetailsBean getDetails() {
            return details;
        }

        public void setDetails(DetailsBean details) {
            this.details = details;
        }

        public List<ItemlistBean> getItemlist() {
            return itemlist;
        }

        public void setItemlist(List<ItemlistBean> itemlist) {
            this.itemlist = itemlist;
        }

        /**
         * Order header. id, onum, the two times and the price are kept exactly as received; itime
         * and ptime are plain strings, not parsed dates.
         */
        public static class DetailsBean {
            private int id;
            private String onum;
            private String itime;
            /**
             * Text rather than a number, so any check on it is a string comparison.
             */
            private String paytype;
            private String ptime;
            private String price;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getOnum() {
                return onum;
            }

            public void setOnum(String onum) {
                this.onum = onum;
            }

            public String getItime() {
                return itime;
            }

            public void setItime(String itime) {
                this.itime = itime;
            }

            public String getPaytype() {
                return paytype;
            }

            public void setPaytype(String paytype) {
                this.paytype = paytype;
            }

            public String getPtime() {
                return ptime;
            }

            public void setPtime(String ptime) {
                this.ptime = ptime;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }

        /**
         * One shop in the order. Unlike the cart's shop group, its products sit one level deeper,
         * under item.activity.
         */
        public static class ItemlistBean {
            private int shopid;
            private String shopname;
            /**
             * Reaching the products takes getItem().getActivity(), and either step can return
             * null.
             */
            private ItemBean item;

            public int getShopid() {
                return shopid;
            }

            public void setShopid(int shopid) {
                this.shopid = shopid;
            }

            public String getShopname() {
                return shopname;
            }

            public void setShopname(String shopname) {
                this.shopname = shopname;
            }

            public ItemBean getItem() {
                return item;
            }

            public void setItem(ItemBean item) {
                this.item = item;
            }

            /**
             * Wraps only the activity list; it holds nothing else.
             */
            public static class ItemBean {
                private List<ActivityBean> activity;

                public List<ActivityBean> getActivity() {
                    return activity;
                }

                public void setActivity(List<ActivityBean> activity) {
                    this.activity = activity;
                }

                /**
                 * One ordered product: shop id, product id, image, title, price text and quantity.
                 */
                public static class ActivityBean {
                    private int shopid;
                    /**
                     * Holds the product id under the name id, where the cart item uses itemid.
                     */
                    private int id;
                    private String img;
                    private String title;
                    /**
                     * A string, so a line total such as price 12.50 times num 2 needs the string
                     * parsed first to give 25.00.
                     */
                    private String price;
                    /**
                     * Quantity defaults to 0 until set.
                     */
                    private int num;

                    public int getShopid() {
                        return shopid;
                    }

                    public void setShopid(int shopid) {
                        this.shopid = shopid;
                    }

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public String getImg() {
                        return img;
                    }

                    public void setImg(String img) {
                        this.img = img;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public String getPrice() {
                        return price;
                    }

                    public void setPrice(String price) {
                        this.price = price;
                    }

                    public int getNum() {
                        return num;
                    }

                    public void setNum(int num) {
                        this.num = num;
                    }
                }
            }
        }
    }
}
