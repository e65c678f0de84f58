/*
 * Holds one row of an order list, with a type field that both adapters read to pick a layout: 1
 * for a heading, 2 for a product, 3 for a summary. Each of the four constructors fills only the
 * fields for one kind of row (heading, product, order-page summary with points, order-detail
 * summary with order number, times and payment type), and every other field keeps its default of 0
 * or null. Amounts are kept as strings and parsed only where the order page works out the amount
 * due. Plain getters and setters expose every field.
 */
package com.syvavel.ch.goshowerandroid.lyf;

/**
 * 订单实体类
 */

public class PayModel {
    private int titleid;//名字id
    private String titlename;//名字
    private int bodyid;//产品id
    private String bodyimage;//产品图片
    private String bodytitle;//产品名字
    /**
     * Shown as-is after ¥ in both adapters, with no formatting.
     */
    private String bodyprice;//产品金额
    private int bodynum;//产品数量
    /**
     * At 0 the order page hides its whole points block.
     */
    private int tailallint;//总积分
    private int tailuserint;//可用积分
    /**
     * The order page subtracts this from tailtotal when the points switch is on, unless it is
     * exactly "0.00"; both strings must then parse as floats.
     */
    private String tailintprice;//可抵现金额

    /**
     * Set by the caller, not by the constructor's kind, so a product row given 3 would be drawn as
     * a summary and its unset tail fields read as 0 or null.
     */
    private int type;
    private int tailcomback;//共 件商品  tail
    private String tailtotal;//合计 total
    private String tailonum;//订单编号
    private String tailitime;//下单时间
    private String tailpaytype;//支付方式
    private String tailptime;//支付时间
    private String tailprice;//商品已打折

    //title
    // 名字id  名字
    public PayModel(int titleid, String titlename, int type) {
        // Leaves every product and summary field at its default.
        this.titleid = titleid;
        this.titlename = titlename;
        this.type = type;
    }

    //body
    public PayModel(int titleid, int bodyid, String bodyimage, String bodytitle, String bodyprice, int bodynum, int type) {
        // Neither adapter reads titleid or bodyid.
        this.titleid = titleid;
        this.bodyid = bodyid;
        this.bodyimage = bodyimage;
        this.bodytitle = bodytitle;
        this.bodyprice = bodyprice;
        this.bodynum = bodynum;
        this.type = type;
    }

    //tail
    // 共 件商品  合计  总积分  可用积分  可抵现积分
    public PayModel(int tailcomback, String tailtotal, int tailallint, int tailuserint, String tailintprice, int type) {
        // The order-number, time, payment-type and tailprice fields stay null here; the order page
        // does not read them.
        this.tailcomback = tailcomback;
        this.tailtotal = tailtotal;
        this.tailallint = tailallint;
        this.tailuserint = tailuserint;
        this.tailintprice = tailintprice;
        this.type = type;
    }

    //订单详情 tail
    public PayModel(int tailcomback, String tailonum, String tailitime,
                    String tailpaytype, String tailptime, String tailtotal,
                    String tailintprice, String tailprice, int type) {
        // tailallint and tailuserint stay 0 here; tailtotal, tailintprice and tailprice may be
        // null or empty, which hides their lines in the detail view.
        this.tailcomback = tailcomback;
        this.tailonum = tailonum;
        this.tailitime = tailitime;
        this.tailpaytype = tailpaytype;
        this.tailptime = tailptime;
        this.tailtotal = tailtotal;
        this.tailintprice = tailintprice;
        this.tailprice = tailprice;
        this.type = type;
    }

    public int getTitleid() {
        return titleid;
    }

    public void setTitleid(int titleid) {
        this.titleid = titleid;
    }

    public String getTitlename() {
        return titlename;
    }

    public void setTitlename(String titlename) {
        this.titlename = titlename;
    }

    public int getBodyid() {
        return bodyid;
    }

    public void setBodyid(int bodyid) {
        this.bodyid = bodyid;
    }

    public String getBodyimage() {
        return bodyimage;
    }

    public void setBodyimage(String bodyimage) {
        this.bodyimage = bodyimage;
    }

    public String getBodytitle() {
        return bodytitle;
    }

    public void setBodytitle(String bodytitle) {
        this.bodytitle = bodytitle;
    }

    public String getBodyprice() {
        return bodyprice;
    }

    public void setBodyprice(String bodyprice) {
        this.bodyprice = bodyprice;
    }

    public int getBodynum() {
        return bodynum;
    }

    public void setBodynum(int bodynum) {
        this.bodynum = bodynum;
    }

    public int getTailallint() {
        return tailallint;
    }

    public void setTailallint(int tailallint) {
        this.tailallint = tailallint;
    }

    public int getTailuserint() {
        return tailuserint;
    }

    public void setTailuserint(int tailuserint) {
        this.tailuserint = tailuserint;
    }

    public String getTailintprice() {
        return tailintprice;
    }

    public void setTailintprice(String tailintprice) {
        this.tailintprice = tailintprice;
    }

    public int getTailcomback() {
        return tailcomback;
    }

    public void setTailcomback(int tailcomback) {
        this.tailcomback = tailcomback;
    }

    public String getTailonum() {
        return tailonum;
    }

    public void setTailonum(String tailonum) {
        this.tailonum = tailonum;
    }

    public String getTailitime() {
        return tailitime;
    }

    public void setTailitime(String tailitime) {
        this.tailitime = tailitime;
    }

    public String getTailpaytype() {
        return tailpaytype;
    }

    public void setTailpaytype(String tailpaytype) {
        this.tailpaytype = tailpaytype;
    }

    public String getTailptime() {
        return tailptime;
    }

    public void setTailptime(String tailptime) {
        this.tailptime = tailptime;
    }

    public String getTailtotal() {
        return tailtotal;
    }

    public void setTailtotal(String tailtotal) {
        this.tailtotal = tailtotal;
    }

    public String getTailprice() {
        return tailprice;
    }

    public void setTailprice(String tailprice) {
        this.tailprice = tailprice;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
