// Part of the stand-in for the app's own server (package backend): uploads. POST /labor/mobile/oss/upload
// keeps the file in memory and answers a URL on this same server, GET /files/<ossId>.<ext>, which serves
// it back with its content type (so Glide can show it).
package backend;

import com.google.gson.JsonObject;

import java.net.URLConnection;

final class FileRoutes {
    private FileRoutes() {}

    static void register(Backend b) {
        Store s = b.store;

        b.route("POST", "/labor/mobile/oss/upload", r -> {
            String userId = r.userId();
            if (r.files.isEmpty()) {
                throw new ApiError("上传文件不能为空");
            }
            Request.Part part = r.files.get(0);
            String original = part.filename();
            int dot = original.lastIndexOf('.');
            String suffix = dot >= 0 ? original.substring(dot).toLowerCase() : "";
            String type = part.contentType();
            if (type == null || type.isEmpty() || type.equals("application/octet-stream")) {
                String guessed = URLConnection.guessContentTypeFromName(original);
                type = guessed != null ? guessed : "application/octet-stream";
            }
            String ossId = s.newId();
            String name = ossId + suffix;
            s.putFile(name, type, part.bytes());
            JsonObject oss = new JsonObject();
            oss.addProperty("ossId", ossId);
            oss.addProperty("fileName", name);
            oss.addProperty("originalName", original);
            oss.addProperty("fileSuffix", suffix);
            oss.addProperty("url", b.baseUrl() + "/files/" + name);
            oss.addProperty("ossType", "1");
            oss.addProperty("service", "local");
            oss.addProperty("createBy", userId);
            oss.addProperty("createTime", Store.now());
            return s.insert("oss", "ossId", oss);
        });

        b.route("GET", "/files/{name}", r -> {
            Store.StoredFile f = s.file(r.str("name"));
            if (f == null) {
                throw new ApiError(404, "文件不存在");
            }
            return new Backend.Raw(f.contentType(), f.bytes());
        });
    }
}
