// Part of the stand-in for the app's own server (package backend): the in-memory store, kept for the
// life of the process. Tables of JsonObject rows keyed by id (ids come from one counter), users keyed
// by phone number, sign-in sessions, SMS codes and uploaded files.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public final class Store {
    private static final long SMS_LIFETIME_MS = 5 * 60 * 1000L;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** An uploaded file as served under /files/. */
    public record StoredFile(String contentType, byte[] bytes) {}

    private record SmsCode(String code, long expiresAt) {}

    private final Map<String, LinkedHashMap<String, JsonObject>> tables = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>(); // token -> userId
    private final Map<String, SmsCode> smsCodes = new HashMap<>(); // phone -> last code
    private final Map<String, StoredFile> files = new HashMap<>(); // name -> file
    private final SecureRandom random = new SecureRandom();
    private long lastId = 1000;

    /** The current time as the server writes it into rows ("yyyy-MM-dd HH:mm:ss"). */
    public static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** A new numeric id, unique across all tables. */
    public synchronized String newId() {
        return String.valueOf(++lastId);
    }

    // ---- tables ----

    /** Adds row to table under its idField, which is filled with a new id when absent; returns row. */
    public synchronized JsonObject insert(String table, String idField, JsonObject row) {
        JsonElement id = row.get(idField);
        if (id == null || id.isJsonNull() || id.getAsString().isEmpty()) {
            row.addProperty(idField, newId());
        }
        table(table).put(row.get(idField).getAsString(), row);
        return row;
    }

    public synchronized JsonObject get(String table, String id) {
        return table(table).get(id);
    }

    /** All rows of a table, oldest first. */
    public synchronized List<JsonObject> list(String table) {
        return new ArrayList<>(table(table).values());
    }

    /** The rows whose field has the given string value, oldest first. */
    public synchronized List<JsonObject> find(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table).values()) {
            JsonElement v = row.get(field);
            if (v != null && !v.isJsonNull() && v.isJsonPrimitive() && v.getAsString().equals(value)) {
                out.add(row);
            }
        }
        return out;
    }

    /** The first row whose field has the given value, or null. */
    public synchronized JsonObject findOne(String table, String field, String value) {
        List<JsonObject> rows = find(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public synchronized JsonObject remove(String table, String id) {
        return table(table).remove(id);
    }

    private LinkedHashMap<String, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    // ---- users and sessions ----

    public synchronized JsonObject userById(String userId) {
        return get("user", userId);
    }

    public synchronized JsonObject userByPhone(String phone) {
        return findOne("user", "phonenumber", phone);
    }

    /** The user with this phone number, created on first sight. */
    public synchronized JsonObject userForPhone(String phone) {
        JsonObject user = userByPhone(phone);
        if (user != null) {
            return user;
        }
        user = new JsonObject();
        user.addProperty("userId", newId());
        user.addProperty("userName", phone);
        user.addProperty("nickName", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        user.addProperty("phonenumber", phone);
        user.addProperty("userType", "app_user");
        user.addProperty("appUserRole", "");
        user.addProperty("avatar", "");
        user.addProperty("sex", "2");
        user.addProperty("realName", "");
        user.addProperty("authStatus", "0");
        user.addProperty("laborIntegral", 0);
        user.addProperty("admin", false);
        user.addProperty("status", "0");
        user.addProperty("delFlag", "0");
        user.addProperty("email", "");
        user.addProperty("createBy", "");
        user.addProperty("createTime", now());
        user.add("updateBy", JsonNull.INSTANCE);
        user.add("updateTime", JsonNull.INSTANCE);
        user.addProperty("loginDate", "");
        user.addProperty("loginIp", "");
        user.add("unionid", JsonNull.INSTANCE);
        user.add("openid", JsonNull.INSTANCE);
        user.add("dept", JsonNull.INSTANCE);
        user.add("deptId", JsonNull.INSTANCE);
        user.add("postIds", JsonNull.INSTANCE);
        user.add("remark", JsonNull.INSTANCE);
        user.add("roleId", JsonNull.INSTANCE);
        user.add("roleIds", JsonNull.INSTANCE);
        user.add("roles", new JsonArray());
        user.add("secretKey", JsonNull.INSTANCE);
        return insert("user", "userId", user);
    }

    /** Starts a session for the user: a new random token. */
    public synchronized String newSession(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userId);
        return token;
    }

    /** The user a token was issued to, or null. */
    public synchronized JsonObject userByToken(String token) {
        String userId = token == null ? null : sessions.get(token);
        return userId == null ? null : userById(userId);
    }

    /** Removes the user and every session of theirs. */
    public synchronized void removeUser(String userId) {
        remove("user", userId);
        sessions.values().removeIf(id -> id.equals(userId));
    }

    // ---- SMS codes ----

    /** Makes a new 6-digit code for the phone, valid for 5 minutes. */
    public synchronized String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, new SmsCode(code, System.currentTimeMillis() + SMS_LIFETIME_MS));
        return code;
    }

    /** The last code made for the phone and not used yet (possibly expired), or null. */
    public synchronized String lastSmsCode(String phone) {
        SmsCode c = smsCodes.get(phone);
        return c == null ? null : c.code();
    }

    /** Checks a code given for the phone; a right code is used up. Fails with "验证码已失效" / "验证码错误". */
    public synchronized void checkSms(String phone, String code) {
        SmsCode c = phone == null ? null : smsCodes.get(phone);
        if (c == null || c.expiresAt() < System.currentTimeMillis()) {
            throw new ApiError("验证码已失效");
        }
        if (!Objects.equals(c.code(), code)) {
            throw new ApiError("验证码错误");
        }
        smsCodes.remove(phone);
    }

    // ---- files ----

    public synchronized void putFile(String name, String contentType, byte[] bytes) {
        files.put(name, new StoredFile(contentType, bytes));
    }

    public synchronized StoredFile file(String name) {
        return files.get(name);
    }
}
