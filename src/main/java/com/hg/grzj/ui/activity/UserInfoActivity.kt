/*
 * Shows the user's profile (nickname, sex, avatar, phone) and lets the user edit and save it. On
 * start, initData fetches the profile with a GET request, fills the setting bars, and seeds mSex
 * and upUrl from the response. Tapping the name, sex or avatar row opens a text input dialog, a
 * two-item menu, or an image picker (after storage permission). A picked image is uploaded at
 * once, and the returned URL is kept in upUrl. The right title button posts the nickname, upUrl
 * and mSex together and closes the screen on success, so every edit stays local until then.
 */
package com.hg.grzj.ui.activity

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.UpLoadImagesApi
import com.hg.grzj.http.oldapi.UpdataUserInfoApi
import com.hg.grzj.http.oldapi.UserInfoApi
import com.hg.grzj.ui.activity.old.ImageSelectActivity
import com.hg.grzj.ui.dialog.InputDialog
import com.hg.grzj.ui.dialog.MenuDialog
import com.hg.grzj.ui.dialog.PermissionTipsDialog
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.toast.ToastUtils
import com.hjq.widget.layout.SettingBar
import java.io.File

class UserInfoActivity:AppActivity() {
    private val mSbUserName by lazy { findViewById<SettingBar>(R.id.sb_user_name) }
    private val mSbUserSex by lazy { findViewById<SettingBar>(R.id.sb_user_sex) }
    private val mSbUserPhone by lazy { findViewById<SettingBar>(R.id.sb_user_phone) }
    private val mUserInfoIconIv by lazy { findViewById<ImageView>(R.id.user_info_icon_iv) }
    /**
     * Sex code: "0" pairs with 男 and "1" with 女, set by both the sex menu and loadUserInfo and
     * sent unchanged as the sex field on save.
     */
    private var mSex = "0"
    override fun getLayoutId(): Int {
        return R.layout.activity_user_info
    }

    override fun initView() {
        setOnClickListener(R.id.sb_user_name,R.id.sb_user_icon,R.id.sb_user_sex)

    }
    /**
     * Avatar URL sent on save; it is filled from the loaded profile or from a successful upload
     * and otherwise keeps its previous value.
     */
    private var upUrl: String? = ""

    /**
     * Uploads the chosen file and, when the response carries a non-empty URL, stores it in upUrl
     * and shows a circle-cropped preview; the profile itself is not changed until updataUserInfo
     * runs.
     */
    fun upLoadImage(mFile: File) {
        EasyHttp.post(this).api(UpLoadImagesApi().setFile(mFile)).request(object :
            OnHttpListener<HttpData<UpLoadImagesApi.Bean>?> {
            override fun onSucceed(result: HttpData<UpLoadImagesApi.Bean>?) {
                if (result != null) {

                    if (!TextUtils.isEmpty(result.data!!.url)) {
                        upUrl = result.data!!.url
                        Glide.with(this@UserInfoActivity).load(result.data!!.url).circleCrop().into(mUserInfoIconIv)

                    }
                }

            }

            // On failure upUrl is untouched, so a later save still sends the previously loaded or
            // uploaded avatar.
            override fun onFail(e: java.lang.Exception) {
                toast(e.message)
                hideDialog()
            }
        })


    }
    override fun onRightClick(view: View) {

        updataUserInfo()

    }

