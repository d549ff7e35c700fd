package mall;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The mall back end's small working replacement, written from the app's calls (UserManager's
 * https://mall.example/shop/api/...): an HTTP server on 127.0.0.1 that keeps all state in memory,
 * starts from mall/seed.json and answers every endpoint under /shop/api/ from that state and the
 * request. It also plays the SMS gateway: each code it makes is printed to System.out.
 */
public class MallServer {

    interface Api {
        Reply call(Req r);
    }

    final State state;
    private final HttpServer http;
    private final Map<String, Api> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private MallServer(int port) throws IOException {
        state = State.load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/shop/api/", this::handle);
        http.createContext("/shop/invite/", this::invitePage);
        MemberApi.register(this);
        SettingApi.register(this);
        HomeApi.register(this);
        GoodsApi.register(this);
        StoreApi.register(this);
        CartApi.register(this);
        OrderApi.register(this);
        RefundApi.register(this);
        CommentApi.register(this);
        AddressApi.register(this);
        CouponApi.register(this);
        CollectApi.register(this);
        MessageApi.register(this);
        ShowApi.register(this);
    }

    public static MallServer start(int port) {
        try {
            MallServer s = new MallServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    void on(String path, Api api) {
        routes.put(path, api);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/shop/api/".length());
        Reply reply;
        try {
            Req r = Req.parse(ex, path);
            Api api = routes.get(path);
            synchronized (state) {
                reply = api == null ? Reply.fail("接口不存在：" + path) : api.call(r);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.fail("服务器错误：" + e);
        }
        send(ex, "application/json;charset=UTF-8", gson.toJson(reply.envelope()));
    }

    /** The page myInviteCode points at: the member's invite code to share. */
    private void invitePage(HttpExchange ex) throws IOException {
        String code = ex.getRequestURI().getPath().substring("/shop/invite/".length());
        send(ex, "text/html;charset=UTF-8", "<html><body><h3>邀请好友注册</h3><p>我的邀请码：" + code + "</p></body></html>");
    }

    private static void send(HttpExchange ex, String type, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        // Each answer closes its connection, so no client keeps one to a server that has stopped.
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- for the app's tests: what only a person (or the seller) would see or do ----

    /** The last SMS code made for the phone, as the SMS gateway printed it; null if none. */
    public String smsCode(String phone) {
        synchronized (state) {
            String[] c = state.sms.get(phone);
            return c == null ? null : c[0];
        }
    }

    /** The order's state code (10 pending payment, 20 to ship, ...), or -1 if there is none. */
    public int orderState(String orderId) {
        synchronized (state) {
            State.Order o = state.order(orderId);
            return o == null ? -1 : o.orderState;
        }
    }

    /** The member's orders, newest first, as order ids. */
    public List<String> orderIds(String memberId) {
        synchronized (state) {
            List<String> ids = new ArrayList<>();
            for (State.Order o : state.orders) if (o.memberId.equals(memberId) && !o.deleted) ids.add(0, o.orderId);
            return ids;
        }
    }

    /** The payment provider confirms payment of a pending order (the stand-in never pays by itself). */
    public boolean payOrder(String orderId) {
        synchronized (state) {
            return OrderApi.paid(state, state.order(orderId), "微信支付");
        }
    }

    /** The seller ships a paid order with a courier and tracking number. */
    public boolean shipOrder(String orderId) {
        synchronized (state) {
            return OrderApi.ship(state, state.order(orderId));
        }
    }

    /** The seller or platform moves the order's refund to a state (2 agree, 3 refuse, 4, 5, 6 received). */
    public boolean setRefundState(String orderId, int refundState) {
        synchronized (state) {
            return RefundApi.moveRefund(state, state.refundOf(orderId), refundState);
        }
    }

    /** The seller moves an exchange to a status (2 agree, 4 received, 5 done, 6 refuse). */
    public boolean setChangeStatus(String changeId, int changeStatus) {
        synchronized (state) {
            return RefundApi.moveChange(state, state.change(changeId), changeStatus);
        }
    }

    /** The member's points balance, or -1 for no such member. */
    public int memberPoints(String memberId) {
        synchronized (state) {
            State.Member m = state.member(memberId);
            return m == null ? -1 : m.memberPoints;
        }
    }

    /** The member's password as stored, or null. */
    public String memberPassword(String memberId) {
        synchronized (state) {
            State.Member m = state.member(memberId);
            return m == null ? null : m.password;
        }
    }

    /** The id of the member with this phone, or null. */
    public String memberIdByPhone(String phone) {
        synchronized (state) {
            State.Member m = state.memberByPhone(phone);
            return m == null ? null : m.memberId;
        }
    }

    /** Feedback texts sent by the member. */
    public List<String> feedback(String memberId) {
        synchronized (state) {
            List<String> l = new ArrayList<>();
            for (String[] f : state.feedback) if (f[0].equals(memberId)) l.add(f[1]);
            return l;
        }
    }

    /** Files the member uploaded (avatar, show and return photos), each as "path (size bytes)". */
    public List<String> uploads(String memberId) {
        synchronized (state) {
            State.Member m = state.member(memberId);
            return m == null ? new ArrayList<String>() : new ArrayList<>(m.uploads);
        }
    }

    /** The platform publishes an app version: older versions asking are told to update (isForce "1" forces it). */
    public void releaseVersion(String version, String url, String isForce) {
        synchronized (state) {
            state.version.version = version;
            state.version.url = url;
            state.version.isForce = isForce;
        }
    }

    /** Stock left of a goods' spec, or -1. */
    public int specStorage(String goodsId, int specId) {
        synchronized (state) {
            State.Goods g = state.goods(goodsId);
            State.Spec s = g == null ? null : state.spec(g, specId);
            return s == null ? -1 : s.storage;
        }
    }

    /** The goods the member looked at, newest first, as goods ids. */
    public List<String> footprints(String memberId) {
        synchronized (state) {
            State.Member m = state.member(memberId);
            return m == null ? new ArrayList<String>() : new ArrayList<>(m.foot);
        }
    }

    /** The platform moves a flash-sale slot to start and end the given hours from now. */
    public boolean moveFlashSale(String xianshiId, int startHours, int endHours) {
        synchronized (state) {
            long now = System.currentTimeMillis() / 1000;
            for (State.Xianshi x : state.xianshis) {
                if (!x.xianshiId.equals(xianshiId)) continue;
                x.startTime = now + startHours * 3600L;
                x.endTime = now + endHours * 3600L;
                return true;
            }
            return false;
        }
    }

    /** The platform issues a full-reduction coupon of store 1, price off from limit; its id. */
    public String issueCoupon(int price, int limit) {
        synchronized (state) {
            State.Coupon c = new State.Coupon();
            c.couponId = state.newId();
            c.storeId = "1";
            c.couponTitle = "满" + limit + "减" + price;
            c.couponDesc = "旗舰店全场可用";
            c.couponStartDate = "2024-01-01";
            c.couponEndDate = "2030-12-31";
            c.couponPrice = price;
            c.couponLimit = limit;
            c.couponStorage = 10;
            state.coupons.add(c);
            return c.couponId;
        }
    }

    /** The platform takes an advert down. */
    public boolean removeAdv(String advId) {
        synchronized (state) {
            for (State.Adv a : state.advs) {
                if (a.advId.equals(advId)) return state.advs.remove(a);
            }
            return false;
        }
    }

    /** The platform takes every goods class down. */
    public void removeGoodsClasses() {
        synchronized (state) {
            state.classes.clear();
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        MallServer s = start(port);
        System.out.println("mall: " + s.url());
    }
}
