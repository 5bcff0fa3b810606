/*
 * Builds the save request for a project experience entry. Callers chain setters for the card ids,
 * item name, address code and name, completion time, introduction and attached file list, and the
 * request library reads the fields while getApi gives the path. Every setter accepts null, and any
 * field never set also remains null.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class AddProjectExperienceApi : IRequestApi {

    private var itemName : String? = null
    private var cardExperienceId : String? = null
    private var workerCardId : String? = null
    /**
     * The address is carried twice, as a code and as a name, and the two setters are independent,
     * so callers must keep them consistent.
     */
    private var itemAddressCode : String? = null
    private var itemAddressName : String? = null
    private var completionTime : String? = null
    private var itemIntroduce : String? = null
    /**
     * Takes the UpLoadImagesApi.Bean entries as given, and a null list is stored unchanged.
     */
    private var businessOssList : List<UpLoadImagesApi.Bean>?= null
    fun setCardExperienceId(cardExperienceId: String?):AddProjectExperienceApi{
        this.cardExperienceId = cardExperienceId
        return this
    }
    fun setWorkerCardId(workerCardId: String?):AddProjectExperienceApi{
        this.workerCardId = workerCardId
        return this
    }
    fun setItemName(itemName: String?):AddProjectExperienceApi{
        this.itemName = itemName
        return this
    }
    fun setItemAddressCode(itemAddressCode: String?):AddProjectExperienceApi{
        this.itemAddressCode = itemAddressCode
        return this
    }
    fun setItemAddressName(itemAddressName: String?):AddProjectExperienceApi{
        this.itemAddressName = itemAddressName
        return this
    }
    fun setCompletionTime(completionTime: String?):AddProjectExperienceApi{
        this.completionTime = completionTime
        return this
    }
    fun setItemIntroduce(itemIntroduce: String?):AddProjectExperienceApi{
       this.itemIntroduce = itemIntroduce
       return this
    }
    fun setBusinessOssList(businessOssList : List<UpLoadImagesApi.Bean>?):AddProjectExperienceApi{
         this.businessOssList = businessOssList
         return this
    }



    override fun getApi(): String? {
        return "/labor/mobile/userRefinement/itemExperienceSave"
    }
}
