/*
 * Shows the user's current role and lets them switch between worker and employer. start passes a
 * CharacterType extra, and initData reads it to pick the icon and, for BOSS, the background and
 * texts. Tapping the switch button posts the opposite role to the server. On success it stores the
 * new identity in SharedPreferences, broadcasts "change_identity_success" through LiveEventBus and
 * closes.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.SelectRoleApi
import com.hg.grzj.other.showShortToast
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.view.ShapeButton
import com.hjq.shape.view.ShapeView
import com.jeremyliao.liveeventbus.LiveEventBus

class CurrentCharacterActivity :AppActivity(){
    companion object{
        /**
         * Extra key. Its value must be a CharacterType, because initType casts it with no
         * fallback.
         */
        const val TYPE = "Type"
        fun start(context: Context, type: CharacterType) {
            val intent = Intent(context, CurrentCharacterActivity::class.java)
            intent.putExtra(TYPE,type)
            // A start from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

    }

    private val mVStatusbar : View? by lazy{findViewById(R.id.v_statusbar) }
    private val svTopBg : ShapeView by lazy{findViewById(R.id.sv_top_bg) }
    private val imgIcon : ImageView by lazy{findViewById(R.id.img_icon) }
    private val sbFindjob : ShapeButton by lazy{findViewById(R.id.sb_findjob) }
    private val sbBack : ShapeButton by lazy{findViewById(R.id.sb_back) }
    private val tvTitle : TextView by lazy{findViewById(R.id.tv_title) }

    /**
     * Holds the default until initType reads the extra during initData, and the switch button acts
     * on that value.
     */
    private var mCurrentType: CharacterType = CharacterType.WORKER


    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_currentcharacter
    }

    override fun initView() {
        // Sizes the placeholder view to the status bar height, and is skipped if the layout has no
        // such view.
        mVStatusbar?.layoutParams?.height = BarUtils.getStatusBarHeight()
        setOnClickListener(R.id.sb_back,R.id.sb_findjob)
    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.sb_back ->{
                onBackPressed()
            }
            R.id.sb_findjob ->{
                // The stored identity is written once the request succeeds. WORKER stores "boss"
                // but sends "employer" to the server. LEADER does nothing.
                when(mCurrentType){
                    CharacterType.WORKER ->{
                        changeRole("employer")
                    }
                    CharacterType.BOSS ->{
                        changeRole("worker")
                    }
                    else ->{

                    }
                }



            }
        }
    }

    private fun changeRole(role:String){
        EasyHttp.post(this).api(SelectRoleApi().setAppUserRole(role)).request(object :OnHttpListener<HttpData<String>?>{
            override fun onSucceed(result: HttpData<String>?) {
                // Maps the sent role to the stored value: "employer" becomes "boss", and any other
                // role becomes "worker".
                SPUtils.getInstance().put("identity", if (role == "employer") "boss" else "worker")
                // Screens observing this key can refresh, and the payload is an empty string.
                LiveEventBus.get<Any>("change_identity_success").post("")
                result?.let {
                    result.message?.let { showShortToast(it) }
                }
                // Finishes even when result or its message is null, in which case only the toast
                // is skipped.
                finish()
            }

            // The stored identity stays unchanged and the screen stays open for another try.
            override fun onFail(e: Exception?) {
                showShortToast("修改失败请重试")
            }

        })
    }

    override fun initData() {
        initType()


    }

    private fun initType()   {
        //获取传递过来的状态
        mCurrentType = intent.getSerializableExtra(TYPE) as CharacterType
        when(mCurrentType){

            CharacterType.WORKER ->{
                Glide.with(this).load(R.drawable.ic_character_worker_icon).into(imgIcon)
            }
            // Only BOSS changes the gradient and texts, while WORKER and LEADER keep the layout's
            // defaults.
            CharacterType.BOSS ->{
                Glide.with(this).load(R.drawable.ic_charactor_boss).into(imgIcon)

                svTopBg.shapeDrawableBuilder.setSolidGradientColors(
                    resources.getColor(R.color.color_D6EBFF),
                    resources.getColor(R.color.white)
                ).intoBackground()
                sbFindjob.text = "切换至我要找活"
                tvTitle.text = "您当前的状态是“我要招人”"
            }
            CharacterType.LEADER ->{
                Glide.with(this).load(R.drawable.ic_charactor_leader).into(imgIcon)
            }

        }


    }

    /**
     * As an enum it is Serializable, which lets start pass it as an intent extra.
     */
    enum class CharacterType{
        WORKER,LEADER,BOSS
    }
}
