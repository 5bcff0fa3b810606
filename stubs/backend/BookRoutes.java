// Part of the stand-in for the app's own server (package backend): account-book paths (projects, their
// people and wage rules, work records, advances and settlements, a member's own view of a foreman's project).
// Tables: project (type "1" personal, "2" team; status "0" open, "1" settled), projectPersonnel (one row a person
// in a project; role 1 the creator, 2 a member; the nine wage-rule fields), recordWork, settleAdvance
// (settleAdvanceType "1" settlement, "2" advance). Records and advances have status "0" unsettled, "1" settled.
// A wage rule reads "上班<hour>小时<price>元1个工, 加班1小时<overtime price>元": a work record counts 工 (workNumber)
// and overtime hours (workOvertime); its price is workNumber x price + workOvertime x overtime price.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Registers account-book routes on the Backend (after TeamRoutes.register), whose handlers read
 * and change rows of the Store's project, projectPersonnel, recordWork and settleAdvance tables as
 * Gson JsonObjects. Most handlers first resolve an open project through project or ownProject,
 * then the people concerned through people, personnel, mine or visiblePersonnel, and refuse a
 * caller who is not a member or, for changes to others' rows, not the project's creator.
 * Parameters pass through list, date, pastDate, number, amount and money, which throw ApiError on
 * bad input. A work record is priced by price from the person's wage rule for its work type.
 * summary totals unsettled records and advances through rows, and withSums and projectView attach
 * those totals to each person's row.
 */
final class BookRoutes {
    static final String[] WAGE_TYPES = {"dot", "wrap", "short"}; // workType 1 点工, 2 包工, 3 短工

    private BookRoutes() {}

    static void register(Backend b) {
        Store s = b.store;
        TeamRoutes.register(b);

        b.route("POST", "/labor/mobile/project/add", r -> {
            JsonObject user = r.requireUser();
            String name = projectName(r);
            String type = r.need("type", "项目类型为空");
            String teamId = "";
            if (type.equals("2")) {
                JsonObject team = s.findOne("team", "userId", r.userId());
                if (team == null) {
                    throw new ApiError("您还没有团队");
                }
                teamId = team.get("teamId").getAsString();
            } else if (!type.equals("1")) {
                throw new ApiError("项目类型不正确");
            }
            JsonObject p = new JsonObject();
            p.addProperty("projectName", name);
            p.addProperty("projectCode", "XM" + s.newId());
            p.addProperty("type", Integer.parseInt(type));
            p.addProperty("status", "0");
            p.addProperty("teamId", teamId);
            p.addProperty("createBy", r.userId());
            p.addProperty("createTime", Store.now());
            s.insert("project", "projectId", p);
            addPersonnel(s, p, user, nickName(user), user.get("phonenumber").getAsString(), 1, "");
            return null;
        });

        b.route("GET", "/labor/mobile/project/homePageList", r -> {
            String me = r.userId();
            String retrieval = r.str("retrievalType") == null ? "0" : r.str("retrievalType");
            String type = r.str("type") == null || r.str("type").isEmpty() ? "1" : r.str("type");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : openProjects(s)) {
                JsonObject mine = personnelOf(s, p, me);
                boolean created = p.get("createBy").getAsString().equals(me);
                boolean joined = !created && mine != null;
                boolean wanted = type.equals("2")
                        ? created && p.get("type").getAsString().equals("2")
                        : (created && p.get("type").getAsString().equals("1") && !retrieval.equals("1"))
                        || (joined && !retrieval.equals("2"));
                if (wanted) {
                    out.add(projectView(s, p, me));
                }
            }
            out.sort(Comparator.comparing((JsonObject p) -> p.get("createTime").getAsString()).reversed());
            return ReferenceRoutes.page(out, r.intParam("pageNum", 1), r.intParam("pageSize", 10));
        });

        b.route("GET", "/labor/mobile/project/detail", r -> {
            JsonObject p = project(s, r);
            if (personnelOf(s, p, r.userId()) == null) {
                throw new ApiError("您不是该项目成员");
            }
            return projectView(s, p, r.userId());
        });

