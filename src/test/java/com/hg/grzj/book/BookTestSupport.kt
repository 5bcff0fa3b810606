package com.hg.grzj.book

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.hg.grzj.AppTestCase
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * What another person does on their own phone (a foreman creating a team project, a member joining it), sent to
 * the server replacement the way the app sends it: form fields with that person's session.
 */
class OtherPhone(private val test: AppTestCase, phone: String) {
    val userId: String = AppTestCase.backend.store.userForPhone(phone).get("userId").asString
    private val token = AppTestCase.backend.store.newSession(userId)

    fun post(path: String, vararg fields: Pair<String, String>): JsonObject = check(postAnswer(path, *fields))

    /** The server's answer, a refusal too ({"code":500,"msg":...}). */
    fun postAnswer(path: String, vararg fields: Pair<String, String>): JsonObject {
        val form = FormBody.Builder()
        fields.forEach { form.add(it.first, it.second) }
        return send(Request.Builder().url(AppTestCase.backend.baseUrl() + path).post(form.build()))
    }

    fun get(path: String, vararg fields: Pair<String, String>): JsonObject {
        val query = fields.joinToString("&") { "${it.first}=${java.net.URLEncoder.encode(it.second, "UTF-8")}" }
        return check(send(Request.Builder().url(AppTestCase.backend.baseUrl() + path + "?" + query)))
    }

    private fun check(answer: JsonObject): JsonObject {
        check(answer.get("code").asInt == 200) { answer.toString() }
        return answer
    }

    private fun send(request: Request.Builder): JsonObject {
        OkHttpClient().newCall(request.header("Authorization", "Bearer $token").build()).execute().use {
            return JsonParser.parseString(it.body!!.string()).asJsonObject
        }
    }

    /** A verified foreman's team and a team project in it; answers the project's id. */
    fun teamProject(name: String): String {
        AppTestCase.backend.store.userById(userId).addProperty("authStatus", "1")
        if (get("/labor/mobile/team/checkCreationStatus").get("data").isJsonNull) {
            post("/labor/mobile/team/create", "teamName" to "王工班组", "description" to "木工班组")
        }
        post("/labor/mobile/project/add", "projectName" to name, "type" to "2")
        return AppTestCase.backend.store.list("project").last { it.get("projectName").asString == name }.get("projectId").asString
    }

    /** The foreman's team members (name to phone), all added to his project; answers their rows' ids there. */
    fun crew(projectId: String, vararg people: Pair<String, String>): List<String> {
        val code = get("/labor/mobile/team/checkCreationStatus").getAsJsonObject("data").get("teamCode").asString
        val list = people.joinToString(",", "[", "]") { "{\"userName\":\"${it.first}\",\"phoneNumber\":\"${it.second}\"}" }
        post("/labor/mobile/teamMember/add", "teamCode" to code, "userInfoList" to list)
        val store = AppTestCase.backend.store
        val picks = people.joinToString(",", "[", "]") { person ->
            "{\"teamMemberId\":\"${store.findOne("teamMember", "phoneNumber", person.second).get("id").asString}\"}"
        }
        post("/labor/mobile/project/personne/add", "projectId" to projectId, "teamMemberInfos" to picks)
        return people.map { person ->
            store.find("projectPersonnel", "projectId", projectId).first { it.get("phonenumber").asString == person.second }
                .get("projectPersonnelId").asString
        }
    }

    /** The foreman sets a person's 点工 rule (hour, price, overtime price) in his project. */
    fun setDotRule(projectId: String, personnelId: String, hour: String, price: String, overtime: String) =
        post("/labor/mobile/project/personne/update", "projectId" to projectId, "projectPersonnelId" to personnelId,
            "type" to "2", "workType" to "1", "dotWorkerHour" to hour, "dotWorkerHourPrice" to price,
            "dotWorkerOvertimePrice" to overtime)

    /** The foreman records a day's 点工 for people in his project, with these photos. */
    fun recordWork(projectId: String, personnelId: String, number: String, overtime: String, day: String, vararg photos: String) =
        post("/labor/mobile/record/work/add", "projectId" to projectId, "personnelIds" to personnelId, "type" to "2",
            "workType" to "1", "workNumber" to number, "workOvertime" to overtime, "recordWorkTime" to day,
            *photos.map { "photoList" to it }.toTypedArray())

    /** The foreman records a settlement ("1") or an advance ("2") for a person in his project, with these photos. */
    fun recordMoney(projectId: String, personnelId: String, kind: String, amount: String, day: String, vararg photos: String) =
        post("/labor/mobile/settle/advance/add", "projectId" to projectId, "personnelIds" to personnelId, "type" to "2",
            "settleAdvanceType" to kind, "amount" to amount, "settleAdvanceTime" to day,
            *photos.map { "photoList" to it }.toTypedArray())
}
