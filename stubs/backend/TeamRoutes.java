// Part of the stand-in for the app's own server (package backend): team paths (a foreman's team, its code and
// its members). Tables: team (userId the foreman, teamCode the code its invitation QR carries), teamMember
// (teamId, userName, phoneNumber, userId of the account with that phone, or "" while there is none).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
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

        Handler teamMembers = r -> {
            JsonObject team = ownTeam(s, r);
            String key = r.str("keyword") == null ? "" : r.str("keyword").trim();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : members(s, team)) {
                if (m.get("role").getAsInt() != 1 && (key.isEmpty() || m.get("userName").getAsString().contains(key)
                        || m.get("phoneNumber").getAsString().contains(key))) {
                    out.add(m);
                }
            }
            return ReferenceRoutes.page(out, r.intParam("pageNum", 1), r.intParam("pageSize", 10));
        };
        b.route("GET", "/labor/mobile/teamMember/list", teamMembers);
        b.route("POST", "/labor/mobile/teamMember/list", teamMembers);

        // ---- the foreman's projects and their people ----

        b.route("GET", "/labor/mobile/project/myList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : BookRoutes.openProjects(s)) {
                if (p.get("createBy").getAsString().equals(r.userId()) && p.get("type").getAsString().equals("2")) {
                    out.add(BookRoutes.projectView(s, p, r.userId()));
                }
            }
            out.sort(Comparator.comparing((JsonObject p) -> p.get("createTime").getAsString()).reversed());
            return ReferenceRoutes.page(out, r.intParam("pageNum", 1), r.intParam("pageSize", 10));
        });

        // the projects of a book ("1" personal: mine and those I joined; "2" team: my team's), with their people
        b.route("GET", "/labor/mobile/project/projectList", r -> {
            String type = r.str("type") == null || r.str("type").isEmpty() ? "1" : r.str("type");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : BookRoutes.openProjects(s)) {
                boolean created = p.get("createBy").getAsString().equals(r.userId());
                boolean wanted = type.equals("2") ? created && p.get("type").getAsString().equals("2")
                        : created ? p.get("type").getAsString().equals("1") : BookRoutes.personnelOf(s, p, r.userId()) != null;
                if (wanted) {
                    out.add(BookRoutes.projectView(s, p, r.userId()));
                }
            }
            return ReferenceRoutes.page(out, r.intParam("pageNum", 1), r.intParam("pageSize", 100));
        });

        // the crew of a project (everyone but its creator), with what is owed to each
        b.route("GET", "/labor/mobile/project/personne/personnellist", r -> crew(s, BookRoutes.ownProject(s, r), ""));

        b.route("GET", "/labor/mobile/project/personne/list", r -> {
            String key = r.str("keyValue") == null ? "" : r.str("keyValue").trim();
            return ReferenceRoutes.page(crew(s, BookRoutes.ownProject(s, r), key), r.intParam("pageNum", 1), r.intParam("pageSize", 10));
        });

        b.route("POST", "/labor/mobile/project/personne/add", r -> {
            JsonObject p = BookRoutes.ownProject(s, r);
            JsonObject team = ownTeam(s, r);
            int added = 0;
            for (String text : BookRoutes.list(r, "teamMemberInfos")) {
                JsonObject pick = JsonParser.parseString(text).getAsJsonObject();
                JsonObject m = s.get("teamMember", BookRoutes.str(pick, "teamMemberId"));
                if (m == null || !m.get("teamId").getAsString().equals(team.get("teamId").getAsString())) {
                    continue; // the picker's own rows ("add", "del") and anyone not in the team
                }
                boolean there = false;
                for (JsonObject row : BookRoutes.personnelList(s, p)) {
                    there |= BookRoutes.str(row, "phonenumber").equals(m.get("phoneNumber").getAsString());
                }
                if (!there) {
                    BookRoutes.addPersonnel(s, p, s.userByPhone(m.get("phoneNumber").getAsString()),
                            m.get("userName").getAsString(), m.get("phoneNumber").getAsString(), 2, m.get("id").getAsString());
                    added++;
                }
            }
            if (added == 0) {
                throw new ApiError("请选择要添加的队员");
            }
            return null;
        });

        b.route("GET", "/labor/mobile/project/personne/detail", r -> {
            JsonObject row = s.get("projectPersonnel", r.need("projectPersonnelId", "人员不存在"));
            if (row == null || !"0".equals(BookRoutes.str(row, "status"))) {
                throw new ApiError("人员不存在");
            }
            JsonObject p = s.get("project", row.get("projectId").getAsString());
            if (!p.get("createBy").getAsString().equals(r.userId()) && !r.userId().equals(BookRoutes.str(row, "userId"))) {
                throw new ApiError("无权查看该人员");
            }
            return BookRoutes.withSums(s, row);
        });

        b.route("POST", "/labor/mobile/project/personne/exitPersonnel", r -> {
            JsonObject p = BookRoutes.ownProject(s, r);
            List<String> ids = BookRoutes.list(r, "personnelIds");
            if (ids.isEmpty()) {
                throw new ApiError("请选择退场人员");
            }
            for (String id : ids) {
                JsonObject row = BookRoutes.personnel(s, p, id);
                if (row.get("role").getAsInt() == 1) {
                    throw new ApiError("项目创建人不能退场");
                }
                row.addProperty("status", "1");
            }
            return null;
        });
    }

    private static JsonObject ownTeam(Store s, Request r) {
        JsonObject team = s.findOne("team", "userId", r.userId());
        if (team == null) {
            throw new ApiError("您还没有团队");
        }
        return team;
    }

    /** A project's people other than its creator, whose name or phone holds key, with their sums. */
    private static List<JsonObject> crew(Store s, JsonObject p, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : BookRoutes.personnelList(s, p)) {
            if (row.get("role").getAsInt() != 1 && (key.isEmpty() || BookRoutes.str(row, "nickName").contains(key)
                    || BookRoutes.str(row, "phonenumber").contains(key))) {
                out.add(BookRoutes.withSums(s, row));
            }
        }
        return out;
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