        b.route("POST", "/labor/mobile/project/update", r -> {
            JsonObject p = ownProject(s, r);
            p.addProperty("projectName", projectName(r));
            return null;
        });

        b.route("GET", "/labor/mobile/project/settled", r -> {
            JsonObject p = ownProject(s, r);
            p.addProperty("status", "1");
            return null;
        });

        b.route("POST", "/labor/mobile/project/personne/update", r -> {
            List<String> named = list(r, "projectPersonnelId");
            // a person's own screen names only the person: their row gives the project
            JsonObject first = named.isEmpty() || r.str("projectId") != null && !r.str("projectId").isEmpty()
                    ? null : s.get("projectPersonnel", named.get(0));
            JsonObject p = first == null ? project(s, r) : s.get("project", first.get("projectId").getAsString());
            List<JsonObject> people = new ArrayList<>();
            for (String id : list(r, "projectPersonnelId")) {
                people.add(personnel(s, p, id));
            }
            if (people.isEmpty()) {
                JsonObject mine = personnelOf(s, p, r.userId());
                if (mine == null) {
                    throw new ApiError("您不是该项目成员");
                }
                people.add(mine);
            } else if (!p.get("createBy").getAsString().equals(r.userId())) {
                throw new ApiError("只有项目创建人可以设置他人工价");
            }
            String prefix = wagePrefix(r.need("workType", "请选择工种"));
            BigDecimal hour = number(r.str(prefix + "WorkerHour"), "工作小时");
            if (hour.compareTo(BigDecimal.ONE) < 0 || hour.compareTo(BigDecimal.valueOf(99)) > 0) {
                throw new ApiError("工作小时范围应是1-99");
            }
            String price = money(number(r.str(prefix + "WorkerHourPrice"), "工作薪资"));
            String overtime = money(number(r.str(prefix + "WorkerOvertimePrice"), "加班薪资"));
            for (JsonObject row : people) {
                row.addProperty(prefix + "WorkerHour", hour.intValue());
                row.addProperty(prefix + "WorkerHourPrice", price);
                row.addProperty(prefix + "WorkerOvertimePrice", overtime);
            }
            return null;
        });

        b.route("POST", "/labor/mobile/project/personne/scanCodeAdd", r -> {
            JsonObject user = r.requireUser();
            JsonObject p = s.get("project", r.need("projectId", "二维码无效"));
            if (p == null || !p.get("status").getAsString().equals("0") || !p.get("type").getAsString().equals("2")) {
                throw new ApiError("项目不存在或已结束");
            }
            if (personnelOf(s, p, r.userId()) != null) {
                throw new ApiError("您已加入该项目");
            }
            String name = r.need("userName", "请输入姓名");
            addPersonnel(s, p, user, name, user.get("phonenumber").getAsString(), 2, "");
            return null;
        });

        // ---- work records ----

        b.route("POST", "/labor/mobile/record/work/add", r -> {
            JsonObject p = project(s, r);
            List<JsonObject> people = people(s, p, r);
            String workType = r.need("workType", "请选择记工类型");
            BigDecimal number = number(r.str("workNumber"), "上班时长");
            if (number.signum() <= 0) {
                throw new ApiError("请填写上班时长");
            }
            BigDecimal overtime = r.str("workOvertime") == null || r.str("workOvertime").isEmpty()
                    ? BigDecimal.ZERO : number(r.str("workOvertime"), "加班时长");
            String date = pastDate(r.str("recordWorkTime"));
            for (JsonObject person : people) {
                JsonObject w = new JsonObject();
                w.addProperty("projectId", p.get("projectId").getAsString());
                w.addProperty("type", intOf(r.str("type"), 1));
                w.addProperty("recordWorkTime", date);
                w.addProperty("remark", r.str("remark") == null ? "" : r.str("remark"));
                w.addProperty("status", "0");
                w.addProperty("createBy", r.userId());
                w.addProperty("createTime", Store.now());
                w.add("photoList", photos(s, r, p, "1"));
                setPerson(w, person);
                price(w, person, workType, number, overtime);
                s.insert("recordWork", "recordWorkId", w);
            }
            return null;
        });

