// Stand-in for the app's backend server: its in-memory state. The seed file (stubs/server/seed.json) has this
// class's shape and holds what the app can never create; reset() reads it again.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
    // reference data, from the seed only
    public ArrayList<Label> labels = new ArrayList<>();       // labletype 1 style, 2 body, 3 temperament, 5 work topic
    public ArrayList<Job> jobs = new ArrayList<>();
    public ArrayList<JsonObject> annTypes = new ArrayList<>();    // {id, typename}
    public ArrayList<JsonObject> reportTypes = new ArrayList<>(); // {id, name}
    public ArrayList<JsonObject> keywords = new ArrayList<>();    // {id, keyword}
    public ArrayList<JsonObject> specials = new ArrayList<>();    // {id, title, url, imageurl, content, createtime}
    public ArrayList<JsonObject> banners = new ArrayList<>();     // {bannerid, bannerurl, type, linkurl}
    public ArrayList<JsonObject> storeItems = new ArrayList<>();  // type 0 points store {id, image, content, intagral}; type 1 VIP {id, money, unit, days}
    public JsonObject version = new JsonObject();                 // {version, versionaddr}
    public float withdrawRate;                                    // percent
    public ArrayList<Merchant> merchants = new ArrayList<>();
    public ArrayList<Activity> activities = new ArrayList<>();
    public ArrayList<Group> groups = new ArrayList<>();
    public ArrayList<Notice> notices = new ArrayList<>();

    // state, seeded and then changed by the app
    public ArrayList<User> users = new ArrayList<>();
    public ArrayList<Work> works = new ArrayList<>();
    public ArrayList<Dynamic> dynamics = new ArrayList<>();
    public ArrayList<Comment> comments = new ArrayList<>();
    public ArrayList<Act> acts = new ArrayList<>();           // follows, collects, browses, likes
    public ArrayList<Enrol> enrols = new ArrayList<>();
    public ArrayList<Evaluation> evaluations = new ArrayList<>();
    public ArrayList<Report> reports = new ArrayList<>();
    public ArrayList<Auth> auths = new ArrayList<>();
    public ArrayList<Exchange> exchanges = new ArrayList<>();
    public ArrayList<Bill> bills = new ArrayList<>();
    public ArrayList<Withdrawal> withdrawals = new ArrayList<>();
    public ArrayList<Order> orders = new ArrayList<>();
    public ArrayList<Message> messages = new ArrayList<>();
    public ArrayList<Upload> uploads = new ArrayList<>();
    public Map<String, String> smsCodes = new HashMap<>();   // phone -> last code sent (stands in for the SMS)
    public int nextId = 1000;
    public int session;   // the user signed in last: requests that send no userid (deletes) act as this user

    public static class User {
        public int id, sex = 1, age, usertype = 1, crown, identity, authStatus = 3, intagral;
        public String phonene, password, oppid, registerid, nickname = "", imageurl = "", hxaccounts = "";
        public String height = "", weight = "", hipline = "", waistline = "", shoesize = "", circumference = "";
        public String jobdescribe = "", site = "", nativeplace = "";
        // comma id lists: job (jobs), stylestr/bodystr/tempstr (labels 1/2/3), intjob (jobs), intlabel (labels 1)
        public String job = "", stylestr = "", bodystr = "", tempstr = "", intjob = "", intlabel = "";
        public double balance;
        public String vipbegin, vipend, createtime;
    }

    public static class Work {
        public int id, userid, filetype, lableid;
        public String title, content, worksurl, videourl, createtime;
    }

    public static class Dynamic {
        public int id, userid, type, filetype;
        public String dynamic, dynamicurl, activityDes, createtime;
    }

    public static class Comment {
        public int id, type, eventid, userid;   // type 1 activity, 2 work, 3 dynamic
        public String content, createtime;
        public ArrayList<Integer> likers = new ArrayList<>();
    }

    // type: 1 user, 2 work, 3 dynamic, 4 activity, 5 merchant; ftype: 1 follow, 2 collect, 3 browse, 4 like
    public static class Act {
        public int id, userid, follow, type, ftype;
        public String createtime;
    }

    public static class Merchant {
        public int id, cooperation;
        public String merchantname, logo;
    }

    // status: 2 enrolment, 3 selection, 4 sign-in, 5 done, 6 evaluation, 7/9 suspended, 8 ended
    public static class Activity {
        public int id, merchantid, anntype, job, status, number, enrollnum;   // enrollnum: enrolment quota
        public String title, artistname, begintime, endtime, beforetime, region, detailed, hourly, introduce;
        public String logo, photourl, securitycode, createtime;
    }

    public static class Enrol {
        public int id, userid, announcementid, selected, signstatus, evaluation;
        public String createtime;
    }

    // type 1: a merchant's evaluation of the star userid; type 2: the star userid's evaluation of the activity
    public static class Evaluation {
        public int id, userid, announcementid, type, comprehensive, matching, major;
        public String keyword, createtime;
    }

    public static class Report {
        public int id, reinfoid, reuserid, type;
        public String reporttypeid, content, createtime;
    }

    public static class Auth {
        public int id, userid, status;
        public String url, createtime;
    }

    public static class Exchange {
        public int id, userid, intagralid, intagral, usertype = 1;
        public String intagralname, createtime;
    }

    public static class Bill {
        public int id, userid, billtype;   // 1 income, 2 expense
        public String describes, consumemoney, createtime;
    }

    public static class Withdrawal {
        public int id, userid, status;
        public String money, fee, bank, bankcode, username, createtime;
    }

    public static class Order {
        public int id, userid, infoid, paytype;
        public String money, status, createtime;
    }

    public static class Group {
        public int id, annoid;
        public String groupname, desc, imageurl, createtime;
        public ArrayList<Integer> members = new ArrayList<>();
    }

    public static class Message {
        public int id, groupid, userId, infoType, soundtime;   // infoType 1 voice, 2 text, 4 image
        public String txt, url, createtime;
    }

    // type 1 system, 2 circle, 3 announcement; userid 0 = every user
    public static class Notice {
        public int id, userid, type;
        public String title, content, createtime;
        public ArrayList<Integer> readBy = new ArrayList<>();
    }

    public static class Label {
        public int id, labletype;
        public String lablename;
    }

    public static class Job {
        public int id;
        public String jobname;
    }

    public static class Upload {
        public String name, original, frame1stName;
    }

    public static Store load(Path seed) throws Exception {
        try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            Store s = new Gson().fromJson(r, Store.class);
            // seeded follows and likes without a time happened now (the rankings count recent ones)
            for (Act a : s.acts) if (a.createtime == null) a.createtime = now();
            return s;
        }
    }

    public int newId() {
        return ++nextId;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // lookups

    public User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users) if (u.phonene != null && u.phonene.equals(phone)) return u;
        return null;
    }

    public User userByOppid(String oppid) {
        for (User u : users) if (u.oppid != null && u.oppid.equals(oppid)) return u;
        return null;
    }

    public Work work(int id) {
        for (Work w : works) if (w.id == id) return w;
        return null;
    }

    public Dynamic dynamic(int id) {
        for (Dynamic d : dynamics) if (d.id == id) return d;
        return null;
    }

    public Activity activity(int id) {
        for (Activity a : activities) if (a.id == id) return a;
        return null;
    }

    public Merchant merchant(int id) {
        for (Merchant m : merchants) if (m.id == id) return m;
        return null;
    }

    public Group group(int id) {
        for (Group g : groups) if (g.id == id) return g;
        return null;
    }

    public Comment comment(int id) {
        for (Comment c : comments) if (c.id == id) return c;
        return null;
    }

    public Enrol enrol(int userid, int announcementid) {
        for (Enrol e : enrols) if (e.userid == userid && e.announcementid == announcementid) return e;
        return null;
    }

    public JsonObject storeItem(int id, int type) {
        for (JsonObject o : storeItems) {
            if (o.get("id").getAsInt() == id && (o.has("type") ? o.get("type").getAsInt() : 0) == type) return o;
        }
        return null;
    }

    // follows, collects, browses and likes

    public Act act(int userid, int follow, int type, int ftype) {
        for (Act a : acts) {
            if (a.userid == userid && a.follow == follow && a.type == type && a.ftype == ftype) return a;
        }
        return null;
    }

    public int has(int userid, int follow, int type, int ftype) {
        return act(userid, follow, type, ftype) != null ? 1 : 0;
    }

    public int count(int follow, int type, int ftype) {
        int n = 0;
        for (Act a : acts) if (a.follow == follow && a.type == type && a.ftype == ftype) n++;
        return n;
    }

    public List<Act> acts(int follow, int type, int ftype) {
        List<Act> list = new ArrayList<>();
        for (Act a : acts) if (a.follow == follow && a.type == type && a.ftype == ftype) list.add(a);
        return list;
    }

    // names of a comma id list, joined with ","
    public String labelNames(String ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids(ids)) {
            for (Label l : labels) if (l.id == id) sb.append(sb.length() > 0 ? "," : "").append(l.lablename);
        }
        return sb.toString();
    }

    public String jobNames(String ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids(ids)) {
            for (Job j : jobs) if (j.id == id) sb.append(sb.length() > 0 ? "," : "").append(j.jobname);
        }
        return sb.toString();
    }

    public static List<Integer> ids(String list) {
        List<Integer> ids = new ArrayList<>();
        if (list == null) return ids;
        for (String s : list.split("[,;]")) {
            try {
                ids.add(Integer.parseInt(s.trim()));
            } catch (NumberFormatException e) {
                // blank entries of "3,5,"
            }
        }
        return ids;
    }

    // the first picture of a ";" list
    public static String first(String images) {
        if (images == null) return "";
        return images.split(";")[0];
    }

    public String avatar(int userid) {
        User u = user(userid);
        return u == null ? "" : first(u.imageurl);
    }

    // a circle notice (type 2) for what another user did to mine
    public void circleNotice(int owner, int actor, String content) {
        User a = user(actor);
        if (owner == actor || a == null || user(owner) == null) return;
        Notice n = new Notice();
        n.id = newId();
        n.userid = owner;
        n.type = 2;
        n.title = "圈子消息";
        n.content = a.nickname + content;
        n.createtime = now();
        notices.add(n);
    }

    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
