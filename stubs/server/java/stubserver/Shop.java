// Stands in for the backend's mall and the rest: props, dolls and the prize pool, the integral market,
// welfare claims, config texts, banners, app version, system messages, feedback, reports and uploads.
package stubserver;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.fmt;
import static stubserver.ApiServer.now;
import static stubserver.ApiServer.o;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Shop {
    static final class Doll {
        int id, pay_type, stock, status = 1;
        double price;
        String name = "", image = "", introduction = "", updated_at = "";
    }

    static final class Prop {
        int id;
        double price, vip_price;
        String name = "";
    }

    /** A welfare item: type 1-4 a currency, 5 tickets (ticket_id); only_vip items make the VIP pack. */
    static final class Welfare {
        int id, type, ticket_id, get_count, vip_get_count, ad_switch, only_vip;
        double number;
        String name = "";
    }

    static final class Banner {
        int sport_id;
        String image = "";
    }

    private final ApiServer s;
    private final List<Map<String, Object>> props = new ArrayList<>(), dolls = new ArrayList<>(),
            market = new ArrayList<>(), posts = new ArrayList<>();
    private final Map<String, Integer> claims = new HashMap<>();

    Shop(ApiServer s) {
        this.s = s;
        s.on("props/index", r -> {
            Users.User me = r.me();
            List<Object> l = new ArrayList<>();
            for (Prop p : s.seed.props)
                l.add(o("id", String.valueOf(p.id), "name", p.name, "price", fmt(p.price), "vip_price", fmt(p.vip_price), "created_at", ""));
            return o("user", s.users.view(me), "list", r.page(l));
        });
        s.on("props/buyProps", r -> {
            Users.User u = r.user();
            for (Prop p : s.seed.props)
                if (String.valueOf(p.id).equals(r.str("id"))) {
                    double price = u.vip() ? p.vip_price : p.price;
                    s.users.spend(u, 2, price, 5, "购买技能" + p.name);
                    props.add(0, o("id", String.valueOf(s.id()), "name", p.name, "price", fmt(price), "vip_price", fmt(p.vip_price),
                            "created_at", now(), "user_id", u.id));
                    return null;
                }
            throw fail("技能不存在");
        });
        s.on("props/getUserPropsList", r -> r.page(Users.mine(props, r.user())));
        s.on("doll/getList", r -> {
            List<Object> l = new ArrayList<>();
            for (Doll d : s.seed.dolls) if (d.status == 1) l.add(dollView(d, d.updated_at));
            return r.page(l);
        });
        s.on("doll/getOne", r -> dollView(doll(r.str("id")), ""));
        s.on("doll/buyDoll", this::buyDoll);
        s.on("doll/getBuyList", r -> r.page(myDolls(r.user())));
        s.on("pool/getIndex", this::pool);
        s.on("integral_transaction/index", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> m : market) if (m.get("status").equals(0)) l.add(listing(m));
            return o("user", s.users.view(r.me()), "list", r.page(l));
        });
        s.on("integral_transaction/send", this::sell);
        s.on("integral_transaction/buyIntegral", this::buyIntegral);
        s.on("integral_transaction/cancel", r -> {
            Users.User u = r.user();
            Map<String, Object> m = listing(r);
            if (!m.get("user_id").equals(u.id)) throw fail("只能下架自己发布的积分");
            if (!m.get("status").equals(0)) throw fail("该积分已下架或已售出");
            double n = (Double) m.get("amount");
            m.put("status", 2);
            m.put("updated_at", now());
            u.integral_cold = Math.max(0, u.integral_cold - n);
            s.users.move(u, 3, n, true, 7, "积分下架解冻");
            return null;
        });
        s.on("integral_transaction/getRecords", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> m : Users.mine(market, r.user())) l.add(listing(m));
            return r.page(l);
        });
        s.on("integral_transaction/getBuyRecords", r -> {
            Users.User u = r.user();
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> m : market) if (m.get("buyer_id").equals(u.id)) l.add(listing(m));
            return r.page(l);
        });
        s.on("config/getWelfare", this::welfare);
        s.on("config/receiveWelfare", r -> {
            Users.User u = r.user();
            for (Welfare w : s.seed.welfare)
                if (w.only_vip == 0 && String.valueOf(w.id).equals(r.str("id"))) {
                    if (left(u, w) <= 0) throw fail("今日领取次数已用完");
                    claims.merge(key(u, w), 1, Integer::sum);
                    grant(u, w);
                    return null;
                }
            throw fail("福利不存在");
        });
        s.on("config/receiveWelfareQuickly", r -> {
            Users.User u = r.user();
            if (!u.vip()) throw fail("请先开通会员");
            if (!vipOpen(u)) throw fail("今日已领取");
            for (Welfare w : s.seed.welfare)
                if (w.only_vip == 1) {
                    claims.merge(key(u, w), 1, Integer::sum);
                    grant(u, w);
                }
            return null;
        });
        s.on("config/info", r -> {
            String type = r.need("type", "配置不存在"), key = r.str("title").isEmpty() ? type : type + "." + r.str("title");
            String v = s.seed.config.getOrDefault(key, s.seed.config.get(type));
            if (v == null) throw fail("配置不存在");
            return o("name", key, "value", v);
        });
        s.on("config/getIndexBanner", r -> {
            List<Object> l = new ArrayList<>();
            for (Banner b : s.seed.banners) {
                Matches.Sport sp = s.matches.sport(b.sport_id);
                l.add(o("image", b.image, "sport", sp == null ? null : s.matches.sportView(sp, r.me()),
                        "sport_id", String.valueOf(b.sport_id), "sport_type", sp == null ? "" : String.valueOf(sp.status)));
            }
            return l;
        });
        s.on("app_version/get", r -> s.seed.version);
        s.on("notify/list", r -> {
            List<Object> l = new ArrayList<>();
            for (int i = s.seed.notices.size() - 1; i >= 0; i--) l.add(s.seed.notices.get(i));
            return r.page(l);
        });
        s.on("suggest/submit", r -> post(r, "suggest"));
        s.on("report/submit", r -> post(r, "report"));
        s.on("upload/one", r -> {
            if (r.uploads.isEmpty()) throw fail("请选择图片");
            return o("url", r.uploads.get(0));
        });
        s.on("upload/more", r -> {
            if (r.uploads.isEmpty()) throw fail("请选择图片");
            List<Object> l = new ArrayList<>();
            for (String u : r.uploads) l.add(o("url", u));
            return l;
        });
    }

    private Object post(ApiServer.Req r, String kind) {
        Users.User u = r.user();
        posts.add(o("kind", kind, "user_id", u.id, "content", r.need("content", "请输入内容"), "images", r.list("images"),
                "mobile", r.str("mobile"), "user_name", r.str("user_name"), "created_at", now()));
        return "提交成功";
    }

    // ---- dolls and the pool ----

    private Doll doll(String id) {
        for (Doll d : s.seed.dolls) if (String.valueOf(d.id).equals(id)) return d;
        throw fail("玩偶不存在");
    }

    private static Map<String, Object> dollView(Doll d, String at) {
        return o("id", String.valueOf(d.id), "name", d.name, "image", d.image, "price", fmt(d.price), "pay_type", d.pay_type,
                "stock", d.stock, "status", d.status, "updated_at", at, "introduction", d.introduction);
    }

    private List<Object> myDolls(Users.User u) {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> m : Users.mine(dolls, u))
            l.add(o("id", m.get("id"), "source", m.get("source"), "info", dollView(doll((String) m.get("doll_id")), (String) m.get("created_at")),
                    "created_at", m.get("created_at")));
        return l;
    }

    private Object buyDoll(ApiServer.Req r) {
        Users.User u = r.user();
        Doll d = doll(r.str("id"));
        if (d.stock <= 0) throw fail("库存不足");
        if (Users.mine(dolls, u).size() >= 3) throw fail("最多领养3只玩偶");
        s.users.spend(u, d.pay_type, d.price, 6, "购买玩偶" + d.name);
        d.stock--;
        dolls.add(0, o("id", String.valueOf(s.id()), "user_id", u.id, "doll_id", String.valueOf(d.id), "source", 1,
                "price", d.price, "created_at", now()));
        return null;
    }

    /** The prize pool, computed from doll sales: totals, yesterday's, the caller's and their invitees'. */
    private Object pool(ApiServer.Req r) {
        Users.User u = r.user();
        double amount = 0, yesterday = 0, mine = 0;
        int child = 0, stock = 0;
        String y = LocalDate.now().minusDays(1).toString();
        List<Object> records = new ArrayList<>();
        for (Map<String, Object> m : dolls) {
            double p = (Double) m.get("price");
            Users.User buyer = s.users.byId((Integer) m.get("user_id"));
            amount += p;
            if (((String) m.get("created_at")).startsWith(y)) yesterday += p;
            if (buyer == u) mine += p;
            if (buyer.invite_id == u.id) child++;
            records.add(o("source", 1, "created_at", m.get("created_at"), "user", s.users.view(buyer)));
        }
        for (Doll d : s.seed.dolls) stock += d.stock;
        return o("user_doll", myDolls(u), "pool", o("amount", fmt(amount), "quantity", String.valueOf(dolls.size())),
                "user_pool", o("yesterday", fmt(yesterday), "amount", fmt(mine)),
                "doll_progress", o("sell", String.valueOf(dolls.size()), "amount", String.valueOf(dolls.size() + stock), "list", r.page(records)),
                "progress", o("my", String.valueOf(Users.mine(dolls, u).size()), "child", String.valueOf(child)));
    }

    // ---- the integral market ----

    private Map<String, Object> listing(ApiServer.Req r) {
        for (Map<String, Object> m : market) if (m.get("id").equals(r.str("id"))) return m;
        throw fail("该积分已下架或已售出");
    }

    private Map<String, Object> listing(Map<String, Object> m) {
        Map<String, Object> v = new LinkedHashMap<>(m);
        v.put("seller", s.users.view(s.users.byId((Integer) m.get("user_id"))));
        return v;
    }

    private Object sell(ApiServer.Req r) {
        Users.User u = r.user();
        double n = r.amount("integral", "请输入出售积分"), price = r.amount("balance", "请输入出售价格");
        s.users.move(u, 3, n, false, 7, "积分挂单冻结");
        u.integral_cold += n;
        market.add(0, o("id", String.valueOf(s.id()), "integral", fmt(n), "balance", fmt(price), "created_at", now(),
                "updated_at", now(), "status", 0, "user_id", u.id, "buyer_id", 0, "amount", n, "price", price));
        return null;
    }

    private Object buyIntegral(ApiServer.Req r) {
        Users.User u = r.user();
        Map<String, Object> m = listing(r);
        if (!m.get("status").equals(0)) throw fail("该积分已下架或已售出");
        Users.User seller = s.users.byId((Integer) m.get("user_id"));
        if (seller == u) throw fail("不能购买自己发布的积分");
        double n = (Double) m.get("amount"), price = (Double) m.get("price");
        s.users.spend(u, 1, price, 7, "购买积分");
        s.users.move(u, 3, n, true, 7, "购买积分");
        String fee = s.seed.config.get(seller.vip() ? "integral_transaction_fee.integral_transaction_fee_vip"
                : "integral_transaction_fee.integral_transaction_fee");
        seller.integral_cold = Math.max(0, seller.integral_cold - n);
        s.users.move(seller, 1, Math.round(price * (100 - Double.parseDouble(fee))) / 100.0, true, 7, "出售积分");
        m.put("status", 1);
        m.put("buyer_id", u.id);
        m.put("updated_at", now());
        return null;
    }

    // ---- welfare ----

    private static String key(Users.User u, Welfare w) { return LocalDate.now() + " " + u.id + " " + w.id; }

    private int left(Users.User u, Welfare w) {
        return (u.vip() ? w.vip_get_count : w.get_count) - claims.getOrDefault(key(u, w), 0);
    }

    private boolean vipOpen(Users.User u) {
        for (Welfare w : s.seed.welfare) if (w.only_vip == 1 && claims.containsKey(key(u, w))) return false;
        return true;
    }

    private Object welfare(ApiServer.Req r) {
        Users.User u = r.me();
        boolean vip = "1".equals(r.str("only_vip"));
        List<Object> l = new ArrayList<>();
        for (Welfare w : s.seed.welfare) {
            if ((w.only_vip == 1) != vip) continue;
            int left = u == null ? w.get_count : vip ? 1 : left(u, w);
            Map<String, Object> remark = null;
            if (w.type == 5) {
                Matches.Goods t = s.matches.goods(w.ticket_id);
                remark = o("id", String.valueOf(w.ticket_id), "name", t == null ? w.name : t.name,
                        "expire", t == null ? "" : String.valueOf(t.expire));
            }
            l.add(o("get_count", String.valueOf(w.get_count), "id", String.valueOf(w.id), "number", fmt(w.number),
                    "remark", remark, "ticket_id", String.valueOf(w.ticket_id), "vip_get_count", String.valueOf(w.vip_get_count),
                    "ad_switch", w.ad_switch, "type", w.type, "status", left > 0, "times", Math.max(left, 0)));
        }
        return vip ? o("list", l, "status", u == null || vipOpen(u)) : r.page(l);
    }

    private void grant(Users.User u, Welfare w) {
        String name = w.name.isEmpty() ? fmt(w.number) + Users.CUR[Math.min(w.type, 4)] : w.name;
        if (w.type == 5) {
            List<Object> given = s.matches.give(u, w.ticket_id, (int) w.number, 0, 0, 2);
            s.users.award(u, 5, w.number, name, given.isEmpty() ? "" : (String) ((Map<?, ?>) given.get(0)).get("logo"), given);
        } else {
            s.users.move(u, w.type, w.number, true, 1, w.only_vip == 1 ? "会员福利" : "领取福利");
            s.users.award(u, w.type, w.number, name, "", new ArrayList<>());
        }
    }
}