        b.route("POST", "/labor/mobile/record/work/list", r -> records(s, r, "recordWork", "recordWorkTime", "workType"));

        b.route("GET", "/labor/mobile/record/work/detail", r -> detail(s, r, "recordWork", "recordWorkId", "记工"));

        b.route("POST", "/labor/mobile/record/work/update", r -> {
            JsonObject w = editable(s, r, "recordWork", "recordWorkId", "记工");
            JsonObject p = s.get("project", w.get("projectId").getAsString());
            JsonObject person = personnel(s, p, w.get("projectPersonnelId").getAsString());
            BigDecimal number = number(r.str("workNumber"), "上班时长");
            if (number.signum() <= 0) {
                throw new ApiError("请填写上班时长");
            }
            BigDecimal overtime = r.str("workOvertime") == null || r.str("workOvertime").isEmpty()
                    ? BigDecimal.ZERO : number(r.str("workOvertime"), "加班时长");
            String workType = r.str("workType") == null || r.str("workType").isEmpty()
                    ? w.get("workType").getAsString() : r.str("workType");
            if (r.str("recordWorkTime") != null && !r.str("recordWorkTime").isEmpty()) {
                w.addProperty("recordWorkTime", pastDate(r.str("recordWorkTime")));
            }
            w.add("photoList", photos(s, r, p, "1"));
            w.addProperty("remark", r.str("remark") == null ? "" : r.str("remark"));
            w.addProperty("updateTime", Store.now());
            price(w, person, workType, number, overtime);
            return null;
        });

        b.route("GET", "/labor/mobile/record/work/delete", r -> {
            JsonObject w = editable(s, r, "recordWork", "recordWorkId", "记工");
            s.remove("recordWork", w.get("recordWorkId").getAsString());
            return null;
        });

        // ---- advances and settlements ----

        b.route("POST", "/labor/mobile/settle/advance/add", r -> {
            JsonObject p = project(s, r);
            List<JsonObject> people = people(s, p, r);
            String kind = advanceType(r.str("settleAdvanceType"));
            String amount = money(amount(r.str("amount")));
            String date = pastDate(r.str("settleAdvanceTime"));
            for (JsonObject person : people) {
                JsonObject a = new JsonObject();
                a.addProperty("projectId", p.get("projectId").getAsString());
                a.addProperty("type", intOf(r.str("type"), 1));
                a.addProperty("settleAdvanceType", kind);
                a.addProperty("amount", amount);
                a.addProperty("settleAdvanceTime", date);
                a.addProperty("remark", r.str("remark") == null ? "" : r.str("remark"));
                a.addProperty("status", "0");
                a.addProperty("createBy", r.userId());
                a.addProperty("createTime", Store.now());
                a.add("photoList", photos(s, r, p, "2"));
                a.add("pictures", a.get("photoList"));
                a.addProperty("recordWorkId", "");
                setPerson(a, person);
                s.insert("settleAdvance", "settleAdvanceId", a);
            }
            return null;
        });

        b.route("POST", "/labor/mobile/settle/advance/list", r -> records(s, r, "settleAdvance", "settleAdvanceTime", "settleAdvanceType"));

        b.route("GET", "/labor/mobile/settle/advance/detail", r -> detail(s, r, "settleAdvance", "settleAdvanceId", "记账"));

        b.route("POST", "/labor/mobile/settle/advance/update", r -> {
            JsonObject a = editable(s, r, "settleAdvance", "settleAdvanceId", "记账");
            JsonObject p = s.get("project", a.get("projectId").getAsString());
            a.addProperty("amount", money(amount(r.str("amount"))));
            if (r.str("settleAdvanceType") != null && !r.str("settleAdvanceType").isEmpty()) {
                a.addProperty("settleAdvanceType", advanceType(r.str("settleAdvanceType")));
            }
            if (r.str("settleAdvanceTime") != null && !r.str("settleAdvanceTime").isEmpty()) {
                a.addProperty("settleAdvanceTime", pastDate(r.str("settleAdvanceTime")));
            }
            a.addProperty("remark", r.str("remark") == null ? "" : r.str("remark"));
            a.add("photoList", photos(s, r, p, "2"));
            a.add("pictures", a.get("photoList"));
            a.addProperty("updateTime", Store.now());
            return null;
        });

