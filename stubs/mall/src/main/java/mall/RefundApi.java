package mall;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The mall back end's small working replacement, written from the app's calls: after-sales —
 * refunds (refundState 1 pending, 2 seller agreed, 3 refused, 4 platform agreed, 5 platform
 * refused, 6 seller received the goods; ifRefund "2" once the money is back), exchanges
 * (changeStatus 1 reviewing, 2 agreed, 3 buyer shipped, 4 seller received, 5 done, 6 refused),
 * couriers, return tracking and complaints. The seller's side is MallServer.setRefundState and
 * setChangeStatus.
 */
class RefundApi {

    static void register(MallServer s) {
        State st = s.state;
        s.on("shopRefundLog/applyRefundLog", r -> apply(st, r, false));
        s.on("shopReturn/sendReturnGoods", r -> apply(st, r, true));
        s.on("shopRefundLog/selectRefundLog", r -> {
            List<Object> l = new ArrayList<>();
            for (int i = st.refunds.size() - 1; i >= 0; i--) {
                State.Refund f = st.refunds.get(i);
                if (f.memberId.equals(r.get("memberId"))) l.add(refund(st, f));
            }
            return Reply.ok("获取成功", l);
        });
        s.on("shopRefundLog/selectRefundDetail", r -> {
            State.Refund f = st.refundOf(String.valueOf(r.get("orderId")));
            if (f == null || (r.get("memberId") != null && !f.memberId.equals(r.get("memberId")))) return Reply.fail("退款记录不存在");
            return Reply.ok("获取成功", refund(st, f));
        });
        s.on("shopChange/applyChangePage", r -> changePage(st, r));
        s.on("shopChange/commitChangeApply", r -> commitChange(st, r));
        s.on("shopChange/selectChangeLog", r -> {
            List<Object> l = new ArrayList<>();
            for (int i = st.changes.size() - 1; i >= 0; i--) {
                State.Change c = st.changes.get(i);
                if (c.memberId.equals(r.get("memberId"))) l.add(change(st, c));
            }
            return Reply.ok("获取成功", l);
        });
        s.on("shopChange/selectChangeDetail", r -> {
            State.Change c = st.change(String.valueOf(r.get("changeId")));
            if (c == null || (r.get("memberId") != null && !c.memberId.equals(r.get("memberId")))) return Reply.fail("换货记录不存在");
            return Reply.ok("获取成功", change(st, c));
        });
        s.on("shopChange/expressCompany", r -> Reply.ok("获取成功", st.expresses));
        s.on("shopChange/insertExpress", r -> express(st, r));
        s.on("shopComplain/addComplain", r -> {
            State.Refund f = st.refundOf(String.valueOf(r.get("orderId")));
            if (f == null || !f.memberId.equals(r.get("memberId"))) return Reply.fail("退款记录不存在");
            if (f.refundState != 3 && f.refundState != 5) return Reply.fail("只有被拒绝的退款可以投诉");
            if (r.get("complainContent") == null) return Reply.fail("请填写投诉内容");
            f.complaint = r.get("complainContent");
            return Reply.ok("投诉已提交，平台将尽快处理");
        });
    }

    private static Map<String, Object> refund(State st, State.Refund f) {
        State.Order o = st.orders.stream().filter(x -> x.orderId.equals(f.orderId)).findFirst().orElse(null);
        return Reply.obj("refundSn", f.refundSn, "orderId", f.orderId, "orderSn", o == null ? "" : String.valueOf(o.orderSn),
                "storeId", o == null ? "" : o.storeId, "storeName", o == null ? "" : o.storeName,
                "orderRefund", f.orderRefund, "orderAmount", o == null ? 0 : o.orderAmount, "addTime", f.addTime,
                "refundState", f.refundState, "ifRefund", f.ifRefund, "isReturn", f.isReturn, "isAddExpress", f.isAddExpress,
                "refundBuyerName", f.refundBuyerName, "refundBuyerAccount", f.refundBuyerAccount,
                "buyerMessage", f.buyerMessage, "returnGoodsnum", f.returnGoodsnum,
                "copmplainFlag", f.complaint == null ? "0" : "1");
    }

