// Part of the stand-in for the app's own server (package backend): reference data from the data file
// (dictionaries, regions, work types, help articles and notices, app versions), each answered in the
// shape its api's Bean reads.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers GET routes that answer with reference data read straight from the backend's data file,
 * each record reshaped into the fields the app's beans read. The region and work-type trees are
 * rebuilt recursively, and each child carries its parent's code or id and name. The flat region
 * list searches two levels for the code and throws ApiError when nothing matches. Help articles
 * are deep-copied per category before they are sorted and marked as read, so the data file itself
 * is left unchanged. page() cuts a list into one-based pages and raises pageNum and pageSize to at
 * least 1; for example, 25 rows of size 10 give 3 pages. The version check takes the highest
 * versionCode for the device type and compares it with the client's.
 */
final class ReferenceRoutes {
    private ReferenceRoutes() {}

    static void register(Backend b) {
        JsonObject data = b.data();

        b.route("GET", "/system/dict/data/type/{dictType}", r -> dict(b, r.str("dictType")));

        b.route("GET", "/labor/mobile/region/getAll", r -> regionTree(data.getAsJsonArray("regions"), null));
        b.route("GET", "/labor/mobile/region/getAllA", r -> regionTree(data.getAsJsonArray("regions"), null));
        // the regions one level below code (the provinces when code is empty)
        b.route("GET", "/labor/mobile/region/list", r -> regionList(data.getAsJsonArray("regions"), r.str("code")));

        b.route("GET", "/labor/mobile/jobTypeLabel/list", r -> workTypeTree(data.getAsJsonArray("workTypes"), null, 1));
        b.route("GET", "/labor/mobile/jobTypeLabel/getHotList", r -> hotWorkTypes(data));

        b.route("GET", "/labor/mobile/information/list", r -> {
            String typeId = r.str("typeId");
            List<JsonObject> list = information(data, typeId == null || typeId.isEmpty() ? data.get("helpTypeId").getAsString() : typeId);
            list.sort(Comparator.comparingInt(a -> a.get("sortBy").getAsInt()));
            return list;
        });

        b.route("GET", "/labor/mobile/information/pagelist", r -> {
            List<JsonObject> list = information(data, r.need("typeId", "请选择分类"));
            list.sort(Comparator.comparing((JsonObject a) -> a.get("isTop").getAsString())
                    .thenComparing(a -> a.get("createTime").getAsString()).reversed());
            String userId = r.user == null ? null : r.userId();
            for (JsonObject a : list) {
                boolean read = false;
                for (JsonObject mark : b.store.find("noticeRead", "inforId", a.get("inforId").getAsString())) {
                    read |= mark.get("userId").getAsString().equals(userId);
                }
                a.addProperty("isRead", read);
            }
            return page(list, r.intParam("pageNum", 1), r.intParam("pageSize", 10));
        });

        b.route("GET", "/labor/mobile/appVer/{deviceType}/{versionCode}", r -> {
            long current;
            try {
                current = Long.parseLong(r.str("versionCode"));
            } catch (NumberFormatException e) {
                throw new ApiError("版本号不正确");
            }
            JsonObject latest = null;
            for (JsonElement e : data.getAsJsonArray("appVersions")) {
                JsonObject v = e.getAsJsonObject();
                if (v.get("deviceType").getAsString().equals(r.str("deviceType"))
                        && (latest == null || v.get("versionCode").getAsLong() > latest.get("versionCode").getAsLong())) {
                    latest = v;
                }
            }
            boolean newer = latest != null && latest.get("versionCode").getAsLong() > current;
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("status", newer ? 0 : 1); // 0: a newer version is out
            out.put("flag", newer ? latest.get("flag").getAsInt() : 0); // 1: the update is forced
            out.put("verId", latest == null ? "" : latest.get("verId").getAsString());
            out.put("newVersionCode", latest == null ? String.valueOf(current) : latest.get("versionCode").getAsString());
            out.put("newVersion", latest == null ? "" : latest.get("version").getAsString());
            out.put("newUrl", newer ? latest.get("url").getAsString() : "");
            out.put("newContent", newer ? latest.get("content").getAsString() : "");
            return out;
        });
    }

