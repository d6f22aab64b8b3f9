// Stand-in for the app's backend server: accounts (token, SMS codes, register, log in, passwords, profile),
// the version check, and the two WeChat OAuth calls.
package standin;

import java.util.Map;
import java.util.Random;

class Accounts extends Area {
    private final Random random = new Random();

    Accounts(StandInServer server) {
        super(server);
    }

    @Override
    void routes(Map<String, StandInServer.Route> r) {
        r.put("/star/user/getSv", q -> Store.map("retCode", 0, "message", "成功", "data", server.token));
        r.put("/star/user/starLogin", this::login);
        r.put("/star/user/validatePhone", this::validatePhone);
        r.put("/star/user/oppidValidatePhone", q -> sendCode(q.str("phonene")));
        r.put("/star/user/compareVerifyCode", q -> {
            String code = st().smsCodes.get(q.str("phonene"));
            return code != null && code.equals(q.str("verifyCode")) ? ok("验证成功") : fail(1, "验证码错误");
        });
        r.put("/star/user/starUserReg", this::register);
        r.put("/star/user/qryStarByOppId", q -> {
            Store.User u = q.has("oppid") ? st().userByOppid(q.str("oppid")) : null;
            return u == null ? fail(1, "该账号未绑定手机号") : data(userData(u));
        });
        r.put("/star/user/starFindPswUp", q -> {
            Store.User u = st().userByPhone(q.str("phone"));
            if (u == null) return fail(3, "该手机号未注册");
            if (!q.has("newPassword")) return fail(2, "请输入新密码");
            u.password = q.str("newPassword");
            return ok("密码已重置");
        });
        r.put("/star/user/updPassword", q -> {
            Store.User u = st().user(q.num("userId", 0));
            if (u == null) return fail(3, "用户不存在");
            if (!u.password.equals(q.str("oldPassword"))) return fail(1, "原密码错误");
            if (!q.has("newPassword")) return fail(2, "请输入新密码");
            u.password = q.str("newPassword");
            return ok("密码已修改");
        });
        r.put("/star/user/updateStarInfo", this::updateInfo);
        r.put("/star/version/qryVersion", q -> data(st().version));
        // WeChat OAuth (any host): the token carries the openid made from the code
        r.put("/sns/oauth2/access_token", q -> {
            // Any code is accepted here, as often as it is sent, and the appid, secret and
            // grant_type parameters are not read. WeChat itself checks the app's appid and secret,
            // and accepts each code only once and only for a short time.
            if (!q.has("code")) return Store.map("errcode", 40029, "errmsg", "invalid code");
            // The openid here is made from the code alone, so two different codes from one person
            // give two different openids. WeChat gives one person the same openid within one app,
            // whatever the code.
            String openid = "wx" + StandInServer.md5(q.str("code")).substring(0, 16);
            return Store.map("access_token", "AT" + openid, "expires_in", 7200, "refresh_token", "RT" + openid,
                    "openid", openid, "scope", "snsapi_userinfo", "unionid", "UN" + openid);
        });
        r.put("/sns/userinfo", q -> {
            String at = q.str("access_token");
            // The openid parameter that WeChat's userinfo call also takes is ignored. Any token
            // beginning with AT passes and never expires, where WeChat rejects a token after its
            // expires_in. Every field except openid, nickname and unionid is fixed.
            if (at == null || !at.startsWith("AT")) return Store.map("errcode", 40001, "errmsg", "invalid access_token");
            String openid = at.substring(2);
            return Store.map("openid", openid, "nickname", "微信用户" + openid.substring(openid.length() - 4), "sex", 1,
                    "province", "广东", "city", "深圳", "country", "CN", "headimgurl", StandInServer.HOST + "/files/u4.png",
                    "privilege", new String[0], "unionid", "UN" + openid);
        });
    }

    // the user as User.data (UserContent), the answer of every sign-in: the session is now this user's
    Map<String, Object> userData(Store.User u) {
        st().session = u.id;
        Map<String, Object> m = Store.map("id", u.id, "oppid", u.oppid, "phonene", u.phonene, "password", u.password,
                "usertype", u.usertype, "authStatus", u.authStatus, "hxaccounts", u.hxaccounts,
                "jobdescribe", u.jobdescribe, "site", u.site, "nativeplace", u.nativeplace,
                "hipline", u.hipline, "waistline", u.waistline, "shoesize", u.shoesize, "circumference", u.circumference);
        m.putAll(person(u));
        return m;
    }

