package com.hg.grzj.recruit

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.hg.grzj.AppTestCase
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

// Test data of areas D, E and F, stored as the app's own screens send it, and what tests read screens with.

fun json(text: String): JsonObject = JsonParser.parseString(text).asJsonObject

/** A job as the posting screens store it (ReleaseJobApi + ImproveInformationApi fields). */
fun job(bossId: String, label: String, name: String, status: String = "2"): String {
    val row = json("""{"userId":"$bossId","createBy":"$bossId","createTime":"2026-12-01 08:00:00","status":"$status",
        "contactsName":"王建国","provinceCode":"370000","cityCode":"370100","countyCode":"370102","lat":"36.661453","lng":"117.021736",
        "addressName":"泉城广场","address":"泉城广场","introduce":"济南招$name","startTime":"","endTime":"","title":"招$name",
        "businessLabel":[{"oneLabelId":1001,"twoLabelId":1101,"threeLabelId":$label,"threeLabelName":"$name"}],
        "unitValue":"1","unitValueName":"元/天","minWagesValue":"200","maxWagesValue":"300","isPerfect":1,
        "payMethodValue":[{"key":"1","value":"日结"}],"otherRequirementsValue":[]}""")
    return AppTestCase.backend.store.insert("recruit", "recruitId", row).get("recruitId").asString
}

/** A worker card as the card screens (SaveWorkerCardApi) send it; status "1" is an open card. */
fun card(phone: String, name: String, label: String, labelName: String, composition: String, status: String = "1"): String {
    val user = AppTestCase.backend.store.userForPhone(phone).get("userId").asString
    AppTestCase.backend.store.insert("workerCard", "workerCardId", json("""{"userId":"$user","workerName":"$name","sex":"0","birthday":"1985-05-01",
        "seniority":"5","jobLevel":"2","natureOfWork":"1","characterComposition":"$composition","expectedWages":"300","unit":"元/天",
        "contactNumber":"$phone","currentLocation":"历下区","currentLocationDimension":"36.67","currentLocationLongitude":"117.03",
        "provinceCode":"370000","cityCode":"370100","countyCode":"370102","status":"$status","introduce":"干活认真",
        "businessLabelList":[{"oneLabelId":1001,"twoLabelId":1101,"threeLabelId":$label,"threeLabelName":"$labelName"}],
        "expectedLocationList":[{"provinceCode":"370000","provinceName":"山东省","cityCode":"370100","cityName":"济南市"}]}"""))
    return user
}

/** The rows a list shows (laid out at the screen's size). */
fun rows(list: RecyclerView): List<View> {
    val width = if (list.layoutManager?.canScrollHorizontally() == true) 10000 else 1080
    list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, width, 4000)
    return (0 until list.childCount).map { list.getChildAt(it) }
}

/** The device's location fix as AMap's location client hands it on (its servers can't be reached here). */
fun locate(listener: AMapLocationListener) {
    listener.onLocationChanged(AMapLocation("gps").apply { latitude = 36.6683; longitude = 117.0204 })
    shadowOf(Looper.getMainLooper()).idle()
}

/** The text of the toast shown last (the app's toast style shows it in a view of its own). */
fun toast(): String? {
    shadowOf(Looper.getMainLooper()).idle()
    val t = ShadowToast.getLatestToast() ?: return null
    return ShadowToast.getTextOfLatestToast()?.toString() ?: t.view?.let { allTexts(it).firstOrNull() }
}

private fun allTexts(v: View): List<String> = when (v) {
    is android.widget.TextView -> listOf(v.text.toString())
    is android.view.ViewGroup -> (0 until v.childCount).flatMap { allTexts(v.getChildAt(it)) }
    else -> emptyList()
}

/** Starts the screen the activity started last, as Android would. */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> AppTestCase.next(from: Activity, type: Class<T>): T {
    var intent: Intent? = null
    waitUntil(15000) { intent = shadowOf(from).nextStartedActivity; intent != null }
    assertEquals(type.name, intent!!.component!!.className)
    return Robolectric.buildActivity(type, intent).setup().get()
}
