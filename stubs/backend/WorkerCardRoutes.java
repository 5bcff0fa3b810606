// Part of the stand-in for the app's own server (package backend): worker card paths (the card, its
// self-introduction, project experience, skill certificates, work types and who viewed it).
// Tables: workerCard (userId; businessLabelList and expectedLocationList as arrays), cardExperience and
// cardSkill (workerCardId; ossList), phoneCheck (userId, phone: numbers confirmed by SMS code),
// browseRecord (RecruitRoutes' records of views: createBy = viewer; type "2" a worker's card viewed, userId).
// The card row is kept whole (experience, skills, age, completeness score) after every change, so
// GET .../myWorkerCard (AccountRoutes) answers it as it is.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;

final class WorkerCardRoutes {
    static final int MAX_WORK_TYPES = 5;
    static final int MAX_CITIES = 5;
    static final int MAX_EXPERIENCE_PHOTOS = 5;
    static final int MAX_SKILL_PHOTOS = 3;
    static final int MAX_INTRODUCE = 300;

    private static final String[] CARD_FIELDS = {"workerName", "birthday", "sex", "contactNumber", "currentLocation",
            "currentLocationLongitude", "currentLocationDimension", "expectedWages", "unit", "jobLevel", "natureOfWork",
            "seniority", "characterComposition", "provinceCode", "cityCode", "countyCode"};

    private WorkerCardRoutes() {}

    static void register(Backend b) {
        Store s = b.store;

        b.route("POST", "/labor/mobile/userRefinement/add", r -> {
            JsonObject user = r.requireUser();
            String userId = r.userId();
            JsonObject card = s.findOne("workerCard", "userId", userId);
            String id = r.str("workerCardId");
            if (id != null && !id.isEmpty() && (card == null || !card.get("workerCardId").getAsString().equals(id))) {
                throw new ApiError("名片不存在");
            }
            JsonArray labels = array(r, "businessLabelList");
            if (labels != null || card == null) {
                checkLabels(labels);
            }
            JsonArray cities = array(r, "expectedLocationList");
            if (cities != null || card == null) {
                if (cities == null || cities.isEmpty()) {
                    throw new ApiError("请选择期望工作地");
                }
                if (cities.size() > MAX_CITIES) {
                    throw new ApiError("期望工作地最多选择" + MAX_CITIES + "个");
                }
            }
            String phone = r.str("contactNumber");
            if (phone != null && !phone.isEmpty()) {
                if (!phone.matches("1\\d{10}")) {
                    throw new ApiError("请输入正确的手机号");
                }
                boolean same = phone.equals(user.get("phonenumber").getAsString())
                        || card != null && phone.equals(string(card, "contactNumber"));
                if (!same && !phoneChecked(s, userId, phone)) {
                    throw new ApiError("请先验证手机号");
                }
            }
            if (card == null) {
                card = new JsonObject();
                card.addProperty("userId", userId);
                String realName = string(user, "realName");
                card.addProperty("workerName", realName.isEmpty() ? string(user, "nickName") : realName);
                card.add("contactNumber", user.get("phonenumber"));
                card.add("sex", user.get("sex"));
                card.addProperty("expectedWages", "0");
                card.addProperty("unit", "面议");
                card.addProperty("status", "1");
                card.addProperty("introduce", "");
                card.addProperty("createTime", Store.now());
                s.insert("workerCard", "workerCardId", card);
            }
            for (String f : CARD_FIELDS) {
                String v = r.str(f);
                if (v != null && !v.isEmpty()) {
                    card.addProperty(f, v);
                }
            }
            if (labels != null) {
                card.add("businessLabelList", labels);
            }
            if (cities != null) {
                card.add("expectedLocationList", cities);
            }
            card.addProperty("updateTime", Store.now());
            refresh(s, card);
            return null;
        });

        b.route("POST", "/labor/mobile/userRefinement/checkPhoneByAdd", r -> {
            String phone = r.str("contactNumber");
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw new ApiError("请输入正确的手机号");
            }
            s.checkSms(phone, r.need("smsCode", "请输入验证码"));
            JsonObject check = new JsonObject();
            check.addProperty("userId", r.userId());
            check.addProperty("phone", phone);
            check.addProperty("createTime", Store.now());
            s.insert("phoneCheck", "phoneCheckId", check);
            return null;
        });

        b.route("GET", "/labor/mobile/userRefinement/addWorkerCardAgain", r -> setStatus(s, r, "1"));
        b.route("GET", "/labor/mobile/userRefinement/closeWorkerCard", r -> setStatus(s, r, "0"));