        b.route("GET", "/labor/mobile/settle/advance/delete", r -> {
            JsonObject a = editable(s, r, "settleAdvance", "settleAdvanceId", "记账");
            s.remove("settleAdvance", a.get("settleAdvanceId").getAsString());
            return null;
        });

        // ---- a member's own view of a project ----

        b.route("GET", "/labor/mobile/record/work/myUnsettledDetail", r -> {
            JsonObject p = project(s, r);
            JsonObject mine = mine(s, p, r);
            String day = dayParam(r);
            return summary(s, p, List.of(mine.get("projectPersonnelId").getAsString()), day, day);
        });

        b.route("GET", "/labor/mobile/record/work/myWorkDetail", r -> {
            JsonObject p = project(s, r);
            String mine = mine(s, p, r).get("projectPersonnelId").getAsString();
            String day = dayParam(r);
            String workType = r.str("workType");
            return rows(s, "recordWork", p, List.of(mine), day, day, w -> w.get("status").getAsString().equals("0")
                    && (workType == null || workType.isEmpty() || w.get("workType").getAsString().equals(workType)));
        });

        b.route("GET", "/labor/mobile/record/work/settleMyAdvanceDetail", r -> {
            JsonObject p = project(s, r);
            String mine = mine(s, p, r).get("projectPersonnelId").getAsString();
            String day = dayParam(r);
            String kind = r.str("settleAdvanceType");
            return rows(s, "settleAdvance", p, List.of(mine), day, day, a -> a.get("status").getAsString().equals("0")
                    && (kind == null || kind.isEmpty() || a.get("settleAdvanceType").getAsString().equals(kind)));
        });
    }

    // ---- projects and people ----

    static List<JsonObject> openProjects(Store s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : s.list("project")) {
            if (p.get("status").getAsString().equals("0")) {
                out.add(p);
            }
        }
        return out;
    }

    /** The open project named by the projectId parameter. */
    static JsonObject project(Store s, Request r) {
        r.requireUser();
        JsonObject p = s.get("project", r.need("projectId", "请选择项目"));
        if (p == null || !p.get("status").getAsString().equals("0")) {
            throw new ApiError("项目不存在或已结束");
        }
        return p;
    }

    /** The open project named by projectId, which the caller created. */
    static JsonObject ownProject(Store s, Request r) {
        JsonObject p = project(s, r);
        if (!p.get("createBy").getAsString().equals(r.userId())) {
            throw new ApiError("只有项目创建人可以管理项目");
        }
        return p;
    }

    private static String projectName(Request r) {
        String name = r.need("projectName", "请输入项目名称").trim();
        if (name.length() < 2 || name.length() > 10) {
            throw new ApiError("项目名称长度2-10位之间");
        }
        return name;
    }

    /** The people in a project (those who left it aside). */
    static List<JsonObject> personnelList(Store s, JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : s.find("projectPersonnel", "projectId", p.get("projectId").getAsString())) {
            if ("0".equals(str(row, "status"))) {
                out.add(row);
            }
        }
        return out;
    }

    static JsonObject personnelOf(Store s, JsonObject p, String userId) {
        for (JsonObject row : personnelList(s, p)) {
            if (userId.equals(str(row, "userId"))) {
                return row;
            }
        }
        return null;
    }

    static JsonObject personnel(Store s, JsonObject p, String id) {
        JsonObject row = s.get("projectPersonnel", id);
        if (row == null || !row.get("projectId").getAsString().equals(p.get("projectId").getAsString())) {
            throw new ApiError("项目人员不存在");
        }
        return row;
    }

    private static JsonObject mine(Store s, JsonObject p, Request r) {
        JsonObject mine = personnelOf(s, p, r.userId());
        if (mine == null) {
            throw new ApiError("您不是该项目成员");
        }
        return mine;
    }

    /** Adds a person to a project with no wage rule yet (hour 0). */
    static JsonObject addPersonnel(Store s, JsonObject p, JsonObject user, String name, String phone, int role, String teamMemberId) {
        JsonObject row = new JsonObject();
        row.addProperty("projectId", p.get("projectId").getAsString());
        row.addProperty("projectName", p.get("projectName").getAsString());
        row.addProperty("userId", user == null ? "" : user.get("userId").getAsString());
        row.addProperty("nickName", name);
        row.addProperty("phonenumber", phone);
        row.addProperty("avatar", user == null ? "" : str(user, "avatar"));
        row.addProperty("role", role);
        row.addProperty("type", p.get("type").getAsInt());
        row.addProperty("status", "0");
        row.addProperty("teamMemberId", teamMemberId);
        row.addProperty("businessLabel", "");
        row.addProperty("createBy", p.get("createBy").getAsString());
        row.addProperty("createTime", Store.now());
        for (String t : WAGE_TYPES) {
            row.addProperty(t + "WorkerHour", 0);
            row.addProperty(t + "WorkerHourPrice", "0.00");
            row.addProperty(t + "WorkerOvertimePrice", "0.00");
        }
        return s.insert("projectPersonnel", "projectPersonnelId", row);
    }

    /** A project as the list and detail read it, for the user: their role, classType 1 when they joined it. */
    static JsonObject projectView(Store s, JsonObject p, String me) {
        JsonObject out = p.deepCopy();
        List<JsonObject> people = personnelList(s, p);
        JsonObject leader = null;
        JsonObject mine = null;
        JsonArray list = new JsonArray();
        for (JsonObject row : people) {
            JsonObject view = withSums(s, row);
            if (row.get("role").getAsInt() == 1) {
                leader = view;
            }
            if (me.equals(str(row, "userId"))) {
                mine = view;
                list.add(view); // the caller's own row first
            }
        }
        for (JsonObject row : people) {
            if (!me.equals(str(row, "userId"))) {
                list.add(withSums(s, row));
            }
        }
        out.add("projectPersonnelList", list);
        out.add("teamLeaderInfo", leader);
        out.addProperty("numberPeople", people.size());
        boolean created = p.get("createBy").getAsString().equals(me);
        out.addProperty("classType", created ? 2 : 1);
        out.addProperty("role", mine == null ? 0 : mine.get("role").getAsInt());
        out.addProperty("teamMemberId", mine == null ? "" : str(mine, "teamMemberId"));
        return out;
    }

    /** A person's row with their unsettled sums (advances, settlements, wages still owed). */
    static JsonObject withSums(Store s, JsonObject row) {
        JsonObject out = row.deepCopy();
        JsonObject p = s.get("project", row.get("projectId").getAsString());
        JsonObject sum = summary(s, p, List.of(row.get("projectPersonnelId").getAsString()), null, null);
        out.add("borrowingAmount", sum.get("borrowingAmount"));
        out.add("borrowingNum", sum.get("borrowingNum"));
        out.add("settleAmount", sum.get("settleAmount"));
        out.add("settleNum", sum.get("settleNum"));
        out.add("unsettleWages", sum.get("unsettleWages"));
        return out;
    }

    /**
     * The people a record or advance is for: the personnelIds given (the foreman recording for his crew, who must
     * have created the project), else the caller's own row.
     */
    private static List<JsonObject> people(Store s, JsonObject p, Request r) {
        List<JsonObject> out = new ArrayList<>();
        List<String> ids = list(r, "personnelIds");
        if (ids.isEmpty()) {
            if (p.get("type").getAsString().equals("2")) {
                throw new ApiError("请先选择记工队员");
            }
            out.add(mine(s, p, r));
            return out;
        }
        if (!p.get("createBy").getAsString().equals(r.userId())) {
            throw new ApiError("只有项目创建人可以为他人记工");
        }
        for (String id : ids) {
            out.add(personnel(s, p, id));
        }
        return out;
    }

    /** The people whose rows the caller may list: everyone for the creator (or those asked for), else their own. */
    private static List<String> visiblePersonnel(Store s, JsonObject p, Request r) {
        List<String> out = new ArrayList<>();
        if (!p.get("createBy").getAsString().equals(r.userId())) {
            out.add(mine(s, p, r).get("projectPersonnelId").getAsString());
            return out;
        }
        List<String> asked = list(r, "personnelIds");
        for (JsonObject row : personnelList(s, p)) {
            String id = row.get("projectPersonnelId").getAsString();
            if (asked.isEmpty() || asked.contains(id)) {
                out.add(id);
            }
        }
        return out;
    }

    /**
     * The project's rows of table (work records or advances) the caller may list, on the asked day (dateField)
     * and of the asked type (typeField) when given, latest day and entry first, one page.
     */
    private static Map<String, Object> records(Store s, Request r, String table, String dateField, String typeField) {
        JsonObject p = project(s, r);
        List<String> ids = visiblePersonnel(s, p, r);
        String date = r.str(dateField) == null || r.str(dateField).isEmpty() ? null : date(r.str(dateField));
        String type = r.str(typeField);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : s.find(table, "projectId", p.get("projectId").getAsString())) {
            if (ids.contains(row.get("projectPersonnelId").getAsString())
                    && (date == null || row.get(dateField).getAsString().equals(date))
                    && (type == null || type.isEmpty() || row.get(typeField).getAsString().equals(type))) {
                out.add(row);
            }
        }
        out.sort(Comparator.comparing((JsonObject row) -> row.get(dateField).getAsString())
                .thenComparing(row -> row.get("createTime").getAsString()).reversed());
        return ReferenceRoutes.page(out, r.intParam("pageNum", 1), r.intParam("pageSize", 10));
    }

    /** One row of table the caller may change, with its project's name. */
    private static JsonObject detail(Store s, Request r, String table, String idField, String what) {
        JsonObject row = editable(s, r, table, idField, what);
        JsonObject out = row.deepCopy();
        out.addProperty("projectName", s.get("project", row.get("projectId").getAsString()).get("projectName").getAsString());
        return out;
    }

    /** A record or advance named by idField, which the caller (its project's creator) may change. */
    private static JsonObject editable(Store s, Request r, String table, String idField, String what) {
        r.requireUser();
        JsonObject row = s.get(table, r.need(idField, what + "不存在"));
        if (row == null) {
            throw new ApiError(what + "不存在");
        }
        JsonObject p = s.get("project", row.get("projectId").getAsString());
        if (p == null || !p.get("createBy").getAsString().equals(r.userId())) {
            throw new ApiError("无权操作该" + what);
        }
        return row;
    }

    private static void setPerson(JsonObject row, JsonObject person) {
        row.addProperty("projectPersonnelId", person.get("projectPersonnelId").getAsString());
        row.addProperty("userId", str(person, "userId"));
        row.addProperty("nickName", str(person, "nickName"));
        row.addProperty("phonenumber", str(person, "phonenumber"));
        row.addProperty("avatar", str(person, "avatar"));
        row.addProperty("teamMemberId", str(person, "teamMemberId"));
    }

    /** Prices a work record from the person's wage rule for workType. */
    private static void price(JsonObject w, JsonObject person, String workType, BigDecimal number, BigDecimal overtime) {
        String prefix = wagePrefix(workType);
        BigDecimal unit = new BigDecimal(person.get(prefix + "WorkerHourPrice").getAsString());
        BigDecimal extra = new BigDecimal(person.get(prefix + "WorkerOvertimePrice").getAsString());
        BigDecimal workPrice = number.multiply(unit);
        BigDecimal overtimePrice = overtime.multiply(extra);
        w.addProperty("workType", Integer.parseInt(workType));
        w.add("workNumber", JsonParser.parseString(number.stripTrailingZeros().toPlainString()));
        w.add("workOvertime", JsonParser.parseString(overtime.stripTrailingZeros().toPlainString()));
        w.addProperty("workPrice", money(workPrice));
        w.addProperty("overtimePrice", money(overtimePrice));
        w.addProperty("totalPrice", money(workPrice.add(overtimePrice)));
    }

    static String wagePrefix(String workType) {
        switch (workType == null ? "" : workType) {
            case "1": return "dot";
            case "2": return "wrap";
            case "3": return "short";
            default: throw new ApiError("记工类型不正确");
        }
    }

    private static String advanceType(String kind) {
        if (!"1".equals(kind) && !"2".equals(kind)) {
            throw new ApiError("请选择结算或借支");
        }
        return kind;
    }

    /** Photo rows for the photoList parameter (uploaded image URLs). */
    private static JsonArray photos(Store s, Request r, JsonObject p, String category) {
        JsonArray out = new JsonArray();
        for (String url : list(r, "photoList")) {
            if (url.isEmpty() || url.equals("add")) {
                continue;
            }
            JsonObject photo = new JsonObject();
            photo.addProperty("photoId", s.newId());
            photo.addProperty("photoUrl", url);
            photo.addProperty("photoType", 1);
            photo.addProperty("category", Integer.parseInt(category));
            photo.addProperty("projectId", p.get("projectId").getAsString());
            photo.addProperty("businessId", "");
            photo.addProperty("userId", r.userId());
            photo.addProperty("photoDate", Store.now().substring(0, 10));
            photo.addProperty("status", 0);
            photo.addProperty("delFlag", "0");
            photo.add("ossId", null);
            photo.add("latitude", null);
            photo.add("longitude", null);
            photo.add("location", null);
            photo.addProperty("createBy", r.userId());
            photo.addProperty("createTime", Store.now());
            photo.addProperty("updateBy", "");
            photo.addProperty("updateTime", "");
            out.add(photo);
        }
        return out;
    }

    // ---- sums ----

    /** The rows of table (recordWork / settleAdvance) of these people in the project, between from and to (inclusive, null: open). */
    static List<JsonObject> rows(Store s, String table, JsonObject p, List<String> personnelIds, String from, String to,
                                 Predicate<JsonObject> also) {
        String dateField = table.equals("recordWork") ? "recordWorkTime" : "settleAdvanceTime";
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : s.find(table, "projectId", p.get("projectId").getAsString())) {
            String d = row.get(dateField).getAsString();
            if (personnelIds.contains(row.get("projectPersonnelId").getAsString())
                    && (from == null || d.compareTo(from) >= 0) && (to == null || d.compareTo(to) <= 0) && also.test(row)) {
                JsonObject view = row.deepCopy();
                view.addProperty("projectName", p.get("projectName").getAsString());
                out.add(view);
            }
        }
        out.sort(Comparator.comparing((JsonObject row) -> row.get(dateField).getAsString()).reversed());
        return out;
    }

    /**
     * Unsettled sums of these people in the project between from and to: 工 and overtime hours and wages per work
     * type, count and total of advances and of settlements, and the wages still owed (wages - advances - settlements).
     */
    static JsonObject summary(Store s, JsonObject p, List<String> personnelIds, String from, String to) {
        Map<String, BigDecimal> num = new LinkedHashMap<>();
        Map<String, BigDecimal> hours = new LinkedHashMap<>();
        Map<String, BigDecimal> amount = new LinkedHashMap<>();
        for (String t : WAGE_TYPES) {
            num.put(t, BigDecimal.ZERO);
            hours.put(t, BigDecimal.ZERO);
            amount.put(t, BigDecimal.ZERO);
        }
        BigDecimal wages = BigDecimal.ZERO;
        for (JsonObject w : rows(s, "recordWork", p, personnelIds, from, to, BookRoutes::unsettled)) {
            String t = wagePrefix(w.get("workType").getAsString());
            num.merge(t, w.get("workNumber").getAsBigDecimal(), BigDecimal::add);
            hours.merge(t, w.get("workOvertime").getAsBigDecimal(), BigDecimal::add);
            amount.merge(t, new BigDecimal(w.get("totalPrice").getAsString()), BigDecimal::add);
            wages = wages.add(new BigDecimal(w.get("totalPrice").getAsString()));
        }
        BigDecimal[] paid = {BigDecimal.ZERO, BigDecimal.ZERO}; // settlements, advances
        int[] count = {0, 0};
        for (JsonObject a : rows(s, "settleAdvance", p, personnelIds, from, to, BookRoutes::unsettled)) {
            int i = a.get("settleAdvanceType").getAsString().equals("1") ? 0 : 1;
            paid[i] = paid[i].add(new BigDecimal(a.get("amount").getAsString()));
            count[i]++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("projectId", p.get("projectId").getAsString());
        out.addProperty("projectName", p.get("projectName").getAsString());
        out.addProperty("projectPersonnelId", personnelIds.size() == 1 ? personnelIds.get(0) : "");
        for (String t : WAGE_TYPES) {
            out.add(t + "WorkerNum", JsonParser.parseString(num.get(t).stripTrailingZeros().toPlainString()));
            out.add(t + "WorkerOvertimeHour", JsonParser.parseString(hours.get(t).stripTrailingZeros().toPlainString()));
            out.addProperty(t + "WorkerAmount", money(amount.get(t)));
        }
        out.addProperty("settleAmount", money(paid[0]));
        out.addProperty("settleNum", count[0]);
        out.addProperty("borrowingAmount", money(paid[1]));
        out.addProperty("borrowingNum", count[1]);
        out.addProperty("unsettleWages", money(wages.subtract(paid[0]).subtract(paid[1])));
        return out;
    }

    static boolean unsettled(JsonObject row) {
        return row.get("status").getAsString().equals("0");
    }

    // ---- parameters ----

    /** A list parameter: repeated form fields, one value, or a JSON array text. */
    static List<String> list(Request r, String name) {
        List<String> out = new ArrayList<>();
        JsonElement v = r.body.has(name) ? r.body.get(name) : null;
        if (v == null) {
            String q = r.str(name);
            if (q != null && !q.isEmpty()) {
                out.add(q);
            }
            return out;
        }
        if (v.isJsonPrimitive() && v.getAsString().startsWith("[")) {
            v = JsonParser.parseString(v.getAsString());
        }
        if (v.isJsonArray()) {
            for (JsonElement e : v.getAsJsonArray()) {
                out.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
            }
        } else if (!v.isJsonNull() && !v.getAsString().isEmpty()) {
            out.add(v.getAsString());
        }
        return out;
    }

    private static String dayParam(Request r) {
        String d = r.str("dataTime");
        return d == null || d.isEmpty() ? null : date(d);
    }

    /** A date as the app sends it ("2024-5-3" or "2024-05-03") in the stored form yyyy-MM-dd. */
    static String date(String text) {
        if (text == null || text.isEmpty()) {
            throw new ApiError("请选择日期");
        }
        String[] parts = text.trim().split("[-/]");
        try {
            return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                    parts.length > 2 ? Integer.parseInt(parts[2].substring(0, Math.min(2, parts[2].length())).trim()) : 1).toString();
        } catch (RuntimeException e) {
            throw new ApiError("日期格式不正确");
        }
    }

    /** Like date, refusing a day after today. */
    static String pastDate(String text) {
        String d = date(text);
        if (d.compareTo(LocalDate.now().toString()) > 0) {
            throw new ApiError("不能选择今天之后的日期");
        }
        return d;
    }

    static BigDecimal number(String text, String what) {
        if (text == null || text.trim().isEmpty()) {
            throw new ApiError("请输入" + what);
        }
        try {
            BigDecimal v = new BigDecimal(text.trim());
            if (v.signum() < 0) {
                throw new ApiError(what + "不能为负数");
            }
            return v;
        } catch (NumberFormatException e) {
            throw new ApiError(what + "格式不正确");
        }
    }

    static BigDecimal amount(String text) {
        BigDecimal v = number(text, "金额");
        if (v.signum() <= 0) {
            throw new ApiError("请输入金额");
        }
        return v;
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static int intOf(String text, int def) {
        try {
            return text == null || text.isEmpty() ? def : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String nickName(JsonObject user) {
        String real = str(user, "realName");
        return real.isEmpty() ? str(user, "nickName") : real;
    }

    static String str(JsonObject row, String field) {
        JsonElement v = row.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
