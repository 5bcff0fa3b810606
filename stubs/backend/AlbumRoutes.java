// Part of the stand-in for the app's own server (package backend): cloud album and clock-in paths.
// Table "photo": watermarked photos taken into a project's album (userId, projectId, category
// "2" 工程记录 / "3" 现场拍照, photoUrl, location, ...); table "attendance": clock-ins with their photo.
// 记工 / 记账 photos are those attached to the account book's work records and advances/settlements.
// Album lists are grouped by day, newest first, filtered by project, workers (userIds) and dates.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class AlbumRoutes {
    private AlbumRoutes() {}

    static void register(Backend b) {
        Store s = b.store;

        b.route("POST", "/labor/mobile/photo/save", r -> {
            JsonObject p = taken(r, r.need("photoUrl", "请先拍照"));
            p.addProperty("ossId", r.str("ossId"));
            p.addProperty("category", r.need("category", "请选择拍照类型"));
            p.addProperty("photoType", r.str("photoType"));
            return s.insert("photo", "photoId", p);
        });

        b.route("POST", "/labor/mobile/attendance/punch", r -> {
            JsonObject a = taken(r, r.need("photoUrl", "请先拍照"));
            a.addProperty("photoId", r.str("photoId"));
            a.addProperty("punchType", r.str("punchType"));
            if (a.get("projectId").getAsString().isEmpty()) {
                throw new ApiError("请选择打卡项目");
            }
            return s.insert("attendance", "id", a);
        });

        // the four tab counts: 记工 and 记账 photos are those of the account book's records
        b.route("POST", "/labor/mobile/photo/photosNum", r -> {
            Map<String, String> out = new LinkedHashMap<>();
            out.put("workerPhotosNum", String.valueOf(recordPhotos(s, r, "recordWork").size()));
            out.put("accountingPhotosNum", String.valueOf(recordPhotos(s, r, "settleAdvance").size()));
            out.put("projectPhotosNum", String.valueOf(filter(s.list("photo"), r).size()));
            out.put("attendancePhotosNum", String.valueOf(filter(s.list("attendance"), r).size()));
            return out;
        });

        b.route("POST", "/labor/mobile/photo/projectPhotos", r -> byDay(filter(s.list("photo"), r), r));
        b.route("POST", "/labor/mobile/photo/workerPhotos", r -> byDay(recordPhotos(s, r, "recordWork"), r));
        b.route("POST", "/labor/mobile/photo/accountingPhotos", r -> byDay(recordPhotos(s, r, "settleAdvance"), r));

        // the signed-in user's own photos and clock-in photos
        b.route("POST", "/labor/mobile/photo/personalAlbum", r -> {
            List<JsonObject> mine = new ArrayList<>(s.find("photo", "userId", r.userId()));
            mine.addAll(s.find("attendance", "userId", r.userId()));
            mine.sort((x, y) -> x.get("createTime").getAsString().compareTo(y.get("createTime").getAsString()));
            return byDay(filter(mine, r), r);
        });

        // clock-ins per day, then per worker
        b.route("POST", "/labor/mobile/attendance/queryAttendancePhotos", r -> {
            Map<String, Map<String, List<JsonObject>>> days = new LinkedHashMap<>();
            List<JsonObject> rows = filter(s.list("attendance"), r);
            for (int i = rows.size() - 1; i >= 0; i--) {
                JsonObject a = rows.get(i);
                days.computeIfAbsent(day(a), d -> new LinkedHashMap<>())
                        .computeIfAbsent(a.get("userId").getAsString(), u -> new ArrayList<>()).add(a);
            }
            List<Map<String, Object>> details = new ArrayList<>();
            for (Map.Entry<String, Map<String, List<JsonObject>>> d : days.entrySet()) {
                List<Map<String, Object>> people = new ArrayList<>();
                for (Map.Entry<String, List<JsonObject>> w : d.getValue().entrySet()) {
                    List<Map<String, Object>> records = new ArrayList<>();
                    for (JsonObject a : w.getValue()) {
                        records.add(Map.of("id", a.get("id").getAsString(), "img", a.get("photoUrl").getAsString(),
                                "areaName", a.get("location").getAsString(), "createdTime", a.get("createTime").getAsString(),
                                "type", a.get("punchType").getAsString()));
                    }
                    JsonObject u = s.userById(w.getKey());
                    people.add(Map.of("workerId", w.getKey(), "date", d.getKey(), "record", records,
                            "name", u == null ? "" : u.get("nickName").getAsString()));
                }
                details.add(Map.of("date", d.getKey(), "atteText", people.size() + "人打卡", "attendance", people));
            }
            int size = Math.max(1, r.intParam("pageSize", 10));
            int current = Math.max(1, r.intParam("pageNum", 1));
            int from = Math.min(details.size(), (current - 1) * size);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("attendanceDateDetails", details.subList(from, Math.min(details.size(), from + size)));
            out.put("current", current);
            out.put("size", size);
            out.put("total", details.size());
            return out;
        });
    }

    /** A row for a photo the signed-in user just took, with where and for which project. */
    private static JsonObject taken(Request r, String photoUrl) {
        JsonObject p = new JsonObject();
        p.addProperty("userId", r.userId());
        p.addProperty("projectId", r.str("projectId") == null ? "" : r.str("projectId"));
        p.addProperty("photoUrl", photoUrl);
        p.addProperty("location", r.str("location") == null ? "" : r.str("location"));
        p.addProperty("latitude", r.str("latitude"));
        p.addProperty("longitude", r.str("longitude"));
        p.addProperty("createTime", Store.now());
        return p;
    }

    /**
     * The photos of the work records ("recordWork") or advances and settlements ("settleAdvance") in the projects the
     * user is in, each under the record's person and day, oldest first and filtered as the request asks; a photo
     * taken once for several people's records counts once.
     */
    private static List<JsonObject> recordPhotos(Store s, Request r, String table) {
        String dateField = table.equals("recordWork") ? "recordWorkTime" : "settleAdvanceTime";
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject record : s.list(table)) {
            JsonObject p = s.get("project", record.get("projectId").getAsString());
            if (p == null || BookRoutes.personnelOf(s, p, r.userId()) == null || !record.has("photoList")) {
                continue;
            }
            for (JsonElement e : record.getAsJsonArray("photoList")) {
                JsonObject photo = e.getAsJsonObject().deepCopy();
                photo.addProperty("userId", BookRoutes.str(record, "userId"));
                photo.addProperty("createTime", record.get(dateField).getAsString() + photo.get("createTime").getAsString().substring(10));
                rows.add(photo);
            }
        }
        rows.sort(Comparator.comparing((JsonObject x) -> x.get("createTime").getAsString()));
        Set<String> seen = new HashSet<>();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject photo : filter(rows, r)) {
            if (seen.add(photo.get("photoUrl").getAsString())) {
                out.add(photo);
            }
        }
        return out;
    }

    /** The rows matching the request's project, workers (userIds) and date range (yyyy-MM-dd, inclusive). */
    private static List<JsonObject> filter(List<JsonObject> rows, Request r) {
        String project = r.str("projectId");
        String start = r.str("startDate");
        String end = r.str("endDate");
        List<String> users = BookRoutes.list(r, "userIds"); // one picked worker comes as a single form field
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            String day = day(row);
            if ((project == null || project.isEmpty() || project.equals(row.get("projectId").getAsString()))
                    && (users.isEmpty() || users.contains(row.get("userId").getAsString()))
                    && (start == null || start.isEmpty() || day.compareTo(start.substring(0, Math.min(10, start.length()))) >= 0)
                    && (end == null || end.isEmpty() || day.compareTo(end.substring(0, Math.min(10, end.length()))) <= 0)) {
                out.add(row);
            }
        }
        return out;
    }

    /** Photos grouped by day, newest day first, in ProjectPhotosApi.Bean's paged shape. */
    private static Map<String, Object> byDay(List<JsonObject> rows, Request r) {
        Map<String, List<Map<String, Object>>> days = new LinkedHashMap<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject p = rows.get(i);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("businessId", p.has("photoId") ? p.get("photoId").getAsString() : p.get("id").getAsString());
            d.put("photoDate", p.get("createTime").getAsString());
            d.put("photoType", p.has("category") ? Integer.parseInt(p.get("category").getAsString()) : 1);
            d.put("photoUrl", p.get("photoUrl").getAsString());
            days.computeIfAbsent(day(p), k -> new ArrayList<>()).add(d);
        }
        List<Map<String, Object>> records = new ArrayList<>();
        days.forEach((day, photos) -> records.add(Map.of("currentDate", day, "photoDetailList", photos, "photoNum", photos.size())));
        return ReferenceRoutes.page(records, r.intParam("pageNum", 1), r.intParam("pageSize", 10));
    }

    private static String day(JsonObject row) {
        return row.get("createTime").getAsString().substring(0, 10);
    }
}