    private static Reply apply(State st, Req r, boolean isReturn) {
        State.Order o = st.order(String.valueOf(r.get("orderId")));
        if (o == null) return Reply.fail("订单不存在");
        if (isReturn ? (o.orderState != 30 && o.orderState != 40) : (o.orderState < 20 || o.orderState > 40)) {
            return Reply.fail(isReturn ? "订单当前不能退货" : "订单当前不能退款");
        }
        State.Refund old = st.refundOf(o.orderId);
        if (old != null && !"2".equals(old.ifRefund) && old.refundState != 3 && old.refundState != 5) {
            return Reply.fail("该订单已有退款申请在处理中");
        }
        int amount = r.num("orderRefund", -1);
        if (amount <= 0 || amount > o.orderAmount) return Reply.fail("退款金额应在1到" + o.orderAmount + "元之间");
        if (r.get("buyerMessage") == null) return Reply.fail("请填写退款原因");
        if (r.get("refundBuyerName") == null || r.get("refundBuyerAccount") == null) return Reply.fail("请填写支付宝姓名和账号");
        int count = 0;
        for (State.OrderGoods og : o.goods) count += og.goodsNum;
        int num = r.num("returnGoodsnum", count);
        if (num < 1 || num > count) return Reply.fail("退货数量不正确");
        State.Refund f = new State.Refund();
        f.refundSn = "R" + o.orderSn + st.newId();
        f.orderId = o.orderId;
        f.memberId = o.memberId;
        f.orderRefund = amount;
        f.returnGoodsnum = num;
        f.buyerMessage = r.get("buyerMessage");
        f.refundBuyerName = r.get("refundBuyerName");
        f.refundBuyerAccount = r.get("refundBuyerAccount");
        f.isReturn = isReturn ? 1 : 0;
        f.addTime = st.now();
        State.Member m = st.member(o.memberId);
        for (Req.Upload u : r.files("files")) {
            f.files.add("refund/" + f.refundSn + "_" + f.files.size() + "_" + u.name + " (" + u.size + " bytes)");
            if (m != null) m.uploads.add(f.files.get(f.files.size() - 1));
        }
        st.refunds.add(f);
        o.stateBeforeRefund = o.orderState;
        o.orderState = isReturn ? 70 : 60;
        st.message(o.memberId, 2, f.refundSn, "退款申请已提交", "您的" + (isReturn ? "退货" : "退款") + "申请已提交，等待卖家处理");
        return Reply.ok(isReturn ? "退货申请已提交" : "退款申请已提交");
    }

    static boolean moveRefund(State st, State.Refund f, int state) {
        if (f == null || "2".equals(f.ifRefund) || state < 1 || state > 6) return false;
        State.Order o = st.order(f.orderId);
        f.refundState = state;
        String text;
        if (state == 3 || state == 5) {
            if (o != null) o.orderState = o.stateBeforeRefund;
            text = "您的退款申请被拒绝";
        } else if (state == 6 || ((state == 2 || state == 4) && f.isReturn == 0)) {
            f.ifRefund = "2";
            if (o != null) o.orderState = 80;
            text = "退款" + f.orderRefund + "元已退回您的支付宝账户";
        } else {
            text = "卖家已同意退货，请寄回商品并填写快递单号";
        }
        st.message(f.memberId, 4, f.refundSn, "退款进度更新", text);
        return true;
    }

    private static Map<String, Object> change(State st, State.Change c) {
        State.Order o = st.orders.stream().filter(x -> x.orderId.equals(c.orderId)).findFirst().orElse(null);
        State.Goods g = st.goods(c.goodsId);
        return Reply.obj("changeId", c.changeId, "changeSn", c.changeSn, "orderId", c.orderId,
                "orderSn", o == null ? "" : String.valueOf(o.orderSn), "storeId", o == null ? "" : o.storeId,
                "storeName", o == null ? "" : o.storeName, "addTime", c.addTime, "changeStatus", c.changeStatus,
                "changeGoodsnum", String.valueOf(c.changeGoodsnum), "specIdFrom", c.specIdFrom, "specIdTo", c.specIdTo,
                "specInfoTo", c.specInfoTo, "goodsId", c.goodsId, "goodsName", g == null ? "" : g.goodsName,
                "goodsImage", g == null ? "" : g.goodsImage, "shippingExpressId", c.shippingExpressId, "expressNo", c.expressNo,
                "recId", c.recId);
    }

    private static State.OrderGoods orderGoods(State.Order o, int recId) {
        for (State.OrderGoods og : o.goods) if (og.recId == recId) return og;
        return null;
    }

