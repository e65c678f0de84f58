/*
 * Collects the server endpoint strings as constants, each formed by appending an interface path to
 * the shared URL base. Constants ending in "=" are prefixes: the caller appends the first
 * parameter's value and adds any further parameters as "&name=value", as TicketFragment does with
 * TICKET. Constants with no query part carry no parameters in the string itself.
 */
package com.syvavel.ch.goshowerandroid.utils;

/**
 * 和服务器交互
 */

public class Url {
    /**
     * 接口地址
     */

    public static final String URL = "https://backend.example/interfaces/";
    /**
     * Each of these is a compile-time constant built from URL, so changing URL changes every
     * endpoint at once, and classes compiled against these values carry them inlined.
     */
    public static final String ADDHISTORY = URL+"Appcar/addHistory?uid=";
    public static final String ALIPAY = URL+"Alipay/make_order";
    public static final String AREAS = URL+"Appapi/getArea?city=";//根据城市ID获取下属区域
    public static final String BANNER = URL+"Appapi/getImgList";//广告滚动图片
    public static final String BUYAGAIN = URL+"Apporder/buyAgain";
    public static final String CARLIST = URL+"Appcar/getCarList";
    public static final String CHATTYPE = URL+"Appapi/getChatType";
    public static final String CLOSEORDER = URL+"Apporder/closeOrder";
    public static final String CODEUSERS = URL+"Appuser/getCodeUsers?code=";
    public static final String COMLIST = URL+"Apporder/getComList?code=";
    public static final String COMMENT = URL+"Appapi/getComment?code=";
    public static final String COMMENTSUBMITONE = URL+"Appcomment/commentSubmitOne";
    public static final String DELITEM = URL+"Appcar/delHistory?uid=";
    public static final String DELORDER = URL+"Apporder/delOrder?id=";
    public static final String GETORDER = URL+"Apporder/getOrder";
    public static final String HISTORYLIST = URL+"Appcar/getHistoryList?uid=";
    public static final String HOTCITY = URL+"Appapi/getHotCity";
    /**
     * This prefix already fixes num=1, so only the city value is appended after it.
     */
    public static final String HOTEXTENSION = URL+"Appapi/getHotExtension?num=1&city=";
    public static final String INTEGRAL = URL+"Appuser/getIntegral?code=";
    public static final String INTEGRALLIST = URL+"Appuser/getIntegralList?code=";
    public static final String ITEM = URL+"Appapi/getItem?itemid=";
    public static final String ITEMDETAILS = URL+"Appcomment/getItemDetails";
    public static final String ITEMINCAR = URL+"Appcar/itemInCar?codeid=";
    public static final String LIKEBUY = URL+"Appuser/getLikeBuy?regoin=";
    public static final String LIKEITEM = URL+"Appapi/getLikeItem?sid=";
    public static final String MAKEORDER = URL+"Appcar/makeOrder";
    public static final String MYCOMMENT = URL+"Apporder/getCommon?code=";
    public static final String ORDERDETAIL = URL+"Appcomment/getOrderDetails";
    public static final String ORDERLISTURL = URL+"Apporder/getOrderList?codeid=";
    public static final String PHONELOGIN = URL+"Appuser/phoneLogin";
    public static final String QQLOGIN = URL+"Appuser/qqLogin";
    public static final String REFUND = URL+"/Appticket/setRefund";
    public static final String SENDSMS = URL+"Appuser/sendSms?mobile=";
    /**
     * shop=list is fixed in the string, and the caller's city ID goes after city=.
     */
    public static final String SHOP = URL+"Appapi/getShop?shop=list&city=";//根据城市ID获取店铺
    public static final String SHOPITEM = URL+"Appapi/getShopItem?sid=";
    public static final String SHOPS = URL+"Appapi/getShops";
    public static final String SMSCACHE = URL+"Appuser/getSmsCache?uid=";
    /**
     * For example, TICKET + "42" + "&use=1&p=2" asks getTicket for code 42, use 1 and page 2.
     */
    public static final String TICKET = URL+"Appticket/getTicket?code=";
    public static final String TICKETCODE = URL+"/Appticket/getTicketCode?code=";
    public static final String TICKETLIST = URL+"/Appticket/getTicketList?code=";
    public static final String TICKETUSED = URL+"Appticket/getTicketUse?code=";
    public static final String UPLOADIMG = URL+"Appcomment/uploadImg";
    public static final String USERINFO = URL+"Appuser/getUserInfo";
    public static final String WXLOGIN = URL+"Appuser/wxLogin";
    public static final String WXPAY = URL+"Apppay/make_order";


}
