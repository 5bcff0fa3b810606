/*
 * Runs a real-name check in stages: the user ticks the agreement, grants camera and microphone
 * access, and enters a name and ID number. After local validation the screen fetches an access
 * token, loads the console settings and applies them to the liveness SDK, then starts a remote
 * face-versus-ID comparison. The SDK result is parsed back on the UI thread. High risk or a low
 * score opens the failure screen, while a pass posts the name and ID to the server and opens the
 * success screen. consoleConfig is shared state that setFaceQualityConfig must fill before the
 * request parameters or handleResult read it.
 */
package com.hg.grzj.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.baidu.idl.face.api.manager.FaceServiceManager
import com.baidu.idl.facelive.api.FaceLiveManager
import com.baidu.idl.facelive.api.entity.FaceLiveConfig
import com.baidu.idl.facelive.api.entity.FaceLivenessType
import com.baidu.idl.facelive.api.entity.LivenessValueModel
import com.blankj.utilcode.util.ToastUtils
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil
import com.hg.grzj.R
import com.hg.grzj.other.AppConfig
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.GetAuthTokenApi
import com.hg.grzj.http.oldapi.UpdateUserAuthApi
import com.hg.grzj.other.AppUserConfig
import com.hg.grzj.other.ConsoleConfig
import com.hg.grzj.other.ConsoleConfigManager
import com.hg.grzj.other.DialogFactory
import com.hg.grzj.other.FaceException
import com.hg.grzj.other.IDCardUtil
import com.hg.grzj.other.PoliceCheckResultParser
import com.hg.grzj.other.showShortToast
import com.hg.grzj.ui.activity.old.BrowserActivity
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import java.text.ParseException

class IDAuthNameActivity : AppActivity() {

    /**
     * The views are looked up on first access, after the layout from getLayoutId is set, and each
     * use unwraps the nullable type with !! or ?.
     */
    private val etName: EditText? by lazy { findViewById<EditText>(R.id.et_name) }//姓名
    private val etCardNo: EditText? by lazy { findViewById<EditText>(R.id.et_cardNo) }//身份证号
    /**
     * Gates submit: the agreement icon toggles it, and while it is false, submit only shows a
     * toast.
     */
    private var isSelect = false //阅读协议
    private val agreeIv: ImageView? by lazy { findViewById<ImageView>(R.id.agree_iv) }

    /**
     * Stays null until setFaceQualityConfig runs after a token arrives; every later use unwraps it
     * with !!, so reading it earlier throws.
     */
    private var consoleConfig: ConsoleConfig? = null

    // 核身配置项
    private val languageType = "ZH_CN"
    private val CARD_TYPE_MAINLAND_ID_CARD = 0
    /**
     * Selects the rules used by both isChineseName and isIDCardValid; nothing in this class
     * reassigns it, so the mainland ID rules apply.
     */
    protected var currentType = CARD_TYPE_MAINLAND_ID_CARD
    /**
     * Sent as verify_type in the comparison request.
     */
    protected var cardType = 0

    val CARD_TYPE_HONGKONG_ID_CARD = 1
    val CARD_TYPE_FOREIGNER_PERMANENT_CARD = 2
    val CARD_TYPE_CHINESE_PASSPORT = 3
    val CARD_TYPE_HONGKONG_RESIDENCE_PERMIT = 4
    // 核身识别类型：FaceLiveness 活体检测，FaceRecognize 人证对比
    private val recogType = "FaceRecognize"


