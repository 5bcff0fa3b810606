// Part of the stand-in for the app's own server (package backend): find-job paths for workers (the job
// list and search, similar jobs, calling the boss through a virtual number, applying, today's recommendations, new-job subscriptions and the continuous job-hunting plan).
// Jobs are the rows of table recruit as the boss's posting screen sends them (userId, businessLabel,
// provinceCode/cityCode/countyCode, lat/lng, addressName, contactsName, introduce, the perfect-step
// values such as minWagesValue/maxWagesValue/unitValueName, status as dict labor_release_status;
// workers see jobs with status "2" 正在招). Other tables: virtualNumber, application (createBy = workerUserId,
// bossUserId, recruitId, status), subscriber (createBy), findJob (createBy); a job's detail, collecting and
// the contact records are RecruitRoutes' paths (tables collect, contactRecord, browseRecord).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static backend.WorkerCardRoutes.string;

final class FindJobRoutes {
    static final String OPEN = "2";
    static final long VIRTUAL_NUMBER_MINUTES = 30;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final SecureRandom RANDOM = new SecureRandom();

    private FindJobRoutes() {}

    static void register(Backend b) {
        Store s = b.store;

        // baseType 1 综合 (most viewed, then newest), 2 最新 (newest), 3 附近 (nearest to lat/lng);
        // jobType: comma-joined third-level work type ids; name: a keyword in title, work types,
        // address or description; provinceCode/cityCode/countyCode narrow to a region.
        b.route("GET", "/labor/mobile/recruit/list", r -> {
            String me = r.userId();
            List<JsonObject> rows = new ArrayList<>();
            List<String> types = ids(r.str("jobType"));
            String key = r.str("name");
            for (JsonObject job : openJobs(s)) {
                if (matches(job, types, r.str("provinceCode"), r.str("cityCode"), r.str("countyCode"))
                        && (key == null || key.isEmpty() || text(job).contains(key))) {
                    rows.add(view(b, job, me, r.str("lat"), r.str("lng")));
                }
            }
            sort(rows, r.str("baseType"));
            return ReferenceRoutes.page(rows, r.intParam("pageNum", 1), r.intParam("pageSize", 10));
        });

        // other open jobs of the same work types (else the same city), most viewed first, at most 5
        b.route("GET", "/labor/mobile/recruit/otherHotRecruitment", r -> {
            String me = r.userId();
            String self = r.str("recruitId");
            List<String> types = ids(r.str("jobType"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject job : openJobs(s)) {
                if (!string(job, "recruitId").equals(self)
                        && (types.isEmpty() ? matches(job, types, null, r.str("cityCode"), null) : matches(job, types, null, null, null))) {
                    rows.add(view(b, job, me, r.str("lat"), r.str("lng")));
                }
            }
            sort(rows, "1");
            return rows.subList(0, Math.min(5, rows.size()));
        });

        // a virtual number standing for the boss's phone for one contact record, valid 30 minutes
        b.route("GET", "/labor/mobile/virtualNumber/jobPhonenumberSafety", r -> {
            String me = r.userId();
            JsonObject record = s.get("contactRecord", r.need("businessId", "联系记录不存在"));
            if (record == null || !string(record, "createBy").equals(me)) {
                throw new ApiError("联系记录不存在");
            }
            JsonObject boss = s.userById(string(record, "userId"));
            LocalDateTime now = LocalDateTime.now();
            for (JsonObject v : s.find("virtualNumber", "contactRecordId", string(record, "contactRecordId"))) {
                if (LocalDateTime.parse(string(v, "expireTime"), TIME).isAfter(now)) {
                    return string(v, "number");
                }
            }
            JsonObject v = new JsonObject();
            v.add("contactRecordId", record.get("contactRecordId"));
            v.addProperty("number", "170" + String.format("%08d", RANDOM.nextInt(100_000_000)));
            v.add("bindPhone", boss.get("phonenumber"));
            v.addProperty("createBy", me);
            v.addProperty("expireTime", now.plusMinutes(VIRTUAL_NUMBER_MINUTES).format(TIME));
            s.insert("virtualNumber", "virtualNumberId", v);
            return string(v, "number");
        });

        // applying for an open job once; the worker needs a card and a real name
        b.route("POST", "/labor/mobile/application", r -> {
            JsonObject me = r.requireUser();
            JsonObject job = s.get("recruit", r.need("recruitId", "招工不存在"));
            if (job == null || !OPEN.equals(string(job, "status"))) {
                throw new ApiError("该招工已停止招聘");
            }
            if (string(job, "userId").equals(r.userId())) {
                throw new ApiError("不能报名自己发布的招工");
            }
            if (!"1".equals(string(me, "authStatus"))) {
                throw new ApiError("请先完成实名认证");
            }
            JsonObject card = s.findOne("workerCard", "userId", r.userId());
            if (card == null) {
                throw new ApiError("您还没有完善名片信息");
            }
            if (applied(s, r.userId(), string(job, "recruitId"))) {
                throw new ApiError("您已报名该招工");
            }
            JsonObject a = new JsonObject();
            a.addProperty("createBy", r.userId());
            a.addProperty("workerUserId", r.userId()); // the names the applications area reads
            a.add("bossUserId", job.get("userId"));
            a.add("recruitId", job.get("recruitId"));
            a.add("workerCardId", card.get("workerCardId"));
            a.addProperty("workerUserId", r.userId());
            a.add("bossUserId", job.get("userId"));
            a.addProperty("status", "1");
            a.addProperty("createTime", Store.now());
            s.insert("application", "applicationId", a);
            return null;
        });

        // open jobs of the card's work types (jobType) in the card's cities (codeArr), nearest first
        b.route("POST", "/labor/mobile/recruit/preferred", r -> {
            String me = r.userId();
            List<String> types = ids(r.str("jobType"));
            JsonArray codes = WorkerCardRoutes.array(r, "codeArr");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject job : openJobs(s)) {
                if (string(job, "userId").equals(me) || !matches(job, types, null, null, null)) {
                    continue;
                }
                boolean inCity = codes == null || codes.isEmpty();
                for (JsonElement c : codes == null ? new JsonArray() : codes) {
                    inCity |= string(c.getAsJsonObject(), "cityCode").equals(string(job, "cityCode"));
                }
                if (inCity) {
                    rows.add(view(b, job, me, r.str("lat"), r.str("lng")));
                }
            }
            sort(rows, "3");
            return rows;
        });

        // new-job subscription: one a user
        b.route("GET", "/labor/mobile/subscriber/detail", r -> {
            JsonObject sub = s.findOne("subscriber", "createBy", r.userId());
            return sub == null ? null : subscriberView(b, sub);
        });
        b.route("POST", "/labor/mobile/subscriber/add", r -> {
            String me = r.userId();
            List<String> types = ids(r.str("jobType"));
            if (types.isEmpty()) {
                throw new ApiError("请选择订阅工种");
            }
            int distance = r.intParam("distance", 0);
            if (distance <= 0) {
                throw new ApiError("请选择订阅范围");
            }
            if (r.str("lat") == null || r.str("lat").isEmpty()) {
                throw new ApiError("请选择订阅位置");
            }
            JsonObject sub = s.findOne("subscriber", "createBy", me);
            if (sub == null) {
                sub = new JsonObject();
                sub.addProperty("createBy", me);
                sub.addProperty("createTime", Store.now());
                s.insert("subscriber", "subscriberId", sub);
            }
            sub.addProperty("jobType", String.join(",", types));
            sub.addProperty("distance", distance);
            sub.addProperty("address", r.str("address") == null ? "" : r.str("address"));
            sub.addProperty("lat", r.str("lat"));
            sub.addProperty("lng", r.str("lng"));
            return null;
        });
        b.route("DELETE", "/labor/mobile/subscriber/{subscriberId}", r -> {
            JsonObject sub = s.get("subscriber", r.str("subscriberId"));
            if (sub == null || !string(sub, "createBy").equals(r.userId())) {
                throw new ApiError("订阅不存在");
            }
            s.remove("subscriber", r.str("subscriberId"));
            return null;
        });
        // open jobs of the subscribed types within the subscribed distance (km), newest first
        b.route("GET", "/labor/mobile/news/subscriberList", r -> {
            String me = r.userId();
            JsonObject sub = s.findOne("subscriber", "createBy", me);
            List<JsonObject> rows = sub == null ? new ArrayList<>() : subscribedJobs(b, sub, me);
            return ReferenceRoutes.page(rows, r.intParam("pageNum", 1), r.intParam("pageSize", 10));
        });

        // the continuous job-hunting plan: the latest one, with the open jobs of its work types within its
        // distance (metres) of its point
        b.route("POST", "/labor/mobile/find/job/add", r -> {
            JsonArray ranges = WorkerCardRoutes.array(r, "timeRange");
            if (ranges == null || ranges.isEmpty()) {
                throw new ApiError("请选择找活日期");
            }
            JsonArray labels = WorkerCardRoutes.array(r, "labelId");
            if (labels == null || labels.isEmpty()) {
                throw new ApiError("请选择工种");
            }
            JsonArray kinds = WorkerCardRoutes.array(r, "findJobType");
            if (kinds == null || kinds.isEmpty()) {
                throw new ApiError("请选择找活类型");
            }
            JsonObject plan = new JsonObject();
            plan.addProperty("createBy", r.userId());
            plan.add("timeRange", ranges);
            plan.add("labelId", labels);
            plan.add("findJobType", kinds);
            JsonArray other = WorkerCardRoutes.array(r, "otherRequire");
            plan.add("otherRequire", other == null ? new JsonArray() : other);
            plan.addProperty("distance", r.str("distance") == null ? "" : r.str("distance"));
            plan.addProperty("lat", r.str("lat") == null ? "" : r.str("lat"));
            plan.addProperty("lng", r.str("lng") == null ? "" : r.str("lng"));
            plan.add("address", JsonNull.INSTANCE);
            plan.addProperty("createTime", Store.now());
            s.insert("findJob", "findJobId", plan);
            return null;
        });
        b.route("POST", "/labor/mobile/find/job/newOneData", r -> {
            String me = r.userId();
            List<JsonObject> plans = s.find("findJob", "createBy", me);
            if (plans.isEmpty()) {
                return null;
            }
            JsonObject out = plans.get(plans.size() - 1).deepCopy();
            List<String> types = new ArrayList<>();
            for (JsonElement l : out.getAsJsonArray("labelId")) {
                types.add(string(l.getAsJsonObject(), "key"));
            }
            JsonArray jobs = new JsonArray();
            double range = string(out, "distance").isEmpty() ? -1 : Double.parseDouble(string(out, "distance"));
            for (JsonObject job : openJobs(s)) {
                double d = distance(string(out, "lat"), string(out, "lng"), string(job, "lat"), string(job, "lng"));
                if (!string(job, "userId").equals(me) && matches(job, types, null, null, null) && (range < 0 || d >= 0 && d <= range)) {
                    JsonObject vo = view(b, job, me, string(out, "lat"), string(out, "lng"));
                    vo.addProperty("jobType", String.join(",", ids(string(vo, "jobType"))));
                    vo.add("findJobName", vo.get("title"));
                    jobs.add(vo);
                }
            }
            out.add("recruitVoList", jobs);
            return out;
        });
    }