        b.route("POST", "/labor/mobile/userRefinement/saveIntroduce", r -> {
            JsonObject card = ownCard(s, r);
            String text = r.str("introduce");
            text = text == null ? "" : text.trim();
            if (text.codePointCount(0, text.length()) > MAX_INTRODUCE) {
                throw new ApiError("自我介绍不能超过" + MAX_INTRODUCE + "字");
            }
            card.addProperty("introduce", text);
            refresh(s, card);
            return null;
        });

        b.route("POST", "/labor/mobile/userRefinement/updateLabel", r -> {
            JsonObject card = ownCard(s, r);
            JsonArray labels = array(r, "businessLabelList");
            checkLabels(labels);
            card.add("businessLabelList", labels);
            refresh(s, card);
            return null;
        });

        // project experience
        b.route("GET", "/labor/mobile/userRefinement/searchExperience", r ->
                items(s, "cardExperience", "cardExperienceId", r));
        b.route("POST", "/labor/mobile/userRefinement/itemExperienceSave", r -> {
            JsonObject card = ownCard(s, r);
            String name = r.need("itemName", "请输入项目名称");
            JsonObject item = item(s, "cardExperience", "cardExperienceId", r, card);
            item.addProperty("itemName", name);
            for (String f : new String[] {"itemAddressCode", "itemAddressName", "completionTime", "itemIntroduce"}) {
                String v = r.str(f);
                item.addProperty(f, v == null ? "" : v);
            }
            item.add("ossList", photos(s, r, MAX_EXPERIENCE_PHOTOS));
            s.insert("cardExperience", "cardExperienceId", item);
            refresh(s, card);
            return null;
        });
        b.route("GET", "/labor/mobile/userRefinement/itemExperienceDel", r ->
                deleteItem(s, r, "cardExperience", "cardExperienceId"));

        // skill certificates
        b.route("GET", "/labor/mobile/userRefinement/searchVocationalSkills", r ->
                items(s, "cardSkill", "cardVocationalSkillsId", r));
        b.route("POST", "/labor/mobile/userRefinement/vocationalSkillsSave", r -> {
            JsonObject card = ownCard(s, r);
            String name = r.need("vocationalSkillsName", "请输入证书名称");
            JsonArray photos = photos(s, r, MAX_SKILL_PHOTOS);
            if (photos.isEmpty()) {
                throw new ApiError("请选择职业技能证书照片");
            }
            JsonObject item = item(s, "cardSkill", "cardVocationalSkillsId", r, card);
            item.addProperty("vocationalSkillsName", name);
            item.add("ossList", photos);
            s.insert("cardSkill", "cardVocationalSkillsId", item);
            refresh(s, card);
            return null;
        });
        b.route("GET", "/labor/mobile/userRefinement/vocationalSkillsDel", r ->
                deleteItem(s, r, "cardSkill", "cardVocationalSkillsId"));

