// Part of the stand-in for the app's own server (package backend): real-name verification and the user
// look-up by phone (login and account area). The face check itself belongs to the face SDK: the server
// hands out the access token the SDK is started with, and takes the verified name and ID number after.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

final class LoginAccountRoutes {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    private LoginAccountRoutes() {}

    static void register(Backend b) {
        Store s = b.store;

        // a new access token for one face check of the signed-in user (table "faceAuthToken")
        b.route("GET", "/labor/mobile/userRefinement/getAuthToken", r -> {
            JsonObject row = new JsonObject();
            row.addProperty("userId", r.userId());
            row.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            row.addProperty("createTime", Store.now());
            return s.insert("faceAuthToken", "tokenId", row).get("token").getAsString();
        });

        b.route("POST", "/labor/mobile/userRefinement/updateUserAuth", r -> {
            JsonObject user = r.requireUser();
            String name = r.need("nickName", "请填写姓名");
            String idCard = r.need("idCard", "请填写身份证号").toUpperCase();
            if (s.findOne("faceAuthToken", "userId", r.userId()) == null) {
                throw new ApiError("请先完成人脸核验");
            }
            if (!name.matches("^[\\u4e00-\\u9fa5]+([●•▪·.][\\u4e00-\\u9fa5]+)?$")) {
                throw new ApiError("请填写正确的姓名");
            }
            if (!validIdCard(idCard)) {
                throw new ApiError("请填写正确的身份证");
            }
            JsonObject other = s.findOne("user", "idCard", idCard);
            if (other != null && other != user) {
                throw new ApiError("该身份证已被其他账号认证");
            }
            user.addProperty("realName", name);
            user.addProperty("idCard", idCard);
            user.addProperty("authStatus", "1");
            user.addProperty("updateTime", Store.now());
            return null;
        });

        // the registration of a real-name verified user, for verified users only
        b.route("GET", "/labor/mobile/userRefinement/checkRealNameByPhone", r -> {
            if (!"1".equals(r.requireUser().get("authStatus").getAsString())) {
                throw new ApiError("请先完成实名认证");
            }
            String phone = r.need("phoneNumber", "请输入用户手机号");
            JsonObject target = s.userByPhone(phone);
            if (target == null) {
                throw new ApiError("该手机号未注册");
            }
            if (!"1".equals(target.get("authStatus").getAsString())) {
                throw new ApiError("该用户未实名认证");
            }
            JsonObject out = new JsonObject();
            out.addProperty("phonenumber", phone);
            out.addProperty("registerCity", city(s.findOne("workerCard", "userId", target.get("userId").getAsString())));
            out.add("registerTime", target.get("createTime"));
            return out;
        });
    }

    /** The city of the user's worker card, or "未知" without one. */
    private static String city(JsonObject card) {
        JsonElement location = card == null ? null : card.get("currentLocation");
        return location == null || location.isJsonNull() || location.getAsString().isEmpty() ? "未知" : location.getAsString();
    }

    /** An 18-character mainland ID number with a right check character. */
    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK.charAt(sum % 11) == id.charAt(17);
    }
}
