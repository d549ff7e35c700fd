package mall;

import java.util.ArrayList;
import java.util.List;

/**
 * The mall back end's small working replacement, written from the app's calls: the member's
 * shipping addresses, the default one listed first.
 */
class AddressApi {

    static void register(MallServer s) {
        State st = s.state;
        s.on("shopAddress/getAddressList", r -> {
            if (st.member(String.valueOf(r.get("memberId"))) == null) return Reply.failList("请先登录");
            List<State.Address> l = new ArrayList<>();
            for (State.Address a : st.addresses) {
                if (a.memberId.equals(r.get("memberId"))) {
                    if (a.isDefault == 1) l.add(0, a);
                    else l.add(a);
                }
            }
            return Reply.ok("获取成功", l);
        });
        s.on("shopAddress/editOrAddAddress", r -> edit(st, r));
        s.on("shopAddress/setDefaultAddress", r -> {
            State.Address a = find(st, r.get("addressId"));
            if (a == null || !a.memberId.equals(r.get("memberId"))) return Reply.fail("地址不存在");
            makeDefault(st, a);
            return Reply.ok("设置成功");
        });
        s.on("shopAddress/deleteAddress", r -> {
            State.Address a = find(st, r.get("addressId"));
            if (a == null) return Reply.fail("地址不存在");
            st.addresses.remove(a);
            if (a.isDefault == 1) {
                for (State.Address x : st.addresses) {
                    if (x.memberId.equals(a.memberId)) {
                        x.isDefault = 1;
                        break;
                    }
                }
            }
            return Reply.ok("删除成功");
        });
    }

    private static State.Address find(State st, String id) {
        for (State.Address a : st.addresses) if (a.addressId.equals(id)) return a;
        return null;
    }

    private static void makeDefault(State st, State.Address a) {
        for (State.Address x : st.addresses) if (x.memberId.equals(a.memberId)) x.isDefault = 0;
        a.isDefault = 1;
    }

    private static Reply edit(State st, Req r) {
        State.Member m = st.member(String.valueOf(r.get("member_id")));
        if (m == null) return Reply.fail("请先登录");
        if (r.get("true_name") == null) return Reply.fail("请填写收货人");
        if (r.get("mob_phone") == null || !r.get("mob_phone").matches("1\\d{10}")) return Reply.fail("请填写正确的手机号");
        if (r.get("area_info") == null) return Reply.fail("请选择所在地区");
        if (r.get("address") == null) return Reply.fail("请填写详细地址");
        State.Address a;
        if (r.get("addressId") != null) {
            a = find(st, r.get("addressId"));
            if (a == null || !a.memberId.equals(m.memberId)) return Reply.fail("地址不存在");
        } else {
            a = new State.Address();
            a.addressId = st.newId();
            a.memberId = m.memberId;
            boolean first = true;
            for (State.Address x : st.addresses) if (x.memberId.equals(m.memberId)) first = false;
            a.isDefault = first ? 1 : 0;
            st.addresses.add(a);
        }
        a.trueName = r.get("true_name");
        a.mobPhone = r.get("mob_phone");
        a.areaInfo = r.get("area_info");
        a.address = r.get("address");
        if ("1".equals(r.get("is_default"))) makeDefault(st, a);
        return Reply.ok(r.get("addressId") != null ? "地址修改成功" : "地址添加成功");
    }
}
