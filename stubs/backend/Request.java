// Part of the stand-in for the app's own server (package backend): one request as a route sees it,
// read the way the app's EasyHttp replacement sends it (query for GET/DELETE; JSON, form or multipart
// body for POST/PUT; ids in the path).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Request {
    /** An uploaded file of a multipart body. */
    public record Part(String name, String filename, String contentType, byte[] bytes) {}

    public final String method;
    public final String path;
    public final Map<String, String> pathParams = new LinkedHashMap<>();
    public final Map<String, String> query = new LinkedHashMap<>();
    /** The JSON body, or the form / multipart fields as strings (a repeated name becomes an array); never null. */
    public final JsonObject body = new JsonObject();
    public final List<Part> files = new ArrayList<>();
    /** The signed-in user (from "Authorization: Bearer <token>"), or null. */
    public final JsonObject user;
    public final String remoteIp;

    Request(String method, String path, String rawQuery, String contentType, byte[] data, JsonObject user, String remoteIp) {
        this.method = method;
        this.path = path;
        this.user = user;
        this.remoteIp = remoteIp;
        if (rawQuery != null) {
            // an api that puts a query in its path may get a second '?' from the client
            for (Map.Entry<String, List<String>> e : parseForm(rawQuery.replace('?', '&')).entrySet()) {
                query.put(e.getKey(), e.getValue().get(0));
            }
        }
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (data.length == 0) {
            return;
        }
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(contentType, data);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            for (Map.Entry<String, List<String>> e : parseForm(new String(data, StandardCharsets.UTF_8)).entrySet()) {
                putField(e.getKey(), e.getValue());
            }
        } else {
            JsonElement json = JsonParser.parseString(new String(data, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                json.getAsJsonObject().entrySet().forEach(e -> body.add(e.getKey(), e.getValue()));
            } else if (!json.isJsonNull()) {
                throw new ApiError(400, "请求体不是JSON对象");
            }
        }
    }

    /** The signed-in user; answers 401 "登录状态已过期" when there is none. */
    public JsonObject requireUser() {
        if (user == null) {
            throw new ApiError(401, "登录状态已过期");
        }
        return user;
    }

    /** The signed-in user's id; answers 401 when there is none. */
    public String userId() {
        return requireUser().get("userId").getAsString();
    }

    /** A parameter by name, looked up in the path, then the query, then the body; null when absent. */
    public String str(String name) {
        if (pathParams.containsKey(name)) {
            return pathParams.get(name);
        }
        if (query.containsKey(name)) {
            return query.get(name);
        }
        JsonElement v = body.get(name);
        if (v == null || v.isJsonNull()) {
            return null;
        }
        return v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    /** Like str, but a missing or empty value fails with msg. */
    public String need(String name, String msg) {
        String v = str(name);
        if (v == null || v.isEmpty()) {
            throw new ApiError(msg);
        }
        return v;
    }

    /** A whole-number parameter, or def when absent or empty. */
    public int intParam(String name, int def) {
        String v = str(name);
        if (v == null || v.isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "参数" + name + "不是数字");
        }
    }

    private void putField(String name, List<String> values) {
        if (values.size() == 1) {
            body.addProperty(name, values.get(0));
        } else {
            JsonArray a = new JsonArray();
            values.forEach(a::add);
            body.add(name, a);
        }
    }

    static Map<String, List<String>> parseForm(String s) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            out.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return out;
    }

    private void parseMultipart(String contentType, byte[] data) {
        String boundary = headerParam(contentType, "boundary");
        if (boundary == null) {
            throw new ApiError(400, "multipart缺少boundary");
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, List<String>> fields = new LinkedHashMap<>();
        int pos = indexOf(data, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') {
                break; // closing delimiter
            }
            start = skipLineEnd(data, start);
            int next = indexOf(data, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            // the CRLF before the next delimiter belongs to it
            if (end >= 2 && data[end - 2] == '\r' && data[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && data[end - 1] == '\n') {
                end -= 1;
            }
            readPart(Arrays.copyOfRange(data, start, Math.max(start, end)), fields);
            pos = next;
        }
        fields.forEach(this::putField);
    }

    private void readPart(byte[] part, Map<String, List<String>> fields) {
        int headerEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        int bodyStart = headerEnd + 4;
        if (headerEnd < 0) {
            headerEnd = indexOf(part, "\n\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            bodyStart = headerEnd + 2;
        }
        if (headerEnd < 0) {
            return;
        }
        String name = null;
        String filename = null;
        String type = null;
        for (String line : new String(part, 0, headerEnd, StandardCharsets.UTF_8).split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = line.substring(0, colon).trim().toLowerCase();
            String value = line.substring(colon + 1).trim();
            if (key.equals("content-disposition")) {
                name = headerParam(value, "name");
                filename = headerParam(value, "filename");
            } else if (key.equals("content-type")) {
                type = value;
            }
        }
        if (name == null) {
            return;
        }
        byte[] content = Arrays.copyOfRange(part, bodyStart, part.length);
        if (filename != null) {
            files.add(new Part(name, filename, type, content));
        } else {
            fields.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
        }
    }

    /** A parameter of a header value such as `form-data; name="file"; filename="a.jpg"`. */
    private static String headerParam(String header, String param) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(param)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int skipLineEnd(byte[] data, int i) {
        if (i < data.length && data[i] == '\r') {
            i++;
        }
        if (i < data.length && data[i] == '\n') {
            i++;
        }
        return i;
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = from; i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (data[i + j] != target[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
