// Part of the stand-in for the app's own server (package backend): the agreement pages (from the data
// file's "agreements") and the users' feedback (settings, help and feedback area).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * Serves agreement pages as HTML from the data file, with a 404 for an unknown name. It also saves
 * feedback of at most 500 characters with up to three picture ids, each of which must be an upload
 * created by the caller.
 */
final class SettingsRoutes {
    private static final int MAX_CONTENT = 500;
    private static final int MAX_PICTURES = 3;

    private SettingsRoutes() {}

    static void register(Backend b) {
        Store s = b.store;

        b.route("GET", "/agreement/{name}", r -> {
            JsonElement page = b.data().getAsJsonObject("agreements").get(r.str("name"));
            if (page == null) {
                throw new ApiError(404, "协议不存在");
            }
            JsonObject p = page.getAsJsonObject();
            String html = "<html><head><meta charset=\"utf-8\"><title>" + p.get("title").getAsString() + "</title></head><body>"
                    + p.get("content").getAsString() + "</body></html>";
            return new Backend.Raw("text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });

        // content and up to 3 pictures (pictureId: ossIds of the user's uploads, comma-separated)
        b.route("POST", "/labor/mobile/feedback/add", r -> {
            String userId = r.userId();
            String content = r.str("content");
            if (content == null || content.trim().isEmpty()) {
                throw new ApiError("请输入反馈内容");
            }
            if (content.length() > MAX_CONTENT) {
                throw new ApiError("反馈内容不能超过500字");
            }
            String pictureId = r.str("pictureId") == null ? "" : r.str("pictureId");
            String[] ids = pictureId.isEmpty() ? new String[0] : pictureId.split(",");
            if (ids.length > MAX_PICTURES) {
                throw new ApiError("选择图片不能超过3张");
            }
            for (String id : ids) {
                JsonObject oss = s.get("oss", id);
                if (oss == null || !userId.equals(oss.get("createBy").getAsString())) {
                    throw new ApiError("图片不存在: " + id);
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", userId);
            row.addProperty("content", content);
            row.addProperty("pictureId", pictureId);
            row.addProperty("createTime", Store.now());
            s.insert("feedback", "feedbackId", row);
            return null;
        });
    }
}
