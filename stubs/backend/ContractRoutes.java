// Part of the stand-in for the app's own server (package backend): labour contracts and signatures.
// Table "contract" (made by create(...) once a boss accepts an application): status "1" waits for the
// worker, "3" the worker signed and it waits for the boss, "5" both signed. A party may sign only
// after previewing (createTempLaborContract makes the PDF, ContractPdf, and sets contractUrl), with
// the SMS code sent to their phone. Table "signature": a user's hand-drawn signatures, at most 5.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ContractRoutes {
    private static final int MAX_SIGNATURES = 5;

    private ContractRoutes() {}

    static void register(Backend b) {
        Store s = b.store;

        // roleType "1": the contracts where the user is the boss, else where the user is the worker
        b.route("GET", "/labor/mobile/contract/list", r -> {
            String userId = r.userId();
            String side = "1".equals(r.str("roleType")) ? "bossUserId" : "workerUserId";
            String status = r.str("status");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : s.find("contract", side, userId)) {
                if (status == null || status.isEmpty() || status.equals(c.get("status").getAsString())) {
                    rows.add(0, c);
                }
            }
            return ReferenceRoutes.page(rows, r.intParam("pageNum", 1), r.intParam("pageSize", 10));
        });

        b.route("GET", "/labor/mobile/contract/{contractId}", r -> mine(s, r));

        // the contract template (the data file's "contractTemplate") as a PDF
        b.route("GET", "/img/contract_template.pdf", r ->
                new Backend.Raw("application/pdf", ContractPdf.make(b.data().getAsJsonObject("contractTemplate"))));

        // the contract as a PDF made from its current data; from now on it can be signed
        b.route("POST", "/labor/mobile/contract/createTempLaborContract", r -> {
            JsonObject c = mine(s, r);
            String name = writePdf(b, c);
            return Map.of("fileName", name, "ossId", c.get("contractId").getAsString(), "url", c.get("contractUrl").getAsString());
        });

        b.route("GET", "/labor/mobile/cardPhonenumber", r -> phoneOf(s, r));
        b.route("GET", "/labor/mobile/jobPhonenumber", r -> phoneOf(s, r));

        b.route("POST", "/labor/mobile/contract/workerCreateLaborContract", r -> {
            JsonObject c = signable(s, r, "workerUserId", "1", "合同已签署或已过期");
            c.addProperty("workerSignTime", Store.now());
            c.addProperty("status", "3");
            writePdf(b, c);
            MessageRoutes.notice(s, c.get("bossUserId").getAsString(), "合同通知", "工人已签署合同",
                    c.get("workerContractName").getAsString() + "已签署《" + c.get("title").getAsString() + "》，请您签署",
                    "generateSignatures", c.get("contractId").getAsString());
            return null;
        });

        b.route("POST", "/labor/mobile/contract/bossCreateLaborContract", r -> {
            JsonObject c = signable(s, r, "bossUserId", "3", "请等待工人先签署");
            c.addProperty("bossSignTime", Store.now());
            c.addProperty("status", "5");
            writePdf(b, c);
            return null;
        });

        // the app reads this list bare (not in the envelope)
        b.route("GET", "/labor/mobile/signature/list", r -> {
            JsonArray out = new JsonArray();
            s.find("signature", "userId", r.userId()).forEach(out::add);
            return new Backend.Raw("application/json;charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        });

        b.route("POST", "/labor/mobile/signature/add", r -> {
            String userId = r.userId();
            String name = r.need("signatureName", "请输入印章名称");
            String url = r.need("signatureUrl", "请绘制签名");
            List<JsonObject> mine = s.find("signature", "userId", userId);
            if (mine.size() >= MAX_SIGNATURES) {
                throw new ApiError("最多添加" + MAX_SIGNATURES + "个");
            }
            JsonObject sig = new JsonObject();
            sig.addProperty("signatureId", s.newId());
            sig.addProperty("userId", userId);
            sig.addProperty("signatureName", name);
            sig.addProperty("signatureCode", "QM" + sig.get("signatureId").getAsString());
            sig.addProperty("signatureUrl", url);
            sig.addProperty("isSystem", "0");
            sig.addProperty("isDefault", "0");
            sig.addProperty("type", "2".equals(r.str("type")) ? "2" : "1");
            sig.addProperty("createTime", Store.now());
            s.insert("signature", "signatureId", sig);
            if ("1".equals(r.str("isDefault")) || mine.isEmpty()) {
                makeDefault(s, userId, sig);
            }
            return null;
        });

        b.route("PUT", "/labor/mobile/signature/edit", r -> {
            JsonObject sig = ownSignature(s, r.userId(), r.need("signatureId", "签名不存在"));
            if ("1".equals(r.str("isDefault"))) {
                makeDefault(s, r.userId(), sig);
            }
            return null;
        });

        b.route("DELETE", "/labor/mobile/signature/{ids}", r -> {
            List<JsonObject> gone = new ArrayList<>();
            for (String id : r.str("ids").split(",")) {
                JsonObject sig = ownSignature(s, r.userId(), id.trim());
                if ("1".equals(sig.get("isDefault").getAsString())) {
                    throw new ApiError("默认签名不能删除");
                }
                gone.add(sig);
            }
            gone.forEach(sig -> s.remove("signature", sig.get("signatureId").getAsString()));
            return null;
        });
    }

    /**
     * Makes the labour contract of an accepted application (status "1": the worker signs first) and
     * tells the worker. job is the "recruit" row: title, jobContent, jobTime, payMethod, wages,
     * wagesUnit, address are read from it when present.
     */
    public static JsonObject create(Store s, JsonObject job, String applicationId, String bossUserId, String workerUserId) {
        JsonObject c = new JsonObject();
        c.addProperty("contractId", s.newId());
        c.addProperty("contractCode", "HT" + LocalDate.now().toString().replace("-", "") + c.get("contractId").getAsString());
        c.addProperty("recruitId", text(job, "recruitId"));
        c.addProperty("applicationId", applicationId);
        c.addProperty("title", text(job, "title") + "劳务协议");
        for (String f : new String[] {"jobContent", "jobTime", "payMethod", "wages", "wagesUnit", "address"}) {
            c.addProperty(f, text(job, f));
        }
        c.addProperty("bossUserId", bossUserId);
        c.addProperty("workerUserId", workerUserId);
        c.addProperty("bossContractName", nameOf(s, bossUserId));
        c.addProperty("workerContractName", nameOf(s, workerUserId));
        c.addProperty("bossSignTime", "");
        c.addProperty("workerSignTime", "");
        c.addProperty("status", "1");
        c.addProperty("contractUrl", "");
        s.insert("contract", "contractId", c);
        MessageRoutes.notice(s, workerUserId, "报名通知", "报名已通过",
                "老板已同意您的报名，请签署《" + c.get("title").getAsString() + "》", "registrationApproved", c.get("contractId").getAsString());
        return c;
    }

    /** The contract named in the request, if the signed-in user is one of its parties. */
    private static JsonObject mine(Store s, Request r) {
        String userId = r.userId();
        JsonObject c = s.get("contract", r.need("contractId", "合同不存在"));
        if (c == null || !(userId.equals(c.get("bossUserId").getAsString()) || userId.equals(c.get("workerUserId").getAsString()))) {
            throw new ApiError("合同不存在");
        }
        return c;
    }

    /** Checks that the user is the contract's party on side, that it waits for them, was previewed and the SMS code holds. */
    private static JsonObject signable(Store s, Request r, String side, String waitingStatus, String notWaiting) {
        JsonObject c = mine(s, r);
        if (!r.userId().equals(c.get(side).getAsString())) {
            throw new ApiError("合同不存在");
        }
        if (!waitingStatus.equals(c.get("status").getAsString())) {
            throw new ApiError(notWaiting);
        }
        if (c.get("contractUrl").getAsString().isEmpty()) {
            throw new ApiError("请先预览劳务协议");
        }
        s.checkSms(r.requireUser().get("phonenumber").getAsString(), r.need("smsCode", "请输入短信验证码"));
        return c;
    }

    /** The phone number the code for signing goes to: the signed-in user's own. */
    private static String phoneOf(Store s, Request r) {
        String userId = r.str("userId");
        if (userId == null || !userId.equals(r.userId())) {
            throw new ApiError("用户不存在");
        }
        return r.requireUser().get("phonenumber").getAsString();
    }

    /** (Re)makes the contract's PDF, served under /files/, and stores its address; the file's name. */
    private static String writePdf(Backend b, JsonObject c) {
        String name = "contract-" + c.get("contractId").getAsString() + ".pdf";
        b.store.putFile(name, "application/pdf", ContractPdf.make(c));
        c.addProperty("contractUrl", b.baseUrl() + "/files/" + name);
        return name;
    }

    private static JsonObject ownSignature(Store s, String userId, String id) {
        JsonObject sig = s.get("signature", id);
        if (sig == null || !userId.equals(sig.get("userId").getAsString())) {
            throw new ApiError("签名不存在");
        }
        return sig;
    }

    private static void makeDefault(Store s, String userId, JsonObject sig) {
        for (JsonObject other : s.find("signature", "userId", userId)) {
            other.addProperty("isDefault", other == sig ? "1" : "0");
        }
    }

    private static String nameOf(Store s, String userId) {
        JsonObject u = s.userById(userId);
        if (u == null) {
            return "";
        }
        String real = u.get("realName").getAsString();
        return real.isEmpty() ? u.get("nickName").getAsString() : real;
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
