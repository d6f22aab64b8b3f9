// Stand-in for the app's backend server: the home tabs (works and dynamics feeds, artists with their filters,
// featured cards, rankings), banners, topics, labels and jobs.
package standin;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class Feeds extends Area {
    Feeds(StandInServer server) {
        super(server);
    }

    @Override
    void routes(Map<String, StandInServer.Route> r) {
        // querytype 1: the feed (userid = viewer, may be absent); 2: the works of userid
        r.put("/star/star/qryHotRecommendWorks", q -> {
            int userid = q.num("userid", 0);
            boolean mine = q.num("querytype", 1) == 2;
            List<Store.Work> list = new ArrayList<>();
            for (Store.Work w : st().works) if (!mine || w.userid == userid) list.add(w);
            list.sort(Comparator.comparing((Store.Work w) -> w.createtime).thenComparingInt(w -> w.id).reversed());
            return page(list, q, w -> workRow(w, mine ? 0 : userid));
        });
        r.put("/star/star/qryHotRecommendDyna", q -> {
            int userid = q.num("userid", 0);
            boolean mine = q.num("querytype", 1) == 2;
            List<Store.Dynamic> list = new ArrayList<>();
            for (Store.Dynamic d : st().dynamics) if (!mine || d.userid == userid) list.add(d);
            list.sort(Comparator.comparing((Store.Dynamic d) -> d.createtime).thenComparingInt(d -> d.id).reversed());
            return page(list, q, d -> dynamicRow(d, mine ? 0 : userid));
        });
        r.put("/star/star/qryHotRecommendStar", this::stars);
        // featured cards: the hot (crown) artists with a picture, most followed first
        r.put("/star/star/recommendStarList", q -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.User u : artistsByFans()) {
                if (u.crown != 1 || Store.first(u.imageurl).isEmpty()) continue;
                Map<String, Object> m = person(u);
                m.put("id", u.id);
                rows.add(m);
            }
            return data(rows);
        });
        // rankings: type 1 month, 2 week; intagral = follows, likes and collects received in that time
        r.put("/star/star/qryMonthHotStar", q -> {
            long since = System.currentTimeMillis() - (q.num("type", 1) == 2 ? 7L : 30L) * 24 * 3600 * 1000;
            List<Store.User> list = artistsByFans();
            Map<Integer, Integer> score = new java.util.HashMap<>();
            for (Store.User u : list) score.put(u.id, hot(u.id, since));
            list.sort(Comparator.comparingInt((Store.User u) -> -score.get(u.id)).thenComparingInt(u -> u.id));
            return page(list, q, u -> Store.map("id", u.id, "imageurl", u.imageurl, "nickname", u.nickname,
                    "intagral", score.get(u.id)));
        });
        // no type: every banner (home); a type: the banners of that type (4 = the activity page)
        r.put("/star/banner/qryBannerList", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject b : st().banners) {
                if (!q.has("type") || b.get("type").getAsInt() == q.num("type", 0)) list.add(b);
            }
            return data(list);
        });
        r.put("/star/special/qrySpecialList", q -> page(st().specials, q, s -> s));
        r.put("/star/label/qryLabelList", q -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Label l : st().labels) {
                if (l.labletype == q.num("labletype", 0)) rows.add(Store.map("id", l.id, "lablename", l.lablename, "labletype", l.labletype));
            }
            return data(rows);
        });
        r.put("/star/job/qryJobList", q -> data(st().jobs));
    }

    // artists filtered by sex, job, labels, height and weight ranges; most followed first
    private Object stars(StandInServer.Req q) {
        List<Store.User> list = new ArrayList<>();
        List<Integer> lables = Store.ids(q.str("lable"));
        for (Store.User u : artistsByFans()) {
            if (q.has("sex") && u.sex != q.num("sex", -1)) continue;
            if (q.has("jobs") && !Store.ids(u.job).contains(q.num("jobs", 0))) continue;
            if (!lables.isEmpty()) {
                List<Integer> mine = Store.ids(u.stylestr + "," + u.bodystr + "," + u.tempstr);
                mine.retainAll(lables);
                if (mine.isEmpty()) continue;
            }
            if (!within(u.height, q, "heights", "heighte") || !within(u.weight, q, "weights", "weighte")) continue;
            list.add(u);
        }
        int viewer = q.num("userid", 0);
        return page(list, q, u -> {
            Map<String, Object> m = person(u);
            m.putAll(Store.map("id", u.id, "attention", st().has(viewer, u.id, 1, 1), "follownum", st().count(u.id, 1, 1)));
            return m;
        });
    }

    private static boolean within(String value, StandInServer.Req q, String lo, String hi) {
        if (!q.has(lo) && !q.has(hi)) return true;
        double v;
        try {
            v = Double.parseDouble(value.replaceAll("[^0-9.]", ""));
        } catch (Exception e) {
            return false;
        }
        return v >= q.dbl(lo, Double.NEGATIVE_INFINITY) && v <= q.dbl(hi, Double.POSITIVE_INFINITY);
    }

    private List<Store.User> artistsByFans() {
        List<Store.User> list = new ArrayList<>();
        for (Store.User u : st().users) if (u.usertype == 1) list.add(u);
        list.sort(Comparator.comparingInt((Store.User u) -> -st().count(u.id, 1, 1)).thenComparingInt(u -> u.id));
        return list;
    }

    private int hot(int userid, long since) {
        Store s = st();
        int n = 0;
        for (Store.Act a : s.acts) {
            boolean mine = a.type == 1 && a.ftype == 1 && a.follow == userid;
            if ((a.ftype == 2 || a.ftype == 4) && a.type == 2) mine = s.work(a.follow) != null && s.work(a.follow).userid == userid;
            if ((a.ftype == 2 || a.ftype == 4) && a.type == 3) mine = s.dynamic(a.follow) != null && s.dynamic(a.follow).userid == userid;
            if (mine && time(a.createtime) >= since) n++;
        }
        return n;
    }

    static long time(String t) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
