/*
 * Declares the endpoint for the current user's worker card and the data classes its response is
 * read into. The nested classes form one tree: Bean holds lists of experiences, skills and
 * expected locations, and both experiences and skills carry lists of Oss file records.
 */
package com.hg.grzj.http.oldapi

import com.hg.grzj.bean.BusinessLabelBean
import com.hjq.http.config.IRequestApi

class MyCardInfoApi : IRequestApi {
    /**
     * Only the relative path is set here. The class declares no request fields, so the call sends
     * no parameters of its own.
     */
    override fun getApi(): String = "/labor/mobile/userRefinement/myWorkerCard"
    /**
     * List elements are declared nullable, so any null entries in the JSON arrays are kept as
     * nulls. Fields typed Any (distance, isCollect, isOnline) accept any JSON type, so readers
     * must check the runtime type before casting.
     */
    data class Bean(
            val avatar: String,
            val birthday: String,
            val businessLabelList: ArrayList<BusinessLabelBean>,
            val cardExperienceList: List<CardExperience?>,
            val cardVocationalSkillsList: List<CardVocationalSkills?>,
            val characterComposition: Int,
            val completeScore: Int,
            val contactNumber: String,
            val currentLocation: String,
            val currentLocationDimension: String,
            val currentLocationLongitude: String,
            val distance: Any,
            val expectedLocationList: List<ExpectedLocation?>,
            val expectedWages: String,
            val introduce: String,
            val isCollect: Any,
            val isOnline: Any,
            val jobLevel: Int,
            val natureOfWork: Int,
            val old: Int,
            val seniority: Int,
            val sex: String,
            val status: Int,
            val unit: String,
            val workerCardId: String,
            val workerName: String,
    )

    /**
     * A three-level label: levels one, two and three each have an id and name pair, tied to a
     * business through businessId and businessType.
     */
    data class BusinessLabel(
            val businessId: String,
            val businessLabelId: String,
            val businessType: String,
            val createBy: String,
            val createTime: String,
            val oneLabelId: String,
            val oneLabelName: String,
            val threeLabelId: String,
            val threeLabelName: String,
            val twoLabelId: String,
            val twoLabelName: String,
            val updateBy: String,
            val updateTime: String
    )

    /**
     * One project entry, linked back to its card through workerCardId, with its attached files in
     * ossList.
     */
    data class CardExperience(
            val cardExperienceId: String,
            val completionTime: String,
            val itemAddressCode: String,
            val itemAddressName: String,
            val itemIntroduce: String,
            val itemName: String,
            val ossList: List<Oss?>,
            val workerCardId: String
    )

    /**
     * One skill entry on the card, with its supporting files in ossList.
     */
    data class CardVocationalSkills(
            val cardVocationalSkillsId: String,
            val ossList: List<Oss?>,
            val vocationalSkillsName: String,
            val workerCardId: String
    )

    /**
     * An expected work place, given as a code and name pair at both province and city level.
     * userId is typed Any.
     */
    data class ExpectedLocation(
            val cityCode: String,
            val cityName: String,
            val expectedLocationId: String,
            val provinceCode: String,
            val provinceName: String,
            val userId: Any,
            val workerCardId: String
    )

    /**
     * Metadata for one stored file. fileName and originalName are kept as separate values, and url
     * holds the file's address.
     */
    data class Oss(
            val createBy: String,
            val createTime: String,
            val fileName: String,
            val fileSuffix: String,
            val originalName: String,
            val ossId: String,
            val ossType: Int,
            val service: String,
            val url: String
    )
}