        // how many people viewed the user's card
        b.route("GET", "/labor/mobile/browseRecord/browseRecordNum", r -> {
            r.requireUser();
            String userId = r.str("userId");
            return String.valueOf(viewsOf(s, userId == null || userId.isEmpty() ? r.userId() : userId).stream()
                    .map(v -> v.get("createBy").getAsString()).distinct().count());
        });
    }

    private static List<JsonObject> viewsOf(Store s, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : s.find("browseRecord", "userId", userId)) {
            if ("2".equals(string(v, "type"))) {
                out.add(v);
            }
        }
        return out;
    }

    private static Object setStatus(Store s, Request r, String status) {
        JsonObject card = ownCard(s, r);
        card.addProperty("status", status);
        card.addProperty("updateTime", Store.now());
        return null;
    }

    /** The signed-in user's card named by workerCardId. */
    private static JsonObject ownCard(Store s, Request r) {
        JsonObject card = s.get("workerCard", r.need("workerCardId", "名片不存在"));
        if (card == null || !card.get("userId").getAsString().equals(r.userId())) {
            throw new ApiError("名片不存在");
        }
        return card;
    }

    private static void checkLabels(JsonArray labels) {
        if (labels == null || labels.isEmpty()) {
            throw new ApiError("至少保留一个工种");
        }
        if (labels.size() > MAX_WORK_TYPES) {
            throw new ApiError("最多只能选择" + MAX_WORK_TYPES + "个工种");
        }
    }

    /** A card's experience or skill rows (one when its id is given). */
    private static List<JsonObject> items(Store s, String table, String idField, Request r) {
        String id = r.str(idField);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : s.find(table, "workerCardId", r.need("workerCardId", "名片不存在"))) {
            if (id == null || id.isEmpty() || row.get(idField).getAsString().equals(id)) {
                out.add(row);
            }
        }
        return out;
    }

    /** The row being edited (its id given and on this card) or a new one. */
    private static JsonObject item(Store s, String table, String idField, Request r, JsonObject card) {
        String id = r.str(idField);
        if (id == null || id.isEmpty()) {
            JsonObject row = new JsonObject();
            row.add("workerCardId", card.get("workerCardId"));
            return row;
        }
        JsonObject row = s.get(table, id);
        if (row == null || !row.get("workerCardId").equals(card.get("workerCardId"))) {
            throw new ApiError("记录不存在");
        }
        return row;
    }

    private static Object deleteItem(Store s, Request r, String table, String idField) {
        JsonObject row = s.get(table, r.need(idField, "记录不存在"));
        JsonObject card = row == null ? null : s.get("workerCard", row.get("workerCardId").getAsString());
        if (card == null || !card.get("userId").getAsString().equals(r.userId())) {
            throw new ApiError("记录不存在");
        }
        s.remove(table, row.get(idField).getAsString());
        refresh(s, card);
        return null;
    }

    /** The uploaded files named in businessOssList (by ossId), at most max. */
    private static JsonArray photos(Store s, Request r, int max) {
        JsonArray given = array(r, "businessOssList");
        JsonArray out = new JsonArray();
        if (given == null) {
            return out;
        }
        if (given.size() > max) {
            throw new ApiError("图片不能超过" + max + "张");
        }
        for (JsonElement e : given) {
            JsonObject oss = s.get("oss", string(e.getAsJsonObject(), "ossId"));
            if (oss == null) {
                throw new ApiError("图片不存在");
            }
            out.add(oss);
        }
        return out;
    }

    /** Fills the card's derived fields: age, avatar, experience, skills and completeness score. */
    static void refresh(Store s, JsonObject card) {
        String id = card.get("workerCardId").getAsString();
        JsonObject user = s.userById(card.get("userId").getAsString());
        card.add("avatar", user.get("avatar"));
        String birthday = string(card, "birthday");
        if (birthday.length() >= 10) {
            card.addProperty("old", String.valueOf(Period.between(LocalDate.parse(birthday.substring(0, 10)), LocalDate.now()).getYears()));
        } else {
            card.add("old", JsonNull.INSTANCE);
        }
        JsonArray experience = new JsonArray();
        s.find("cardExperience", "workerCardId", id).forEach(experience::add);
        JsonArray skills = new JsonArray();
        s.find("cardSkill", "workerCardId", id).forEach(skills::add);
        card.add("cardExperienceList", experience);
        card.add("cardVocationalSkillsList", skills);
        card.addProperty("completeScore", score(card));
    }

    /**
     * Completeness out of 100: work types 10, cities 10; name, phone, sex, birthday, level, nature of
     * work, seniority, composition and current address 5 each; self-introduction 10; project
     * experience 15; skill certificates 10.
     */
    static int score(JsonObject card) {
        int score = 0;
        if (card.has("businessLabelList") && !card.getAsJsonArray("businessLabelList").isEmpty()) {
            score += 10;
        }
        if (card.has("expectedLocationList") && !card.getAsJsonArray("expectedLocationList").isEmpty()) {
            score += 10;
        }
        for (String f : new String[] {"workerName", "contactNumber", "sex", "birthday", "jobLevel", "natureOfWork",
                "seniority", "characterComposition", "currentLocation"}) {
            score += string(card, f).isEmpty() ? 0 : 5;
        }
        if (!string(card, "introduce").isEmpty()) {
            score += 10;
        }
        if (!card.getAsJsonArray("cardExperienceList").isEmpty()) {
            score += 15;
        }
        if (!card.getAsJsonArray("cardVocationalSkillsList").isEmpty()) {
            score += 10;
        }
        return score;
    }

    /** A list parameter: a JSON array, or its JSON text as a form sends it; null when absent or empty text. */
    static JsonArray array(Request r, String name) {
        JsonElement v = r.body.get(name);
        if (v == null || v.isJsonNull()) {
            String q = r.query.get(name);
            if (q == null || q.isEmpty()) {
                return null;
            }
            v = JsonParser.parseString(q);
        }
        if (v.isJsonPrimitive()) {
            String text = v.getAsString();
            if (text.isEmpty()) {
                return null;
            }
            v = JsonParser.parseString(text);
        }
        if (!v.isJsonArray()) {
            throw new ApiError(400, "参数" + name + "不是列表");
        }
        return v.getAsJsonArray();
    }

    private static boolean phoneChecked(Store s, String userId, String phone) {
        for (JsonObject c : s.find("phoneCheck", "userId", userId)) {
            if (phone.equals(string(c, "phone"))) {
                return true;
            }
        }
        return false;
    }

    /** A field's text, "" when absent or null. */
    static String string(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }
}
