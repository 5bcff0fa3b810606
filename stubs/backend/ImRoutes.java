// Part of the stand-in for the app's own server (package backend): the IM message store used by the
// chat SDK's replacement, with its own accounts (username/password, no Bearer token):
//   POST /im/login {username,password}; POST /im/send {from,to,type,text,event,params,ext} -> {msgId,time};
//   GET /im/conversations?user=U; GET /im/messages?user=U&peer=P; POST /im/read {user,peer?};
//   POST /im/userinfo {user,nickname,avatar}; GET /im/userinfo?users=a,b
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ImRoutes {
    private static final Set<String> TYPES = Set.of("txt", "custom");
    private static final String[] MESSAGE_FIELDS = {"msgId", "from", "to", "type", "text", "event", "params", "ext", "time"};

    private ImRoutes() {}

    static void register(Backend b) {
        Store s = b.store;

        b.route("POST", "/im/login", r -> {
            String user = r.need("username", "username is empty");
            String password = r.need("password", "password is empty");
            JsonObject account = s.get("imAccount", user);
            if (account == null) {
                account = new JsonObject();
                account.addProperty("user", user);
                account.addProperty("password", password);
                s.insert("imAccount", "user", account);
            } else if (!account.get("password").getAsString().equals(password)) {
                throw new ApiError("password wrong");
            }
            return null;
        });

        b.route("POST", "/im/send", r -> {
            String type = r.need("type", "type is empty");
            if (!TYPES.contains(type)) {
                throw new ApiError("unknown message type: " + type);
            }
            JsonObject m = new JsonObject();
            m.addProperty("from", r.need("from", "from is empty"));
            m.addProperty("to", r.need("to", "to is empty"));
            m.addProperty("type", type);
            m.addProperty("text", r.str("text"));
            m.addProperty("event", r.str("event"));
            m.add("params", map(r.body.get("params")));
            m.add("ext", map(r.body.get("ext")));
            m.addProperty("time", System.currentTimeMillis());
            m.addProperty("read", false);
            s.insert("imMessage", "msgId", m);
            return Map.of("msgId", m.get("msgId").getAsString(), "time", m.get("time").getAsLong());
        });

        b.route("GET", "/im/conversations", r -> {
            String user = r.need("user", "user is empty");
            // messages are stored oldest first, so the last one seen per peer is the newest
            Map<String, JsonObject> last = new LinkedHashMap<>();
            Map<String, Integer> unread = new LinkedHashMap<>();
            for (JsonObject m : s.list("imMessage")) {
                String peer = peerOf(m, user);
                if (peer == null) {
                    continue;
                }
                last.remove(peer);
                last.put(peer, m);
                unread.merge(peer, isUnreadFor(m, user) ? 1 : 0, Integer::sum);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map.Entry<String, JsonObject> e : last.entrySet()) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("peer", e.getKey());
                c.put("unread", unread.get(e.getKey()));
                c.put("last", view(e.getValue()));
                out.add(0, c);
            }
            return out;
        });

        b.route("GET", "/im/messages", r -> {
            String user = r.need("user", "user is empty");
            String peer = r.need("peer", "peer is empty");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : s.list("imMessage")) {
                if (peer.equals(peerOf(m, user))) {
                    out.add(view(m));
                }
            }
            return out;
        });

        b.route("POST", "/im/read", r -> {
            String user = r.need("user", "user is empty");
            String peer = r.str("peer");
            for (JsonObject m : s.find("imMessage", "to", user)) {
                if (peer == null || peer.isEmpty() || peer.equals(m.get("from").getAsString())) {
                    m.addProperty("read", true);
                }
            }
            return null;
        });

        b.route("POST", "/im/userinfo", r -> {
            JsonObject info = new JsonObject();
            info.addProperty("user", r.need("user", "user is empty"));
            info.addProperty("nickname", r.str("nickname"));
            info.addProperty("avatar", r.str("avatar"));
            s.insert("imUserInfo", "user", info);
            return null;
        });

        b.route("GET", "/im/userinfo", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String user : r.need("users", "users is empty").split(",")) {
                JsonObject info = s.get("imUserInfo", user.trim());
                if (info != null) {
                    out.add(info);
                }
            }
            return out;
        });
    }

    /** The other side of a message of user's, or null when user is neither sender nor receiver. */
    private static String peerOf(JsonObject m, String user) {
        String from = m.get("from").getAsString();
        String to = m.get("to").getAsString();
        if (to.equals(user)) {
            return from;
        }
        return from.equals(user) ? to : null;
    }

    private static boolean isUnreadFor(JsonObject m, String user) {
        return m.get("to").getAsString().equals(user) && !m.get("read").getAsBoolean();
    }

    /** A message as the API shows it (without the store's read mark). */
    private static JsonObject view(JsonObject m) {
        JsonObject v = new JsonObject();
        for (String f : MESSAGE_FIELDS) {
            v.add(f, m.get(f));
        }
        return v;
    }

    /** A string map given in the body, or an empty one. */
    private static JsonObject map(JsonElement e) {
        JsonObject out = new JsonObject();
        if (e != null && e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> p : e.getAsJsonObject().entrySet()) {
                out.addProperty(p.getKey(), p.getValue().isJsonNull() ? null : p.getValue().getAsString());
            }
        }
        return out;
    }
}
