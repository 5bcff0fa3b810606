// Part of the stand-in for the app's own server (package backend): member-centre and points paths.
// Points: table "integral" (userId, minType, createTime, type "1" earned / "2" spent, laborIntegral, ...);
// the user's total is kept in user.laborIntegral. The tasks are the data file's "integralTasks"
// (maxType "1" daily, "2" basic, once ever): the daily "浏览3分钟" is earned by POST /integral/add, the
// basic ones when the server sees them done (a worker card in "workerCard", authStatus "1").
// Counters read other areas' tables: "recruit" (userId), and "browseRecord", "collect", "contactRecord",
// "application" (createBy = the user who acted, recruitId = the job acted on). Teams: "team" (teamId,
// userId = creator) and "teamMember" (teamId, userId).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MemberRoutes {
    private MemberRoutes() {}

    static void register(Backend b) {
        Store s = b.store;

        b.route("GET", "/labor/mobile/integral/info", r -> {
            String userId = r.userId();
            awardBasicTasks(b, userId);
            int total = r.requireUser().get("laborIntegral").getAsInt();
            List<JsonObject> daily = new ArrayList<>();
            List<JsonObject> basic = new ArrayList<>();
            for (JsonObject task : tasks(b)) {
                JsonObject t = task.deepCopy();
                boolean daily1 = "1".equals(t.get("maxType").getAsString());
                JsonObject done = earned(s, userId, t.get("minType").getAsString(), daily1);
                t.addProperty("status", done != null ? "2" : "1");
                t.addProperty("userIntegral", total);
                t.addProperty("userId", userId);
                t.add("integralId", done == null ? null : done.get("integralId"));
                t.add("createTime", done == null ? null : done.get("createTime"));
                t.add("createBy", done == null ? null : done.get("createBy"));
                (daily1 ? daily : basic).add(t);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("mrrw", daily);
            out.put("jcrw", basic);
            return out;
        });

        b.route("POST", "/labor/mobile/integral/add", r -> {
            String userId = r.userId();
            String minType = r.need("minType", "任务类型为空");
            JsonObject task = task(b, minType);
            if (task == null) {
                throw new ApiError("任务不存在: " + minType);
            }
            boolean daily = "1".equals(task.get("maxType").getAsString());
            if (earned(s, userId, minType, daily) != null) {
                throw new ApiError(daily ? "今日任务已完成" : "任务已完成");
            }
            return earn(s, r.requireUser(), task);
        });

        // type "0" all, "1" earned, "2" spent; time "yyyy-MM" (empty: every month); newest first
        b.route("GET", "/labor/mobile/integral/list", r -> {
            String userId = r.userId();
            awardBasicTasks(b, userId);
            String type = r.str("type");
            String time = r.str("time");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : s.find("integral", "userId", userId)) {
                boolean typeOk = type == null || type.isEmpty() || "0".equals(type) || type.equals(row.get("type").getAsString());
                boolean timeOk = time == null || time.isEmpty() || row.get("createTime").getAsString().startsWith(time);
                if (typeOk && timeOk) {
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparing((JsonObject a) -> a.get("createTime").getAsString())
                    .thenComparing(a -> Long.parseLong(a.get("integralId").getAsString())).reversed());
            return ReferenceRoutes.page(rows, r.intParam("pageNum", 1), r.intParam("pageSize", 10));
        });

        // the member centre's counters for the signed-in user in the given role
        b.route("GET", "/labor/mobile/collect/statistics", r -> {
            String userId = r.userId();
            String role = r.str("appUserRole");
            Map<String, String> out = new LinkedHashMap<>();
            out.put("browseRecordVoNum", count(s.find("browseRecord", "createBy", userId)));
            out.put("collectNum", count(s.find("collect", "createBy", userId)));
            out.put("contactRecordNum", count(s.find("contactRecord", "createBy", userId)));
            out.put("applicatioNum", "worker".equals(role)
                    ? count(s.find("application", "createBy", userId))
                    : count(onJobs(s, "application", myJobs(s, userId))));
            return out;
        });

        // a boss's jobs and what workers did with them
        b.route("GET", "/labor/mobile/collect/positionEffectNum", r -> {
            Set<String> jobs = myJobs(s, r.userId());
            Map<String, String> out = new LinkedHashMap<>();
            out.put("recruitNum", String.valueOf(jobs.size()));
            out.put("browseRecordVoNum", count(onJobs(s, "browseRecord", jobs)));
            out.put("applicatioNum", count(onJobs(s, "application", jobs)));
            out.put("collectNum", count(onJobs(s, "collect", jobs)));
            return out;
        });

        // the teams the user created or belongs to, oldest first
        b.route("GET", "/labor/mobile/teamMember/myTeams", r -> {
            String userId = r.userId();
            Map<String, JsonObject> teams = new LinkedHashMap<>();
            for (JsonObject t : s.find("team", "userId", userId)) {
                teams.put(t.get("teamId").getAsString(), t);
            }
            for (JsonObject m : s.find("teamMember", "userId", userId)) {
                JsonObject t = s.get("team", m.get("teamId").getAsString());
                if (t != null) {
                    teams.putIfAbsent(t.get("teamId").getAsString(), t);
                }
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : teams.values()) {
                JsonObject v = new JsonObject();
                for (String f : new String[] {"teamId", "teamName", "teamCode", "description", "specialty"}) {
                    v.add(f, t.get(f));
                }
                out.add(v);
            }
            return out;
        });
    }

    private static List<JsonObject> tasks(Backend b) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : b.data().getAsJsonArray("integralTasks")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject task(Backend b, String minType) {
        for (JsonObject t : tasks(b)) {
            if (t.get("minType").getAsString().equals(minType)) {
                return t;
            }
        }
        return null;
    }

    /** The user's points row for the task (today's for a daily task), or null. */
    private static JsonObject earned(Store s, String userId, String minType, boolean daily) {
        String today = LocalDate.now().toString();
        for (JsonObject row : s.find("integral", "userId", userId)) {
            if (minType.equals(row.get("minType").getAsString())
                    && (!daily || row.get("createTime").getAsString().startsWith(today))) {
                return row;
            }
        }
        return null;
    }

    /** Credits the task's points to the user: a new "integral" row and a higher total. */
    private static JsonObject earn(Store s, JsonObject user, JsonObject task) {
        String userId = user.get("userId").getAsString();
        int total = user.get("laborIntegral").getAsInt() + task.get("laborIntegral").getAsInt();
        user.addProperty("laborIntegral", total);
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("type", "1");
        row.add("minType", task.get("minType"));
        row.add("minTypeName", task.get("minTypeName"));
        row.add("maxType", task.get("maxType"));
        row.add("maxTypeName", task.get("maxTypeName"));
        row.add("laborIntegral", task.get("laborIntegral"));
        row.addProperty("userIntegral", total);
        row.addProperty("status", "2");
        row.addProperty("createBy", userId);
        row.addProperty("createTime", Store.now());
        return s.insert("integral", "integralId", row);
    }

    /** Credits the basic tasks the user has done and not been credited for. */
    private static void awardBasicTasks(Backend b, String userId) {
        Store s = b.store;
        JsonObject user = s.userById(userId);
        for (JsonObject task : tasks(b)) {
            String minType = task.get("minType").getAsString();
            if (!"2".equals(task.get("maxType").getAsString()) || earned(s, userId, minType, false) != null) {
                continue;
            }
            boolean done = switch (minType) {
                case "3" -> s.findOne("workerCard", "userId", userId) != null;
                case "4" -> "1".equals(user.get("authStatus").getAsString());
                default -> false;
            };
            if (done) {
                earn(s, user, task);
            }
        }
    }

    private static Set<String> myJobs(Store s, String userId) {
        Set<String> ids = new HashSet<>();
        for (JsonObject job : s.find("recruit", "userId", userId)) {
            ids.add(job.get("recruitId").getAsString());
        }
        return ids;
    }

    private static List<JsonObject> onJobs(Store s, String table, Set<String> jobs) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : s.list(table)) {
            JsonElement id = row.get("recruitId");
            if (id != null && !id.isJsonNull() && jobs.contains(id.getAsString())) {
                out.add(row);
            }
        }
        return out;
    }

    private static String count(List<JsonObject> rows) {
        return String.valueOf(rows.size());
    }
}