    /**
     * Builds the request from what the screen currently holds: the name bar's right text, upUrl
     * and mSex. For example, a profile loaded with sex "1" and no menu change is saved with "1"
     * again.
     */
    fun updataUserInfo() {

        EasyHttp.post(this).api(UpdataUserInfoApi().setNickName(mSbUserName.rightText.toString()).setAvatar(upUrl)
            .setSex( mSex )
        ).request(object : OnHttpListener<HttpData<*>> {
            override fun onSucceed(result: HttpData<*>?) {
                toast("修改成功")
                // The screen closes only on success; on failure it stays open with the edits so
                // the user can retry.
                finish()
            }

            override fun onFail(e: java.lang.Exception?) {
                toast(e?.message)
            }
        })
    }
    override fun onClick(view: View) {
        when (view.id) {
            R.id.sb_user_icon -> {
                // Both read and write storage must already be granted to open the picker directly;
                // otherwise the explanation dialog is shown and the permissions are requested.
                if (XXPermissions.isGranted(this, Permission.READ_EXTERNAL_STORAGE) && XXPermissions.isGranted(this, Permission.WRITE_EXTERNAL_STORAGE)) {

                    ImageSelectActivity.start(this, 1, object : ImageSelectActivity.OnPhotoSelectListener {
                        override fun onSelected(data: List<String?>) {

                            // Only the first selected path is uploaded.
                            upLoadImage(File(data[0]))

                        }
                    })

                } else {

                    // The tips dialog is shown before the request so the explanation is visible
                    // next to the system prompt; both the granted and denied callbacks dismiss it.
                    val mPermissionDialog  = PermissionTipsDialog(this, R.style.home_vip_dialog)
                    mPermissionDialog .show()
                    mPermissionDialog .setTitleTips("权限说明")
                    mPermissionDialog .setInfo("存储权限：允许示例应用访问您的存储权限来实现"+"头像修改")
                    XXPermissions.with(this)
                        .permission(Permission.READ_EXTERNAL_STORAGE)
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)
                        .request(object: OnPermissionCallback {
                            override fun onGranted(
                                permissions: List<String>,
                                all: Boolean
                            ) {


                                mPermissionDialog.dismiss()
                                ImageSelectActivity.start(this@UserInfoActivity, 1, object : ImageSelectActivity.OnPhotoSelectListener {
                                    override fun onSelected(data: List<String?>) {

                                        upLoadImage(File(data[0]))

                                    }
                                })

                            }

                            override fun onDenied(
                                permissions: List<String>,
                                never: Boolean
                            ) {
                                mPermissionDialog.dismiss()
                                ToastUtils.show("你拒绝了权限，无法使用此功能")
                            }
                        })

                }


            }
            R.id.sb_user_name -> {
                InputDialog.Builder(this)
                    .setContent(mSbUserName.rightText)
                    .setHint("请输入真实姓名")
                    .setCancelable(true)
                    .setListener(object : InputDialog.OnListener {
                        override fun onCancel(dialog: BaseDialog?) {

                        }

                        override fun onConfirm(
                            dialog: BaseDialog?,
                            content: String?
                        ) {

                            // Only the displayed text changes here; the new name reaches the
                            // server when the right button triggers updataUserInfo.
                            mSbUserName.rightText = content
                        }
                    })
                    .show()
            }
            R.id.sb_user_sex -> {

                val data: MutableList<String> = java.util.ArrayList()
                data.add("男")
                data.add("女")
                MenuDialog.Builder(this)
                    .setGravity(Gravity.CENTER)
                    .setList(data)
                    .setListener(object : MenuDialog.OnListener<String?> {
                        override fun onSelected(
                            dialog: BaseDialog?,
                            position: Int,
                            data: String?
                        ) {

                            // The menu position maps to the code: 0 sets "0"/男 and 1 sets "1"/女;
                            // any other position leaves both unchanged.
                            when (position) {
                                0 -> {

                                    mSex = "0"

                                    mSbUserSex.rightText = "男"

                                }
                                1 -> {

                                    mSex = "1"

                                    mSbUserSex.rightText = "女"
                                }
                            }
                        }
                    })
                    .show()
            }
        }
    }

    override fun initData() {
        loadUserInfo()
    }

    private fun loadUserInfo() {
        EasyHttp.get(this).api(UserInfoApi()).request(object : OnHttpListener<HttpData<UserInfoApi.Bean>> {
            override fun onSucceed(result: HttpData<UserInfoApi.Bean>?) {
                if (result != null) {

                    if (result.data != null) {

                        mSbUserName.rightText = result.data!!.nickName

                        // Every value other than "0", null included, is shown as 女 and sets mSex
                        // to "1", so saving without touching the menu sends "1".
                        if (result.data!!.sex == "0") {
                            mSbUserSex.rightText = "男"
                            mSex ="0"

                        } else {
                            mSbUserSex.rightText = "女"
                            mSex ="1"
                        }

                        // An empty avatar leaves upUrl at its prior value, which is empty on first
                        // load, and keeps the layout's default image.
                        if (!TextUtils.isEmpty(result.data!!.avatar)) {
                            upUrl = result.data!!.avatar

                            Glide.with(this@UserInfoActivity).load(result.data!!.avatar).circleCrop().into(mUserInfoIconIv)
                        }

                        // An empty phone number leaves the phone bar as it is; the phone is
                        // displayed but never sent by updataUserInfo.
                        if (!TextUtils.isEmpty(result.data!!.phonenumber)) {
                            mSbUserPhone.rightText = result.data!!.phonenumber

                        }


                    }
                }
            }

            // A failed load is silent: the bars keep their layout text, mSex stays "0" and upUrl
            // stays empty, and a save would post those values.
            override fun onFail(e: java.lang.Exception?) {
            }
        })
    }
}