    /**
     * Checked as a set before submit; unless both are held, the explanatory dialog appears.
     */
    private val locationPermissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO,
    )

    override fun getLayoutId(): Int {
        return R.layout.activity_idauth_name
    }

    override fun initView() {
        // All three clickable views route to onClick.
        setOnClickListener(R.id.stv_submit, R.id.agree_iv, R.id.xieyi_tv)
    }

    override fun initData() {

    }


    private fun startFaceRecognize(name: String, idCardNum: String) {

        // The token request is the first remote step; only a non-null data field continues, so a
        // successful response with null data ends with no message.
        EasyHttp.get(this)
            .api(GetAuthTokenApi())
            .request(object : OnHttpListener<HttpData<String?>> {
                override fun onSucceed(result: HttpData<String?>) {
                    if (result.data != null) {
                        // Must run before the map below, because it assigns consoleConfig, which
                        // the next lines unwrap.
                        setFaceQualityConfig()
                        val params = HashMap<String, Any>()

                        params["access_token"] = result.data!!
                        params["plan_id"] = consoleConfig!!.planId
                        params["verify_type"] = cardType
                        params["name"] = name
                        params["id_card_number"] = idCardNum
                        params["quality_control"] = consoleConfig!!.onlineImageQuality
                        params["liveness_control"] = consoleConfig!!.onlineLivenessQuality

                        // 请求百度远程核身
                        FaceServiceManager.getInstance()
                            .startFaceRecognize(getContext(), params) { resultCode, resultMap ->
                                getActivity().runOnUiThread {
                                    // The SDK callback is moved to the UI thread because
                                    // handleResult starts activities and shows toasts.
                                    handleResult(resultCode, resultMap)
                                }
                            }
                    }
                }

                // A failed token request ends the flow with a toast, and no SDK call is made.
                override fun onFail(e: Exception?) {
                    ToastUtils.showShort("获取认证信息失败，请稍后重试")
                }
            })
    }

    // 处理核身结果
    private fun handleResult(resultCode: Int, resultMap: Map<String, Any>) {
        // Only code 0 carries a verdict to parse.
        if (resultCode == 0) { // 无异常的情况
            try {
                val resultJson = resultMap["resultJson"] as String?
                val resultParser = PoliceCheckResultParser()
                // A null parse result ends the flow with no screen or message.
                val result = resultParser.parse(resultJson) ?: return

                // 验证风险类型（高风险）
                if (result.riskLevel == 1 || result.riskLevel == 2) {
                    // Risk levels 1 and 2 fail before any score is checked, and this intent
                    // carries only risk_level, with no err_code.
                    val intent = Intent(getContext(), VerifyFailureActivity::class.java)
                    intent.putExtra("risk_level", result.riskLevel)
                    startActivity(intent)
                    return
                }
                // 获取核身结果（通过/不通过）
                var verifyResult = false
                // recogType is fixed to FaceRecognize, so the score branch runs; the liveness
                // branch would compare faceliveness with 0.8, where 0.79 fails and 0.8 passes.
                if (recogType == "FaceLiveness") {
                    // 活体检测
                    if (result.faceliveness >= 0.8) {
                        verifyResult = true
                    }
                } else {
                    // 人证对比
                    if (result.score >= consoleConfig!!.riskScore) {
                        verifyResult = true
                    }
                }

                // 核身结果处理
                if (verifyResult) {
                    // The server is told only after a pass; no failure path calls this.
                    updateAuth()
                } else {
                    val intent = Intent(getContext(), VerifyFailureActivity::class.java)
                    // err_code -1 marks a completed check that did not pass, unlike the codes sent
                    // from the catch below.
                    intent.putExtra("err_code", -1)
                    intent.putExtra("verify_status", result.verifyStatus)
                    intent.putExtra("risk_level", result.riskLevel)
                    startActivity(intent)
                }
            } catch (e: FaceException) {
                // 异常情况：渲染SDK返回的核身结果中包含异常
                val intent = Intent(getContext(), VerifyFailureActivity::class.java)
                // A FaceException raised inside the try supplies its own code to the failure
                // screen.
                intent.putExtra("err_code", e.errorCode)
                startActivity(intent)
                e.printStackTrace()
            }
        } else {
            // No verdict (an SDK error such as a refused licence, or a cancelled check): only a
            // message, since the failure screen would call it a face mismatch.
            ToastUtils.showShort("人脸识别出错（错误码 $resultCode），请重试")
        }
    }

    private fun updateAuth() {
        // Re-reads the text fields at upload time rather than taking the arguments given to
        // startFaceRecognize.
        val name = etName!!.text.toString()
        val idNum = etCardNo?.text.toString()
        EasyHttp.post(this)
            .api(UpdateUserAuthApi().setNickName(name).setIdCard(idNum))
            .request(object : OnHttpListener<HttpData<String?>> {
                override fun onSucceed(data: HttpData<String?>?) {
                    // Marks the user as name-verified in AppUserConfig before opening the success
                    // screen; if the request fails, the flag keeps its earlier value.
                    AppUserConfig.USER_AUTH_NAME_STATUS = 1
                    IDAuthSuccessActivity.start(this@IDAuthNameActivity)
                }

                override fun onFail(e: Exception?) {
                    ToastUtils.showShort("认证信息提交失败，请稍后重试")
                }
            })
    }


    /**
     * 配置活体检测时的参数
     */
    private fun setFaceQualityConfig() {
        // Reassigned from ConsoleConfigManager on each attempt, before any SDK setting is built.
        consoleConfig = ConsoleConfigManager.getInstance(getContext()).config
        // Any exception in this block is printed and swallowed, so the caller goes on to build the
        // request whether or not the SDK was configured.
        try {
            val faceLiveConfig = FaceLiveConfig()
            /*界面配置*/
            faceLiveConfig.setShowResultView(false);
            // This and the following setters copy quality, per-region occlusion and head-pose
            // limits from the console config, converted to Float where the setter takes one.
            faceLiveConfig.setBlurnessValue(consoleConfig!!.blur.toFloat())
            faceLiveConfig.setBrightnessValue(consoleConfig!!.illumination)
            faceLiveConfig.setBrightnessMaxValue(consoleConfig!!.maxIllumination)
            faceLiveConfig.setOcclusionLeftEyeValue(consoleConfig!!.leftEyeOcclu.toFloat())
            faceLiveConfig.setOcclusionRightEyeValue(consoleConfig!!.rightEyeOcclu.toFloat())
            faceLiveConfig.setOcclusionNoseValue(consoleConfig!!.noseOcclu.toFloat())
            faceLiveConfig.setOcclusionMouthValue(consoleConfig!!.mouthOcclu.toFloat())
            faceLiveConfig.setOcclusionLeftContourValue(consoleConfig!!.leftCheekOcclu.toFloat())
            faceLiveConfig.setOcclusionRightContourValue(consoleConfig!!.rightCheekOcclu.toFloat())
            faceLiveConfig.setOcclusionChinValue(consoleConfig!!.chinOcclu.toFloat())
            faceLiveConfig.setHeadPitchValue(consoleConfig!!.pitch.toFloat())
            faceLiveConfig.setHeadYawValue(consoleConfig!!.yaw.toFloat())
            faceLiveConfig.setHeadRollValue(consoleConfig!!.roll.toFloat())
            // Recording is off and its errors are ignored, while the timeout dialog stays on.
            faceLiveConfig.setOpenRecord(false)
            faceLiveConfig.setIsShowTimeoutDialog(true)
            faceLiveConfig.setOutputImageType(0)
            faceLiveConfig.setIgnoreRecordError(true)

            /*算法配置*/
            faceLiveConfig.setActiveStrict(true)
            faceLiveConfig.setChangeAction(false)
            faceLiveConfig.setLivenessLanguage(languageType)
            faceLiveConfig.setShowLanguageSwitch(false)
            // Name and ID number are left empty here; they travel only in the comparison request
            // params.
            faceLiveConfig.setName("")
            faceLiveConfig.setIdcardNumber("")

            // The liveness mode is applied last, and that step hands the finished config to
            // FaceLiveManager.
            setFaceLivenessConfig(faceLiveConfig)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Config配置活体动作
     *
     * @param faceLiveConfig faceLiveConfig
     */
    private fun setFaceLivenessConfig(faceLiveConfig: FaceLiveConfig) {

        try {
            var livenessValueModel: LivenessValueModel? = null

            // faceLiveType picks the mode: 0 is colour plus actions, 1 is random actions, 2 is
            // silent and 3 is colour only; any other value leaves the model null and passes null
            // to setLivenessValueModel.
            if (consoleConfig!!.faceLiveType == 0) {
                // 炫彩活体加动作活体
                val faceLivenessType = FaceLivenessType.COLORLIVENESS
                faceLiveConfig.setIsOpenColorLive(true)
                faceLiveConfig.setIsOpenActionLive(true)
                livenessValueModel = faceLiveConfig.livenessValueModel
                // Console actions are appended to whatever list the model already holds.
                livenessValueModel.actionList.addAll(consoleConfig!!.actions)
                livenessValueModel.livenessScore = consoleConfig!!.liveScore

            } else if (consoleConfig!!.faceLiveType == 1) {// 采用随机动作组合活体
                val faceLivenessType = FaceLivenessType.ACTIONLIVENESS
                faceLiveConfig.setIsOpenColorLive(false)
                faceLiveConfig.setIsOpenActionLive(true)
                livenessValueModel = faceLiveConfig.livenessValueModel

                livenessValueModel.actionList.addAll(consoleConfig!!.actions)
                // Only mode 1 sets how many actions are drawn at random from the list.
                livenessValueModel.actionRandomNumber = consoleConfig!!.faceActionNum
                livenessValueModel.livenessScore = consoleConfig!!.liveScore

            } else if (consoleConfig!!.faceLiveType == 2) {// 采用静默活体创建配置
                val faceLivenessType = FaceLivenessType.SILENTLIVENESS
                faceLiveConfig.setIsOpenColorLive(false)
                faceLiveConfig.setIsOpenActionLive(false)
                livenessValueModel = faceLiveConfig.livenessValueModel
                livenessValueModel!!.livenessScore = consoleConfig!!.liveScore
            } else if (consoleConfig!!.faceLiveType == 3) {// 仅开启炫彩活体
                faceLiveConfig.setIsOpenColorLive(true)
                faceLiveConfig.setIsOpenActionLive(false)
                // Mode 3 keeps the model's existing score and actions unchanged.
                livenessValueModel = faceLiveConfig.livenessValueModel
            }
            faceLiveConfig.setLivenessValueModel(livenessValueModel)
            // Reached only if nothing above throws; otherwise the SDK receives no new config from
            // this call.
            FaceLiveManager.getInstance().setFaceConfig(faceLiveConfig)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.agree_iv -> {
                // Each tap flips isSelect and swaps the icon to match, so the flag and the image
                // stay in step.
                if (isSelect) {
                    agreeIv!!.setImageResource(R.mipmap.select_no)
                    isSelect = false
                } else {
                    agreeIv!!.setImageResource(R.mipmap.select_yes)
                    isSelect = true
                }
            }
            R.id.stv_submit -> {
                if (isSelect) {
                    val context: Context = this
                    // When the permissions are already held, the dialog is skipped; otherwise its
                    // confirm button requests them, and a denial does nothing, leaving the user on
                    // this screen.
                    if (!PermissionsUtil.hasPermission(context, *locationPermissions)) {
                        DialogFactory.createPermissionsDialog(
                            context,
                            "提示",
                            "我们需要相机和录音权限，用于获取人脸数据和检测是否为真人",
                            { dialog -> dialog.dismiss() }) { dialog ->
                            dialog.dismiss()
                            val listener: PermissionListener = object : PermissionListener {
                                override fun permissionGranted(permissions: Array<String?>) {
                                    chenckInfo()
                                }

                                override fun permissionDenied(permissions: Array<String?>) {
                                }
                            }
                            PermissionsUtil.requestPermission(
                                context, listener,
                                *locationPermissions
                            )
                        }.show()
                    } else {
                        chenckInfo()
                    }


                } else {
                    showShortToast("请同意《示例实名认证/人脸验证服务协议》")
                }
            }
            R.id.xieyi_tv -> {
                // Opens the agreement page, whose address AppConfig resolves from the
                // realNameAgreement key.
                BrowserActivity.start(getContext(), AppConfig.getAgreementUrl("realNameAgreement"))
            }
        }
    }

    // 校验姓名
    fun isChineseName(name: String): Boolean {
        // 港澳居住证和港澳身份证含有分割符，台湾也有可能含有
        return when (currentType) {
            // Four card types use the Chinese-character rules; any other type accepts any name.
            CARD_TYPE_HONGKONG_ID_CARD, CARD_TYPE_CHINESE_PASSPORT, CARD_TYPE_MAINLAND_ID_CARD, CARD_TYPE_HONGKONG_RESIDENCE_PERMIT -> {
                // Any of the five separator characters switches to the separated rule, which needs
                // exactly one separator between two runs of CJK characters: 阿依·古丽 passes, while
                // 张·三·丰 fails. Without a separator, a name needs at least one CJK character, so an
                // empty name fails.
                if (name.contains("●") || name.contains("•") ||
                    name.contains("▪") || name.contains("·") || name.contains(".")
                ) {
                    // 港澳台分隔的正则
                    name.matches("^[\\u4e00-\\u9fa5]+[●•▪·.][\\u4e00-\\u9fa5]+$".toRegex())
                } else {
                    // 普通中文
                    name.matches("^[\\u4e00-\\u9fa5]+$".toRegex())
                }
            }
            else -> {
                // 英文
                true
            }
        }
    }

    // 校验身份证
    fun isIDCardValid(id: String): Boolean {
        when (currentType) {
            CARD_TYPE_MAINLAND_ID_CARD -> {
                // 大陆二代身份证 18位
                try {
                    // Valid only when IDCardUtil returns exactly this message; a ParseException
                    // falls through to false.
                    return IDCardUtil.iDCardValidate(id) == "该身份证有效"
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                return false
            }
            CARD_TYPE_HONGKONG_ID_CARD -> {
                // 港澳身份证：H或M + 10位或8位数字，或8位数字
                return id.matches(("^[H,M]\\d{10}|[H,M]\\d{8}|\\d{8}$").toRegex())
            }
            // An 18-character id starting with 9 is checked like a mainland ID, and a
            // ParseException there returns true. Other ids must match three letters of one case
            // followed by 12 digits, such as ABC123456789012.
            CARD_TYPE_FOREIGNER_PERMANENT_CARD -> {
                // 外国人永久居留证：以9开头的18位按身份证校验，否则为3个字母加12位数字
                if (id.length == 18 && id.startsWith("9")) {
                    return try {
                        if (IDCardUtil.iDCardValidate(id) == "该身份证有效") {
                            true
                        } else {
                            false
                        }
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        true
                    }
                }
                return id.matches(("[A-Z]{3}\\d{12}|[a-z]{3}\\d{12}$").toRegex())
            }
            // Accepts E plus 8 digits, or E plus one capital letter and 7 digits, such as
            // E12345678 or EA1234567.
            CARD_TYPE_CHINESE_PASSPORT -> {
                // 中国护照校验9位
                return id.matches(("^[E]\\d{8}|[E][A-Z]\\d{7}$").toRegex())
            }
            // Only the length and the six-character prefix are checked, so any 18-character id
            // starting with 820000 passes whatever follows.
            CARD_TYPE_HONGKONG_RESIDENCE_PERMIT -> {
                // 港澳居住证校验 前6前缀 必须是 810000/820000/830000
                if (id.length == 18 && (id.substring(0, 6) == "810000" ||
                            id.substring(0, 6) == "820000" || id.substring(0, 6) == "830000")
                ) {
                    return true
                }
                return false
            }
        }
        // Any currentType value not listed above passes.
        return true
    }

    /**
     * Called from onClick once the agreement and permissions are in place; the name is checked
     * first, so a bad name hides any ID error.
     */
    internal fun chenckInfo() {
        val name = etName!!.text.toString()
        if (!isChineseName(name)) {
            ToastUtils.showShort("请填写正确的姓名")
            return
        }
        val idNum = etCardNo?.text.toString()
        if (!isIDCardValid(idNum)) {
            ToastUtils.showShort("请填写正确的身份证")
            return
        }

        // Both values passed on are the raw field text, without trimming.
        startFaceRecognize(name, idNum)

    }
}
