// Part of the stand-in for the app's own server (package backend): sign-in and account paths.
// SMS: GET /captchaSms makes a 6-digit code, written to the log in place of an SMS gateway (tests read it
// with Backend.lastSmsCode). One-click sign-in: the stand-in's token "onekey:<phone>" stands for that
// number. WeChat: a code given by the WeChat stand-in is taken as that WeChat user's identity,
// unionid = "wx-" + code; a unionid bound to no user answers "unionid.is.not.bind".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class AccountRoutes {
    private static final Set<String> ROLES = Set.of("worker", "employer");

    private AccountRoutes() {}

    static void register(Backend b) {
        Store s = b.store;

        b.route("GET", "/captchaSms", r -> {
            String phone = phone(r.str("phonenumber"));
            String code = s.newSmsCode(phone);
            System.out.println("backend: SMS to " + phone + ": 验证码 " + code + " (5分钟内有效)");
            return null;
        });

        b.route("POST", "/labor/mobile/smsLogin", r -> {
            String phone = phone(r.str("phonenumber"));
            s.checkSms(phone, r.need("smsCode", "请输入验证码"));
            return signIn(s, s.userForPhone(phone), r);
        });

        b.route("POST", "/labor/mobile/appOneClick", r -> {
            String token = r.need("accessToken", "一键登录token为空");
            if (!token.startsWith("onekey:")) {
                throw new ApiError("一键登录校验失败");
            }
            return signIn(s, s.userForPhone(phone(token.substring("onekey:".length()))), r);
        });

        b.route("POST", "/labor/mobile/appLogin", r -> {
            JsonObject user = s.findOne("user", "unionid", unionid(r));
            if (user == null) {
                throw new ApiError("unionid.is.not.bind");
            }
            return signIn(s, user, r);
        });

        b.route("POST", "/labor/mobile/wxAppFirstLogin", r -> {
            String unionid = unionid(r);
            String phone = phone(r.str("phoneNumber"));
            s.checkSms(phone, r.need("smsCode", "请输入验证码"));
            JsonObject user = s.userForPhone(phone);
            JsonElement bound = user.get("unionid");
            if (bound != null && !bound.isJsonNull() && !bound.getAsString().equals(unionid)) {
                throw new ApiError("该手机号已绑定其他微信");
            }
            JsonObject other = s.findOne("user", "unionid", unionid);
            if (other != null && other != user) {
                throw new ApiError("该微信已绑定其他手机号");
            }
            user.addProperty("unionid", unionid);
            return signIn(s, user, r);
        });

        b.route("GET", "/getInfo", r -> {
            JsonObject user = r.requireUser();
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("permissions", new JsonArray());
            info.put("roles", user.get("roles"));
            info.put("user", user);
            info.put("isComplete", browseTaskDoneToday(s, r.userId()));
            return info;
        });

        b.route("POST", "/labor/mobile/userRefinement/selectRole", r -> {
            JsonObject user = r.requireUser();
            String role = r.need("appUserRole", "请选择角色");
            if (!ROLES.contains(role)) {
                throw new ApiError("角色不存在: " + role);
            }
            user.addProperty("appUserRole", role);
            user.addProperty("updateTime", Store.now());
            return null;
        });

        b.route("GET", "/labor/mobile/userRefinement/userInfo", r -> r.requireUser());

        b.route("POST", "/labor/mobile/userRefinement/updateUserInfo", r -> {
            JsonObject user = r.requireUser();
            // the app sends "" for a field it leaves unchanged
            String nickName = r.str("nickName");
            String sex = r.str("sex");
            String avatar = r.str("avatar");
            if (sex != null && !sex.isEmpty() && !ReferenceRoutes.dictHasValue(b, "sys_user_sex", sex)) {
                throw new ApiError("性别不正确");
            }
            if (nickName != null && !nickName.isEmpty()) {
                user.addProperty("nickName", nickName);
            }
            if (sex != null && !sex.isEmpty()) {
                user.addProperty("sex", sex);
            }
            if (avatar != null && !avatar.isEmpty()) {
                user.addProperty("avatar", avatar);
            }
            user.addProperty("updateTime", Store.now());
            return null;
        });

        b.route("POST", "/labor/mobile/userRefinement/changeStatus", r -> {
            s.removeUser(r.userId());
            return null;
        });

        // The start flow's card check: the user's worker card (table "workerCard", field userId), or null.
        b.route("GET", "/labor/mobile/userRefinement/myWorkerCard", r -> s.findOne("workerCard", "userId", r.userId()));

        // The boss's tabs: the distinct third-level work types of the boss's posted jobs
        // (table "recruit", fields userId and businessLabel: [{threeLabelId, threeLabelName, ...}]).
        b.route("GET", "/labor/mobile/recruit/lableList", r -> {
            Map<String, JsonObject> labels = new LinkedHashMap<>();
            for (JsonObject job : s.find("recruit", "userId", r.userId())) {
                JsonElement list = job.get("businessLabel");
                if (list == null || !list.isJsonArray()) {
                    continue;
                }
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject l = e.getAsJsonObject();
                    String id = l.get("threeLabelId").getAsString();
                    JsonObject label = new JsonObject();
                    label.addProperty("threeLabelId", id);
                    label.add("threeLabelName", l.get("threeLabelName"));
                    labels.putIfAbsent(id, label);
                }
            }
            return labels.values();
        });
    }

    /** A new session for the user: data {"token": ...}. */
    private static Map<String, String> signIn(Store s, JsonObject user, Request r) {
        user.addProperty("loginDate", Store.now());
        user.addProperty("loginIp", r.remoteIp);
        return Map.of("token", s.newSession(user.get("userId").getAsString()));
    }

    private static String phone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new ApiError("手机号格式不正确");
        }
        return phone;
    }

    private static String unionid(Request r) {
        return "wx-" + r.need("code", "微信授权code为空");
    }

    /**
     * Whether the user earned today's browsing points (table "integral": rows with userId, minType "2"
     * and createTime "yyyy-MM-dd ..."), which decides RoleInfoApi's isComplete.
     */
    private static boolean browseTaskDoneToday(Store s, String userId) {
        String today = LocalDate.now().toString();
        for (JsonObject row : s.find("integral", "userId", userId)) {
            JsonElement type = row.get("minType");
            JsonElement time = row.get("createTime");
            if (type != null && "2".equals(type.getAsString()) && time != null && time.getAsString().startsWith(today)) {
                return true;
            }
        }
        return false;
    }
}
