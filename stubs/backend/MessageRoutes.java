// Part of the stand-in for the app's own server (package backend): message-centre paths: the notice
// rows with their unread counts (and FindJobRoutes' row of subscribed jobs), platform announcements read marks (table "noticeRead": userId,
// inforId), system notices (table "systemNotice", written by notice(...) when an event concerns a
// user) and the chat address book (table "imFriend": userId, friendId).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MessageRoutes {
    private MessageRoutes() {}

    static void register(Backend b) {
        Store s = b.store;

        b.route("GET", "/labor/mobile/news/newsList", r -> {
            String userId = r.userId();
            List<Object> rows = new ArrayList<>();

            List<JsonObject> notices = announcements(b);
            notices.sort(Comparator.comparing(a -> a.get("createTime").getAsString()));
            int unread = 0;
            for (JsonObject a : notices) {
                unread += isRead(s, userId, a.get("inforId").getAsString()) ? 0 : 1;
            }
            JsonObject latest = notices.isEmpty() ? null : notices.get(notices.size() - 1);
            rows.add(headRow("ptgg", "平台公告", latest, "title", "createTime", unread));

            List<JsonObject> mine = s.find("systemNotice", "userId", userId);
            int unreadSystem = 0;
            for (JsonObject n : mine) {
                unreadSystem += n.get("open").getAsBoolean() ? 0 : 1;
            }
            rows.add(headRow("xtxx", "系统消息", mine.isEmpty() ? null : mine.get(mine.size() - 1), "title", "timestamp", unreadSystem));
            JsonObject jobs = FindJobRoutes.subscribedRow(b, userId);
            if (jobs != null) {
                rows.add(jobs);
            }
            return rows;
        });

        b.route("POST", "/labor/mobile/platformNotice/add", r -> {
            String userId = r.userId();
            String inforId = r.need("inforId", "公告不存在");
            boolean known = false;
            for (JsonObject a : announcements(b)) {
                known |= a.get("inforId").getAsString().equals(inforId);
            }
            if (!known) {
                throw new ApiError("公告不存在");
            }
            if (!isRead(s, userId, inforId)) {
                JsonObject mark = new JsonObject();
                mark.addProperty("userId", userId);
                mark.addProperty("inforId", inforId);
                mark.addProperty("createTime", Store.now());
                s.insert("noticeRead", "id", mark);
            }
            return null;
        });

        // the signed-in user's system notices, newest first
        b.route("POST", "/labor/mobile/systemNotice/currentUserList", r -> {
            List<JsonObject> mine = s.find("systemNotice", "userId", r.userId());
            List<JsonObject> out = new ArrayList<>();
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject v = new JsonObject();
                for (String f : new String[] {"title", "content", "category", "extendData", "pushLevel", "timestamp", "open"}) {
                    v.add(f, mine.get(i).get(f));
                }
                out.add(v);
            }
            return ReferenceRoutes.page(out, r.intParam("pageNum", 1), r.intParam("pageSize", 10));
        });

        b.route("POST", "/labor/mobile/systemNotice/allRead", r -> {
            for (JsonObject n : s.find("systemNotice", "userId", r.userId())) {
                n.addProperty("open", true);
            }
            return null;
        });

        // adds the chat partner to the user's address book (once)
        b.route("GET", "/labor/addressbook/addImFriend", r -> {
            String userId = r.userId();
            String friendId = r.need("userId", "好友不存在");
            if (s.userById(friendId) == null) {
                throw new ApiError("好友不存在");
            }
            for (JsonObject f : s.find("imFriend", "userId", userId)) {
                if (f.get("friendId").getAsString().equals(friendId)) {
                    return null;
                }
            }
            JsonObject f = new JsonObject();
            f.addProperty("userId", userId);
            f.addProperty("friendId", friendId);
            f.addProperty("createTime", Store.now());
            s.insert("imFriend", "id", f);
            return null;
        });
    }

    /**
     * Writes a system notice for the user. businessName picks the action the app offers
     * (laborMessageUnsuccessful, laborMessagePass, registrationApproved, generateSignatures, ...),
     * businessId is the job or contract it concerns.
     */
    public static JsonObject notice(Store s, String userId, String category, String title, String content,
                             String businessName, String businessId) {
        JsonObject extend = new JsonObject();
        extend.addProperty("businessName", businessName);
        extend.addProperty("businessId", businessId);
        JsonObject n = new JsonObject();
        n.addProperty("userId", userId);
        n.addProperty("category", category);
        n.addProperty("title", title);
        n.addProperty("content", content);
        n.addProperty("extendData", extend.toString());
        n.addProperty("pushLevel", "1");
        n.addProperty("timestamp", Store.now());
        n.addProperty("open", false);
        return s.insert("systemNotice", "noticeId", n);
    }

    private static List<JsonObject> announcements(Backend b) {
        String typeId = b.data().get("noticeTypeId").getAsString();
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : b.data().getAsJsonArray("information")) {
            if (e.getAsJsonObject().get("levelOne").getAsString().equals(typeId)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static boolean isRead(Store s, String userId, String inforId) {
        for (JsonObject mark : s.find("noticeRead", "inforId", inforId)) {
            if (mark.get("userId").getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** A row of the message centre's header: the latest item's title and time, and the unread count. */
    private static Map<String, Object> headRow(String type, String name, JsonObject latest, String titleField,
                                               String timeField, int unread) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("type", type);
        row.put("name", name);
        row.put("title", latest == null ? "暂无消息" : latest.get(titleField).getAsString());
        row.put("time", latest == null ? "" : latest.get(timeField).getAsString());
        row.put("number", unread);
        return row;
    }
}
