// Part of the stand-in for the app's own server (package backend): team paths (a foreman's team, its code and
// its members). Tables: team (userId the foreman, teamCode the code its invitation QR carries), teamMember
// (teamId, userName, phoneNumber, userId of the account with that phone, or "" while there is none).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.dhatim.fastexcel.Workbook;
import org.dhatim.fastexcel.Worksheet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class TeamRoutes {
    private static final String[] WORK_TYPE_NAMES = {"点工", "包工", "短工"};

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

        // ---- unsettled wages (the foreman's team projects) ----

        b.route("POST", "/labor/mobile/record/work/unsettledAmount", r -> {
            BigDecimal total = BigDecimal.ZERO;
            for (JsonObject row : unsettledRows(s, r)) {
                total = total.add(new BigDecimal(row.get("unsettleWages").getAsString()));
            }
            return BookRoutes.money(total);
        });

        b.route("POST", "/labor/mobile/record/work/unsettledList", r ->
                ReferenceRoutes.page(unsettledRows(s, r), r.intParam("pageNum", 1), r.intParam("pageSize", 10)));

        b.route("POST", "/labor/mobile/record/work/unsettledDetail", r -> {
            JsonObject p = BookRoutes.ownProject(s, r);
            JsonObject row = BookRoutes.personnel(s, p, r.need("projectPersonnelId", "请选择人员"));
            return BookRoutes.summary(s, p, List.of(row.get("projectPersonnelId").getAsString()), from(r), to(r));
        });

        b.route("POST", "/labor/mobile/record/work/workDetail", r -> {
            JsonObject p = BookRoutes.ownProject(s, r);
            String id = BookRoutes.personnel(s, p, r.need("projectPersonnelId", "请选择人员")).get("projectPersonnelId").getAsString();
            String workType = r.str("workType");
            return BookRoutes.rows(s, "recordWork", p, List.of(id), null, null, w -> BookRoutes.unsettled(w)
                    && (workType == null || workType.isEmpty() || w.get("workType").getAsString().equals(workType)));
        });

        b.route("POST", "/labor/mobile/record/work/settleAdvanceDetail", r -> {
            JsonObject p = BookRoutes.ownProject(s, r);
            String id = BookRoutes.personnel(s, p, r.need("projectPersonnelId", "请选择人员")).get("projectPersonnelId").getAsString();
            String kind = r.str("settleAdvanceType");
            return BookRoutes.rows(s, "settleAdvance", p, List.of(id), null, null, a -> BookRoutes.unsettled(a)
                    && (kind == null || kind.isEmpty() || a.get("settleAdvanceType").getAsString().equals(kind)));
        });

        // 结清: every unsettled record and payment of the person in the project becomes settled
        b.route("POST", "/labor/mobile/record/work/unsettledSettled", r -> {
            JsonObject p = BookRoutes.ownProject(s, r);
            String id = BookRoutes.personnel(s, p, r.need("projectPersonnelId", "请选择人员")).get("projectPersonnelId").getAsString();
            for (String table : List.of("recordWork", "settleAdvance")) {
                for (JsonObject row : BookRoutes.rows(s, table, p, List.of(id), null, null, BookRoutes::unsettled)) {
                    s.get(table, row.get(table.equals("recordWork") ? "recordWorkId" : "settleAdvanceId").getAsString())
                            .addProperty("status", "1");
                }
            }
            return null;
        });

        // ---- statistics ----

        b.route("GET", "/labor/mobile/statistics/projectList", r -> teamProjects(s, r.userId()));

        // settlements, advances and the wages still owed (all wages less both) over the records in range
        b.route("GET", "/labor/mobile/statistics/projectOverview", r -> {
            BigDecimal wages = BigDecimal.ZERO;
            BigDecimal[] paid = {BigDecimal.ZERO, BigDecimal.ZERO};
            for (JsonObject p : chosenProjects(s, r)) {
                List<String> ids = ids(BookRoutes.personnelList(s, p));
                for (JsonObject w : BookRoutes.rows(s, "recordWork", p, ids, from(r), to(r), x -> true)) {
                    wages = wages.add(new BigDecimal(w.get("totalPrice").getAsString()));
                }
                for (JsonObject a : BookRoutes.rows(s, "settleAdvance", p, ids, from(r), to(r), x -> true)) {
                    int i = a.get("settleAdvanceType").getAsString().equals("1") ? 0 : 1;
                    paid[i] = paid[i].add(new BigDecimal(a.get("amount").getAsString()));
                }
            }
            BigDecimal owed = wages.subtract(paid[0]).subtract(paid[1]).max(BigDecimal.ZERO);
            BigDecimal all = paid[0].add(paid[1]).add(owed);
            JsonObject out = new JsonObject();
            out.addProperty("settlementAmount", plain(paid[0]));
            out.addProperty("borrowingAmount", plain(paid[1]));
            out.addProperty("unsettledAmount", plain(owed));
            out.addProperty("settlementPercentage", percent(paid[0], all));
            out.addProperty("borrowingPercentage", percent(paid[1], all));
            out.addProperty("unsettledPercentage", percent(owed, all));
            return out;
        });

        // each person's 工 of 点工 / 包工 / 短工 in range
        b.route("GET", "/labor/mobile/statistics/recordWorkStatistics", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : chosenProjects(s, r)) {
                for (JsonObject person : BookRoutes.personnelList(s, p)) {
                    BigDecimal[] n = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
                    String id = person.get("projectPersonnelId").getAsString();
                    for (JsonObject w : BookRoutes.rows(s, "recordWork", p, List.of(id), from(r), to(r), x -> true)) {
                        int i = w.get("workType").getAsInt() - 1;
                        n[i] = n[i].add(w.get("workNumber").getAsBigDecimal());
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("projectPersonnelId", id);
                    row.addProperty("projectPersonnelName", BookRoutes.str(person, "nickName"));
                    row.addProperty("dotWorker", plain(n[0]));
                    row.addProperty("wrapWorker", plain(n[1]));
                    row.addProperty("shortWorker", plain(n[2]));
                    out.add(row);
                }
            }
            return out;
        });

        b.route("POST", "/labor/mobile/statistics/personnerList", r -> {
            List<String> wanted = BookRoutes.list(r, "projectIds");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : teamProjects(s, r.userId())) {
                if (wanted.isEmpty() || wanted.contains(p.get("projectId").getAsString())) {
                    out.addAll(BookRoutes.personnelList(s, s.get("project", p.get("projectId").getAsString())));
                }
            }
            return out;
        });

        // the month's work records of the chosen projects and people (userIds; none: all) as an .xlsx sheet
        b.route("POST", "/labor/mobile/statistics/export", r -> {
            List<String> projects = BookRoutes.list(r, "projectIds");
            List<String> people = BookRoutes.list(r, "personnelIds");
            String from = BookRoutes.date(r.need("recordWorkTime", "请选择月份"));
            String to = LocalDate.parse(from).plusMonths(1).minusDays(1).toString();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                Workbook book = new Workbook(out, "grzj", "1.0");
                Worksheet sheet = book.newWorksheet("考勤表");
                String[] head = {"日期", "项目", "姓名", "记工类型", "工数", "加班(小时)", "工钱(元)"};
                for (int c = 0; c < head.length; c++) {
                    sheet.value(0, c, head[c]);
                }
                int row = 1;
                for (JsonObject view : teamProjects(s, r.userId())) {
                    if (!projects.isEmpty() && !projects.contains(view.get("projectId").getAsString())) {
                        continue;
                    }
                    JsonObject p = s.get("project", view.get("projectId").getAsString());
                    List<String> ids = new ArrayList<>();
                    for (JsonObject person : BookRoutes.personnelList(s, p)) {
                        if (people.isEmpty() || people.contains(BookRoutes.str(person, "userId"))) {
                            ids.add(person.get("projectPersonnelId").getAsString());
                        }
                    }
                    List<JsonObject> works = BookRoutes.rows(s, "recordWork", p, ids, from, to, x -> true);
                    Collections.reverse(works);
                    for (JsonObject w : works) {
                        sheet.value(row, 0, w.get("recordWorkTime").getAsString());
                        sheet.value(row, 1, p.get("projectName").getAsString());
                        sheet.value(row, 2, BookRoutes.str(w, "nickName"));
                        sheet.value(row, 3, WORK_TYPE_NAMES[w.get("workType").getAsInt() - 1]);
                        sheet.value(row, 4, w.get("workNumber").getAsBigDecimal());
                        sheet.value(row, 5, w.get("workOvertime").getAsBigDecimal());
                        sheet.value(row, 6, new BigDecimal(w.get("totalPrice").getAsString()));
                        row++;
                    }
                }
                book.finish();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return new Backend.Raw("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", out.toByteArray());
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

    private static List<JsonObject> teamProjects(Store s, String me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : BookRoutes.openProjects(s)) {
            if (p.get("createBy").getAsString().equals(me) && p.get("type").getAsString().equals("2")) {
                out.add(BookRoutes.projectView(s, p, me));
            }
        }
        return out;
    }

    /** The projects a statistics or unsettled request asks about: the one named, else all the foreman's team projects. */
    private static List<JsonObject> chosenProjects(Store s, Request r) {
        List<JsonObject> out = new ArrayList<>();
        String id = r.str("projectId");
        if (id != null && !id.isEmpty()) {
            out.add(BookRoutes.ownProject(s, r));
            return out;
        }
        for (JsonObject view : teamProjects(s, r.userId())) {
            out.add(s.get("project", view.get("projectId").getAsString()));
        }
        return out;
    }

    /** One row a person owed wages (or holding unsettled records) in the chosen projects, with the sums. */
    private static List<JsonObject> unsettledRows(Store s, Request r) {
        List<String> people = BookRoutes.list(r, "personnelIds");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : chosenProjects(s, r)) {
            for (JsonObject person : BookRoutes.personnelList(s, p)) {
                String id = person.get("projectPersonnelId").getAsString();
                if (person.get("role").getAsInt() == 1 || !people.isEmpty() && !people.contains(id)) {
                    continue;
                }
                boolean open = !BookRoutes.rows(s, "recordWork", p, List.of(id), from(r), to(r), BookRoutes::unsettled).isEmpty()
                        || !BookRoutes.rows(s, "settleAdvance", p, List.of(id), from(r), to(r), BookRoutes::unsettled).isEmpty();
                if (!open) {
                    continue;
                }
                JsonObject sum = BookRoutes.summary(s, p, List.of(id), from(r), to(r));
                JsonObject row = person.deepCopy();
                row.add("unsettleWages", sum.get("unsettleWages"));
                row.add("totalPrice", sum.get("unsettleWages"));
                row.addProperty("projectName", p.get("projectName").getAsString());
                row.addProperty("workPrice", "0.00");
                row.addProperty("overtimePrice", "0.00");
                row.addProperty("workNumber", 0);
                row.addProperty("workOvertime", 0);
                out.add(row);
            }
        }
        return out;
    }

    private static List<String> ids(List<JsonObject> people) {
        List<String> out = new ArrayList<>();
        people.forEach(p -> out.add(p.get("projectPersonnelId").getAsString()));
        return out;
    }

    private static String from(Request r) {
        String v = r.str("beginTime");
        return v == null || v.isEmpty() ? null : BookRoutes.date(v);
    }

    private static String to(Request r) {
        String v = r.str("endTime");
        return v == null || v.isEmpty() ? null : BookRoutes.date(v);
    }

    private static String plain(BigDecimal v) {
        return v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString();
    }

    private static String percent(BigDecimal part, BigDecimal all) {
        return all.signum() == 0 ? "0" : part.multiply(BigDecimal.valueOf(100)).divide(all, 2, RoundingMode.HALF_UP).toPlainString();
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