    /** A job as the lists and the detail screen read it, for the viewer at lat/lng. */
    static JsonObject view(Backend b, JsonObject job, String viewer, String lat, String lng) {
        Store s = b.store;
        JsonObject o = job.deepCopy();
        String id = string(job, "recruitId");
        JsonArray labels = labels(job);
        o.add("businessLabel", labels);
        List<String> names = new ArrayList<>();
        List<String> typeIds = new ArrayList<>();
        for (JsonElement l : labels) {
            names.add(string(l.getAsJsonObject(), "threeLabelName"));
            typeIds.add(string(l.getAsJsonObject(), "threeLabelId"));
        }
        if (string(job, "title").isEmpty()) {
            o.addProperty("title", "招" + String.join("、", names));
        }
        o.addProperty("jobType", String.join(",", typeIds));
        o.addProperty("minWages", string(job, "minWagesValue"));
        o.addProperty("maxWages", string(job, "maxWagesValue"));
        o.addProperty("createBy", string(job, "userId"));
        if (string(job, "updateTime").isEmpty()) {
            o.add("updateTime", job.get("createTime"));
        }
        for (String f : new String[] {"unitValueName", "recruitNumValueName", "personnelStructureValueName", "workExperienceValueName"}) {
            o.addProperty(f, string(job, f));
        }
        for (String f : new String[] {"otherRequirementsValue", "payMethodValue"}) {
            JsonElement v = job.get(f);
            if (v != null && v.isJsonPrimitive() && !v.getAsString().isEmpty()) {
                v = JsonParser.parseString(v.getAsString());
            }
            o.add(f, v != null && v.isJsonArray() ? v : new JsonArray());
        }
        o.addProperty("statusName", dictLabel(b, "labor_release_status", string(job, "status")));
        o.addProperty("provinceCodeName", regionName(b.data().getAsJsonArray("regions"), string(job, "provinceCode")));
        JsonObject boss = s.userById(string(job, "userId")).deepCopy();
        JsonObject card = s.findOne("workerCard", "userId", string(job, "userId"));
        boss.add("workerName", card == null ? JsonNull.INSTANCE : card.get("workerName"));
        o.add("sysUser", boss);
        double d = distance(lat, lng, string(job, "lat"), string(job, "lng"));
        o.addProperty("distance", d < 0 ? "" : String.valueOf(Math.round(d)));
        o.addProperty("browseRecordNum", count(s, "browseRecord", "recruitId", id, null));
        o.addProperty("collectNum", count(s, "collect", "recruitId", id, null));
        o.addProperty("contactRecordNum", count(s, "contactRecord", "recruitId", id, null));
        boolean collected = count(s, "collect", "recruitId", id, viewer) > 0;
        o.addProperty("collectStatus", collected);
        o.addProperty("isCollect", collected);
        o.addProperty("isApplication", applied(s, viewer, id));
        JsonObject contact = null;
        for (JsonObject c : s.find("contactRecord", "recruitId", id)) {
            if (string(c, "createBy").equals(viewer)) {
                contact = c;
            }
        }
        o.addProperty("isContact", contact != null);
        o.add("contactRecordId", contact == null ? JsonNull.INSTANCE : contact.get("contactRecordId"));
        o.addProperty("isfeedback", contact != null && !string(contact, "myIsReach").isEmpty());
        o.addProperty("dayNum", dayNum(job));
        return o;
    }

