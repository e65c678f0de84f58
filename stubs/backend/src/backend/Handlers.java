/*
 * Replaces the app's backend (which can't be had here): one method per call of shared/API.md. The state is
 * loaded from data.json and kept in memory; every reply is computed from it and the request, and the calls
 * that change things (cart, orders, comments, refunds, phone binding, login, footprints) change it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static backend.Backend.fail;
import static backend.Backend.i;
import static backend.Backend.img;
import static backend.Backend.n;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.s;

class Handlers {

    private static final int PAGE = 10;
    private static final String CITY = "沈阳市";
    private static final String[] TYPES = {"", "待支付", "待评价", "已完成"};

    private final JsonObject d;
    private final JsonArray cities, categories, shops, deals, users, points, orders, comments, tickets, carts, history;
    private final Map<String, String> smsCodes = new HashMap<>();
    private String smsMobile = "";
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();
    private int nextOrder, nextComid, nextHistory, nextUser;

    Handlers(JsonObject data) {
        d = data;
        cities = d.getAsJsonArray("cities");
        categories = d.getAsJsonArray("categories");
        shops = d.getAsJsonArray("shops");
        deals = d.getAsJsonArray("deals");
        users = d.getAsJsonArray("users");
        points = d.getAsJsonArray("points");
        orders = d.getAsJsonArray("orders");
        comments = d.getAsJsonArray("comments");
        tickets = d.getAsJsonArray("tickets");
        carts = d.getAsJsonArray("carts");
        history = d.getAsJsonArray("history");
        for (JsonObject o : all(orders)) {
            nextOrder = Math.max(nextOrder, i(o, "id"));
            for (JsonObject line : all(o.getAsJsonArray("lines"))) {
                nextComid = Math.max(nextComid, i(line, "comid"));
            }
        }
        for (JsonObject t : all(tickets)) {
            t.addProperty("uid", i(byId(orders, i(t, "order")), "uid"));
        }
        for (JsonObject h : all(history)) {
            nextHistory = Math.max(nextHistory, i(h, "id"));
        }
        for (JsonObject u : all(users)) {
            nextUser = Math.max(nextUser, i(u, "id"));
        }
    }

    synchronized String sms(String mobile) {
        return str(smsCodes.get(mobile));
    }

    synchronized byte[] uploaded(String name) {
        return uploads.get(name);
    }

    /** The reply to one call, or null when there is no such call. */
    synchronized JsonObject call(String action, Map<String, String> p, Map<String, Object[]> files) {
        try {
            return serve(action, p, files);
        } catch (Refused r) {
            return fail(r.getMessage());
        }
    }

    /** A call that can't be served: its message goes back with code 0. */
    private static class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    private static void check(boolean ok, String msg) {
        if (!ok) {
            throw new Refused(msg);
        }
    }

    private static <T> T need(T value, String msg) {
        check(value != null, msg);
        return value;
    }

    private JsonObject serve(String action, Map<String, String> p, Map<String, Object[]> files) {
        switch (action) {
            case "Appapi/getImgList": return banners();
            case "Appapi/getChatType": return chatType();
            case "Appapi/getShops": return shopList(p, false);
            case "Appapi/getShop": return shopList(p, true);
            case "Appapi/getArea": return areas(p.get("city"));
            case "Appapi/getHotExtension": return hotExtension(p.get("city"));
            case "Appapi/getShopItem": return shopItem(n(p.get("sid")));
            case "Appapi/getLikeItem": return likeItem(p);
            case "Appapi/getItem": return item(n(p.get("itemid")), p.get("region"));
            case "Appapi/getComment": return dealComments(n(p.get("code")));
            case "Appapi/getHotCity": return hotCity();
            case "Appuser/getLikeBuy": return likeBuy(p.get("regoin"));
            case "Appuser/sendSms": return sendSms(p.get("mobile"));
            case "Appuser/getSmsCache": return smsCache(p.get("uid"), p.get("code"));
            case "Appuser/phoneLogin": return phoneLogin(p.get("mobile"), p.get("code"));
            case "Appuser/getUserInfo": return userInfo(p.get("uid"));
            case "Appuser/getIntegral": return integral(p.get("code"));
            case "Appuser/getIntegralList": return integralList(p.get("code"), n(p.get("p")));
            case "Appuser/getCodeUsers": return codeUsers(p.get("code"));
            case "Appcar/addHistory": return addHistory(p.get("uid"), n(p.get("bid")));
            case "Appcar/getHistoryList": return historyList(p.get("uid"));
            case "Appcar/delHistory": return delHistory(p.get("uid"), n(p.get("id")));
            case "Appcar/itemInCar": return itemInCar(p.get("codeid"), n(p.get("itemid")), n(p.get("count")));
            case "Appcar/getCarList": return carList(p.get("codeid"));
            case "Appcar/changeCarList": return changeCar(p.get("codeid"), p.get("type"), p.get("itemid"));
            case "Appcar/makeOrder": return makeOrder(p.get("codeid"), p.get("order"), "1".equals(p.get("car")));
            case "Apporder/getOrder": return order(p.get("order"));
            case "Apporder/getOrderList": return orderList(p.get("codeid"), p.get("type"), n(p.get("page")));
            case "Apporder/closeOrder": return closeOrder(n(p.get("id")));
            case "Apporder/delOrder": return delOrder(n(p.get("id")));
            case "Apporder/buyAgain": return buyAgain(n(p.get("id")));
            case "Apppay/make_order": return pay(p.get("order"), n(p.get("integral")), true);
            case "Alipay/make_order": return pay(p.get("order"), n(p.get("integral")), false);
            case "Apporder/getComList": return comList(p.get("code"), n(p.get("state")), n(p.get("p")));
            case "Appcomment/getItemDetails": return itemDetails(n(p.get("comid")));
            case "Appcomment/getOrderDetails": return orderDetails(n(p.get("id")));
            case "Appcomment/uploadImg": return upload(files.get("image"));
            case "Appcomment/commentSubmitOne": return submitComment(p);
            case "Apporder/getCommon": return myComment(n(p.get("code")));
            case "Appticket/getTicket": return ticketList(p.get("code"), n(p.get("use")), n(p.get("p")));
            case "Appticket/getTicketList": return ticketDetail(p.get("code"), n(p.get("activity")));
            case "Appticket/getTicketCode": return ticketCodes(p.get("code"), n(p.get("activity")));
            case "Appticket/setRefund": return refund(p.get("tcode"), p.get("uid"));
            case "Appticket/getTicketUse": return ticketUses(p.get("code"), n(p.get("activity")), n(p.get("p")));
            default: return null;
        }
    }

    // ---- catalogue ----

    private JsonObject banners() {
        JsonArray a = new JsonArray();
        for (JsonElement b : d.getAsJsonArray("banners")) {
            a.add(obj("img", img(b.getAsString())));
        }
        return ok("获取成功", a);
    }

    private JsonObject chatType() {
        JsonArray a = new JsonArray();
        for (JsonObject c : all(categories)) {
            a.add(obj("class_id", i(c, "id"), "class_name", s(c, "name"), "class_ico", img(s(c, "ico"))));
        }
        return ok("获取成功", a);
    }

    /** getShops (home list) and getShop (search: f category, cn area, t text, o order). */
    private JsonObject shopList(Map<String, String> p, boolean search) {
        String city = city(p.get("city"));
        int f = n(p.get("f")), o = n(p.get("o"));
        String area = str(p.get("cn")), text = str(p.get("t")).trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject sh : all(shops)) {
            if (s(sh, "city").equals(city) && (f == 0 || i(sh, "classid") == f)
                    && (area.isEmpty() || s(sh, "area").equals(area)) && (text.isEmpty() || matches(sh, text))) {
                found.add(sh);
            }
        }
        if (o != 0) {
            bySold(found, o == 1);
        }
        int page = Math.max(1, n(p.get("page")));
        check(!search || !found.isEmpty(), "没有搜索到相关内容");
        JsonArray a = new JsonArray();
        for (JsonObject sh : page(found, page)) {
            a.add(shopJson(sh));
        }
        return ok("获取成功", a);
    }

    private boolean matches(JsonObject sh, String text) {
        boolean hit = s(sh, "name").contains(text) || className(i(sh, "classid")).contains(text) || s(sh, "area").contains(text);
        for (JsonObject dl : dealsOf(i(sh, "id"))) {
            hit |= s(dl, "title").contains(text);
        }
        return hit;
    }

    private JsonObject areas(String name) {
        for (JsonObject c : all(cities)) {
            if (s(c, "name").equals(city(name))) {
                JsonArray a = new JsonArray();
                for (JsonElement area : c.getAsJsonArray("areas")) {
                    a.add(obj("city_name", area.getAsString()));
                }
                return ok("获取成功", a);
            }
        }
        return fail("暂无该城市的区域");
    }

    private JsonObject hotExtension(String city) {
        JsonArray a = new JsonArray();
        for (JsonObject h : all(d.getAsJsonArray("hot"))) {
            if (s(h, "city").equals(city(city))) {
                a.add(obj("extension_title", s(h, "title"), "extension_img", h.has("img") ? img(s(h, "img")) : ""));
            }
        }
        return ok("获取成功", a);
    }

    private JsonObject hotCity() {
        JsonArray a = new JsonArray();
        for (JsonObject c : all(cities)) {
            a.add(obj("city_name", s(c, "name")));
        }
        return ok("获取成功", a);
    }

    private JsonObject shopItem(int sid) {
        JsonObject sh = need(byId(shops, sid), "商家不存在");
        JsonObject o = shopJson(sh);
        JsonArray images = new JsonArray();
        for (JsonElement e : sh.getAsJsonArray("images")) {
            images.add(obj("simage_path", img(e.getAsString())));
        }
        o.add("imglist", images);
        JsonArray a = new JsonArray();
        a.add(o);
        return ok("获取成功", a);
    }

    private JsonObject likeItem(Map<String, String> p) {
        int sid = n(p.get("sid")), classid = n(p.get("classid")), num = p.containsKey("num") ? n(p.get("num")) : 6;
        JsonArray a = new JsonArray();
        for (JsonObject sh : all(shops)) {
            if (i(sh, "id") != sid && i(sh, "classid") == classid && s(sh, "city").equals(city(p.get("city")))) {
                for (JsonObject dl : dealsOf(i(sh, "id"))) {
                    if (a.size() < num) {
                        a.add(dealBrief(dl));
                    }
                }
            }
        }
        check(a.size() > 0, "暂无相关商品");
        return ok("获取成功", a);
    }

    private JsonObject item(int id, String region) {
        JsonObject dl = need(byId(deals, id), "商品不存在");
        JsonObject sh = byId(shops, i(dl, "shop"));
        List<JsonObject> cs = commentsOf(id);
        int good = 0;
        JsonArray list = new JsonArray();
        for (JsonObject c : cs) {
            good += c.get("grade").getAsDouble() >= 4 ? 1 : 0;
            if (list.size() < 3) {
                JsonObject u = byId(users, i(c, "uid"));
                list.add(obj("name", s(u, "name"), "headimg", img(s(u, "headimg")), "grade", c.get("grade"),
                        "content", s(c, "content"), "time", s(c, "time")));
            }
        }
        // other deals bought by the buyers of this one, then the shop's other deals
        Set<Integer> buyers = new LinkedHashSet<>();
        for (JsonObject o : all(orders)) {
            for (JsonObject line : all(o.getAsJsonArray("lines"))) {
                if (i(line, "item") == id) {
                    buyers.add(i(o, "uid"));
                }
            }
        }
        Set<Integer> others = new LinkedHashSet<>();
        for (JsonObject o : all(orders)) {
            for (JsonObject line : all(o.getAsJsonArray("lines"))) {
                if (buyers.contains(i(o, "uid")) && i(line, "item") != id) {
                    others.add(i(line, "item"));
                }
            }
        }
        for (JsonObject other : dealsOf(i(sh, "id"))) {
            if (i(other, "id") != id) {
                others.add(i(other, "id"));
            }
        }
        JsonArray otherbuy = new JsonArray();
        for (int other : others) {
            JsonObject od = byId(deals, other);
            if (otherbuy.size() < 4 && od != null) {
                otherbuy.add(obj("id", other, "title", s(od, "title"), "image", img("deal-" + other),
                        "rackrate", s(od, "rackrate"), "price", s(od, "price")));
            }
        }
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject other : all(shops)) {
            if (s(other, "city").equals(city(region)) && other != sh) {
                near.add(other);
            }
        }
        bySold(near, true);
        JsonArray like = new JsonArray();
        for (JsonObject other : near.subList(0, Math.min(4, near.size()))) {
            List<JsonObject> ds = dealsOf(i(other, "id"));
            like.add(obj("id", i(other, "id"), "name", s(other, "name"), "logo", img(s(other, "logo")),
                    "class", className(i(other, "classid")), "score", s(other, "score"), "count", sold(other),
                    "commodity", ds.size(), "price", ds.isEmpty() ? null
                            : obj("rackrate", s(ds.get(0), "rackrate"), "price", s(ds.get(0), "price"))));
        }
        JsonArray show = new JsonArray(), content = new JsonArray();
        show.add(img("deal-" + id + "-a"));
        show.add(img("deal-" + id + "-b"));
        content.add(img("deal-" + id + "-detail-1"));
        content.add(img("deal-" + id + "-detail-2"));
        return ok("获取成功", obj("id", id, "title", s(dl, "title"), "buyimage", img("deal-" + id),
                "rackrate", s(dl, "rackrate"), "price", s(dl, "price"), "class_name", className(i(sh, "classid")),
                "count", i(dl, "sold"), "integral", i(dl, "integral"), "time", s(dl, "time"), "endtime", s(dl, "endtime"),
                "describe", s(dl, "describe"), "remarks", s(dl, "remarks"), "store_address", s(sh, "address"),
                "store_latitude", s(sh, "latitude"), "store_longitude", s(sh, "longitude"),
                "showimg", obj("list", show), "imagelist", obj("content", content), "explain", explain(dl),
                "comment", obj("count", cs.size(), "percentage", cs.isEmpty() ? 100 : good * 100 / cs.size(), "comment_list", list),
                "otherbuy", otherbuy, "like", like));
    }

    /** The rules sheet; an empty refund text is no refund rule at all (null). */
    private JsonObject explain(JsonObject dl) {
        JsonObject e = dl.getAsJsonObject("explain").deepCopy();
        if (s(e, "refund").isEmpty()) {
            e.add("refund", null);
        }
        return e;
    }

    private JsonObject dealComments(int id) {
        need(byId(deals, id), "商品不存在");
        JsonArray a = new JsonArray();
        for (JsonObject c : commentsOf(id)) {
            JsonObject u = byId(users, i(c, "uid"));
            JsonArray images = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("images")) {
                images.add(obj("image", picture(e.getAsString())));
            }
            a.add(obj("name", s(u, "name"), "headimg", img(s(u, "headimg")), "content", s(c, "content"),
                    "grade", c.get("grade"), "time", s(c, "time"), "image", images));
        }
        return ok("获取成功", obj("comment", a));
    }

    private JsonObject likeBuy(String region) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject sh : all(shops)) {
            if (s(sh, "city").equals(city(region))) {
                found.add(sh);
            }
        }
        bySold(found, true);
        JsonArray a = new JsonArray();
        for (JsonObject sh : found.subList(0, Math.min(6, found.size()))) {
            a.add(shopJson(sh));
        }
        return ok("获取成功", a);
    }

    // ---- account ----

    private JsonObject sendSms(String mobile) {
        check(str(mobile).matches("1\\d{10}"), "请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        smsMobile = mobile;
        Backend.out.println("SMS to " + mobile + ": " + code);
        return ok("验证码已发送", null);
    }

    private JsonObject smsCache(String uid, String code) {
        JsonObject u = user(uid);
        check(!str(code).isEmpty(), "请填写验证码");
        check(code.equals(smsCodes.get(smsMobile)), "验证码错误");
        smsCodes.remove(smsMobile);
        u.addProperty("mobile", smsMobile);
        return ok("绑定成功", null);
    }

    private JsonObject phoneLogin(String mobile, String code) {
        check(!str(mobile).isEmpty() && !str(code).isEmpty(), "请填写手机号和验证码");
        check(code.equals(smsCodes.get(mobile)), "验证码错误");
        smsCodes.remove(mobile);
        JsonObject u = null;
        for (JsonObject x : all(users)) {
            u = u == null && s(x, "mobile").equals(mobile) ? x : u;
        }
        if (u == null) {
            nextUser++;
            u = obj("id", nextUser, "name", "用户" + mobile.substring(mobile.length() - 4), "code", String.format("SY%04d", nextUser),
                    "headimg", "head-new", "integral", 0, "identity", 0, "mobile", mobile, "from", "", "time", now());
            users.add(u);
        }
        return ok("登录成功", obj("id", s(u, "id"), "code", s(u, "code"), "name", s(u, "name"),
                "headimg", img(s(u, "headimg")), "integral", i(u, "integral"), "identity", i(u, "identity")));
    }

    private JsonObject userInfo(String uid) {
        JsonObject u = user(uid);
        return ok("获取成功", obj("id", s(u, "id"), "name", s(u, "name"), "mobile", s(u, "mobile")));
    }

    private JsonObject integral(String uid) {
        JsonObject u = user(uid);
        return ok("获取成功", obj("integral", i(u, "integral"), "details", s(d, "rules")));
    }

    private JsonObject integralList(String uid, int page) {
        JsonObject u = user(uid);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject r : all(points)) {
            if (i(r, "uid") == i(u, "id")) {
                mine.add(0, r);
            }
        }
        JsonArray a = new JsonArray();
        for (JsonObject r : page(mine, page)) {
            a.add(obj("title", s(r, "title"), "time", s(r, "time"), "integral", i(r, "integral")));
        }
        return ok("获取成功", obj("integral", a));
    }

    private JsonObject codeUsers(String uid) {
        JsonObject u = user(uid);
        JsonArray a = new JsonArray();
        for (JsonObject x : all(users)) {
            if (s(x, "from").equals(s(u, "code"))) {
                a.add(obj("nickname", s(x, "name"), "phone", s(x, "mobile"), "time", s(x, "time")));
            }
        }
        check(a.size() > 0, "暂无推广记录");
        return ok("获取成功", obj("user", a));
    }

    private JsonObject addHistory(String uid, int bid) {
        JsonObject u = user(uid);
        need(byId(deals, bid), "商品不存在");
        for (JsonObject h : all(history)) {
            if (i(h, "uid") == i(u, "id") && i(h, "bid") == bid) {
                history.remove(h);
            }
        }
        history.add(obj("id", ++nextHistory, "uid", i(u, "id"), "bid", bid));
        return ok("添加成功", null);
    }

    private JsonObject historyList(String uid) {
        JsonObject u = user(uid);
        JsonArray a = new JsonArray();
        List<JsonObject> latestFirst = all(history);
        Collections.reverse(latestFirst);
        for (JsonObject h : latestFirst) {
            JsonObject dl = byId(deals, i(h, "bid"));
            if (i(h, "uid") == i(u, "id")) {
                a.add(obj("id", i(h, "id"), "itemid", i(h, "bid"), "bid", i(h, "bid"), "title", s(dl, "title"),
                        "price", s(dl, "rackrate"), "img", img("deal-" + i(h, "bid"))));
            }
        }
        return ok("获取成功", a);
    }

    private JsonObject delHistory(String uid, int id) {
        JsonObject u = user(uid);
        for (JsonObject h : all(history)) {
            if (i(h, "id") == id && i(h, "uid") == i(u, "id")) {
                history.remove(h);
                return ok("删除成功", null);
            }
        }
        return fail("记录不存在");
    }

    // ---- cart and orders ----

    private JsonObject itemInCar(String uid, int itemid, int count) {
        JsonObject u = user(uid);
        need(byId(deals, itemid), "商品不存在");
        check(count > 0, "请选择数量");
        JsonObject line = cartLine(i(u, "id"), itemid);
        if (line == null) {
            carts.add(obj("uid", i(u, "id"), "item", itemid, "num", count));
        } else {
            line.addProperty("num", i(line, "num") + count);
        }
        return ok("加入购物车成功", null);
    }

    private JsonObject carList(String uid) {
        return ok("获取成功", cart(i(user(uid), "id")));
    }

    /** change: itemid is "deal,num;deal,num..." (new quantities); del: itemid is one deal id. */
    private JsonObject changeCar(String uid, String type, String itemid) {
        JsonObject u = user(uid);
        for (String part : str(itemid).split(";")) {
            String[] f = part.split(",");
            JsonObject line = cartLine(i(u, "id"), n(f[0]));
            if (line != null && "del".equals(type)) {
                carts.remove(line);
            } else if (line != null && "change".equals(type) && f.length > 1 && n(f[1]) > 0) {
                line.addProperty("num", n(f[1]));
            }
        }
        return ok("del".equals(type) ? "删除成功" : "修改成功", cart(i(u, "id")));
    }

    private JsonObject makeOrder(String uid, String order, boolean fromCart) {
        JsonObject u = user(uid);
        check(!str(order).isEmpty(), "请选择要结算的商品");
        List<int[]> lines = new ArrayList<>();
        for (String part : order.split(";")) {
            String[] f = part.split(",");
            int qty = f.length > 1 ? n(f[1]) : 1;
            check(byId(deals, n(f[0])) != null && qty > 0, "商品不存在");
            lines.add(new int[]{n(f[0]), qty});
        }
        JsonObject o = newOrder(i(u, "id"), lines);
        if (fromCart) {
            for (int[] line : lines) {
                carts.remove(cartLine(i(u, "id"), line[0]));
            }
        }
        return ok(s(o, "onum"), null);
    }

    private JsonObject order(String onum) {
        JsonObject o = need(byOnum(onum), "订单不存在");
        JsonObject u = byId(users, i(o, "uid"));
        boolean unpaid = s(o, "state").equals("待支付");
        double total = total(o);
        int usable = unpaid ? usable(o) : i(o, "integral");
        LinkedHashMap<Integer, JsonObject> groups = new LinkedHashMap<>();
        int count = 0;
        for (JsonObject line : all(o.getAsJsonArray("lines"))) {
            JsonObject dl = byId(deals, i(line, "item"));
            JsonObject sh = byId(shops, i(dl, "shop"));
            if (!groups.containsKey(i(sh, "id"))) {
                groups.put(i(sh, "id"), obj("shopid", i(sh, "id"), "shopname", s(sh, "name"), "item", obj("activity", new JsonArray())));
            }
            groups.get(i(sh, "id")).getAsJsonObject("item").getAsJsonArray("activity").add(obj("shopid", i(sh, "id"),
                    "id", i(dl, "id"), "img", img("deal-" + i(dl, "id")), "title", s(dl, "title"), "price", s(line, "price"),
                    "num", i(line, "num")));
            count += i(line, "num");
        }
        JsonArray itemlist = new JsonArray();
        for (JsonObject g : groups.values()) {
            itemlist.add(g);
        }
        return ok("获取成功", obj("comback", count, "total", money(total), "allint", i(u, "integral"), "userint", usable,
                "intprice", money(usable / 100.0), "max", (int) (total * 10), "itemlist", itemlist,
                "details", obj("id", i(o, "id"), "onum", s(o, "onum"), "itime", s(o, "itime"), "paytype", s(o, "paytype"),
                        "ptime", s(o, "ptime"), "price", unpaid ? "" : money(total - i(o, "integral") / 100.0))));
    }

    /** type: "0" every order, "1" 待支付, "2" 待评价, "3" 已完成 (the names themselves are taken too). */
    private JsonObject orderList(String uid, String type, int page) {
        JsonObject u = user(uid);
        String state = str(type).equals("待付款") ? "待支付" : str(type).equals("全部") ? "" : str(type);
        state = state.matches("\\d") ? TYPES[Math.min(3, n(state))] : state;
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : all(orders)) {
            if (i(o, "uid") == i(u, "id") && (state.isEmpty() || s(o, "state").equals(state))) {
                mine.add(0, o);
            }
        }
        JsonArray a = new JsonArray();
        for (JsonObject o : page(mine, Math.max(1, page))) {
            JsonArray lines = new JsonArray();
            for (JsonObject line : all(o.getAsJsonArray("lines"))) {
                JsonObject dl = byId(deals, i(line, "item"));
                lines.add(obj("itemid", i(dl, "id"), "title", s(dl, "title"), "img", img("deal-" + i(dl, "id")),
                        "price", s(line, "price"), "num", i(line, "num")));
            }
            a.add(obj("id", i(o, "id"), "onum", s(o, "onum"), "typename", s(o, "state"), "total", money(total(o)),
                    "itime", s(o, "itime"), "itemlist", lines));
        }
        return ok("获取成功", a);
    }

    private JsonObject closeOrder(int id) {
        JsonObject o = need(byId(orders, id), "订单不存在");
        check(s(o, "state").equals("待支付"), "只有待支付的订单可以关闭");
        o.addProperty("state", "已关闭");
        return ok("订单已关闭", null);
    }

    private JsonObject delOrder(int id) {
        orders.remove(need(byId(orders, id), "订单不存在"));
        return ok("删除成功", null);
    }

    /** id is an order id: its lines again, in a new unpaid order of its user. */
    private JsonObject buyAgain(int id) {
        JsonObject o = need(byId(orders, id), "订单不存在");
        List<int[]> lines = new ArrayList<>();
        for (JsonObject line : all(o.getAsJsonArray("lines"))) {
            lines.add(new int[]{i(line, "item"), i(line, "num")});
        }
        return ok(s(newOrder(i(o, "uid"), lines), "onum"), null);
    }

    /** Prepay data for an unpaid order: WeChat's fields, or Alipay's order string. Nothing here marks it paid. */
    private JsonObject pay(String onum, int integral, boolean wechat) {
        JsonObject o = need(byOnum(onum), "订单不存在");
        check(s(o, "state").equals("待支付"), "该订单不是待支付订单");
        check(integral >= 0 && integral <= usable(o), "积分不足");
        String amount = money(total(o) - integral / 100.0);
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        if (wechat) {
            String prepay = "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + s(o, "onum").substring(10);
            // The fields are signed in key order with MD5 and an appended key, as in WeChat Pay's
            // MD5 signing. But the app id, partner id and key are fixed values here, and the
            // prepay id is built locally rather than issued by WeChat Pay.
            String signed = "appid=wx00000000standin&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000000"
                    + "&prepayid=" + prepay + "&timestamp=" + stamp;
            return ok("下单成功", obj("appid", "wx00000000standin", "partnerid", "1900000000", "prepayid", prepay,
                    "package", "Sign=WXPay", "noncestr", nonce, "timestamp", stamp, "sign", md5(signed + "&key=standin")));
        }
        String content = obj("out_trade_no", s(o, "onum"), "total_amount", amount, "subject", "订单" + s(o, "onum"),
                "product_code", "QUICK_MSECURITY_PAY").toString();
        String query = "app_id=2021000000000000&biz_content=" + enc(content) + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=RSA2&timestamp=" + enc(now() + ":00") + "&version=1.0";
        // The query names RSA2 as its sign type, under which Alipay expects a Base64
        // SHA256-with-RSA signature; this stub signs with an MD5 hex digest of the query instead.
        return ok("下单成功", obj("orderstr", query + "&sign=" + md5(query)));
    }

    // ---- comments ----

    private JsonObject comList(String uid, int state, int page) {
        JsonObject u = user(uid);
        List<JsonObject[]> found = new ArrayList<>();
        for (JsonObject o : all(orders)) {
            if (i(o, "uid") == i(u, "id") && paid(o)) {
                List<JsonObject[]> lines = new ArrayList<>();
                for (JsonObject line : all(o.getAsJsonArray("lines"))) {
                    if ((comment(i(line, "comid")) != null ? 1 : 0) == state) {
                        lines.add(new JsonObject[]{line, o});
                    }
                }
                found.addAll(0, lines);
            }
        }
        JsonArray a = new JsonArray();
        for (JsonObject[] lo : page(found, Math.max(1, page))) {
            JsonObject dl = byId(deals, i(lo[0], "item"));
            a.add(obj("id", i(lo[0], "comid"), "title", s(dl, "title"), "image", img("deal-" + i(dl, "id")), "state", state));
        }
        return ok("获取成功", obj("comlist", a));
    }

    private JsonObject itemDetails(int comid) {
        JsonObject[] lo = need(line(comid), "订单不存在");
        JsonObject dl = byId(deals, i(lo[0], "item"));
        return ok("获取成功", obj("comid", comid, "oid", i(lo[1], "id"), "itemid", i(dl, "id"), "title", s(dl, "title"),
                "img", img("deal-" + i(dl, "id"))));
    }

    private JsonObject orderDetails(int id) {
        JsonObject o = need(byId(orders, id), "订单不存在");
        check(paid(o), "订单未支付");
        JsonArray a = new JsonArray();
        for (JsonObject line : all(o.getAsJsonArray("lines"))) {
            JsonObject dl = byId(deals, i(line, "item"));
            if (comment(i(line, "comid")) == null) {
                a.add(obj("comid", i(line, "comid"), "itemid", i(dl, "id"), "title", s(dl, "title"), "img", img("deal-" + i(dl, "id"))));
            }
        }
        check(a.size() > 0, "该订单已评价");
        return ok("获取成功", a);
    }

    private JsonObject upload(Object[] file) {
        check(file != null && ((byte[]) file[1]).length > 0, "请选择图片");
        String fileName = (String) file[0];
        String name = (uploads.size() + 1) + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg");
        uploads.put(name, (byte[]) file[1]);
        return ok(Backend.UPLOAD + name, null);
    }

    private JsonObject submitComment(Map<String, String> p) {
        JsonObject[] lo = need(line(n(p.get("comid"))), "订单不存在");
        String txt = str(p.get("txt")).trim(), imglist = str(p.get("imglist")).trim();
        check(paid(lo[1]), "订单未支付");
        check(comment(i(lo[0], "comid")) == null, "该商品已评价");
        check(!txt.isEmpty() || !imglist.isEmpty(), "请填写评论");
        double grade = 5;
        try {
            grade = Math.max(0, Math.min(5, Double.parseDouble(p.get("grade"))));
        } catch (Exception ignored) {
            // no grade: full marks
        }
        JsonArray images = new JsonArray();
        for (String url : imglist.split("[,;|\\s]+")) {
            if (!url.isEmpty()) {
                images.add(url);
            }
        }
        String time = now();
        try {
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new SimpleDateFormat("yyyyMMddHHmmss").parse(p.get("timestamp")));
        } catch (Exception ignored) {
            // no or odd timestamp: the time of submission
        }
        comments.add(obj("comid", i(lo[0], "comid"), "item", i(lo[0], "item"), "uid", i(lo[1], "uid"),
                "grade", grade == Math.rint(grade) ? Integer.valueOf((int) grade) : (Object) grade, "content", txt, "time", time, "images", images));
        lo[1].addProperty("state", "已完成");
        return ok("评价成功", null);
    }

    private JsonObject myComment(int comid) {
        JsonObject c = need(comment(comid), "暂无评价");
        JsonArray images = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("images")) {
            images.add(picture(e.getAsString()));
        }
        JsonObject dl = byId(deals, i(c, "item"));
        return ok("获取成功", obj("title", s(dl, "title"), "image", img("deal-" + i(dl, "id")), "grade", c.get("grade"),
                "content", s(c, "content"), "time", s(c, "time"), "imglist", images));
    }

    // ---- tickets: one ticket per user and deal, one code per unit bought; state 0 unused, 1 used, 2 refunded ----

    /** use: 0 every ticket, 1 those with an unused code, 2 those all used (nuse and use count the two lists). */
    private JsonObject ticketList(String uid, int use, int page) {
        JsonObject u = user(uid);
        Map<Integer, int[]> byDeal = new LinkedHashMap<>();
        for (JsonObject t : all(tickets)) {
            if (i(t, "uid") == i(u, "id")) {
                int[] counts = byDeal.remove(i(t, "item"));
                counts = counts == null ? new int[3] : counts;
                counts[i(t, "state")]++;
                byDeal.put(i(t, "item"), counts);
            }
        }
        List<Map.Entry<Integer, int[]>> lists = new ArrayList<>(byDeal.entrySet()), chosen = new ArrayList<>();
        Collections.reverse(lists);
        int nuse = 0, used = 0;
        for (Map.Entry<Integer, int[]> e : lists) {
            int kind = e.getValue()[0] > 0 ? 1 : e.getValue()[1] > 0 ? 2 : 0;
            nuse += kind == 1 ? 1 : 0;
            used += kind == 2 ? 1 : 0;
            if (use == 0 || use == kind) {
                chosen.add(e);
            }
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<Integer, int[]> e : page(chosen, Math.max(1, page))) {
            JsonObject dl = byId(deals, e.getKey());
            a.add(obj("ticket_id", e.getKey(), "title", s(dl, "title"), "image", img("deal-" + e.getKey()),
                    "time", "有效期至" + s(dl, "endtime"), "inuse", e.getValue()[1], "innuse", e.getValue()[0]));
        }
        return ok("获取成功", obj("nuse", nuse, "use", used, "ticket", a));
    }

    private JsonObject ticketDetail(String uid, int item) {
        List<JsonObject> codes = codes(i(user(uid), "id"), item);
        check(!codes.isEmpty(), "票务不存在");
        int used = 0;
        for (JsonObject t : codes) {
            used += i(t, "state") == 1 ? 1 : 0;
        }
        JsonObject dl = byId(deals, item), sh = byId(shops, i(dl, "shop"));
        return ok("获取成功", obj("ticket_id", item, "title", s(dl, "title"), "image", img("deal-" + item),
                "describe", s(dl, "describe"), "name", s(sh, "name"), "address", s(sh, "address"),
                "total", codes.size(), "uses", used));
    }

    private JsonObject ticketCodes(String uid, int item) {
        JsonObject u = user(uid), dl = need(byId(deals, item), "票务不存在");
        JsonArray a = new JsonArray();
        for (JsonObject t : codes(i(u, "id"), item)) {
            a.add(obj("stock", i(t, "id"), "order", i(t, "order"), "ticket_title", s(dl, "title"), "ticket_code", s(t, "code"),
                    "codeimg", img("code-" + s(t, "code")), "end_time", s(dl, "endtime"), "price", s(dl, "rackrate"),
                    "refundstr", new String[]{"申请退款", "已使用", "已退款"}[i(t, "state")]));
        }
        return ok("获取成功", obj("uid", i(u, "id"), "title", s(dl, "title"), "address", s(byId(shops, i(dl, "shop")), "address"),
                "price", s(dl, "rackrate"), "ticket", a));
    }

    private JsonObject refund(String code, String uid) {
        for (JsonObject t : all(tickets)) {
            if (s(t, "code").equals(code) && (str(uid).isEmpty() || i(t, "uid") == n(uid))) {
                check(i(t, "state") != 1, "该票已使用，不能退款");
                check(i(t, "state") != 2, "该票已退款");
                t.addProperty("state", 2);
                return ok("退款成功", null);
            }
        }
        return fail("票务不存在");
    }

    private JsonObject ticketUses(String uid, int item, int page) {
        JsonObject u = user(uid);
        List<JsonObject> used = new ArrayList<>();
        for (JsonObject t : codes(i(u, "id"), item)) {
            if (i(t, "state") == 1) {
                used.add(t);
            }
        }
        latestFirst(used, "usetime");
        JsonArray a = new JsonArray();
        for (JsonObject t : page(used, Math.max(1, page))) {
            a.add(obj("ticket_code", s(t, "code"), "ticket_use", s(t, "usetime")));
        }
        return ok("获取成功", obj("ticket", a));
    }

    // ---- state helpers ----

    private static List<JsonObject> all(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : a) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject byId(JsonArray a, int id) {
        for (JsonObject o : all(a)) {
            if (i(o, "id") == id) {
                return o;
            }
        }
        return null;
    }

    private static <T> List<T> page(List<T> list, int page) {
        int from = Math.min(list.size(), (page - 1) * PAGE);
        return list.subList(from, Math.min(list.size(), from + PAGE));
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static String city(String name) {
        return str(name).isEmpty() ? CITY : name;
    }

    /** The user of a request; refused when none is logged in or there is no such user. */
    private JsonObject user(String id) {
        check(!str(id).isEmpty(), "请先登录");
        return need(byId(users, n(id)), "用户不存在");
    }

    private String className(int classid) {
        return s(byId(categories, classid), "name");
    }

    private List<JsonObject> dealsOf(int sid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject dl : all(deals)) {
            if (i(dl, "shop") == sid) {
                list.add(dl);
            }
        }
        return list;
    }

    private int sold(JsonObject sh) {
        int sum = 0;
        for (JsonObject dl : dealsOf(i(sh, "id"))) {
            sum += i(dl, "sold");
        }
        return sum;
    }

    private void bySold(List<JsonObject> list, final boolean most) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return most ? sold(b) - sold(a) : sold(a) - sold(b);
            }
        });
    }

    private static void latestFirst(List<JsonObject> list, final String timeKey) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return s(b, timeKey).compareTo(s(a, timeKey));
            }
        });
    }

    private JsonObject shopJson(JsonObject sh) {
        JsonArray activity = new JsonArray();
        for (JsonObject dl : dealsOf(i(sh, "id"))) {
            activity.add(dealBrief(dl));
        }
        return obj("id", i(sh, "id"), "name", s(sh, "name"), "logo", img(s(sh, "logo")), "class", className(i(sh, "classid")),
                "classid", i(sh, "classid"), "score", i(sh, "score"), "count", sold(sh), "actcount", activity.size(),
                "address", s(sh, "address"), "latitude", s(sh, "latitude"), "longitude", s(sh, "longitude"), "activity", activity);
    }

    private static JsonObject dealBrief(JsonObject dl) {
        return obj("bargain_id", i(dl, "id"), "bargain_title", s(dl, "title"), "bargain_img", img("deal-" + i(dl, "id")),
                "bargain_count", i(dl, "sold"), "product_sprice", s(dl, "rackrate"), "product_price", s(dl, "price"));
    }

    private List<JsonObject> commentsOf(int item) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : all(comments)) {
            if (i(c, "item") == item) {
                list.add(c);
            }
        }
        latestFirst(list, "time");
        return list;
    }

    private JsonObject comment(int comid) {
        for (JsonObject c : all(comments)) {
            if (comid != 0 && i(c, "comid") == comid) {
                return c;
            }
        }
        return null;
    }

    /** An image of the data (a name) or an uploaded one (its address). */
    private static String picture(String name) {
        return name.startsWith("http") ? name : img(name);
    }

    private JsonObject cartLine(int uid, int item) {
        for (JsonObject c : all(carts)) {
            if (i(c, "uid") == uid && i(c, "item") == item) {
                return c;
            }
        }
        return null;
    }

    private JsonArray cart(int uid) {
        LinkedHashMap<Integer, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject c : all(carts)) {
            JsonObject dl = byId(deals, i(c, "item"));
            JsonObject sh = byId(shops, i(dl, "shop"));
            if (i(c, "uid") == uid) {
                if (!groups.containsKey(i(sh, "id"))) {
                    groups.put(i(sh, "id"), obj("shopid", i(sh, "id"), "shopname", s(sh, "name"), "itemlist", new JsonArray()));
                }
                groups.get(i(sh, "id")).getAsJsonArray("itemlist").add(obj("shopid", i(sh, "id"), "itemid", i(dl, "id"),
                        "img", img("deal-" + i(dl, "id")), "title", s(dl, "title"), "price", s(dl, "price"),
                        "rackrate", s(dl, "rackrate"), "num", i(c, "num")));
            }
        }
        JsonArray a = new JsonArray();
        for (JsonObject g : groups.values()) {
            a.add(g);
        }
        return a;
    }

    private JsonObject newOrder(int uid, List<int[]> items) {
        Date now = new Date();
        nextOrder++;
        JsonArray lines = new JsonArray();
        for (int[] item : items) {
            lines.add(obj("comid", ++nextComid, "item", item[0], "num", item[1], "price", s(byId(deals, item[0]), "rackrate")));
        }
        JsonObject o = obj("id", nextOrder, "onum", new SimpleDateFormat("yyyyMMddHHmmss").format(now) + String.format("%04d", nextOrder),
                "uid", uid, "state", "待支付", "itime", now(), "ptime", "", "paytype", "", "integral", 0, "lines", lines);
        orders.add(o);
        return o;
    }

    private JsonObject byOnum(String onum) {
        for (JsonObject o : all(orders)) {
            if (s(o, "onum").equals(onum)) {
                return o;
            }
        }
        return null;
    }

    private JsonObject[] line(int comid) {
        for (JsonObject o : all(orders)) {
            for (JsonObject line : all(o.getAsJsonArray("lines"))) {
                if (i(line, "comid") == comid) {
                    return new JsonObject[]{line, o};
                }
            }
        }
        return null;
    }

    private static boolean paid(JsonObject o) {
        return s(o, "state").equals("待评价") || s(o, "state").equals("已完成");
    }

    private static double total(JsonObject o) {
        double sum = 0;
        for (JsonObject line : all(o.getAsJsonArray("lines"))) {
            sum += Double.parseDouble(s(line, "price")) * i(line, "num");
        }
        return sum;
    }

    /** Points usable on an order: 100 points are ¥1, at most 10% of the total. */
    private int usable(JsonObject o) {
        return Math.min(i(byId(users, i(o, "uid")), "integral"), (int) (total(o) * 10));
    }

    private List<JsonObject> codes(int uid, int item) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : all(tickets)) {
            if (i(t, "uid") == uid && i(t, "item") == item) {
                list.add(t);
            }
        }
        return list;
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