    private Object login(StandInServer.Req q) {
        Store.User u = st().userByPhone(q.str("phonene"));
        if (u == null) return fail(3, "该手机号未注册");
        if (!u.password.equals(q.str("password"))) return fail(1, "密码错误");
        if (q.has("oppid")) u.oppid = q.str("oppid");
        u.registerid = q.str("registerid");
        return data(userData(u));
    }

    private Object validatePhone(StandInServer.Req q) {
        String phone = q.str("phonene");
        boolean known = st().userByPhone(phone) != null;
        if (q.num("type", 2) == 2 && known) return fail(2, "该手机号已注册");
        if (q.num("type", 2) == 1 && !known) return fail(3, "该手机号未注册");
        return sendCode(phone);
    }

    private Object sendCode(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) return fail(1, "手机号格式不正确");
        String code = String.format("%04d", random.nextInt(10000));
        st().smsCodes.put(phone, code);
        StandInServer.log("SMS to " + phone + ": " + code);
        return ok("验证码已发送");
    }

    // with a password: a new account (or, with oppid, a new account bound to it); with oppid and no password:
    // 0 = the phone is known and now bound, 1 = the phone is unknown
    private Object register(StandInServer.Req q) {
        String phone = q.str("phonene");
        Store.User u = st().userByPhone(phone);
        if (!q.has("password")) {
            if (!q.has("oppid")) return fail(2, "请输入密码");
            if (u == null) return fail(1, "该手机号未注册");
            u.oppid = q.str("oppid");
            return data(userData(u));
        }
        if (u != null) return fail(2, "该手机号已注册");
        if (phone == null || !phone.matches("1\\d{10}")) return fail(4, "手机号格式不正确");
        u = new Store.User();
        u.id = st().newId();
        u.phonene = phone;
        u.password = q.str("password");
        u.oppid = q.str("oppid");
        u.usertype = q.num("usertype", 1);
        u.nickname = "用户" + phone.substring(7);
        u.createtime = Store.now();
        st().users.add(u);
        return data(userData(u));
    }

    // a partial update: only the fields sent
    private Object updateInfo(StandInServer.Req q) {
        Store.User u = st().user(q.num("id", 0));
        if (u == null) return fail(3, "用户不存在");
        if (q.has("phonene") && !q.str("phonene").equals(u.phonene)) {
            if (st().userByPhone(q.str("phonene")) != null) return fail(2, "该手机号已注册");
            u.phonene = q.str("phonene");
        }
        if (q.has("nickname")) u.nickname = q.str("nickname");
        if (q.has("sex")) u.sex = q.num("sex", u.sex);
        if (q.has("age")) u.age = q.num("age", u.age);
        if (q.has("nativeplace")) u.nativeplace = q.str("nativeplace");
        if (q.has("height")) u.height = q.str("height");
        if (q.has("weight")) u.weight = q.str("weight");
        if (q.has("imageurl")) u.imageurl = q.str("imageurl");
        if (q.has("circumference")) u.circumference = q.str("circumference");
        if (q.has("shoesize")) u.shoesize = q.str("shoesize");
        if (q.has("waistline")) u.waistline = q.str("waistline");
        if (q.has("hipline")) u.hipline = q.str("hipline");
        if (q.params.containsKey("site")) u.site = q.str("site");
        if (q.params.containsKey("jobdescribe")) u.jobdescribe = q.str("jobdescribe");
        if (q.params.containsKey("intlabel")) u.intlabel = ids(q.str("intlabel"));
        if (q.params.containsKey("intjob")) u.intjob = ids(q.str("intjob"));
        if (q.params.containsKey("stylestr")) u.stylestr = ids(q.str("stylestr"));
        if (q.params.containsKey("bodystr")) u.bodystr = ids(q.str("bodystr"));
        if (q.params.containsKey("tempstr")) u.tempstr = ids(q.str("tempstr"));
        if (q.params.containsKey("job")) u.job = ids(q.str("job"));
        return ok("保存成功");
    }

    // "3,5," -> "3,5"
    static String ids(String list) {
        StringBuilder sb = new StringBuilder();
        for (int id : Store.ids(list)) sb.append(sb.length() > 0 ? "," : "").append(id);
        return sb.toString();
    }
}
