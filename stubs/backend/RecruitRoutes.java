// Part of the stand-in for the app's own server (package backend): posted jobs, worker-card search,
// browse / collect / contact records, applications and evaluations paths.
// Tables: "recruit" (a posted job: userId, businessLabel and every other field the posting screens send,
// under its own name; status "1" under review, "2" recruiting, "3" refused, "4" closed), "browseRecord"
// (createBy viewed userId / recruitId; type "1" a job, "2" a worker card), "collect" (createBy; type "1" a
// job by recruitId, "2" a worker by userId), "contactRecord" (createBy called userId about recruitId; type
// "1" a worker called a boss, "2" a boss called a worker; myIsReach / whoIsReach: the caller's and the
// called one's feedback), "application" (workerUserId applied to recruitId of bossUserId; status "1"
// pending, "2" accepted, "3" rejected; status "0" in a list query means all), "evaluate". Worker cards are read from "workerCard" (userId).
// A job is reviewed by the rules the server can check (the required fields) once its posting is complete
// (wages step done); the review's outcome is written as a system notice (table "systemNotice").
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class RecruitRoutes {
    private static final String[] JOB_FIELDS = {"contactsName", "provinceCode", "cityCode", "countyCode", "lng", "lat",
            "startTime", "endTime", "introduce", "addressName"};
    private static final String[] PERFECT_FIELDS = {"unitValue", "unitValueName", "recruitNumValue", "recruitNumValueName",
            "personnelStructureValue", "personnelStructureValueName", "workExperienceValue", "workExperienceValueName",
            "minWagesValue", "maxWagesValue"};
    /** option.json's salary unit "面议": no wage range. */
    private static final String UNIT_NEGOTIABLE = "4";
    /** Radius of "nearby" workers, in metres. */
    private static final double NEARBY_M = 50_000;

    private RecruitRoutes() {}

    static void register(Backend b) {
        Store s = b.store;

        // ---- posted jobs ----

        b.route("POST", "/labor/mobile/recruit/add", r -> {
            JsonObject user = r.requireUser();
            if (!"1".equals(text(user, "authStatus"))) {
                throw new ApiError("请先完成实名认证");
            }
            String id = r.str("recruitId");
            JsonObject job;
            if (id == null || id.isEmpty()) {
                job = new JsonObject();
                job.addProperty("userId", r.userId());
                job.addProperty("createBy", r.userId());
                job.addProperty("createTime", Store.now());
            } else {
                job = ownJob(s, r, id);
            }
            JsonArray labels = array(r, "businessLabel");
            if (labels.isEmpty()) {
                throw new ApiError("请选择工种");
            }
            r.need("lat", "请选择位置");
            r.need("lng", "请选择位置");
            r.need("contactsName", "请填写联系人姓名");
            r.need("introduce", "请填写招工详情");
            for (String f : JOB_FIELDS) {
                String v = r.str(f);
                if (v != null) {
                    job.addProperty(f, v);
                }
            }
            job.addProperty("address", text(job, "addressName"));
            job.add("businessLabel", labels);
            List<String> names = new ArrayList<>();
            labels.forEach(l -> names.add(text(l.getAsJsonObject(), "threeLabelName")));
            job.addProperty("title", "招" + String.join("、", names));
            job.addProperty("updateTime", Store.now());
            s.insert("recruit", "recruitId", job);
            submit(b, job);
            return jobView(b, job, r);
        });

        b.route("POST", "/labor/mobile/recruit/perfect", r -> {
            JsonObject job = ownJob(s, r, r.need("recruitId", "招工信息不存在"));
            for (String f : PERFECT_FIELDS) {
                String v = r.str(f);
                job.addProperty(f, v == null ? "" : v);
            }
            job.add("payMethodValue", array(r, "payMethodValue"));
            job.add("otherRequirementsValue", array(r, "otherRequirementsValue"));
            job.addProperty("isPerfect", 1);
            job.addProperty("updateTime", Store.now());
            submit(b, job);
            return null;
        });

        b.route("GET", "/labor/mobile/recruit/detail", r -> {
            JsonObject job = s.get("recruit", r.need("recruitId", "招工信息不存在"));
            if (job == null) {
                throw new ApiError("招工信息不存在");
            }
            if (!"2".equals(text(job, "status")) && !text(job, "userId").equals(r.userId())) {
                throw new ApiError("该招工信息暂不可查看");
            }
            JsonObject v = FindJobRoutes.view(b, job, r.userId(), r.str("lat"), r.str("lng"));
            jobView(b, job, r).entrySet().forEach(e -> {
                if (!v.has(e.getKey())) {
                    v.add(e.getKey(), e.getValue());
                }
            });
            return v;
        });

        // a user's jobs: mine by status ("0" or empty: all), another boss's: only those recruiting
        b.route("GET", "/labor/mobile/recruit/myList", r -> {
            String userId = r.str("userId");
            boolean mine = userId == null || userId.isEmpty() || userId.equals(r.userId());
            String status = mine ? r.str("status") : "2";
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject job : newestFirst(s.find("recruit", "userId", mine ? r.userId() : userId))) {
                if (status == null || status.isEmpty() || "0".equals(status) || status.equals(text(job, "status"))) {
                    out.add(jobView(b, job, r));
                }
            }
            return ReferenceRoutes.page(out, r.intParam("pageNum", 1), r.intParam("pageSize", 10));
        });

        b.route("GET", "/labor/mobile/recruit/close", r -> {
            JsonObject job = ownJob(s, r, r.need("recruitId", "招工信息不存在"));
            if ("4".equals(text(job, "status"))) {
                throw new ApiError("该招工已关闭");
            }
            job.addProperty("status", "4");
            job.addProperty("updateTime", Store.now());
            return null;
        });

        // the boss's latest job that is not closed, with its counters; null when there is none
        b.route("GET", "/labor/mobile/recruit/newOneData", r -> {
            for (JsonObject job : newestFirst(s.find("recruit", "userId", r.userId()))) {
                if (!"4".equals(text(job, "status"))) {
                    return jobView(b, job, r);
                }
            }
            return null;
        });

        // ---- worker cards ----

        b.route("POST", "/labor/mobile/userRefinement/searchWorkerCardList", r -> {
            r.requireUser();
            double[] at = point(r.str("currentLocationDimension"), r.str("currentLocationLongitude"));
            Predicate<JsonObject> filter = cardFilter(b, r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject card : s.list("workerCard")) {
                if (filter.test(card)) {
                    out.add(cardBrief(b, card, at));
                }
            }
            if (at != null) {
                out.sort(Comparator.comparingDouble(c -> c.get("distance").isJsonNull() ? Double.MAX_VALUE : c.get("distance").getAsDouble()));
            }
            return ReferenceRoutes.page(out, r.intParam("pageNum", 1), r.intParam("pageSize", 10));
        });

        b.route("GET", "/labor/mobile/userRefinement/getNumberOfWorkersInTheVicinity", r -> {
            double[] at = point(r.str("latitude"), r.str("longitude"));
            int n = 0;
            for (JsonObject card : s.list("workerCard")) {
                double[] c = point(text(card, "currentLocationDimension"), text(card, "currentLocationLongitude"));
                if (open(card) && at != null && c != null && metres(at, c) <= NEARBY_M) {
                    n++;
                }
            }
            return n;
        });

        b.route("GET", "/labor/mobile/userRefinement/detail", r -> {
            JsonObject card = s.get("workerCard", r.need("workerCardId", "名片不存在"));
            if (card == null) {
                throw new ApiError("名片不存在");
            }
            double[] at = point(r.str("currentLocationDimension"), r.str("currentLocationLongitude"));
            JsonObject v = cardBrief(b, card, at);
            for (Map.Entry<String, JsonElement> e : card.entrySet()) {
                if (!v.has(e.getKey())) {
                    v.add(e.getKey(), e.getValue());
                }
            }
            String worker = text(card, "userId");
            v.addProperty("isCollect", findCollect(s, r.userId(), "2", worker) != null);
            JsonObject call = latest(s, "contactRecord", c -> text(c, "createBy").equals(r.userId())
                    && "2".equals(text(c, "type")) && text(c, "userId").equals(worker));
            v.addProperty("isContact", call != null);
            v.addProperty("contactRecordId", call == null ? null : text(call, "contactRecordId"));
            v.addProperty("isfeedback", call != null && !text(call, "myIsReach").isEmpty());
            v.addProperty("completeScore", completeScore(card));
            return v;
        });

        // ---- browse records ----

        b.route("POST", "/labor/mobile/browseRecord/add", r -> {
            String type = r.need("type", "浏览类型为空");
            String target;
            String recruitId;
            if ("1".equals(type)) {
                JsonObject job = s.get("recruit", r.need("recruitId", "招工信息不存在"));
                if (job == null) {
                    throw new ApiError("招工信息不存在");
                }
                target = text(job, "userId");
                recruitId = text(job, "recruitId");
            } else if ("2".equals(type)) {
                target = r.need("userId", "工人不存在");
                if (s.findOne("workerCard", "userId", target) == null) {
                    throw new ApiError("名片不存在");
                }
                recruitId = "";
            } else {
                throw new ApiError("浏览类型不正确");
            }
            if (r.userId().equals(target)) {
                return null; // one's own card or job is not a view
            }
            JsonObject row = latest(s, "browseRecord", x -> text(x, "createBy").equals(r.userId())
                    && type.equals(text(x, "type")) && text(x, "userId").equals(target) && text(x, "recruitId").equals(recruitId));
            if (row == null) {
                row = new JsonObject();
                row.addProperty("createBy", r.userId());
                row.addProperty("type", type);
                row.addProperty("userId", target);
                row.addProperty("recruitId", recruitId);
            }
            row.addProperty("createTime", Store.now());
            s.insert("browseRecord", "browseRecordId", row);
            return null;
        });

        // type 1: jobs I viewed (one row a job); 2: workers I viewed; 4: who viewed my card (one row a viewer);
        // 5: who viewed my job recruitId; 3: who contacted me about my job recruitId
        b.route("GET", "/labor/mobile/browseRecord/list", r -> {
            String me = r.userId();
            String type = r.need("type", "浏览类型为空");
            String recruitId = nz(r.str("recruitId"));
            double[] at = point(r.str("lat"), r.str("lng"));
            List<JsonObject> rows;
            boolean other; // whether the record's other side is its creator
            switch (type) {
                case "1" -> { rows = records(s, "browseRecord", x -> text(x, "createBy").equals(me) && "1".equals(text(x, "type"))); other = false; }
                case "2" -> { rows = records(s, "browseRecord", x -> text(x, "createBy").equals(me) && "2".equals(text(x, "type"))); other = false; }
                case "4" -> { rows = records(s, "browseRecord", x -> text(x, "userId").equals(me) && "2".equals(text(x, "type"))); other = true; }
                case "5" -> { rows = records(s, "browseRecord", x -> text(x, "userId").equals(me) && "1".equals(text(x, "type"))
                        && (recruitId.isEmpty() || recruitId.equals(text(x, "recruitId")))); other = true; }
                case "3" -> { rows = records(s, "contactRecord", x -> text(x, "userId").equals(me) && "1".equals(text(x, "type"))
                        && (recruitId.isEmpty() || recruitId.equals(text(x, "recruitId")))); other = true; }
                default -> throw new ApiError("浏览类型不正确");
            }
            List<JsonObject> out = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (JsonObject x : rows) {
                String key = "1".equals(type) ? text(x, "recruitId") : "4".equals(type) ? text(x, "createBy") : null;
                JsonObject job = s.get("recruit", text(x, "recruitId"));
                if (key != null && (seen.contains(key) || "1".equals(type) && job == null)) {
                    continue;
                }
                seen.add(key);
                JsonObject v = recordView(b, x, other, me, at);
                if ("1".equals(type)) {
                    v.add("recruitVo", FindJobRoutes.view(b, job, me, r.str("lat"), r.str("lng")));
                }
                out.add(v);
            }
            return ReferenceRoutes.page(out, r.intParam("pageNum", 1), r.intParam("pageSize", 10));
        });

        // ---- collect / follow (toggles; data: whether it is now collected) ----

        b.route("POST", "/labor/mobile/collect/add", r -> {
            String type = r.need("type", "收藏类型为空");
            String target = "2".equals(type) ? r.need("userId", "工人不存在") : r.need("recruitId", "招工信息不存在");
            if ("2".equals(type) && s.findOne("workerCard", "userId", target) == null) {
                throw new ApiError("工人不存在");
            }
            if ("1".equals(type) && s.get("recruit", target) == null) {
                throw new ApiError("招工信息不存在");
            }
            JsonObject row = findCollect(s, r.userId(), type, target);
            if (row != null) {
                s.remove("collect", text(row, "collectId"));
                return false;
            }
            row = new JsonObject();
            row.addProperty("createBy", r.userId());
            row.addProperty("type", type);
            row.addProperty("userId", "2".equals(type) ? target : text(s.get("recruit", target), "userId"));
            row.addProperty("recruitId", "1".equals(type) ? target : "");
            row.addProperty("createTime", Store.now());
            s.insert("collect", "collectId", row);
            return true;
        });

        // type 1 with recruitId: who collected my job; type 1: jobs I collected; type 2: workers I follow
        b.route("GET", "/labor/mobile/collect/list", r -> {
            String me = r.userId();
            String type = r.need("type", "收藏类型为空");
            String recruitId = nz(r.str("recruitId"));
            double[] at = point(r.str("lat"), r.str("lng"));
            boolean whoCollected = "1".equals(type) && !recruitId.isEmpty();
            List<JsonObject> rows = records(s, "collect", x -> type.equals(text(x, "type"))
                    && (whoCollected ? recruitId.equals(text(x, "recruitId")) && text(x, "userId").equals(me) : text(x, "createBy").equals(me)));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : rows) {
                JsonObject v = recordView(b, x, whoCollected, me, at);
                JsonObject job = s.get("recruit", text(x, "recruitId"));
                if ("1".equals(type) && !whoCollected) {
                    if (job == null) {
                        continue;
                    }
                    v.add("recruitVo", FindJobRoutes.view(b, job, me, r.str("lat"), r.str("lng")));
                    v.add("isContact", v.getAsJsonObject("recruitVo").get("isContact"));
                }
                out.add(v);
            }
            return ReferenceRoutes.page(out, r.intParam("pageNum", 1), r.intParam("pageSize", 10));
        });

        // ---- contact records and virtual numbers ----

        b.route("POST", "/labor/mobile/contactRecord/add", r -> {
            String type = r.need("type", "联系类型为空");
            String target = r.need("userId", "联系人不存在");
            if (!"1".equals(type) && !"2".equals(type)) {
                throw new ApiError("联系类型不正确");
            }
            if (target.equals(r.userId())) {
                throw new ApiError("不能联系自己");
            }
            if (s.userById(target) == null) {
                throw new ApiError("联系人不存在");
            }
            String recruitId = nz(r.str("recruitId"));
            if (!recruitId.isEmpty() && s.get("recruit", recruitId) == null) {
                throw new ApiError("招工信息不存在");
            }
            JsonObject row = new JsonObject();
            row.addProperty("createBy", r.userId());
            row.addProperty("createType", "1".equals(type) ? "2" : "1"); // the type of a call back
            row.addProperty("type", type);
            row.addProperty("userId", target);
            row.addProperty("recruitId", recruitId);
            row.addProperty("status", nz(r.str("status")));
            row.addProperty("myIsReach", "");
            row.addProperty("whoIsReach", "");
            row.addProperty("duration", 0);
            row.addProperty("createTime", Store.now());
            return s.insert("contactRecord", "contactRecordId", row);
        });

        // the number to dial for a contact record of mine: the worker's card number, else the account's phone
        // (no virtual-number carrier here: the stored number is given); a boss's: FindJobRoutes
        b.route("GET", "/labor/mobile/virtualNumber/cardPhonenumberSafety", r -> dialNumber(s, r));

        // the caller reports myIsReach, the one called whoIsReach; with neither it is a call again
        b.route("PUT", "/labor/mobile/contactRecord/update", r -> {
            JsonObject row = s.get("contactRecord", r.need("contactRecordId", "联系记录不存在"));
            String me = r.userId();
            if (row == null || !(text(row, "createBy").equals(me) || text(row, "userId").equals(me))) {
                throw new ApiError("联系记录不存在");
            }
            String mine = r.str("myIsReach");
            String theirs = r.str("whoIsReach");
            for (String v : new String[] {mine, theirs}) {
                if (v != null && !v.isEmpty() && !"1".equals(v) && !"2".equals(v)) {
                    throw new ApiError("合作意向不正确");
                }
            }
            if (mine != null && !mine.isEmpty()) {
                if (!text(row, "createBy").equals(me)) {
                    throw new ApiError("联系记录不存在");
                }
                row.addProperty("myIsReach", mine);
            }
            if (theirs != null && !theirs.isEmpty()) {
                if (!text(row, "userId").equals(me)) {
                    throw new ApiError("联系记录不存在");
                }
                row.addProperty("whoIsReach", theirs);
            }
            if ((mine == null || mine.isEmpty()) && (theirs == null || theirs.isEmpty())) {
                row.addProperty("createTime", Store.now());
            }
            row.addProperty("updateTime", Store.now());
            return null;
        });

        // conditionType "2": whom I contacted, "1": who contacted me, "3": who contacted me about my job
        // recruitId; type: "" all, else the record's type ("1" a worker called a boss, "2" a boss called a worker)
        b.route("GET", "/labor/mobile/contactRecord/list", r -> {
            String me = r.userId();
            String condition = nz(r.str("conditionType"));
            String type = nz(r.str("type"));
            String recruitId = nz(r.str("recruitId"));
            double[] at = point(r.str("lat"), r.str("lng"));
            if (!List.of("1", "2", "3").contains(condition)) {
                throw new ApiError("查询类型不正确");
            }
            boolean toMe = !"2".equals(condition);
            List<JsonObject> rows = records(s, "contactRecord", x -> text(x, toMe ? "userId" : "createBy").equals(me)
                    && (!"3".equals(condition) || recruitId.equals(text(x, "recruitId")))
                    && (type.isEmpty() || type.equals(text(x, "type"))));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : rows) {
                out.add(recordView(b, x, toMe, me, at));
            }
            return ReferenceRoutes.page(out, r.intParam("pageNum", 1), r.intParam("pageSize", 10));
        });

        // ---- applications ----

        b.route("GET", "/labor/mobile/application/workerList", r -> {
            String me = r.userId();
            String status = nz(r.str("status"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : records(s, "application", x -> text(x, "workerUserId").equals(me))) {
                JsonObject v = applicationView(b, a, false);
                if (status.isEmpty() || "0".equals(status) || status.equals(v.get("status").getAsString())) {
                    out.add(v);
                }
            }
            return ReferenceRoutes.page(out, r.intParam("pageNum", 1), r.intParam("pageSize", 10));
        });

        b.route("DELETE", "/labor/mobile/application/{ids}", r -> {
            List<JsonObject> gone = new ArrayList<>();
            for (String id : r.str("ids").split(",")) {
                JsonObject a = s.get("application", id.trim());
                if (a == null || !text(a, "workerUserId").equals(r.userId())) {
                    throw new ApiError("报名记录不存在");
                }
                if (!"1".equals(text(a, "status"))) {
                    throw new ApiError("老板已处理该报名，不能取消");
                }
                gone.add(a);
            }
            gone.forEach(a -> s.remove("application", text(a, "applicationId")));
            return null;
        });

        // the boss's jobs that have applications
        b.route("GET", "/labor/mobile/application/applicationRecordList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject job : newestFirst(s.find("recruit", "userId", r.userId()))) {
                List<JsonObject> apps = s.find("application", "recruitId", text(job, "recruitId"));
                if (!apps.isEmpty()) {
                    JsonObject v = applicationView(b, apps.get(apps.size() - 1), true);
                    v.add("recruitVo", jobView(b, job, r));
                    out.add(v);
                }
            }
            return ReferenceRoutes.page(out, r.intParam("pageNum", 1), r.intParam("pageSize", 10));
        });

        b.route("GET", "/labor/mobile/application/employerList", r -> {
            JsonObject job = ownJob(s, r, r.need("recruitId", "招工信息不存在"));
            String status = nz(r.str("status"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : records(s, "application", x -> text(x, "recruitId").equals(text(job, "recruitId")))) {
                JsonObject v = applicationView(b, a, true);
                if (status.isEmpty() || "0".equals(status) || status.equals(v.get("status").getAsString())) {
                    out.add(v);
                }
            }
            return ReferenceRoutes.page(out, r.intParam("pageNum", 1), r.intParam("pageSize", 10));
        });

        // the boss accepts ("2") or rejects ("3") a pending application
        b.route("PUT", "/labor/mobile/application", r -> {
            JsonObject a = s.get("application", r.need("applicationId", "报名记录不存在"));
            if (a == null || !text(a, "bossUserId").equals(r.userId())) {
                throw new ApiError("报名记录不存在");
            }
            String status = r.need("status", "请选择处理结果");
            if (!"2".equals(status) && !"3".equals(status)) {
                throw new ApiError("处理结果不正确");
            }
            if (!"1".equals(text(a, "status"))) {
                throw new ApiError("该报名已处理");
            }
            a.addProperty("status", status);
            a.addProperty("updateTime", Store.now());
            JsonObject job = s.get("recruit", text(a, "recruitId"));
            String id = text(a, "applicationId");
            if ("2".equals(status)) {
                // the labour contract the contracts area signs, and the worker's notice
                ContractRoutes.create(s, applicationView(b, a, true), id, text(a, "bossUserId"), text(a, "workerUserId"));
            } else {
                MessageRoutes.notice(s, text(a, "workerUserId"), "报名通知", "报名未通过",
                        "老板未通过您对「" + text(job, "title") + "」的报名", "findOutTheResults", id);
            }
            return null;
        });

        // ---- evaluations: a worker rates the boss (satisfied / notSatisfied), a boss rates the worker (6 scores) ----

        b.route("POST", "/labor/mobile/evaluate/add", r -> {
            String me = r.userId();
            String applicationId = nz(r.str("applicationId"));
            // the worker's "not satisfied" rating names only the job: the worker's application to it
            JsonObject a = !applicationId.isEmpty() ? s.get("application", applicationId) : latest(s, "application",
                    x -> text(x, "workerUserId").equals(me) && text(x, "recruitId").equals(r.need("recruitId", "报名记录不存在")));
            boolean boss = a != null && text(a, "bossUserId").equals(me);
            if (a == null || !(boss || text(a, "workerUserId").equals(me))) {
                throw new ApiError("报名记录不存在");
            }
            if (!"4".equals(applicationView(b, a, boss).get("baseStatus").getAsString())) {
                throw new ApiError("用工完成后才能评价");
            }
            String flag = boss ? "employerEvaluateStatus" : "workEvaluateStatus";
            if ("1".equals(text(a, flag))) {
                throw new ApiError("您已评价过");
            }
            JsonObject e = new JsonObject();
            r.body.entrySet().forEach(x -> e.add(x.getKey(), x.getValue()));
            r.query.forEach(e::addProperty);
            e.addProperty("createBy", me);
            e.addProperty("userId", boss ? text(a, "workerUserId") : text(a, "bossUserId"));
            e.addProperty("evaluateUserType", boss ? "employer" : "worker");
            if (boss) {
                for (String f : new String[] {"workQualityFraction", "workAbilityFraction", "workEfficiencyFraction",
                        "workAttitudeFraction", "workMoralityFraction", "workConsciousnessFraction"}) {
                    r.need(f, "请完成评分");
                }
            } else if (array(r, "satisfied").isEmpty() && array(r, "notSatisfied").isEmpty()) {
                throw new ApiError("请选择评价");
            }
            e.addProperty("createTime", Store.now());
            s.insert("evaluate", "evaluateId", e);
            a.addProperty(flag, "1");
            return null;
        });
    }

    // ---- jobs ----

    private static JsonObject ownJob(Store s, Request r, String recruitId) {
        JsonObject job = s.get("recruit", recruitId);
        if (job == null || !text(job, "userId").equals(r.userId())) {
            throw new ApiError("招工信息不存在");
        }
        return job;
    }

    /**
     * A job written by the boss goes (back) to review; a complete posting is reviewed at once by the
     * required fields, the outcome told to the boss as a system notice.
     */
    private static void submit(Backend b, JsonObject job) {
        job.addProperty("status", "1");
        job.addProperty("auditReason", "");
        if (!job.has("isPerfect")) {
            return;
        }
        List<String> missing = new ArrayList<>();
        if (!job.has("businessLabel") || job.getAsJsonArray("businessLabel").isEmpty()) {
            missing.add("工种");
        }
        if (text(job, "addressName").isEmpty() || point(text(job, "lat"), text(job, "lng")) == null) {
            missing.add("工作地点");
        }
        for (String[] f : new String[][] {{"contactsName", "联系人"}, {"introduce", "招工详情"}, {"unitValue", "工资单位"}}) {
            if (text(job, f[0]).isEmpty()) {
                missing.add(f[1]);
            }
        }
        if (!UNIT_NEGOTIABLE.equals(text(job, "unitValue")) && (text(job, "minWagesValue").isEmpty() || text(job, "maxWagesValue").isEmpty())) {
            missing.add("工资范围");
        } else if (!text(job, "minWagesValue").isEmpty() && !text(job, "maxWagesValue").isEmpty()
                && Double.parseDouble(text(job, "minWagesValue")) > Double.parseDouble(text(job, "maxWagesValue"))) {
            missing.add("正确的工资范围");
        }
        String id = text(job, "recruitId");
        if (missing.isEmpty()) {
            job.addProperty("status", "2");
            MessageRoutes.notice(b.store, text(job, "userId"), "审核通知", "招工审核通过", "您发布的「" + text(job, "title") + "」已通过审核", "laborMessagePass", id);
        } else {
            job.addProperty("status", "3");
            job.addProperty("auditReason", "缺少" + String.join("、", missing));
            MessageRoutes.notice(b.store, text(job, "userId"), "审核通知", "招工审核未通过",
                    "您发布的「" + text(job, "title") + "」未通过审核：" + text(job, "auditReason"), "laborMessageUnsuccessful", id);
        }
    }

    /** A job as the screens read it, for the signed-in viewer (lat / lng: the viewer's position, if sent). */
    static JsonObject jobView(Backend b, JsonObject job, Request r) {
        Store s = b.store;
        String id = text(job, "recruitId");
        String me = r.user == null ? "" : r.userId();
        JsonObject v = job.deepCopy();
        for (String f : PERFECT_FIELDS) {
            if (!v.has(f)) {
                v.addProperty(f, "");
            }
        }
        for (String f : new String[] {"payMethodValue", "otherRequirementsValue"}) {
            if (!v.has(f)) {
                v.add(f, new JsonArray());
            }
        }
        v.addProperty("minWages", text(job, "minWagesValue"));
        v.addProperty("maxWages", text(job, "maxWagesValue"));
        v.addProperty("statusName", dictLabel(b, "labor_release_status", text(job, "status")));
        v.addProperty("provinceCodeName", regionName(b.data().getAsJsonArray("regions"), text(job, "provinceCode")));
        v.addProperty("browseRecordNum", s.find("browseRecord", "recruitId", id).stream().filter(x -> "1".equals(text(x, "type"))).count());
        v.addProperty("collectNum", s.find("collect", "recruitId", id).stream().filter(x -> "1".equals(text(x, "type"))).count());
        v.addProperty("contactRecordNum", s.find("contactRecord", "recruitId", id).stream().filter(x -> "1".equals(text(x, "type"))).count());
        v.addProperty("applicatioNum", s.find("application", "recruitId", id).size());
        boolean collected = findCollect(s, me, "1", id) != null;
        v.addProperty("isCollect", collected);
        v.addProperty("collectStatus", collected);
        v.addProperty("isApplication", s.find("application", "recruitId", id).stream().anyMatch(x -> text(x, "workerUserId").equals(me)));
        JsonObject call = latest(s, "contactRecord", x -> text(x, "createBy").equals(me) && id.equals(text(x, "recruitId")) && "1".equals(text(x, "type")));
        v.addProperty("isContact", call != null);
        v.addProperty("contactRecordId", call == null ? null : text(call, "contactRecordId"));
        v.addProperty("isfeedback", call != null && !text(call, "myIsReach").isEmpty());
        double[] at = point(r.str("lat"), r.str("lng"));
        double[] there = point(text(job, "lat"), text(job, "lng"));
        v.addProperty("distance", at == null || there == null ? "" : String.valueOf(Math.round(metres(at, there))));
        v.addProperty("dayNum", ChronoUnit.DAYS.between(LocalDateTime.parse(text(job, "createTime"), TIME).toLocalDate(), LocalDate.now()));
        v.addProperty("isChange", true);
        if (!v.has("isPerfect")) {
            v.addProperty("isPerfect", 0);
        }
        JsonObject owner = s.userById(text(job, "userId"));
        JsonObject sysUser = owner == null ? new JsonObject() : owner.deepCopy();
        sysUser.addProperty("workerName", text(job, "contactsName"));
        v.add("sysUser", sysUser);
        v.addProperty("contactNumber", owner == null ? "" : text(owner, "phonenumber"));
        v.addProperty("createName", text(job, "contactsName"));
        return v;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        java.util.Collections.reverse(out);
        return out;
    }

    // ---- worker cards ----

    private static boolean open(JsonObject card) {
        // only an open card (status "1", 正在找活) is listed
        return "1".equals(text(card, "status"));
    }

    /** The search screen's filters (lists arrive as repeated fields or one value). */
    private static Predicate<JsonObject> cardFilter(Backend b, Request r) {
        String me = r.userId();
        String exclude = nz(r.str("excludeWorkerCardId"));
        List<String> labels = strings(array(r, "threeLabelIds"));
        List<String> compositions = strings(array(r, "characterComposition"));
        List<String> natures = strings(array(r, "natureOfWork"));
        List<String> levels = strings(array(r, "jobLevel"));
        List<String> ages = strings(array(r, "ageRange"));
        List<String> others = strings(array(r, "otherRequirements"));
        String experience = nz(r.str("experience"));
        String province = nz(r.str("provinceCode"));
        String city = nz(r.str("cityCode"));
        return card -> {
            if (!open(card) || text(card, "userId").equals(me) || text(card, "workerCardId").equals(exclude)) {
                return false;
            }
            if (!labels.isEmpty() && strings(labelIds(card)).stream().noneMatch(labels::contains)) {
                return false;
            }
            if (!compositions.isEmpty() && !compositions.contains(text(card, "characterComposition"))) {
                return false;
            }
            if (!natures.isEmpty() && !natures.contains(text(card, "natureOfWork"))) {
                return false;
            }
            if (!levels.isEmpty() && !levels.contains(text(card, "jobLevel"))) {
                return false;
            }
            if (!experience.isEmpty() && !inRange(b, "labor_card_search_experience", experience, number(text(card, "seniority")))) {
                return false;
            }
            if (!ages.isEmpty() && ages.stream().noneMatch(a -> inRange(b, "labor_card_search_age", a, age(text(card, "birthday"))))) {
                return false;
            }
            JsonObject user = b.store.userById(text(card, "userId"));
            if (others.contains("1") && (user == null || !"1".equals(text(user, "authStatus")))) {
                return false;
            }
            if (others.contains("2") && size(card, "cardVocationalSkillsList") == 0) {
                return false;
            }
            if (others.contains("3") && size(card, "cardExperienceList") == 0) {
                return false;
            }
            if (!province.isEmpty()) {
                boolean in = false;
                JsonElement places = card.get("expectedLocationList");
                if (places != null && places.isJsonArray()) {
                    for (JsonElement p : places.getAsJsonArray()) {
                        JsonObject o = p.getAsJsonObject();
                        in |= province.equals(text(o, "provinceCode")) && (city.isEmpty() || city.equals(text(o, "cityCode")));
                    }
                }
                in |= province.equals(text(card, "provinceCode")) && (city.isEmpty() || city.equals(text(card, "cityCode")));
                if (!in) {
                    return false;
                }
            }
            return true;
        };
    }

    /** A dictionary entry's label ("1-3年", "31-40岁", "50岁以上") as a range holding n. */
    private static boolean inRange(Backend b, String dictType, String value, Integer n) {
        if (n == null) {
            return false;
        }
        String label = dictLabel(b, dictType, value);
        List<Integer> bounds = new ArrayList<>();
        for (String part : label.split("[^0-9]+")) {
            if (!part.isEmpty()) {
                bounds.add(Integer.parseInt(part));
            }
        }
        if (bounds.isEmpty()) {
            return false;
        }
        if (bounds.size() >= 2) {
            return n >= bounds.get(0) && n <= bounds.get(1);
        }
        return label.contains("以下") ? n < bounds.get(0) : n >= bounds.get(0);
    }

    /** A worker card as the lists read it (SearchWorkerCardListApi.Record, the records' workerCardBriefVo). */
    static JsonObject cardBrief(Backend b, JsonObject card, double[] at) {
        JsonObject v = new JsonObject();
        for (String f : new String[] {"workerCardId", "userId", "workerName", "birthday", "characterComposition", "currentLocation",
                "currentLocationDimension", "currentLocationLongitude", "introduce", "seniority", "sex", "jobLevel", "natureOfWork",
                "unit", "expectedWages", "contactNumber", "provinceCode", "cityCode", "countyCode", "status"}) {
            v.addProperty(f, text(card, f));
        }
        v.add("businessLabelList", card.has("businessLabelList") ? card.get("businessLabelList") : new JsonArray());
        Integer age = age(text(card, "birthday"));
        v.addProperty("old", age == null ? "" : String.valueOf(age));
        double[] c = point(text(card, "currentLocationDimension"), text(card, "currentLocationLongitude"));
        v.add("distance", at == null || c == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(Math.round(metres(at, c))));
        JsonObject user = b.store.userById(text(card, "userId"));
        v.addProperty("avatar", user == null ? "" : text(user, "avatar"));
        v.addProperty("nickName", user == null ? "" : text(user, "nickName"));
        v.addProperty("isOnline", false);
        v.addProperty("assembleLocation", text(card, "currentLocation"));
        v.addProperty("addressName", text(card, "currentLocation"));
        v.addProperty("recruitId", "");
        return v;
    }

    private static int completeScore(JsonObject card) {
        String[] fields = {"workerName", "birthday", "sex", "contactNumber", "currentLocation", "expectedWages", "jobLevel",
                "natureOfWork", "characterComposition", "seniority", "introduce"};
        int filled = 0;
        for (String f : fields) {
            filled += text(card, f).isEmpty() ? 0 : 1;
        }
        return filled * 100 / fields.length;
    }

    private static JsonArray labelIds(JsonObject card) {
        JsonArray ids = new JsonArray();
        JsonElement list = card.get("businessLabelList");
        if (list != null && list.isJsonArray()) {
            list.getAsJsonArray().forEach(l -> ids.add(text(l.getAsJsonObject(), "threeLabelId")));
        }
        return ids;
    }

    // ---- records ----

    private static JsonObject findCollect(Store s, String me, String type, String target) {
        return latest(s, "collect", x -> text(x, "createBy").equals(me) && type.equals(text(x, "type"))
                && target.equals(text(x, "2".equals(type) ? "userId" : "recruitId")));
    }

    /** The rows of a table that pass, newest first (of one time, the last stored first). */
    private static List<JsonObject> records(Store s, String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : newestFirst(s.list(table))) {
            if (p.test(x)) {
                out.add(x);
            }
        }
        out.sort(Comparator.comparing((JsonObject x) -> text(x, "createTime")).reversed());
        return out;
    }

    private static JsonObject latest(Store s, String table, Predicate<JsonObject> p) {
        List<JsonObject> rows = records(s, table, p);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * A browse / collect / contact record as the lists read it: the other side's worker card
     * (workerCardBriefVo) and the job it concerns (recruitVo). creatorSide: the other side is the creator.
     */
    private static JsonObject recordView(Backend b, JsonObject x, boolean creatorSide, String me, double[] at) {
        Store s = b.store;
        JsonObject v = x.deepCopy();
        String other = text(x, creatorSide ? "createBy" : "userId");
        JsonObject card = s.findOne("workerCard", "userId", other);
        JsonObject brief;
        if (card != null) {
            brief = cardBrief(b, card, at);
        } else {
            brief = new JsonObject();
            JsonObject user = s.userById(other);
            brief.addProperty("userId", other);
            brief.add("workerCardId", JsonNull.INSTANCE);
            brief.addProperty("workerName", user == null ? "" : text(user, "nickName"));
            brief.addProperty("nickName", user == null ? "" : text(user, "nickName"));
            brief.addProperty("avatar", user == null ? "" : text(user, "avatar"));
            brief.add("businessLabelList", new JsonArray());
        }
        JsonObject user = s.userById(other);
        brief.addProperty("contactPhone", user == null ? "" : text(user, "phonenumber"));
        v.add("workerCardBriefVo", brief);
        JsonObject job = s.get("recruit", text(x, "recruitId"));
        if (job != null) {
            JsonObject jv = job.deepCopy();
            jv.addProperty("minWages", text(job, "minWagesValue"));
            jv.addProperty("maxWages", text(job, "maxWagesValue"));
            jv.addProperty("statusName", dictLabel(b, "labor_release_status", text(job, "status")));
            v.add("recruitVo", jv);
        } else {
            v.add("recruitVo", JsonNull.INSTANCE);
        }
        for (String f : new String[] {"status", "whoIsReach", "myIsReach", "createType", "recruitId", "contactRecordId"}) {
            if (!v.has(f)) {
                v.addProperty(f, "");
            }
        }
        v.addProperty("isContact", latest(s, "contactRecord", c -> text(c, "createBy").equals(me) && text(c, "userId").equals(other)) != null);
        return v;
    }

    private static String dialNumber(Store s, Request r) {
        JsonObject row = s.get("contactRecord", r.need("businessId", "联系记录不存在"));
        if (row == null || !text(row, "createBy").equals(r.userId())) {
            throw new ApiError("联系记录不存在");
        }
        String target = text(row, "userId");
        JsonObject c = s.findOne("workerCard", "userId", target);
        String number = c == null ? "" : text(c, "contactNumber");
        if (number.isEmpty()) {
            JsonObject u = s.userById(target);
            number = u == null ? "" : text(u, "phonenumber");
        }
        if (number.isEmpty()) {
            throw new ApiError("暂无联系方式");
        }
        return number;
    }

    // ---- applications ----

    /**
     * An application as the lists read it (AllRegistrationApi / BossWorkApplicationApi records): the job's
     * title, content, time, wages and pay method, and the worker's card. Its status shows 4 (done) once both
     * have signed its contract (table "contract", status "5"), and 6 to each side once that side rated.
     */
    static JsonObject applicationView(Backend b, JsonObject a, boolean forBoss) {
        Store s = b.store;
        JsonObject v = a.deepCopy();
        JsonObject job = s.get("recruit", text(a, "recruitId"));
        JsonObject jobOr = job == null ? new JsonObject() : job;
        v.addProperty("title", text(jobOr, "title"));
        v.addProperty("jobContent", text(jobOr, "introduce"));
        v.addProperty("address", text(jobOr, "addressName"));
        v.addProperty("lat", text(jobOr, "lat"));
        v.addProperty("lng", text(jobOr, "lng"));
        v.addProperty("jobTime", text(jobOr, "startTime").isEmpty() ? "立即用工" : text(jobOr, "startTime") + "至" + text(jobOr, "endTime"));
        String min = text(jobOr, "minWagesValue");
        String max = text(jobOr, "maxWagesValue");
        v.addProperty("wages", min.isEmpty() ? "面议" : min + "-" + max);
        v.addProperty("wagesUnit", text(jobOr, "unitValueName"));
        List<String> pay = new ArrayList<>();
        JsonElement methods = jobOr.get("payMethodValue");
        if (methods != null && methods.isJsonArray()) {
            methods.getAsJsonArray().forEach(m -> pay.add(text(m.getAsJsonObject(), "value")));
        }
        v.addProperty("payMethod", String.join("、", pay));
        int status = Integer.parseInt(text(a, "status"));
        JsonObject contract = s.findOne("contract", "applicationId", text(a, "applicationId"));
        if (status == 2 && contract != null && "5".equals(text(contract, "status"))) {
            status = 4;
        }
        v.addProperty("baseStatus", String.valueOf(status));
        // 1: the contract waits for the worker's signature, 2: the worker signed (contract "3" or "5")
        String signed = contract == null ? "" : text(contract, "status");
        v.addProperty("signFlag", status == 2 ? ("3".equals(signed) || "5".equals(signed) ? 2 : 1) : 0);
        if (status == 4 && "1".equals(text(a, forBoss ? "employerEvaluateStatus" : "workEvaluateStatus"))) {
            status = 6;
        }
        v.addProperty("status", status);
        if (!v.has("workEvaluateStatus")) {
            v.addProperty("workEvaluateStatus", "0");
        }
        if (!v.has("employerEvaluateStatus")) {
            v.addProperty("employerEvaluateStatus", "0");
        }
        JsonObject card = s.findOne("workerCard", "userId", text(a, "workerUserId"));
        v.add("workerCardBriefVo", card == null ? JsonNull.INSTANCE : cardBrief(b, card, null));
        return v;
    }

    // ---- small helpers ----

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static String text(JsonObject o, String f) {
        JsonElement v = o == null ? null : o.get(f);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /** A list parameter: a JSON array, repeated form fields, a JSON text of an array, or one value. */
    private static JsonArray array(Request r, String name) {
        JsonElement v = r.body.has(name) ? r.body.get(name) : r.query.containsKey(name) ? new com.google.gson.JsonPrimitive(r.query.get(name)) : null;
        JsonArray out = new JsonArray();
        if (v == null || v.isJsonNull()) {
            return out;
        }
        if (v.isJsonArray()) {
            return v.getAsJsonArray();
        }
        String t = v.getAsString().trim();
        if (t.startsWith("[")) {
            return JsonParser.parseString(t).getAsJsonArray();
        }
        if (!t.isEmpty()) {
            out.add(t);
        }
        return out;
    }

    private static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        a.forEach(e -> out.add(e.isJsonPrimitive() ? e.getAsString() : e.toString()));
        return out;
    }

    private static int size(JsonObject o, String f) {
        JsonElement v = o.get(f);
        return v != null && v.isJsonArray() ? v.getAsJsonArray().size() : 0;
    }

    private static String dictLabel(Backend b, String dictType, String value) {
        for (JsonObject d : ReferenceRoutes.dict(b, dictType)) {
            if (text(d, "dictValue").equals(value)) {
                return text(d, "dictLabel");
            }
        }
        return "";
    }

    private static String regionName(JsonArray nodes, String code) {
        if (nodes == null || code.isEmpty()) {
            return "";
        }
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            if (code.equals(text(n, "code"))) {
                return text(n, "name");
            }
            JsonElement below = n.get("cityList");
            String found = below != null && below.isJsonArray() ? regionName(below.getAsJsonArray(), code) : "";
            if (!found.isEmpty()) {
                return found;
            }
        }
        return "";
    }

    private static Integer number(String s) {
        try {
            return s.isEmpty() ? null : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Integer age(String birthday) {
        try {
            return birthday.length() < 10 ? null : Period.between(LocalDate.parse(birthday.substring(0, 10)), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** {lat, lng}, or null when absent or 0,0. */
    private static double[] point(String lat, String lng) {
        try {
            double a = Double.parseDouble(lat);
            double o = Double.parseDouble(lng);
            return a == 0 && o == 0 ? null : new double[] {a, o};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static double metres(double[] p, double[] q) {
        double dLat = Math.toRadians(q[0] - p[0]);
        double dLng = Math.toRadians(q[1] - p[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(p[0])) * Math.cos(Math.toRadians(q[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(h));
    }
}