    private static Reply changePage(State st, Req r) {
        State.Order o = st.order(String.valueOf(r.get("orderId")));
        if (o == null || (r.get("memberId") != null && !o.memberId.equals(r.get("memberId")))) return Reply.fail("订单不存在");
        State.OrderGoods og = orderGoods(o, r.num("recId", -1));
        if (og == null) return Reply.fail("订单商品不存在");
        if (o.orderState != 20 && o.orderState != 40 && o.orderState != 50) return Reply.fail("该订单当前不能换货");
        if (og.isChange != 0) return Reply.fail("该商品已申请过换货");
        State.Goods g = st.goods(og.goodsId);
        State.Spec sp = st.spec(g, og.specId);
        return Reply.ok("获取成功", Reply.obj("goodsId", g.goodsId, "storeId", g.storeId, "specImg", g.goodsImage,
                "specPrice", String.valueOf(sp.price), "specStorage", String.valueOf(sp.storage),
                "orderGoodsNum", String.valueOf(og.goodsNum), "limitAmount", "", "specId", String.valueOf(sp.specId),
                "allSp", GoodsApi.allSp(g, sp.values)));
    }

    private static Reply commitChange(State st, Req r) {
        State.Order o = st.order(String.valueOf(r.get("orderId")));
        if (o == null) return Reply.fail("订单不存在");
        State.OrderGoods og = orderGoods(o, r.num("recId", -1));
        if (og == null) return Reply.fail("订单商品不存在");
        if (o.orderState != 20 && o.orderState != 40 && o.orderState != 50) return Reply.fail("该订单当前不能换货");
        if (og.isChange != 0) return Reply.fail("该商品已申请过换货");
        State.Goods g = st.goods(og.goodsId);
        State.Spec to = st.spec(g, r.num("specId", -1));
        if (to == null) return Reply.fail("请选择要换的规格");
        int n = r.num("changeCount", 0);
        if (n < 1 || n > og.goodsNum) return Reply.fail("换货数量应在1到" + og.goodsNum + "件之间");
        if (n > to.storage) return Reply.fail("该规格库存不足");
        State.Change c = new State.Change();
        c.changeId = st.newId();
        c.changeSn = "C" + o.orderSn + c.changeId;
        c.orderId = o.orderId;
        c.memberId = o.memberId;
        c.recId = og.recId;
        c.goodsId = g.goodsId;
        c.specIdFrom = String.valueOf(og.specId);
        c.specIdTo = String.valueOf(to.specId);
        c.specInfoTo = to.specInfo.isEmpty() ? "默认" : to.specInfo;
        c.changeGoodsnum = n;
        c.addTime = st.now();
        st.changes.add(c);
        og.isChange = 1;
        return Reply.ok("换货申请已提交", Reply.obj("changeId", c.changeId, "specIdFrom", c.specIdFrom));
    }

    static boolean moveChange(State st, State.Change c, int status) {
        if (c == null || c.changeStatus == 5 || c.changeStatus == 6) return false;
        if (status == 2 && c.changeStatus != 1 || status == 4 && c.changeStatus != 3 || status == 5 && c.changeStatus != 4) return false;
        if (status == 5) {
            State.Goods g = st.goods(c.goodsId);
            State.Spec to = st.spec(g, Integer.parseInt(c.specIdTo));
            State.Spec from = st.spec(g, Integer.parseInt(c.specIdFrom));
            if (to.storage < c.changeGoodsnum) return false;
            to.storage -= c.changeGoodsnum;
            from.storage += c.changeGoodsnum;
        }
        if (status == 6) {
            State.Order o = st.order(c.orderId);
            State.OrderGoods og = o == null ? null : orderGoods(o, c.recId);
            if (og != null) og.isChange = 0;
        }
        c.changeStatus = status;
        st.message(c.memberId, 2, c.changeSn, "换货进度更新", "您的换货申请" + c.changeSn + "状态已更新");
        return true;
    }

    private static Reply express(State st, Req r) {
        String company = r.get("expressCompanyId");
        String no = r.get("expressNo");
        boolean known = false;
        for (State.Express e : st.expresses) if (e.id.equals(company)) known = true;
        if (!known) return Reply.fail("请选择快递公司");
        if (no == null) return Reply.fail("请填写快递单号");
        if ("1".equals(r.get("flag"))) {
            State.Refund f = st.refundOf(String.valueOf(r.get("id")));
            if (f == null || f.isReturn != 1) return Reply.fail("退货记录不存在");
            if (f.refundState != 2 && f.refundState != 4) return Reply.fail("卖家同意退货后才能填写快递");
            f.isAddExpress = 1;
            f.expressCompanyId = company;
            f.expressNo = no;
            return Reply.ok("快递信息已提交");
        }
        State.Change c = st.change(String.valueOf(r.get("id")));
        if (c == null) return Reply.fail("换货记录不存在");
        if (c.changeStatus != 2) return Reply.fail("卖家同意换货后才能填写快递");
        c.shippingExpressId = company;
        c.expressNo = no;
        c.changeStatus = 3;
        return Reply.ok("快递信息已提交");
    }
}
