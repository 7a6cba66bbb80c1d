// Stands in for the backend's teams and legions: create and update, apply -> approve -> agree/refuse,
// members, leaving and kicking, legion levels, upgrades and annualized pay, and team recommend slots.
package stubserver;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.fmt;
import static stubserver.ApiServer.now;
import static stubserver.ApiServer.o;
import static stubserver.ApiServer.secs;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Teams {
    static final class Member {
        int id, user_id, status;
        String created_at = "";
    }

    /** A team, or (with level and annualized term) a legion; the owner is a member with status 1. */
    static class Group {
        int id, user_id, is_recruit;
        String name = "", logo = "", sign = "", recruit_desc = "", created_at = "", chat_room_id = "";
        List<String> images = new ArrayList<>();
        List<Integer> game_tag = new ArrayList<>();
        List<Member> members = new ArrayList<>();
    }

    static final class Team extends Group {
        double balance, gold, diamond, integral;
    }

    static final class Legion extends Group {
        int level_id, annualized_id;
        String expire = "";
        long paid_at;
    }

    static final class Level {
        int id;
        String name = "", logo = "";
        double integral;
    }

    static final class Rate {
        int id, hold_time;
        double annualized_rate;
    }

    static final class Slot {
        int sort, pay_type;
        double price;
    }

    private static final class Apply {
        int id, user_id, target, status = 1;
        boolean legion;
        String good_game = "", good_zone = "", qq = "", weixin = "", mobile = "", rank = "", created_at = "";
        List<String> images = new ArrayList<>();
    }

    private final ApiServer s;
    private final List<Team> teams;
    private final List<Legion> legions;
    private final List<Apply> applies = new ArrayList<>();
    private final List<Map<String, Object>> recommends = new ArrayList<>();

    Teams(ApiServer s) {
        this.s = s;
        teams = s.seed.teams;
        legions = s.seed.legions;
        s.on("team/list", r -> {
            Users.User me = r.me();
            List<Object> top = new ArrayList<>(), rest = new ArrayList<>();
            for (Team t : teams)
                if (t.name.contains(r.str("search"))) (recommended(t) ? top : rest).add(teamView(t, me));
            top.addAll(rest);
            return r.page(top);
        });
        s.on("team/info", r -> teamView(team(r), r.me()));
        s.on("user/team", r -> {
            Users.User u = r.user();
            Team t = team(u.team_id);
            return t == null ? o() : teamView(t, u);
        });
        s.on("team/create", r -> create(r, new Team()));
        s.on("team/update", r -> update(r, team(r)));
        s.on("team/apply_status", r -> status(r.user(), team(r)));
        s.on("team/apply", r -> apply(r, team(r)));
        s.on("team/get_apply_list", r -> r.page(applies(r.user(), false, true)));
        s.on("team/get_approve_list", r -> r.page(applies(r.user(), false, false)));
        s.on("team/apply_info", r -> applyView(apply(r, false)));
        s.on("team/agree", r -> decide(r, false, true));
        s.on("team/refuse", r -> decide(r, false, false));
        s.on("team/leaveTeam", this::leave);
        s.on("user/team_member", r -> {
            Users.User me = r.me();
            Team t = team(r.num(r.str("team_id").isEmpty() ? "sport_id" : "team_id"));
            if (t == null && me != null) t = team(me.team_id);
            return t == null ? new ArrayList<>() : r.page(members(t, false));
        });
        s.on("legion/list", r -> {
            Users.User me = r.me();
            List<Object> l = new ArrayList<>();
            for (Legion g : legions) if (g.name.contains(r.str("search"))) l.add(legionView(g, me));
            return r.page(l);
        });
        s.on("legion/user_legion", r -> {
            Users.User u = r.user();
            return o("create_legion", legionView(legion(u.legion_create_id), u), "join_legion", legionView(legion(u.legion_join_id), u));
        });
        s.on("legion/create", r -> create(r, new Legion()));
        s.on("legion/update", r -> update(r, legion(r)));
        s.on("legion/info", r -> legionView(legion(r), r.me()));
        s.on("legion/apply_status", r -> status(r.user(), legion(r)));
        s.on("legion/apply", r -> apply(r, legion(r)));
        s.on("legion/get_apply_list", r -> r.page(applies(r.user(), true, true)));
        s.on("legion/get_approve_list", r -> r.page(applies(r.user(), true, false)));
        s.on("legion/apply_info", r -> applyView(apply(r, true)));
        s.on("legion/agree", r -> decide(r, true, true));
        s.on("legion/refuse", r -> decide(r, true, false));
        s.on("legion/member_list", r -> r.page(members(legion(r), true)));
        s.on("legion/legionLevelInfo", r -> {
            Legion g = legion(r.user().legion_create_id);
            List<Object> levels = new ArrayList<>(), rates = new ArrayList<>();
            for (Level l : s.seed.legion_levels) levels.add(levelView(l));
            for (Rate t : s.seed.annualized)
                rates.add(o("id", String.valueOf(t.id), "hold_time", t.hold_time, "annualized_rate", ApiServer.num(t.annualized_rate)));
            return o("levels", levels, "annualized", rates, "name", g == null ? "" : g.name);
        });
        s.on("legion/upgrade", this::upgrade);
        s.on("legion/sendAnnualized", r -> payAnnualized(r.user()));
        s.on("config/getTeamCountdown", r -> {
            long end = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            return o("status", 1, "countdown", end - secs());
        });
        s.on("team_recommend/getChooseDate", r -> dates());
        s.on("team_recommend/getSortByDate", r -> {
            String date = r.need("date", "请选择日期");
            List<Object> l = new ArrayList<>();
            for (Slot sl : s.seed.recommend_slots)
                l.add(o("created_at", "", "starttime", date, "id", String.valueOf(sl.sort), "sort", String.valueOf(sl.sort),
                        "price", fmt(sl.price), "pay_type", sl.pay_type, "choose", taken(date, sl.sort) == null, "user", null));
            return l;
        });
        s.on("team_recommend/applyTeamRecommend", this::recommend);
        s.on("team_recommend/getTeamRecommendList", r -> r.page(Users.mine(recommends, r.user())));
    }

    // ---- look-ups ----

    Team team(int id) {
        for (Team t : teams) if (t.id == id) return t;
        return null;
    }

    private Team team(ApiServer.Req r) {
        Team t = team(r.num("team_id"));
        if (t == null) throw fail("战队不存在");
        return t;
    }

    Team byRoom(String room) {
        for (Team t : teams) if (t.chat_room_id.equals(room)) return t;
        return null;
    }

    Legion legion(int id) {
        for (Legion g : legions) if (g.id == id) return g;
        return null;
    }

    private Legion legion(ApiServer.Req r) {
        Legion g = legion(r.num("legion_id"));
        if (g == null) throw fail("军团不存在");
        return g;
    }

    private Level level(int id) {
        for (Level l : s.seed.legion_levels) if (l.id == id) return l;
        return s.seed.legion_levels.get(0);
    }

    private Rate rate(int id) {
        for (Rate t : s.seed.annualized) if (t.id == id) return t;
        return null;
    }

    private static Member member(Group g, int user) {
        for (Member m : g.members) if (m.user_id == user) return m;
        return null;
    }

    // ---- views ----

    private Map<String, Object> owner(Group g) {
        Member m = member(g, g.user_id);
        return o("id", m == null ? 0 : m.id, "user_id", String.valueOf(g.user_id), "team_id", g.id, "status", 1, "is_leave", 0,
                "user", s.users.view(s.users.byId(g.user_id)));
    }

    private List<Object> skills(Group g) {
        List<Object> l = new ArrayList<>();
        for (int id : g.game_tag) {
            Matches.Game game = s.matches.game(id);
            if (game != null)
                l.add(o("created_at", g.created_at, "deleted_at", "", "game", s.matches.gameView(game), "game_id",
                        String.valueOf(id), "id", g.id * 100 + id, "team_id", g.id, "updated_at", g.created_at));
        }
        return l;
    }

    /** A team as TeamInfo, Team (group chat) and SquadBean read it; null for no team. */
    Map<String, Object> teamView(Team t, Users.User viewer) {
        if (t == null) return null;
        int[] rec = s.matches.teamRecord(t.id);
        return o("id", t.id, "user_id", t.user_id, "name", t.name, "logo", t.logo, "sign", t.sign, "images", t.images,
                "balance", fmt(t.balance), "gold", fmt(t.gold), "diamond", fmt(t.diamond), "integral", fmt(t.integral),
                "goods", rec[1], "is_recruit", t.is_recruit, "recruit_desc", t.recruit_desc, "award_count", rec[1],
                "attend_count", rec[0], "member_count", t.members.size(), "created_at", t.created_at,
                "updated_at", t.created_at, "deleted_at", "", "chat_room_id", t.chat_room_id,
                "is_recommend", recommended(t) ? 1 : 0, "is_owner", viewer != null && viewer.id == t.user_id,
                "owner", owner(t), "skill", skills(t));
    }

    /** A legion as LegionInfo reads it (level never null); null for no legion. */
    Map<String, Object> legionView(Legion g, Users.User viewer) {
        if (g == null) return null;
        Rate t = rate(g.annualized_id);
        return o("created_at", g.created_at, "current_annualized", t == null ? "" : fmt(t.annualized_rate), "id", g.id,
                "images", g.images, "is_recruit", g.is_recruit, "level", levelView(level(g.level_id)),
                "level_id", level(g.level_id).id, "logo", g.logo, "member_count", g.members.size(), "name", g.name,
                "owner", owner(g), "recruit_desc", g.recruit_desc, "sign", g.sign, "skill", skills(g),
                "user_id", g.user_id, "expire", g.expire);
    }

    private static Map<String, Object> levelView(Level l) {
        return o("id", String.valueOf(l.id), "name", l.name, "logo", l.logo, "integral", ApiServer.num(l.integral));
    }

    /** Members as MemberInfo and GroupChatMemberBean read them; the owner first. */
    private List<Object> members(Group g, boolean legion) {
        List<Object> l = new ArrayList<>();
        for (Member m : g.members)
            l.add(o("id", m.id, "member_id", m.id, "user_id", m.user_id, "team_id", legion ? 0 : g.id,
                    "legion_id", legion ? g.id : 0, "status", m.status, "is_leave", 0, "created_at", m.created_at,
                    "updated_at", m.created_at, "user", s.users.view(s.users.byId(m.user_id)), "select", false));
        return l;
    }

    private Map<String, Object> applyView(Apply a) {
        Users.User u = s.users.byId(a.user_id);
        return o("id", a.id, "good_game", a.good_game, "good_zone", a.good_zone, "images", a.images, "mobile", a.mobile,
                "name", u.name, "qq", a.qq, "rank", a.rank, "status", a.status, "weixin", a.weixin, "user", s.users.view(u),
                "team", a.legion ? null : teamView(team(a.target), null), "legion", a.legion ? legionView(legion(a.target), null) : null,
                "created_at", a.created_at);
    }

    // ---- create, update, apply, decide, leave ----

    private Object create(ApiServer.Req r, Group g) {
        Users.User u = r.user();
        boolean legion = g instanceof Legion;
        if (!legion && u.team_id != 0) throw fail("您已加入战队");
        if (legion && u.legion_create_id != 0) throw fail("您已创建过军团");
        g.id = s.id();
        g.user_id = u.id;
        g.created_at = now();
        g.chat_room_id = (legion ? "legion_" : "team_") + g.id;
        fill(r, g);
        Member m = new Member();
        m.id = s.id();
        m.user_id = u.id;
        m.status = 1;
        m.created_at = now();
        g.members.add(m);
        if (legion) {
            ((Legion) g).level_id = s.seed.legion_levels.get(0).id;
            legions.add((Legion) g);
            u.legion_create_id = g.id;
        } else {
            teams.add((Team) g);
            u.team_id = g.id;
            for (Apply a : applies) if (!a.legion && a.user_id == u.id && a.status == 1) a.status = 5;
        }
        return null;
    }

    private void fill(ApiServer.Req r, Group g) {
        String name = r.need("name", legionOr(g, "请输入军团名称", "请输入战队名称"));
        for (Group o : g instanceof Legion ? legions : teams)
            if (o != g && o.name.equals(name)) throw fail("该名称已被使用");
        g.name = name;
        g.logo = r.need("logo", "请上传头像");
        g.sign = r.str("sign");
        g.images = r.list("images");
        g.game_tag = new ArrayList<>();
        for (String id : r.list("game_tag")) if (s.matches.game(ApiServer.toInt(id)) != null) g.game_tag.add(ApiServer.toInt(id));
        g.is_recruit = "1".equals(r.str("is_recruit")) ? 1 : 0;
        g.recruit_desc = g.is_recruit == 1 ? r.str("recruit_desc") : "";
    }

    private static String legionOr(Group g, String legion, String team) { return g instanceof Legion ? legion : team; }

    private Object update(ApiServer.Req r, Group g) {
        if (g.user_id != r.user().id) throw fail(legionOr(g, "只有团长才能修改", "只有队长才能修改"));
        fill(r, g);
        return null;
    }

    private Object status(Users.User u, Group g) {
        boolean legion = g instanceof Legion;
        if (member(g, u.id) != null) return o("status", 2);
        for (Apply a : applies) if (a.legion == legion && a.target == g.id && a.user_id == u.id && a.status == 1) return o("status", 1);
        return o("status", 0);
    }

    private Object apply(ApiServer.Req r, Group g) {
        Users.User u = r.user();
        boolean legion = g instanceof Legion;
        if (member(g, u.id) != null) throw fail(legionOr(g, "您已是该军团成员", "您已是该战队成员"));
        if (!legion && u.team_id != 0) throw fail("您已加入战队");
        if (legion && u.legion_join_id != 0) throw fail("您已加入其他军团");
        for (Apply a : applies)
            if (a.legion == legion && a.target == g.id && a.user_id == u.id && a.status == 1) throw fail("您已申请，请等待审核");
        Apply a = new Apply();
        a.id = s.id();
        a.user_id = u.id;
        a.target = g.id;
        a.legion = legion;
        a.good_game = r.need("good_game", "请选择擅长游戏");
        a.good_zone = r.need("good_zone", "请选择擅长位置");
        a.images = r.list("images");
        if (a.images.isEmpty()) throw fail("请上传截图");
        a.qq = r.str("qq");
        a.weixin = r.str("weixin");
        a.mobile = r.str("mobile");
        a.rank = r.str("rank");
        a.created_at = now();
        applies.add(0, a);
        return null;
    }

    private List<Object> applies(Users.User u, boolean legion, boolean mine) {
        List<Object> l = new ArrayList<>();
        for (Apply a : applies) {
            if (a.legion != legion) continue;
            Group g = legion ? legion(a.target) : team(a.target);
            if (mine ? a.user_id == u.id : g != null && g.user_id == u.id) l.add(applyView(a));
        }
        return l;
    }

    private Apply apply(ApiServer.Req r, boolean legion) {
        for (Apply a : applies) if (a.legion == legion && String.valueOf(a.id).equals(r.str("apply_id"))) return a;
        throw fail("申请不存在");
    }

    private Object decide(ApiServer.Req r, boolean legion, boolean agree) {
        Users.User me = r.user();
        Apply a = apply(r, legion);
        Group g = legion ? legion(a.target) : team(a.target);
        if (g == null || g.user_id != me.id) throw fail("无权处理该申请");
        if (a.status != 1) throw fail("该申请已处理");
        Users.User u = s.users.byId(a.user_id);
        if (!agree) {
            a.status = 3;
            return null;
        }
        if (!legion && u.team_id != 0 || legion && u.legion_join_id != 0) {
            a.status = 5;
            throw fail(legionOr(g, "该用户已加入其他军团", "该用户已加入其他战队"));
        }
        Member m = new Member();
        m.id = s.id();
        m.user_id = u.id;
        m.created_at = now();
        g.members.add(m);
        a.status = 2;
        if (legion) u.legion_join_id = g.id;
        else u.team_id = g.id;
        for (Apply o : applies) if (o.legion == legion && o.user_id == u.id && o.status == 1) o.status = 5;
        return null;
    }

    private Object leave(ApiServer.Req r) {
        Users.User me = r.user();
        Team t = team(r);
        if (member(t, me.id) == null) throw fail("您不是该战队成员");
        List<String> ids = r.list("user_ids");
        if (ids.isEmpty()) throw fail("请选择队员");
        for (String id : ids) {
            int uid = ApiServer.toInt(id);
            if (uid == t.user_id) {
                if (ids.size() == 1) throw fail("队长不能退出战队");
                continue;
            }
            if (uid != me.id && me.id != t.user_id) throw fail("只有队长才能踢出队员");
            Member m = member(t, uid);
            if (m == null) continue;
            t.members.remove(m);
            s.users.byId(uid).team_id = 0;
        }
        return null;
    }

    // ---- legion upgrades and pay ----

    private Object upgrade(ApiServer.Req r) {
        Users.User u = r.user();
        Legion g = legion(u.legion_create_id);
        if (g == null) throw fail("您还没有创建军团");
        Level l = null;
        for (Level x : s.seed.legion_levels) if (String.valueOf(x.id).equals(r.str("level_id"))) l = x;
        Rate t = rate(r.num("annualized_id"));
        if (l == null) throw fail("请选择升级等级");
        if (t == null) throw fail("请选择升级期限");
        payAnnualized(u);
        s.users.spend(u, 3, l.integral, 9, "军团升级" + l.name);
        g.level_id = l.id;
        g.annualized_id = t.id;
        g.expire = LocalDateTime.now().plusMonths(t.hold_time).toLocalDate().toString();
        g.paid_at = secs();
        return legionView(g, u);
    }

    /** Pays the created legion's owner the annualized diamonds accrued since the last payment. */
    private Object payAnnualized(Users.User u) {
        Legion g = legion(u.legion_create_id);
        Rate t = g == null ? null : rate(g.annualized_id);
        if (t == null) return "暂无可发放的年薪";
        long end = Math.min(secs(), LocalDate.parse(g.expire).atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
        double due = Math.floor(level(g.level_id).integral * t.annualized_rate * (end - g.paid_at) / 365 / 86400) / 100;
        if (due < 0.01) return "暂无可发放的年薪";
        g.paid_at = end;
        s.users.move(u, 2, due, true, 12, "军团年薪");
        return "已发放" + fmt(due) + "钻石";
    }

    // ---- recommend slots ----

    /** Today and the next six days, open for recommend slots. */
    private static List<String> dates() {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < 7; i++) l.add(LocalDate.now().plusDays(i).toString());
        return l;
    }

    private Map<String, Object> taken(String date, int sort) {
        for (Map<String, Object> m : recommends) if (m.get("starttime").equals(date) && m.get("sort").equals(String.valueOf(sort))) return m;
        return null;
    }

    private boolean recommended(Team t) {
        for (Map<String, Object> m : recommends)
            if (m.get("team_id").equals(t.id) && m.get("starttime").equals(LocalDate.now().toString())) return true;
        return false;
    }

    private Object recommend(ApiServer.Req r) {
        Users.User u = r.user();
        Team t = team(u.team_id);
        if (t == null || t.user_id != u.id) throw fail("只有队长才能申请推荐");
        String date = r.need("date", "请选择日期");
        if (!dates().contains(date)) throw fail("请选择日期");
        Slot slot = null;
        for (Slot x : s.seed.recommend_slots) if (String.valueOf(x.sort).equals(r.str("id"))) slot = x;
        if (slot == null) throw fail("请选择位置");
        if (taken(date, slot.sort) != null) throw fail("当前位置不可选");
        s.users.spend(u, slot.pay_type, slot.price, 10, "申请推荐位");
        recommends.add(0, o("created_at", now(), "starttime", date, "id", String.valueOf(s.id()), "sort", String.valueOf(slot.sort),
                "price", fmt(slot.price), "pay_type", slot.pay_type, "choose", false, "user", s.users.view(u),
                "user_id", u.id, "team_id", t.id));
        return null;
    }
}
