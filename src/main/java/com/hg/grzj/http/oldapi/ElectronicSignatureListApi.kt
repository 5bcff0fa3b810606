/*
 * Request for the list of electronic signatures. It takes no parameters, and the nested Bean gives
 * the shape of one list entry, with its flags and type kept as string codes.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class ElectronicSignatureListApi : IRequestApi {
    override fun getApi(): String {
        return "/labor/mobile/signature/list"
    }
    data class Bean(val isDefault: String,//是否默认：0：否，1：是
                    val isSystem: String,//是否系统内置：0：否，1：是
                    val signatureCode: String,//电子签名code
                    val signatureId: String,//主键ID
                    val signatureName: String,//签名名称
                    val signatureUrl: String,//电子签名地址
                    val type: String,//类型：1：个人类型，2：公司类型
                    val userId: String,//用户ID
                    val createTime: String)//创建时间
}