    /** A dictionary's entries in SelectTypeApi.Bean's shape (empty for an unknown type). */
    static List<JsonObject> dict(Backend b, String dictType) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject dicts = b.data().getAsJsonObject("dicts");
        JsonArray entries = dicts.getAsJsonArray(dictType);
        if (entries == null) {
            return out;
        }
        int typeIndex = new ArrayList<>(dicts.keySet()).indexOf(dictType);
        for (int i = 0; i < entries.size(); i++) {
            JsonObject e = entries.get(i).getAsJsonObject();
            JsonObject d = new JsonObject();
            d.addProperty("dictCode", String.valueOf((typeIndex + 1) * 100 + i + 1));
            d.addProperty("dictSort", i + 1);
            d.add("dictLabel", e.get("dictLabel"));
            d.add("dictValue", e.get("dictValue"));
            d.addProperty("dictType", dictType);
            d.addProperty("cssClass", "");
            d.addProperty("listClass", "default");
            d.addProperty("isDefault", i == 0 ? "Y" : "N");
            d.addProperty("default", i == 0);
            d.addProperty("status", "0");
            d.add("remark", JsonNull.INSTANCE);
            d.add("createTime", b.data().get("createTime"));
            d.add("updateTime", JsonNull.INSTANCE);
            out.add(d);
        }
        return out;
    }

    /** Whether a dictionary has an entry with this value. */
    static boolean dictHasValue(Backend b, String dictType, String value) {
        for (JsonObject d : dict(b, dictType)) {
            if (d.get("dictValue").getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** The region tree in AddressListApi.Bean's shape (cityList holds the level below; null at the bottom). */
    private static JsonArray regionTree(JsonArray nodes, JsonObject parent) {
        JsonArray out = new JsonArray();
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("code", n.get("code"));
            o.add("name", n.get("name"));
            o.add("simpleName", n.get("simpleName"));
            o.add("lat", n.get("lat"));
            o.add("lng", n.get("lng"));
            o.add("parentCode", parent == null ? JsonNull.INSTANCE : parent.get("code"));
            o.add("parentName", parent == null ? JsonNull.INSTANCE : parent.get("name"));
            o.addProperty("select", false);
            o.add("cityList", n.has("cityList") ? regionTree(n.getAsJsonArray("cityList"), n) : JsonNull.INSTANCE);
            out.add(o);
        }
        return out;
    }

    /** The regions right below code, flat, in QueryCityCodeApi.Bean's shape; fails for an unknown code. */
    private static List<JsonObject> regionList(JsonArray provinces, String code) {
        List<JsonObject> out = new ArrayList<>();
        if (code == null || code.isEmpty()) {
            addRegions(out, provinces, 1, null, null);
            return out;
        }
        for (JsonElement p : provinces) {
            JsonObject province = p.getAsJsonObject();
            if (province.get("code").getAsString().equals(code)) {
                addRegions(out, province.getAsJsonArray("cityList"), 2, province, null);
                return out;
            }
            for (JsonElement c : province.getAsJsonArray("cityList")) {
                JsonObject city = c.getAsJsonObject();
                if (city.get("code").getAsString().equals(code)) {
                    addRegions(out, city.getAsJsonArray("cityList"), 3, province, city);
                    return out;
                }
            }
        }
        throw new ApiError("地区不存在: " + code);
    }

    private static void addRegions(List<JsonObject> out, JsonArray nodes, int level, JsonObject province, JsonObject city) {
        for (int i = 0; i < nodes.size(); i++) {
            JsonObject n = nodes.get(i).getAsJsonObject();
            JsonObject self = level == 1 ? n : province;
            JsonObject cityNode = level == 2 ? n : city;
            JsonObject o = new JsonObject();
            o.add("code", n.get("code"));
            o.add("name", n.get("name"));
            o.add("simpleName", n.get("simpleName"));
            o.add("pinyin", n.get("pinyin"));
            o.add("lat", n.get("lat"));
            o.add("lng", n.get("lng"));
            o.addProperty("regionLevel", level);
            o.addProperty("sort", i + 1);
            o.addProperty("parentCode", level == 1 ? "0" : (level == 2 ? province : city).get("code").getAsString());
            o.addProperty("ancestors", level == 1 ? "0" : level == 2 ? "0," + province.get("code").getAsString()
                    : "0," + province.get("code").getAsString() + "," + city.get("code").getAsString());
            o.add("provinceCode", self.get("code"));
            o.add("provinceName", self.get("name"));
            o.add("cityCode", cityNode == null ? JsonNull.INSTANCE : cityNode.get("code"));
            o.add("cityName", cityNode == null ? JsonNull.INSTANCE : cityNode.get("name"));
            o.add("districtCode", level == 3 ? n.get("code") : JsonNull.INSTANCE);
            o.add("districtName", level == 3 ? n.get("name") : JsonNull.INSTANCE);
            o.add("townCode", JsonNull.INSTANCE);
            o.add("townName", JsonNull.INSTANCE);
            o.add("villageCode", JsonNull.INSTANCE);
            o.add("villageName", JsonNull.INSTANCE);
            o.add("remark", JsonNull.INSTANCE);
            out.add(o);
        }
    }

    /** The work-type tree in WorkTypeBean / Children / ChildrenX shape (three levels). */
    private static JsonArray workTypeTree(JsonArray nodes, JsonObject parent, int level) {
        JsonArray out = new JsonArray();
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("jobTypeLabelId", n.get("jobTypeLabelId"));
            o.add("labelName", n.get("labelName"));
            o.addProperty("level", level);
            if (parent == null) {
                o.addProperty("parentId", 0);
                o.add("parentName", JsonNull.INSTANCE);
            } else {
                o.add("parentId", parent.get("jobTypeLabelId"));
                o.add("parentName", parent.get("labelName"));
            }
            if (level > 1) {
                o.addProperty("selected", false);
            }
            o.add("children", n.has("children") ? workTypeTree(n.getAsJsonArray("children"), n, level + 1) : new JsonArray());
            out.add(o);
        }
        return out;
    }

    /** The hot work types (third level) in HotWorkBean's shape, with their first- and second-level ids. */
    private static List<JsonObject> hotWorkTypes(JsonObject data) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : data.getAsJsonArray("hotWorkTypes")) {
            for (JsonElement one : data.getAsJsonArray("workTypes")) {
                for (JsonElement two : one.getAsJsonObject().getAsJsonArray("children")) {
                    for (JsonElement three : two.getAsJsonObject().getAsJsonArray("children")) {
                        JsonObject t = three.getAsJsonObject();
                        if (t.get("jobTypeLabelId").getAsString().equals(id.getAsString())) {
                            JsonObject o = new JsonObject();
                            o.add("jobTypeLabelId", t.get("jobTypeLabelId"));
                            o.add("labelName", t.get("labelName"));
                            o.addProperty("level", 3);
                            o.add("oneLabelId", one.getAsJsonObject().get("jobTypeLabelId"));
                            o.add("oneLabelName", one.getAsJsonObject().get("labelName"));
                            o.add("twoLabelId", two.getAsJsonObject().get("jobTypeLabelId"));
                            o.add("twoLabelName", two.getAsJsonObject().get("labelName"));
                            o.add("parentId", two.getAsJsonObject().get("jobTypeLabelId"));
                            o.add("parentName", two.getAsJsonObject().get("labelName"));
                            out.add(o);
                        }
                    }
                }
            }
        }
        return out;
    }

    /** Copies of the articles of one category (levelOne). */
    private static List<JsonObject> information(JsonObject data, String typeId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("information")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("levelOne").getAsString().equals(typeId)) {
                out.add(a.deepCopy());
            }
        }
        return out;
    }

    /** One page of rows in the paged shape NoticeListApi.Bean reads. */
    static Map<String, Object> page(List<?> rows, int pageNum, int pageSize) {
        int size = Math.max(1, pageSize);
        int current = Math.max(1, pageNum);
        int from = Math.min(rows.size(), (current - 1) * size);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("records", rows.subList(from, Math.min(rows.size(), from + size)));
        out.put("total", rows.size());
        out.put("size", size);
        out.put("current", current);
        out.put("pages", (rows.size() + size - 1) / size);
        out.put("orders", new JsonArray());
        out.put("optimizeCountSql", true);
        out.put("searchCount", true);
        out.put("countId", null);
        out.put("maxLimit", null);
        return out;
    }
}