    /** The message tab's row of subscribed jobs ("xgztz"): their count and the latest; null without a subscription. */
    static JsonObject subscribedRow(Backend b, String me) {
        JsonObject sub = b.store.findOne("subscriber", "createBy", me);
        if (sub == null) {
            return null;
        }
        List<JsonObject> jobs = subscribedJobs(b, sub, me);
        JsonObject row = new JsonObject();
        row.addProperty("type", "xgztz");
        row.addProperty("name", "相关职位通知");
        row.addProperty("number", jobs.size());
        row.addProperty("title", jobs.isEmpty() ? "" : string(jobs.get(0), "title"));
        row.addProperty("time", jobs.isEmpty() ? string(sub, "createTime") : string(jobs.get(0), "updateTime"));
        return row;
    }

    /** Open jobs of the subscribed types within the subscribed distance (km) of its point, newest first. */
    private static List<JsonObject> subscribedJobs(Backend b, JsonObject sub, String me) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject job : openJobs(b.store)) {
            double d = distance(string(sub, "lat"), string(sub, "lng"), string(job, "lat"), string(job, "lng"));
            if (!string(job, "userId").equals(me) && matches(job, ids(string(sub, "jobType")), null, null, null)
                    && d >= 0 && d <= sub.get("distance").getAsInt() * 1000.0) {
                rows.add(view(b, job, me, string(sub, "lat"), string(sub, "lng")));
            }
        }
        sort(rows, "2");
        return rows;
    }

    /** Straight-line distance in metres between two points given as text, or -1 when one is missing. */
    static double distance(String lat1, String lng1, String lat2, String lng2) {
        try {
            double a1 = Math.toRadians(Double.parseDouble(lat1));
            double a2 = Math.toRadians(Double.parseDouble(lat2));
            double dLat = a2 - a1;
            double dLng = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
            double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(a1) * Math.cos(a2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            return 2 * 6371000 * Math.asin(Math.sqrt(h));
        } catch (NullPointerException | NumberFormatException e) {
            return -1;
        }
    }

    private static List<JsonObject> openJobs(Store s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject job : s.list("recruit")) {
            if (OPEN.equals(string(job, "status"))) {
                out.add(job);
            }
        }
        return out;
    }

    /** The job's work types: businessLabel as an array, or as the JSON text a form sends. */
    private static JsonArray labels(JsonObject job) {
        JsonElement v = job.get("businessLabel");
        if (v != null && v.isJsonPrimitive() && !v.getAsString().isEmpty()) {
            v = JsonParser.parseString(v.getAsString());
        }
        return v != null && v.isJsonArray() ? v.getAsJsonArray() : new JsonArray();
    }

    private static boolean matches(JsonObject job, List<String> types, String province, String city, String county) {
        if (!types.isEmpty()) {
            boolean any = false;
            for (JsonElement l : labels(job)) {
                any |= types.contains(string(l.getAsJsonObject(), "threeLabelId"));
            }
            if (!any) {
                return false;
            }
        }
        return (province == null || province.isEmpty() || province.equals(string(job, "provinceCode")))
                && (city == null || city.isEmpty() || city.equals(string(job, "cityCode")))
                && (county == null || county.isEmpty() || county.equals(string(job, "countyCode")));
    }

    private static String text(JsonObject job) {
        StringBuilder t = new StringBuilder();
        for (String f : new String[] {"title", "addressName", "introduce"}) {
            t.append(string(job, f)).append(' ');
        }
        for (JsonElement l : labels(job)) {
            t.append(string(l.getAsJsonObject(), "threeLabelName")).append(' ');
        }
        return t.toString();
    }

    private static void sort(List<JsonObject> rows, String baseType) {
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject j) -> string(j, "updateTime"))
                .thenComparing(j -> Long.parseLong(string(j, "recruitId"))).reversed();
        if ("3".equals(baseType)) {
            rows.sort(Comparator.comparingDouble((JsonObject j) -> string(j, "distance").isEmpty()
                    ? Double.MAX_VALUE : Double.parseDouble(string(j, "distance"))).thenComparing(newest));
        } else if ("2".equals(baseType)) {
            rows.sort(newest);
        } else {
            rows.sort(Comparator.comparingInt((JsonObject j) -> -j.get("browseRecordNum").getAsInt()).thenComparing(newest));
        }
    }

    /** Comma-separated ids, blanks dropped. */
    static List<String> ids(String text) {
        List<String> out = new ArrayList<>();
        if (text != null) {
            Arrays.stream(text.split(",")).map(String::trim).filter(t -> !t.isEmpty()).forEach(out::add);
        }
        return out;
    }

    private static int count(Store s, String table, String field, String value, String createBy) {
        int n = 0;
        for (JsonObject row : s.find(table, field, value)) {
            if (createBy == null || createBy.equals(string(row, "createBy"))) {
                n++;
            }
        }
        return n;
    }

    private static boolean applied(Store s, String userId, String recruitId) {
        for (JsonObject a : s.find("application", "recruitId", recruitId)) {
            if (string(a, "workerUserId").equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** Days the job runs (startTime to endTime, both days counted), 0 when not given. */
    private static long dayNum(JsonObject job) {
        String start = string(job, "startTime");
        String end = string(job, "endTime");
        if (start.length() < 10 || end.length() < 10) {
            return 0;
        }
        return ChronoUnit.DAYS.between(LocalDate.parse(start.substring(0, 10)), LocalDate.parse(end.substring(0, 10))) + 1;
    }

    private static String dictLabel(Backend b, String type, String value) {
        for (JsonObject d : ReferenceRoutes.dict(b, type)) {
            if (string(d, "dictValue").equals(value)) {
                return string(d, "dictLabel");
            }
        }
        return "";
    }

    private static String regionName(JsonArray nodes, String code) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            if (string(n, "code").equals(code)) {
                return string(n, "name");
            }
        }
        return "";
    }

    /** The subscription with its work types in the tree's shape. */
    private static JsonObject subscriberView(Backend b, JsonObject sub) {
        JsonObject o = sub.deepCopy();
        JsonArray types = new JsonArray();
        List<String> ids = ids(string(sub, "jobType"));
        for (JsonElement one : b.data().getAsJsonArray("workTypes")) {
            for (JsonElement two : one.getAsJsonObject().getAsJsonArray("children")) {
                for (JsonElement three : two.getAsJsonObject().getAsJsonArray("children")) {
                    JsonObject t = three.getAsJsonObject();
                    if (ids.contains(string(t, "jobTypeLabelId"))) {
                        JsonObject v = new JsonObject();
                        v.add("jobTypeLabelId", t.get("jobTypeLabelId"));
                        v.add("labelName", t.get("labelName"));
                        v.addProperty("level", 3);
                        v.add("oneLabelId", one.getAsJsonObject().get("jobTypeLabelId"));
                        v.add("twoLabelId", two.getAsJsonObject().get("jobTypeLabelId"));
                        v.add("parentId", two.getAsJsonObject().get("jobTypeLabelId"));
                        v.add("parentName", two.getAsJsonObject().get("labelName"));
                        v.addProperty("isHot", b.data().getAsJsonArray("hotWorkTypes").contains(t.get("jobTypeLabelId")) ? 1 : 0);
                        v.addProperty("logoUrl", "");
                        v.add("children", JsonNull.INSTANCE);
                        types.add(v);
                    }
                }
            }
        }
        o.add("jobTypeLabelVoList", types);
        o.add("provinceCode", JsonNull.INSTANCE);
        o.add("cityCode", JsonNull.INSTANCE);
        o.add("countyCode", JsonNull.INSTANCE);
        return o;
    }
}
