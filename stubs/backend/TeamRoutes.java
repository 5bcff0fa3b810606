// Part of the stand-in for the app's own server (package backend): team paths (a foreman's team, its code and
// its members). Tables: team (userId the foreman, teamCode the code its invitation QR carries), teamMember
// (teamId, userName, phoneNumber, userId of the account with that phone, or "" while there is none).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class TeamRoutes {
    private TeamRoutes() {}

    static void register(Backend b) {
        Store s = b.store;

        b.route("GET", "/labor/mobile/team/checkCreationStatus", r -> {
            JsonObject team = s.findOne("team", "userId", r.userId());
            return team == null ? null : teamView(s, team);
        });

        b.route("POST", "/labor/mobile/team/create", r -> {
            JsonObject user = r.requireUser();
            if (!"1".equals(BookRoutes.str(user, "authStatus"))) {
                throw new ApiError("实名认证后才能创建团队");
            }
            if (s.findOne("team", "userId", r.userId()) != null) {
                throw new ApiError("您已创建过团队");
            }
            JsonObject team = new JsonObject();
            team.addProperty("userId", r.userId());
            team.addProperty("teamCode", "T" + s.newId());
            team.addProperty("createTime", Store.now());
            fill(team, r);
            s.insert("team", "teamId", team);
            addMember(s, team, BookRoutes.nickName(user), user.get("phonenumber").getAsString(), 1);
            return null;
        });

        b.route("POST", "/labor/mobile/team/update", r -> {
            JsonObject team = s.findOne("team", "userId", r.userId());
            if (team == null || !team.get("teamId").getAsString().equals(r.str("teamId"))) {
                throw new ApiError("团队不存在");
            }
            fill(team, r);
            return null;
        });

        b.route("POST", "/labor/mobile/teamMember/add", r -> {
            r.requireUser();
            JsonObject team = s.findOne("team", "teamCode", r.need("teamCode", "团队码为空"));
            if (team == null) {
                team = s.get("team", r.str("teamCode"));
            }
            if (team == null) {
                throw new ApiError("团队不存在");
            }
            List<String> people = BookRoutes.list(r, "userInfoList");
            if (people.isEmpty()) {
                throw new ApiError("请添加成员");
            }
            for (String text : people) {
                JsonObject p = JsonParser.parseString(text).getAsJsonObject();
                String name = BookRoutes.str(p, "userName").trim();
                String phone = BookRoutes.str(p, "phoneNumber").replaceAll("[\\s-]", "");
                if (name.isEmpty()) {
                    throw new ApiError("请输入姓名");
                }
                if (!phone.matches("1\\d{10}")) {
                    throw new ApiError("手机号格式不正确");
                }
                if (member(s, team, phone) != null) {
                    throw new ApiError(name + "已是团队成员");
                }
                addMember(s, team, name, phone, 2);
            }
            return null;
        });
    }

    static JsonObject member(Store s, JsonObject team, String phone) {
        for (JsonObject m : s.find("teamMember", "teamId", team.get("teamId").getAsString())) {
            if (m.get("phoneNumber").getAsString().equals(phone)) {
                return m;
            }
        }
        return null;
    }

    private static JsonObject addMember(Store s, JsonObject team, String name, String phone, int role) {
        JsonObject user = s.userByPhone(phone);
        JsonObject m = new JsonObject();
        m.addProperty("teamId", team.get("teamId").getAsString());
        m.addProperty("userName", name);
        m.addProperty("phoneNumber", phone);
        m.addProperty("userId", user == null ? "" : user.get("userId").getAsString());
        m.addProperty("avatar", user == null ? "" : BookRoutes.str(user, "avatar"));
        m.addProperty("role", role);
        m.addProperty("status", 0);
        m.addProperty("checked", false);
        m.addProperty("createTime", Store.now());
        s.insert("teamMember", "id", m);
        return m;
    }

    /** Name (2-10), description (1-50) and up to 5 work types from the request. */
    private static void fill(JsonObject team, Request r) {
        String name = r.need("teamName", "请输入团队名称").trim();
        if (name.length() < 2 || name.length() > 10) {
            throw new ApiError("团队名称长度2-10位之间");
        }
        String description = r.need("description", "请输入团队简介").trim();
        if (description.isEmpty() || description.length() > 50) {
            throw new ApiError("团队简介长度1-50位之间");
        }
        JsonArray labels = new JsonArray();
        for (String text : BookRoutes.list(r, "businessLabelList")) {
            JsonElement e = JsonParser.parseString(text);
            labels.add(e);
        }
        if (labels.size() > 5) {
            throw new ApiError("工种最多选择5个");
        }
        team.addProperty("teamName", name);
        team.addProperty("description", description);
        team.add("businessLabelList", labels);
    }

    /** The team as CheckSelfTeamApi reads it, with its leader's details. */
    static JsonObject teamView(Store s, JsonObject team) {
        JsonObject out = team.deepCopy();
        JsonObject leader = s.userById(team.get("userId").getAsString());
        JsonObject info = new JsonObject();
        info.addProperty("avatar", BookRoutes.str(leader, "avatar"));
        info.addProperty("contactNumber", BookRoutes.str(leader, "phonenumber"));
        info.addProperty("idCardNumber", BookRoutes.str(leader, "idCardNumber"));
        info.addProperty("realName", BookRoutes.nickName(leader));
        out.add("leaderInfo", info);
        return out;
    }

    static List<JsonObject> members(Store s, JsonObject team) {
        return new ArrayList<>(s.find("teamMember", "teamId", team.get("teamId").getAsString()));
    }
}
