// Stand-in for the app's backend server: activities (announcements) and their merchants, from the seed; the list
// with its sorts and filters, details, enrolment, sign-in, collections, and evaluations both ways.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Activities extends Area {
    Activities(StandInServer server) {
        super(server);
    }

    @Override
    void routes(Map<String, StandInServer.Route> r) {
        r.put("/star/merchant/qryAnnouncement", this::list);
        r.put("/star/merchant/qryAnnouncementType", q -> data(st().annTypes));
        r.put("/star/merchant/qryAnnouncementDet", q -> {
            Store.Activity a = st().activity(q.num("id", 0));
            if (a == null) return fail(1, "通告不存在");
            int viewer = q.num("userid", 0);
            Map<String, Object> m = activityRow(a, viewer);
            m.putAll(Store.map("introduce", a.introduce, "photourl", a.photourl, "like", st().has(viewer, a.id, 4, 4),
                    "fuser", likers(a.id, 4), "likenum", st().count(a.id, 4, 4), "collectnum", st().count(a.id, 4, 2),
                    "browsenum", st().count(a.id, 4, 3), "enrollnum", left(a)));
            return data(m);
        });
        r.put("/star/merchant/qryMerchantByStar", q -> {
            Store.Merchant m = st().merchant(q.num("merchantid", 0));
            if (m == null) return fail(1, "商家不存在");
            List<Object> rows = new ArrayList<>();
            rows.add(Store.map("merchantid", m.id, "logo", m.logo, "merchantname", m.merchantname,
                    "follownum", st().count(m.id, 5, 1), "cooperation", m.cooperation,
                    "attention", st().has(q.num("userid", 0), m.id, 5, 1)));
            return data(rows);
        });
        r.put("/star/merchant/addAnnouncementEnroll", this::enrol);
        // status 1: applied and not (yet) chosen; 2: chosen by the merchant
        r.put("/star/merchant/qryAnnouncementByUserId", q -> {
            int userid = q.num("userid", 0);
            List<Store.Activity> list = new ArrayList<>();
            for (Store.Enrol e : st().enrols) {
                Store.Activity a = st().activity(e.announcementid);
                if (e.userid == userid && a != null && e.selected == (q.num("status", 1) == 2 ? 1 : 0)) list.add(0, a);
            }
            return page(list, q, a -> activityRow(a, userid));
        });
        r.put("/star/merchant/qryCollectAnnouncement", q -> {
            int userid = q.num("userid", 0);
            List<Store.Activity> list = new ArrayList<>();
            for (Store.Act a : st().acts) {
                if (a.userid == userid && a.type == 4 && a.ftype == 2 && st().activity(a.follow) != null) list.add(0, st().activity(a.follow));
            }
            return page(list, q, a -> activityRow(a, userid));
        });
        r.put("/star/merchant/announcementSign", q -> {
            Store.Activity a = st().activity(q.num("id", 0));
            Store.Enrol e = st().enrol(q.num("userid", 0), q.num("id", 0));
            if (a == null || e == null || e.selected != 1) return fail(2, "您未入选该通告");
            if (a.status != 4) return fail(3, "当前不在签到时间");
            if (a.securitycode == null || !a.securitycode.equals(q.str("securitycode"))) return fail(1, "签到码错误");
            e.signstatus = 1;
            return ok("签到成功");
        });
        r.put("/star/evaluation/qryKeywordList", q -> data(st().keywords));
        // the star's evaluation of an activity it took part in
        r.put("/star/evaluation/saveEvaluation", q -> {
            Store.Activity a = st().activity(q.num("announcementid", 0));
            Store.Enrol e = st().enrol(q.num("userid", 0), q.num("announcementid", 0));
            if (a == null || e == null || e.selected != 1) return fail(2, "您未参加该通告");
            if (e.evaluation == 1) return fail(-1, "已评价");
            Store.Evaluation v = new Store.Evaluation();
            v.id = st().newId();
            v.userid = e.userid;
            v.announcementid = a.id;
            v.type = q.num("type", 2);
            v.comprehensive = q.num("comprehensive", 0);
            v.matching = q.num("matching", 0);
            v.major = q.num("major", 0);
            v.keyword = q.str("keyword");
            v.createtime = Store.now();
            st().evaluations.add(v);
            e.evaluation = 1;
            return ok("评价成功");
        });
        // the merchants' evaluations of a star: averages, keywords, activities taken part in
        r.put("/star/evaluation/qryEvaluationByUserId", q -> {
            int userid = q.num("userid", 0);
            double comprehensive = 0, matching = 0, major = 0;
            int n = 0, joined = 0;
            Set<String> words = new LinkedHashSet<>();
            for (Store.Evaluation v : st().evaluations) {
                if (v.userid != userid || v.type != 1) continue;
                n++;
                comprehensive += v.comprehensive;
                matching += v.matching;
                major += v.major;
                for (String w : (v.keyword == null ? "" : v.keyword).split(",")) if (!w.trim().isEmpty()) words.add(w.trim());
            }
            for (Store.Enrol e : st().enrols) if (e.userid == userid && e.selected == 1) joined++;
            StringBuilder kw = new StringBuilder();
            for (String w : words) kw.append(w).append(',');
            return data(Store.map("participatenum", joined, "comprehensive", avg(comprehensive, n), "matching", avg(matching, n),
                    "major", avg(major, n), "keyword", kw.toString()));
        });
    }

    private static String avg(double sum, int n) {
        return String.format(java.util.Locale.ROOT, "%.1f", n == 0 ? 0 : sum / n);
    }

    // places left: the quota less those enrolled
    private int left(Store.Activity a) {
        return Math.max(0, a.enrollnum - enrolled(a));
    }

    // filters: site (in region or address), wages..wagee (hourly), anntype, job; sorts: timeorder 1 earliest / 2
    // latest published, hot=1 most viewed, liked, collected and enrolled first, intersted=1 my intended jobs first
    private Object list(StandInServer.Req q) {
        int userid = q.num("userid", 0);
        Store.User me = st().user(userid);
        List<Store.Activity> list = new ArrayList<>();
        for (Store.Activity a : st().activities) {
            if (q.has("site") && !(a.region + a.detailed).contains(q.str("site").trim())) continue;
            if (q.has("anntype") && a.anntype != q.num("anntype", -1)) continue;
            if (q.has("job") && a.job != q.num("job", -1)) continue;
            double pay;
            try {
                pay = Double.parseDouble(a.hourly);
            } catch (Exception e) {
                pay = 0;
            }
            if (pay < q.dbl("wages", Double.NEGATIVE_INFINITY) || pay > q.dbl("wagee", Double.POSITIVE_INFINITY)) continue;
            list.add(a);
        }
        Comparator<Store.Activity> order = Comparator.comparing((Store.Activity a) -> a.createtime).thenComparingInt(a -> a.id);
        if (q.num("timeorder", 2) != 1) order = order.reversed();
        if (q.num("hot", 0) == 1) {
            order = Comparator.comparingInt((Store.Activity a) -> -(st().count(a.id, 4, 3) + st().count(a.id, 4, 4)
                    + st().count(a.id, 4, 2) + enrolled(a))).thenComparing(order);
        }
        if (q.num("intersted", 0) == 1 && me != null) {
            List<Integer> jobs = Store.ids(me.intjob + "," + me.job);
            order = Comparator.comparingInt((Store.Activity a) -> jobs.contains(a.job) ? 0 : 1).thenComparing(order);
        }
        list.sort(order);
        return page(list, q, a -> activityRow(a, userid));
    }

    private int enrolled(Store.Activity a) {
        int n = 0;
        for (Store.Enrol e : st().enrols) if (e.announcementid == a.id) n++;
        return n;
    }

    // 1 = enrolled, 0 = already enrolled (as the screen reads them); others refuse
    private Object enrol(StandInServer.Req q) {
        Store.User u = st().user(q.num("userid", 0));
        Store.Activity a = st().activity(q.num("announcementid", 0));
        if (u == null) return fail(3, "请先登录");
        if (a == null) return fail(2, "通告不存在");
        if (st().enrol(u.id, a.id) != null) return Store.map("retCode", 0, "message", "您已报名");
        if (u.authStatus != 2) return fail(4, "认证艺人才能报名通告");
        if (a.status != 2 && a.status != 3) return fail(5, "该通告已停止报名");
        if (left(a) <= 0) return fail(6, "报名人数已满");
        Store.Enrol e = new Store.Enrol();
        e.id = st().newId();
        e.userid = u.id;
        e.announcementid = a.id;
        e.createtime = Store.now();
        st().enrols.add(e);
        Store.Notice n = new Store.Notice();
        n.id = st().newId();
        n.userid = u.id;
        n.type = 3;
        n.title = "报名成功";
        n.content = "您已报名通告「" + a.title + "」，请等待商家选人";
        n.createtime = e.createtime;
        st().notices.add(n);
        return Store.map("retCode", 1, "message", "报名成功");
    }
}
