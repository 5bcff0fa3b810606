/*
 * Builds ready-to-show Android Dialogs for the app's screens, returning each one unshown, so the
 * caller must call show(). Each factory method inflates its own layout, finds the views it needs,
 * and wires clicks to the lambdas the caller passes in. Lambdas that take a DialogInterface
 * receive the Dialog itself, so they can dismiss it. It then sets cancel behaviour, animation,
 * optional bottom gravity and size on the dialog's window. Selection state lives in local vars and
 * bean flags captured by listeners, so it lasts exactly as long as one dialog. The phone dialogs
 * chain EasyHttp requests bound to a LifecycleOwner: they create or update a contact record, fetch
 * a number and hand it to the system dialer.
 */
package com.hg.grzj.other

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.liantian.x0.EngineImpl
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hg.grzj.R
import com.hg.grzj.bean.ValueOption
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.AddCallRecordApi
import com.hg.grzj.http.oldapi.ElectronicSignatureListApi
import com.hg.grzj.http.oldapi.GetSafePhoneBossApi
import com.hg.grzj.http.oldapi.GetSafePhoneWorkerApi
import com.hg.grzj.http.oldapi.MineReleaseJobApi
import com.hg.grzj.http.oldapi.PersonnelProjectListApi
import com.hg.grzj.http.oldapi.SelectTypeApi
import com.hg.grzj.http.oldapi.UpdateContactRecordApi
import com.hg.grzj.ui.adapter.ExpectedWageUnitAdapter
import com.hg.grzj.ui.adapter.SelectDicAdapter
import com.hg.grzj.ui.adapter.WatermarkingCameraChoiceProjectAdapter
import com.hg.grzj.widget.BossEvaluationButtonView
import com.hg.grzj.widget.IntendedButtonView
import com.hg.grzj.widget.WrapGridView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.layout.ShapeLinearLayout
import com.hjq.shape.view.ShapeEditText
import com.hjq.shape.view.ShapeTextView
import com.hjq.toast.ToastUtils

/**
 * Holds no fields, so every call builds a new view tree and a new Dialog, and no state carries
 * from one dialog to the next except flags written onto beans the caller owns.
 */
object DialogFactory {
    /**
     * A two-choice bottom sheet. The initial highlight comes from defaultStatus, and each row
     * repaints the highlight, dismisses the dialog and then runs its own callback, which takes no
     * arguments.
     */
    fun choiceWorkStatusDialog(
        context: Context,
        defaultStatus: String?,
        cancel: (dialog: DialogInterface) -> Unit,
        onOpen: () -> Unit,
        onClose: () -> Unit
    ): Dialog {
        val view = View.inflate(context, R.layout.dialog_choice_workstatus, null)
        val llFindWork = view.findViewById<LinearLayout>(R.id.ll_find_work)
        val llDontWork = view.findViewById<LinearLayout>(R.id.ll_dont_work)
        val tvFindWork = view.findViewById<TextView>(R.id.tv_findWork)
        val stvOpenWork = view.findViewById<ShapeTextView>(R.id.stv_openWork)
        val tvNotFindWork = view.findViewById<TextView>(R.id.tv_notFindWork)
        val stvCloseWork = view.findViewById<ShapeTextView>(R.id.stv_closeWork)

        val slCancel = view.findViewById<ShapeLinearLayout>(R.id.sll_cancel)

        // The Dialog is created before any listener is attached, because the click lambdas below
        // capture this instance to dismiss it and to pass it back.
        val dialog = Dialog(context, R.style.dialog_bottom_full)
        // This cancel row dismisses the dialog itself before calling cancel, so the callback
        // receives a dialog that is already closed.
        slCancel.setOnClickListener {
            dialog.dismiss()
            cancel(dialog)
        }

        // Only the exact string "1" highlights the find-work side. Null, "0" or any other value
        // falls to the else branch, which highlights the other side.
        if (defaultStatus == "1") {
            tvFindWork.setTextColor(context.resources.getColor(R.color.color_FF443D))
            tvNotFindWork.setTextColor(context.resources.getColor(R.color.black))
            // The shape builder takes a new fill and stroke colour, and intoBackground writes the
            // rebuilt drawable onto the view. Each of the four pill updates in this file repeats
            // that chain for one button.
            stvOpenWork.shapeDrawableBuilder.setSolidColor(context.resources.getColor(R.color.color_FFEEEF))
                .setStrokeColor(context.resources.getColor(R.color.color_FF443D)).intoBackground()
            stvOpenWork.setTextColor(context.resources.getColor(R.color.color_FF443D))
            stvCloseWork.shapeDrawableBuilder.setSolidColor(context.resources.getColor(R.color.white))
                .setStrokeColor(context.resources.getColor(R.color.black)).intoBackground()
            stvCloseWork.setTextColor(context.resources.getColor(R.color.black))
        } else {
            tvFindWork.setTextColor(context.resources.getColor(R.color.black))
            tvNotFindWork.setTextColor(context.resources.getColor(R.color.color_FF443D))
            stvCloseWork.shapeDrawableBuilder.setSolidColor(context.resources.getColor(R.color.color_FFEEEF))
                .setStrokeColor(context.resources.getColor(R.color.color_FF443D)).intoBackground()
            stvCloseWork.setTextColor(context.resources.getColor(R.color.color_FF443D))
            stvOpenWork.shapeDrawableBuilder.setSolidColor(context.resources.getColor(R.color.white))
                .setStrokeColor(context.resources.getColor(R.color.black)).intoBackground()
            stvOpenWork.setTextColor(context.resources.getColor(R.color.black))
        }
        // This repaints exactly as the defaultStatus "1" branch does, so the row shows its chosen
        // look in the same click that closes the dialog.
        llFindWork.setOnClickListener() {
            tvFindWork.setTextColor(context.resources.getColor(R.color.color_FF443D))
            tvNotFindWork.setTextColor(context.resources.getColor(R.color.black))
            stvOpenWork.shapeDrawableBuilder.setSolidColor(context.resources.getColor(R.color.color_FFEEEF))
                .setStrokeColor(context.resources.getColor(R.color.color_FF443D)).intoBackground()
            stvOpenWork.setTextColor(context.resources.getColor(R.color.color_FF443D))
            stvCloseWork.shapeDrawableBuilder.setSolidColor(context.resources.getColor(R.color.white))
                .setStrokeColor(context.resources.getColor(R.color.black)).intoBackground()
            stvCloseWork.setTextColor(context.resources.getColor(R.color.black))

            // The dialog is dismissed before onOpen runs, so the callback can open another dialog
            // or screen without this one still on top.
            dialog.dismiss()
            onOpen.invoke()
        }
        // This mirrors the find-work row with the colours swapped, and runs onClose instead of
        // onOpen.
        llDontWork.setOnClickListener() {
            tvFindWork.setTextColor(context.resources.getColor(R.color.black))
            tvNotFindWork.setTextColor(context.resources.getColor(R.color.color_FF443D))
            stvCloseWork.shapeDrawableBuilder.setSolidColor(context.resources.getColor(R.color.color_FFEEEF))
                .setStrokeColor(context.resources.getColor(R.color.color_FF443D)).intoBackground()
            stvCloseWork.setTextColor(context.resources.getColor(R.color.color_FF443D))
            stvOpenWork.shapeDrawableBuilder.setSolidColor(context.resources.getColor(R.color.white))
                .setStrokeColor(context.resources.getColor(R.color.black)).intoBackground()
            stvOpenWork.setTextColor(context.resources.getColor(R.color.black))

            dialog.dismiss()
            onClose.invoke()
        }

        // Tapping outside and pressing back both close the dialog, but neither path calls the
        // cancel lambda; only the explicit cancel view does.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        // Dialog.window is non-null for a Dialog built from a Context, and the !! turns any other
        // case into an immediate exception.
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.share_animation)

        window.setContentView(view)
        // Full screen width with wrap-content height. Together with bottom gravity, this makes the
        // window a bottom sheet sized by its content.
        window.setLayout(MATCH_PARENT, WRAP_CONTENT)
        return dialog
    }

    /**
     * A single-choice list picker. The entry whose dictValue equals defaultVal starts selected,
     * and a tap marks that entry alone, reports it to positiveClick and closes the dialog.
     */
    fun choiceDictionaryDialog(
        context: Context,
        title: String,
        dicData :ArrayList<SelectTypeApi.Bean>?,
        defaultVal: String?,
        positiveClick: (bean: SelectTypeApi.Bean) -> Unit,
        negativeClick: (dialog: DialogInterface) -> Unit
    ): Dialog {
        val view = View.inflate(context, R.layout.dialog_choice_character, null)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val pslActionBar = view.findViewById<ShapeLinearLayout>(R.id.sll_cancel)
        val rvDictionary = view.findViewById<RecyclerView>(R.id.rv_dictionary)
        val dialog = Dialog(context, R.style.dialog_bottom_full)
        tvTitle.text = title

        // The cancel row only calls negativeClick and does not dismiss here, so closing the dialog
        // is left to that lambda.
        pslActionBar.setOnClickListener {
            negativeClick(dialog)
        }
        rvDictionary.layoutManager = LinearLayoutManager(context)
        // Selection flags are written onto the caller's own bean objects, and this loop only sets
        // flags and never clears them. A null dicData skips the loop and reaches the adapter as
        // null.
        dicData?.forEach {
            if (it.dictValue == defaultVal) {
                it.select = true
            }
        }
        val adapter = SelectDicAdapter(dicData)
        // Every entry's flag is rewritten on each tap, so exactly one entry is selected
        // afterwards. For example, tapping position 2 of four entries leaves flags false, false,
        // true, false.
        adapter.setOnItemClickListener { _, _, position ->
            for (index in 0 until adapter.data.size) {
                adapter.data.get(index).select = index == position
            }
            adapter.notifyDataSetChanged()
            // positiveClick receives the bean before the dialog is dismissed.
            positiveClick.invoke(adapter.data[position])
            dialog.dismiss()
        }
        rvDictionary.adapter = adapter

        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.share_animation)

        window.setContentView(view)
        window.setLayout(MATCH_PARENT, WRAP_CONTENT)
        return dialog
    }

    //可输入内容
    fun createEditDialog(context: Context, inputType: Int, defaultVal: String?, title: String, hint: String, cancel: (dialog: DialogInterface) -> Unit, submit: (dialog: DialogInterface, value: String) -> Unit): Dialog {
        val view = View.inflate(context, R.layout.dialog_age, null)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tvSubmit = view.findViewById<TextView>(R.id.tv_submit)
        val etValue = view.findViewById<ShapeEditText>(R.id.set_age)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val dialog = Dialog(context, R.style.dialog_bottom_full)
        etValue.hint = hint
        // A null or empty defaultVal leaves the field blank, so its hint shows instead.
        if (defaultVal != null) {
            if (defaultVal!!.isNotEmpty()) {
                etValue.setText(defaultVal)
            }
        }
        tvTitle.text = title
        // An inputType of 1 equals InputType.TYPE_CLASS_TEXT, and only then is EmojiFilter
        // installed. Assigning filters replaces any filters declared in the layout.
        if (inputType == 1) {
            etValue.filters = arrayOf(EmojiFilter())
        }
        // The raw inputType is applied after the filter step, so callers pass an
        // android.text.InputType value such as 2 (TYPE_CLASS_NUMBER), which leaves the field
        // without the filter.
        etValue.inputType = inputType
        tvCancel.setOnClickListener {
            cancel(dialog)
        }
        tvSubmit.setOnClickListener {
            // Submitting an empty field shows a toast and leaves the dialog open. The toast text
            // is fixed and does not depend on title or hint.
            if (isEmptyString(etValue)) {
                showShortToast("请输入工龄")
            } else {
                submit.invoke(dialog, getTextString(etValue))
            }
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.share_animation)

        window.setContentView(view)
        window.setLayout(MATCH_PARENT, WRAP_CONTENT)
        return dialog
    }

    /**
     * A confirm dialog for permission prompts with caller text. Both buttons only forward the
     * dialog, so dismissing it and requesting permissions are left to the lambdas.
     */
    fun createPermissionsDialog(context: Context, title: String, message: String, cancel: (dialog: DialogInterface) -> Unit, submit: (dialog: DialogInterface) -> Unit): Dialog {
        val view = View.inflate(context, R.layout.dialog_permission, null)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvMessage = view.findViewById<TextView>(R.id.tv_message)
        val stvCancel = view.findViewById<ShapeTextView>(R.id.stv_cancel)
        val stvOk = view.findViewById<ShapeTextView>(R.id.stv_ok)
        val dialog = Dialog(context, R.style.dialog_bottom_full)
        tvTitle.text = title
        tvMessage.text = message
        stvCancel.setOnClickListener {
            cancel(dialog)
        }
        stvOk.setOnClickListener {
            submit(dialog)
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        // No gravity is set here, so the window's position comes from the dialog_bottom_full style
        // or the window's defaults, not from this method.
        val window = dialog.window!!
        window.setWindowAnimations(R.style.share_animation)

        window.setContentView(view)
        // The width is three quarters of the screen, using integer division first. For a 1080 px
        // screen, 1080 / 4 = 270 and 270 * 3 = 810 px; for 1081 px the result is also 810.
        window.setLayout(ScreenUtils.getScreenWidth() / 4 * 3, WRAP_CONTENT)
        return dialog
    }

    /**
     * A two-button prompt, with a close icon that calls cancel and an action button that calls
     * submit. Neither dismisses the dialog here.
     */
    fun createShiMingDialog(context: Context, cancel: (dialog: DialogInterface) -> Unit, submit: (dialog: DialogInterface) -> Unit): Dialog {
        val view = View.inflate(context, R.layout.dialog_shiming, null)
        val imgClose = view.findViewById<ImageView>(R.id.img_close)
        val stvShiming = view.findViewById<ShapeTextView>(R.id.stv_shiming)
        val dialog = Dialog(context, R.style.dialog_bottom_full)

        imgClose.setOnClickListener {
            cancel(dialog)
        }
        stvShiming.setOnClickListener {
            submit(dialog)
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        val window = dialog.window!!
        window.setWindowAnimations(R.style.share_animation)

        window.setContentView(view)
        // This uses the same three-quarter-width rule as the permissions dialog, for example 810
        // px on a 1080 px wide screen.
        window.setLayout(ScreenUtils.getScreenWidth() / 4 * 3, WRAP_CONTENT)
        return dialog
    }

    /**
     * A phone-and-code sheet. The get-code tap starts a countdown and asks the caller to send a
     * code, and submit forwards the phone number and code once both fields are filled.
     */
    fun createVerificationCodeDialog(
        context: Context,
        defaultPhone: String?,
        cancel: (dialog: DialogInterface) -> Unit,
        onGetCode: (dialog: DialogInterface, phone: String) -> Unit,
        submit: (dialog: DialogInterface, phone: String, code: String) -> Unit
    ): Dialog {
        val view = View.inflate(context, R.layout.dialog_verificationcode, null)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tvSubmit = view.findViewById<TextView>(R.id.tv_submit)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val etPhone = view.findViewById<ShapeEditText>(R.id.set_phone)
        val etCode = view.findViewById<EditText>(R.id.et_code)
        val tvGetCode = view.findViewById<TextView>(R.id.tv_getcode)

        val dialog = Dialog(context, R.style.dialog_bottom_full)

        // One TimeCountUtil is created per dialog and bound to the get-code view, so start and
        // cancel in the two listeners act on the same instance for the dialog's lifetime.
        var util = TimeCountUtil(60000L, tvGetCode)
        // A null defaultPhone leaves the field as inflated, while an empty string is set as-is.
        if (defaultPhone != null) {
            etPhone.setText(defaultPhone)
        }
        tvCancel.setOnClickListener {
            cancel(dialog)
        }
        // The phone number is checked before the code, so a submit with both fields empty shows
        // only the phone toast.
        tvSubmit.setOnClickListener {
            if (isEmptyString(etPhone)) {
                showShortToast("请输入手机号")
            } else if (isEmptyString(etCode)) {
                showShortToast("请输入验证码")
            } else {
                // The countdown is cancelled before submit is called, so a dialog that stays open
                // after a submit does not keep counting on the get-code view.
                util.cancel()
                submit.invoke(dialog, getTextString(etPhone), getTextString(etCode))
            }
        }
        // The countdown starts before onGetCode runs, so it starts even if the caller's request
        // for a code later fails. Only an empty phone field blocks it.
        tvGetCode.setOnClickListener {
            if (isEmptyString(etPhone)) {
                showShortToast("请输入手机号")
            } else {
                util.start()
                onGetCode.invoke(dialog, getTextString(etPhone))
            }
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.share_animation)

        window.setContentView(view)
        window.setLayout(MATCH_PARENT, WRAP_CONTENT)
        return dialog
    }

    /**
     * A wage sheet with a unit picker laid out in a Flexbox grid and an amount field. Any unit
     * whose label contains "面议" hides the amount row and submits an empty value.
     */
    fun createExpectedWageDialog(
        context: Context,
        defaultUnit: String?,
        defaultVal: String?,
        unit :ArrayList<SelectTypeApi.Bean>?,
        cancel: (dialog: DialogInterface) -> Unit,
        submit: (dialog: DialogInterface, unit: String, value: String) -> Unit
    ): Dialog {
        val view = View.inflate(context, R.layout.dialog_expectedwage, null)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tvSubmit = view.findViewById<TextView>(R.id.tv_submit)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val rvUnit = view.findViewById<RecyclerView>(R.id.rv_unit)
        val etMoney = view.findViewById<EditText>(R.id.et_money)
        val tvUnit = view.findViewById<TextView>(R.id.tv_unit)
        val llMoney = view.findViewById<LinearLayout>(R.id.ll_money)

        // Only a non-empty defaultVal prefills the amount, so null and "" both leave the field
        // blank.
        if (defaultVal != null) {
            if (defaultVal.isNotEmpty()) etMoney.setText(defaultVal)
        }
        // With a non-null defaultUnit, the label text and the visibility of the amount row are set
        // from it. For example, "面议" hides the row and "元/天" shows it.
        if (defaultUnit != null){
            tvUnit?.text = defaultUnit
            if (defaultUnit.contains("面议")){
                llMoney.visibility = View.GONE
            }else {
                llMoney.visibility = View.VISIBLE
            }
        }
        // A layout manager is installed only when the RecyclerView has none. The Flexbox settings
        // place unit chips left to right from the start and wrap them onto new lines.
        if (rvUnit.layoutManager == null) {
            val layoutManager = FlexboxLayoutManager(context)
            layoutManager.justifyContent = JustifyContent.FLEX_START
            layoutManager.flexDirection = FlexDirection.ROW
            layoutManager.alignItems = AlignItems.STRETCH
            layoutManager.flexWrap = FlexWrap.WRAP
            rvUnit.layoutManager = layoutManager
        }
        val dialog = Dialog(context, R.style.dialog_bottom_full)
        if (unit != null) {
            // A non-empty defaultUnit selects every entry whose dictLabel equals it, which may be
            // none. Otherwise the first entry is selected and its label is copied to tvUnit. An
            // empty list selects nothing and leaves tvUnit unchanged.
            if (defaultUnit != null && defaultUnit.isNotEmpty()){
                unit.forEach {
                    if (defaultUnit == it.dictLabel){
                        it.select = true
                    }
                }
            }else {
                if (unit.size > 0) {
                    unit[0].select = true
                    tvUnit.text = unit[0].dictLabel
                }
            }
        }
        val adapter = ExpectedWageUnitAdapter(unit)
        // A tap clears every flag, selects the tapped entry and mirrors its label into tvUnit.
        // tvUnit is the value read at submit, so what is shown is what gets sent.
        adapter.setOnItemClickListener { _, _, position ->
            for (index in 0 until adapter.data.size) {
                adapter.data.get(index).select = false
            }
            adapter.data.get(position).select = true
            tvUnit?.text = adapter.data.get(position).dictLabel
            // The amount row follows the tapped label. Switching from "面议" to another unit shows
            // the row again, and any amount typed earlier is kept.
            if (adapter.data.get(position).dictLabel.contains("面议")){
                llMoney?.visibility = View.GONE
            }else {
                llMoney?.visibility = View.VISIBLE
            }
            adapter.notifyDataSetChanged()
        }
        rvUnit?.adapter = adapter

        tvCancel.setOnClickListener {
            cancel(dialog)
        }
        tvSubmit.setOnClickListener {
            // The choice is made from tvUnit's text, not the adapter's flags. For example, a label
            // "面议" gives submit(dialog, "面议", ""), with no amount check.
            if (getTextString(tvUnit).contains("面议")){
                submit.invoke(dialog,getTextString(tvUnit),"")
            }else {
                // For any other unit, an empty amount shows a toast and nothing is submitted.
                // Otherwise the unit label and the amount text are passed through.
                if (isEmptyString(etMoney)) {
                    showShortToast("请输入期望工资")
                } else {
                    submit.invoke(dialog, getTextString(tvUnit), getTextString(etMoney))
                }
            }
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.share_animation)

        window.setContentView(view)
        window.setLayout(MATCH_PARENT, WRAP_CONTENT)
        return dialog
    }

    /**
     * This dialog wires no listeners, so it closes only by back press or an outside tap, and any
     * views inside the layout act only if the caller finds them and wires them.
     */
    fun createPublishWorkerCircleDialog(
        context: Context
    ): Dialog {
        val view = View.inflate(context, R.layout.dialog_publish_workercircle, null)
        val dialog = Dialog(context, R.style.dialog_bottom_full)

        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.share_animation)

        window.setContentView(view)
        window.setLayout(MATCH_PARENT, WRAP_CONTENT)
        return dialog
    }
    /**
     * Unlike most dialogs here, its cancel text dismisses the dialog directly, and no callback is
     * exposed.
     */
    fun createInviteFriendsDialog(
        context: Context
    ): Dialog {
        val view = View.inflate(context, R.layout.dialog_invite_friends, null)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val dialog = Dialog(context, R.style.dialog_bottom_full)
        tvCancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.share_animation)

        window.setContentView(view)
        window.setLayout(MATCH_PARENT, WRAP_CONTENT)
        return dialog
    }

    /**
     * A three-quarter-width prompt in which the close icon calls cancel and the v_wanshan view
     * calls submit. Neither dismisses the dialog here.
     */
    fun createSupplementWorkerCardDialog(
        context: Context,
        cancel: (dialog: DialogInterface) -> Unit,
        submit: (dialog: DialogInterface) -> Unit
    ): Dialog {
        val view = View.inflate(context, R.layout.dialog_supplementworkercard, null)
        val vWanshan = view.findViewById<View>(R.id.v_wanshan)
        val imgClose = view.findViewById<ImageView>(R.id.img_close)
        val dialog = Dialog(context, R.style.dialog_bottom_full)
        imgClose.setOnClickListener {
            cancel(dialog)
        }
        vWanshan.setOnClickListener {
            submit(dialog)
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        val window = dialog.window!!
        window.setWindowAnimations(R.style.share_animation)

        window.setContentView(view)
        window.setLayout(ScreenUtils.getScreenWidth() / 4 * 3, WRAP_CONTENT)
        return dialog
    }

    /**
     * A bottom-sheet delete confirmation. Both buttons forward the dialog unchanged, so the
     * lambdas own dismissal and the actual delete.
     */
    fun createDeleteSignatureDialog(
        context: Context,
        cancel: (dialog: DialogInterface) -> Unit,
        onDelete: (dialog: DialogInterface) -> Unit,
    ): Dialog {
        val view = View.inflate(context, R.layout.dialog_deletesignature, null)
        val stvCancel = view.findViewById<ShapeTextView>(R.id.stv_cancel)
        val stvDelete = view.findViewById<ShapeTextView>(R.id.stv_delete)
        val dialog = Dialog(context, R.style.dialog_bottom_full)
        stvCancel.setOnClickListener {
            cancel(dialog)
        }
        stvDelete.setOnClickListener {
            onDelete.invoke(dialog)
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.share_animation)

        window.setContentView(view)
        window.setLayout(MATCH_PARENT, WRAP_CONTENT)
        return dialog
    }
    /**
     * Submit passes ibvYx.selectPos, whatever IntendedButtonView holds at the time of the tap, to
     * onSubmit. The two selection lambdas are handed straight to the view, so this method adds no
     * selection state of its own.
     */
    fun createIntendedCooperationDialog(
        context: Context,
        cancel: (dialog: DialogInterface) -> Unit,
        onSubmit: (dialog: DialogInterface,yx : Int) -> Unit,
        onSelectDc :()->Unit,
        onSelectWdc :()->Unit
    ): Dialog {
        val view = View.inflate(context, R.layout.dialog_intendedcooperation, null)
        val imgClose = view.findViewById<ImageView>(R.id.img_close)
        val ibvYx = view.findViewById<IntendedButtonView>(R.id.ibv_yx)
        val stvSubmit= view.findViewById<ShapeTextView>(R.id.stv_submit)
        val dialog = Dialog(context, R.style.dialog_bottom_full)
        imgClose.setOnClickListener {
            cancel(dialog)
        }
        stvSubmit.setOnClickListener {
            onSubmit(dialog,ibvYx.selectPos)
        }
        ibvYx.setSelectListener(onSelectDc,onSelectWdc)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.share_animation)

        window.setContentView(view)
        window.setLayout(MATCH_PARENT, WRAP_CONTENT)
        return dialog
    }

    /**
     * An evaluation sheet that switches between two option groups. Options toggle independently
     * within a group, and submit collects the selected ones into ValueOption entries. Submit is
     * blocked when nothing is chosen, or when "其他" is chosen with an empty text box.
     */
    fun createBossEvaluateDialog(
        context: Context,
        myDicData: ArrayList<SelectTypeApi.Bean>,
        bmyDicData: ArrayList<SelectTypeApi.Bean>,
        cancel: (dialog: DialogInterface) -> Unit,
        onSubmit: (dialog: DialogInterface,pdType : String, selectFlag: String,keyList: ArrayList<ValueOption>,  content: String) -> Unit
    ): Dialog {
        // pdType records which group was last shown ("1" or "2", or "" before any switch).
        // selectFlag toggles between "0" and "1" via nmpjLl. keyList is rebuilt on every submit.
        // All four are captured and changed by the listeners below.
        var pdType = ""
        var content = ""
        var selectFlag = "0"
        var keyList = ArrayList<ValueOption>()
        val view = View.inflate(context, R.layout.dialog_bossevaluate, null)
        val imgClose = view.findViewById<ImageView>(R.id.img_close)
        val ibvYx = view.findViewById<BossEvaluationButtonView>(R.id.ibv_yx)
        val stvSubmit= view.findViewById<ShapeTextView>(R.id.stv_submit)
        val wgdImgs = view.findViewById<WrapGridView>(R.id.wgd_imgs)
        val etContent = view.findViewById<ShapeEditText>(R.id.set_content)
        val nmpjLl = view.findViewById<LinearLayout>(R.id.nmpj_ll)
        val nmpjIv = view.findViewById<ImageView>(R.id.nmpj_iv)
        val dialog = Dialog(context, R.style.dialog_bottom_full)
        imgClose.setOnClickListener {
            cancel(dialog)
        }
        stvSubmit.setOnClickListener {
            // The list is rebuilt from the bean flags on each submit, so tapping submit twice
            // never duplicates entries.
            keyList = ArrayList()
            // Any pdType other than "1", including the initial "", reads the second group. For
            // example, with no group switch yet, the selected bmyDicData beans are collected.
            if (pdType == "1") {
                for (index in 0 until myDicData.size) {
                    if (myDicData[index].select) {
                        // Each selected bean becomes ValueOption(dictValue, dictLabel), in list
                        // order. For example, beans 0 and 3 selected give two entries, index 0
                        // first.
                        keyList.add(ValueOption(myDicData[index].dictValue,myDicData[index].dictLabel))
                    }
                }
            } else {
                for (index in 0 until bmyDicData.size) {
                    if (bmyDicData[index].select) {
                        keyList.add(ValueOption(bmyDicData[index].dictValue,bmyDicData[index].dictLabel))
                    }
                }
            }
            if (keyList != null &&keyList.size > 0){
                // Content is read from the text box, which only the "其他" option shows, when that
                // option is collected; then the check below blocks an empty one.
                content = if (keyList.any { it.value == "其他" }) etContent.text.toString() else ""
            }else {
                ToastUtils.show("请选择评价或者填写评价内容")
                return@setOnClickListener
            }
            if (keyList.any { it.value == "其他" } && TextUtils.isEmpty(content)) {
                ToastUtils.show("请填写评价内容")
                return@setOnClickListener
            }
            // onSubmit receives the group, the toggle flag, the collected options and the text. It
            // is not called on either validation failure, and the dialog is not dismissed here.
            onSubmit.invoke(dialog,pdType,selectFlag,keyList,content)
        }
        nmpjLl.setOnClickListener {
            // Each tap flips the flag and swaps the icon between red_select ("1") and select_no
            // ("0"). The flag starts at "0".
            if (selectFlag == "0") {
                nmpjIv.setImageResource(R.mipmap.red_select)
                selectFlag = "1"
            } else {
                nmpjIv.setImageResource(R.mipmap.select_no)
                selectFlag = "0"
            }
        }
        ibvYx.setSelectListener({
            // show the options of the first evaluation group
            keyList = ArrayList()
            pdType = "1"
            // Switching to this group clears only this group's flags, so earlier choices in it are
            // dropped. The other group keeps its flags but is not read while pdType is "1".
            myDicData.forEach { it.select = false }
            etContent.visibility = View.GONE
            // The grid gets a new ArrayAdapter of labels on each switch. Its click listener is
            // also replaced, so only the group shown last reacts to taps.
            wgdImgs.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, myDicData.map { it.dictLabel })
            wgdImgs.setOnItemClickListener { _, _, position, _ ->
                myDicData[position].select = !myDicData[position].select
                if (myDicData[position].dictValue == "其他") {
                    etContent.visibility = if (myDicData[position].select) View.VISIBLE else View.GONE
                }
            }
        }, {
            // show the options of the second evaluation group
            keyList = ArrayList()
            pdType = "2"
            // This is the same reset as the first group but on bmyDicData, and it sets pdType to
            // "2" so submit reads this group.
            bmyDicData.forEach { it.select = false }
            etContent.visibility = View.GONE
            wgdImgs.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, bmyDicData.map { it.dictLabel })
            wgdImgs.setOnItemClickListener { _, _, position, _ ->
                bmyDicData[position].select = !bmyDicData[position].select
                if (bmyDicData[position].dictValue == "其他") {
                    etContent.visibility = if (bmyDicData[position].select) View.VISIBLE else View.GONE
                }
            }
        })
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.share_animation)

        window.setContentView(view)
        window.setLayout(MATCH_PARENT, WRAP_CONTENT)
        return dialog
    }

    /**
     * A bottom sheet whose close icon calls cancel. It has no other action.
     */
    fun createBossEvaluateSuccessDialog(
        context: Context,
        cancel: (dialog: DialogInterface) -> Unit
    ): Dialog {
        val view = View.inflate(context, R.layout.dialog_bossevaluatesuccess, null)
        val imgClose = view.findViewById<ImageView>(R.id.img_close)
        val dialog = Dialog(context, R.style.dialog_bottom_full)
        imgClose.setOnClickListener {
            cancel(dialog)
        }

        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.share_animation)

        window.setContentView(view)
        window.setLayout(MATCH_PARENT, WRAP_CONTENT)
        return dialog
    }

    /**
     * A worker's privacy-number call dialog. The safe-phone icon runs the record-then-number
     * request chain, and the default-phone icon only calls submit.
     */
    fun createWorkerCallPhoneDialog(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        userId: String?,
        recruitId: String?,
        cancel: (dialog: DialogInterface) -> Unit,
        showDialog: (dialog: DialogInterface) -> Unit,
        hideDialog: (dialog: DialogInterface) -> Unit,
        cancelDialog: (dialog: DialogInterface) -> Unit,
        submit: (dialog: DialogInterface) -> Unit,
    ): Dialog {

        val view = View.inflate(context, R.layout.dialog_callphone, null)
        val imgClose = view.findViewById<ImageView>(R.id.img_close)
        val imgSafePhone = view.findViewById<ImageView>(R.id.img_safe_phone)
        val imgDefaultPhone = view.findViewById<ImageView>(R.id.img_default_phone)
        val dialog = Dialog(context, R.style.dialog_bottom_full)
        imgClose.setOnClickListener {
            cancel(dialog)
        }
        // Order matters: showDialog runs first, then a call record of type "2" is created. Only
        // its returned contactRecordId, not recruitId, is used as the business id for the number
        // request. Every failure path ends in hideDialog, including a reply that carries no id.
        imgSafePhone.setOnClickListener {
            showDialog(dialog)
            //请求
            EasyHttp.post(lifecycleOwner)
                .api(AddCallRecordApi().setBusinessId(recruitId).setType("2").setUserId(userId))
                .request(object :OnHttpListener<HttpData<AddCallRecordApi.Bean>>{
                    override fun onSucceed(result: HttpData<AddCallRecordApi.Bean>?) {
                        // The record reply is logged. A missing data object or missing
                        // contactRecordId ends the flow at hideDialog, and no number request is
                        // sent.
                        LogUtils.eTag("工人联系记录",result?.data)
                        if (result?.data == null || result?.data?.contactRecordId == null){
                            hideDialog(dialog)
                        }else {
                            // The number request is nested inside the record reply, so it is sent
                            // only after the record has been created.
                            EasyHttp.get(lifecycleOwner)
                                .api(result?.data?.contactRecordId?.let { GetSafePhoneWorkerApi().setUserId(userId).setBusinessId(it) })
                                .request(object : OnHttpListener<HttpData<String>> {
                                    override fun onSucceed(result: HttpData<String>?) {
                                        // On success, cancelDialog runs first, then a toast shows,
                                        // then ACTION_DIAL opens the dialer with "tel:" plus the
                                        // returned number. ACTION_DIAL only fills in the number
                                        // and does not place the call.
                                        cancelDialog(dialog)
                                        showShortToast("此号码仅30分钟有效，过期无法接通")
                                        val intent = Intent(Intent.ACTION_DIAL)
                                        intent.data = Uri.parse("tel:" + result?.data)
                                        context.startActivity(intent)
                                    }

                                    // A failed number request hides the dialog and toasts the
                                    // exception message when there is one. A failed record
                                    // request, below, hides the dialog without a toast.
                                    override fun onFail(e: Exception?) {
                                        hideDialog(dialog)
                                        if (e?.message != null){
                                            showShortToast(e?.message!!)
                                        }
                                    }
                                })
                        }
                    }

                    override fun onFail(e: Exception?) {
                        hideDialog(dialog)
                    }
                })

        }

        imgDefaultPhone.setOnClickListener {
            submit(dialog)
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        val window = dialog.window!!
        window.setWindowAnimations(R.style.share_animation)

        window.setContentView(view)
        // Width is four fifths of the screen, using integer division first. For example, 1080 / 5
        // = 216 and 216 * 4 = 864 px.
        window.setLayout(ScreenUtils.getScreenWidth() / 5 * 4, WRAP_CONTENT)
        return dialog
    }

    /**
     * A variant for an existing contact record. The given contactRecordId is used directly, both
     * to update the record and as the business id for the number request, so no new record is
     * created.
     */
    fun createUpdateWorkerCallPhoneDialog(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        userId: String?,
        contactRecordId: String?,
        cancel: (dialog: DialogInterface) -> Unit,
        preSafeCall: (dialog: DialogInterface) -> Unit,
        safeCallError: (dialog: DialogInterface) -> Unit,
        safeCallSuccess: (dialog: DialogInterface) -> Unit,
        defaultCall: (dialog: DialogInterface) -> Unit,
    ): Dialog {

        val view = View.inflate(context, R.layout.dialog_callphone, null)
        val imgClose = view.findViewById<ImageView>(R.id.img_close)
        val imgSafePhone = view.findViewById<ImageView>(R.id.img_safe_phone)
        val imgDefaultPhone = view.findViewById<ImageView>(R.id.img_default_phone)
        val dialog = Dialog(context, R.style.dialog_bottom_full)
        imgClose.setOnClickListener {
            cancel(dialog)
        }
        imgSafePhone.setOnClickListener {
            // preSafeCall runs before any request is sent.
            preSafeCall(dialog)
            //请求
            EasyHttp.put(lifecycleOwner)
                .api(UpdateContactRecordApi().setContactRecordId(contactRecordId))
                .request(object : OnHttpListener<HttpData<MineReleaseJobApi.Bean>> {
                    override fun onSucceed(result: HttpData<MineReleaseJobApi.Bean>?) {
                        result?.data
                    }

                    override fun onFail(e: Exception?) {

                    }
                })
            //获取隐私号码
            EasyHttp.get(lifecycleOwner)
                .api(
                    GetSafePhoneWorkerApi().setUserId(userId)
                        .setBusinessId(contactRecordId)
                )
                .request(object : OnHttpListener<HttpData<String>> {
                    override fun onSucceed(result: HttpData<String>?) {
                        // safeCallSuccess runs before the toast and the dialer launch, which is
                        // the same order as cancelDialog in the worker flow above.
                        safeCallSuccess(dialog)
                        showShortToast("此号码仅30分钟有效，过期无法接通")
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:" + result?.data)
                        context.startActivity(intent)
                    }

                    // A failed number request calls safeCallError and toasts the exception message
                    // when one exists.
                    override fun onFail(e: Exception?) {

                        safeCallError(dialog)
                        if (e?.message != null){
                            showShortToast(e?.message!!)
                        }
                    }
                })
        }
        // The default-phone icon only forwards the dialog. Any plain call is made by the caller.
        imgDefaultPhone.setOnClickListener {
            defaultCall(dialog)
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        val window = dialog.window!!
        window.setWindowAnimations(R.style.share_animation)

        window.setContentView(view)
        window.setLayout(ScreenUtils.getScreenWidth() / 5 * 4, WRAP_CONTENT)
        return dialog
    }

    /**
     * A boss-side privacy-number dialog. It mirrors the worker flow but uses GetSafePhoneBossApi,
     * and it hands the new contact record id back to the caller through safeCall.
     */
    fun createBossCallPhoneDialog(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        userId: String?,
        recruitId: String?,
        cancel: (dialog: DialogInterface) -> Unit,
        safeCall: (dialog: DialogInterface,contactRecordId : String?) -> Unit,
        defaultCall: (dialog: DialogInterface) -> Unit,
    ): Dialog {

        val view = View.inflate(context, R.layout.dialog_callphone, null)
        val imgClose = view.findViewById<ImageView>(R.id.img_close)
        val imgSafePhone = view.findViewById<ImageView>(R.id.img_safe_phone)
        val imgDefaultPhone = view.findViewById<ImageView>(R.id.img_default_phone)
        val dialog = Dialog(context, R.style.dialog_bottom_full)
        imgClose.setOnClickListener {
            cancel(dialog)
        }
        // The boss flow uses call record type "1" and has no pre or error callbacks. If the record
        // request fails, returns no id, or the number request fails, safeCall is never invoked.
        // A failed request with a message shows a toast.
        imgSafePhone.setOnClickListener {
            //请求
            EasyHttp.post(lifecycleOwner)
                .api(AddCallRecordApi().setBusinessId(recruitId).setType("1").setUserId(userId))
                .request(object :OnHttpListener<HttpData<AddCallRecordApi.Bean>>{
                    override fun onSucceed(result: HttpData<AddCallRecordApi.Bean>?) {
                        LogUtils.eTag("老板联系记录",result?.data)
                        // The id is copied into a local before the nested request, so the inner
                        // success callback can pass it to safeCall even though its own parameter
                        // hides the outer result.
                        if (result?.data != null && result?.data?.contactRecordId != null){
                            val contactRecordId = result?.data?.contactRecordId
                            EasyHttp.get(lifecycleOwner)
                                .api(result?.data?.contactRecordId?.let { GetSafePhoneBossApi().setUserId(userId).setBusinessId(it) })
                                .request(object : OnHttpListener<HttpData<String>> {
                                    override fun onSucceed(result: HttpData<String>?) {
                                        // safeCall runs before the toast and the dialer launch,
                                        // and receives both the dialog and the record id of this
                                        // call.
                                        safeCall(dialog, contactRecordId)
                                        showShortToast("此号码仅30分钟有效，过期无法接通")
                                        val intent = Intent(Intent.ACTION_DIAL)
                                        intent.data = Uri.parse("tel:" + result?.data)
                                        context.startActivity(intent)
                                    }

                                    override fun onFail(e: Exception?) {
                                        if (e?.message != null){
                                            showShortToast(e?.message!!)
                                        }
                                    }
                                })
                        }
                    }

                    // When the record request fails, no number request is sent. Only the toast,
                    // when a message exists, shows what happened.
                    override fun onFail(e: Exception?) {
                        if (e?.message != null){
                            showShortToast(e?.message!!)
                        }
                    }
                })

        }
        imgDefaultPhone.setOnClickListener {
            defaultCall(dialog)
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        val window = dialog.window!!
        window.setWindowAnimations(R.style.share_animation)

        window.setContentView(view)
        window.setLayout(ScreenUtils.getScreenWidth() / 5 * 4, WRAP_CONTENT)
        return dialog
    }

    /**
     * The boss variant for an existing contact record. Its lambda order differs from the worker
     * variant: defaultCall comes before preSafeCall, safeCallError and safeCallSuccess. Positional
     * arguments must follow this order.
     */
    fun createUpdateBossCallPhoneDialog(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        userId: String?,
        contactRecordId: String?,
        cancel: (dialog: DialogInterface) -> Unit,
        defaultCall: (dialog: DialogInterface) -> Unit,
        preSafeCall: (dialog: DialogInterface) -> Unit,
        safeCallError: (dialog: DialogInterface) -> Unit,
        safeCallSuccess: (dialog: DialogInterface) -> Unit,
    ): Dialog {

        val view = View.inflate(context, R.layout.dialog_callphone, null)
        val imgClose = view.findViewById<ImageView>(R.id.img_close)
        val imgSafePhone = view.findViewById<ImageView>(R.id.img_safe_phone)
        val imgDefaultPhone = view.findViewById<ImageView>(R.id.img_default_phone)
        val dialog = Dialog(context, R.style.dialog_bottom_full)
        imgClose.setOnClickListener {
            cancel(dialog)
        }
        imgSafePhone.setOnClickListener {
            // preSafeCall runs before either request. As in the worker variant, the update's
            // result is ignored and only the number request decides which callback fires.
            preSafeCall(dialog)
            //请求
            EasyHttp.put(lifecycleOwner)
                .api(UpdateContactRecordApi().setContactRecordId(contactRecordId))
                .request(object : OnHttpListener<HttpData<MineReleaseJobApi.Bean>> {
                    override fun onSucceed(result: HttpData<MineReleaseJobApi.Bean>?) {
                        result?.data
                    }

                    override fun onFail(e: Exception?) {

                    }
                })
            //获取隐私号码
            EasyHttp.get(lifecycleOwner)
                .api(GetSafePhoneBossApi().setUserId(userId).setBusinessId(contactRecordId))
                .request(object : OnHttpListener<HttpData<String>> {
                    // Here the toast and the dialer launch come before safeCallSuccess, the
                    // reverse of the worker update variant. This matters if the callback dismisses
                    // the dialog or leaves the screen.
                    override fun onSucceed(result: HttpData<String>?) {
                        showShortToast("此号码仅30分钟有效，过期无法接通")
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:" + result?.data)
                        context.startActivity(intent)
                        safeCallSuccess(dialog)
                    }

                    // A failed number request calls safeCallError and toasts the exception message
                    // when one exists.
                    override fun onFail(e: Exception?) {
                        safeCallError(dialog)
                        if (e?.message != null){
                            showShortToast(e?.message!!)
                        }
                    }
                })
        }
        imgDefaultPhone.setOnClickListener {
            defaultCall(dialog)
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        val window = dialog.window!!
        window.setWindowAnimations(R.style.share_animation)

        window.setContentView(view)
        window.setLayout(ScreenUtils.getScreenWidth() / 5 * 4, WRAP_CONTENT)
        return dialog
    }

    /**
     * A bottom-sheet detail view for one signature bean. It shows the name, code, time, origin and
     * type, loads the image, and shows delete and set-default buttons only when the flags allow
     * them.
     */
    fun createSignatureDetailsDialog(
        context: Context,
        signatureData: ElectronicSignatureListApi.Bean,
        cancel: (dialog: DialogInterface) -> Unit,
        onDelete: (dialog: DialogInterface) -> Unit,
        onSetDefault:(dialog: DialogInterface)->Unit
    ): Dialog {
        val view = View.inflate(context, R.layout.dialog_signature, null)
        val imgClose = view.findViewById<ImageView>(R.id.img_close)
        val signatureImg = view.findViewById<ImageView>(R.id.iv_image)
        val defaultFlag = view.findViewById<ShapeTextView>(R.id.stv_defaultflag)
        val tvName = view.findViewById<TextView>(R.id.tv_name)
        val tvNo = view.findViewById<TextView>(R.id.tv_no)
        val tvFangShi = view.findViewById<TextView>(R.id.tv_fangshi)
        val tvType = view.findViewById<TextView>(R.id.tv_type)
        val tvCreateTime = view.findViewById<TextView>(R.id.tv_createTime)
        val stvDelect = view.findViewById<ShapeTextView>(R.id.stv_delete)
        val stvSetDefault = view.findViewById<ShapeTextView>(R.id.stv_setDefault)

        val dialog = Dialog(context, R.style.dialog_bottom_full)
        tvName?.text = signatureData.signatureName
        tvNo?.text = signatureData.signatureCode
        tvCreateTime?.text = signatureData.createTime
        // A default signature shows its badge and hides both actions. A non-default one hides the
        // badge and shows both, and the origin check below can hide delete again.
        if (signatureData.isDefault =="1"){
            defaultFlag?.visibility = View.VISIBLE
            stvDelect?.visibility = View.GONE
            stvSetDefault?.visibility = View.GONE
        }else {
            defaultFlag?.visibility = View.GONE
            stvDelect?.visibility = View.VISIBLE
            stvSetDefault?.visibility = View.VISIBLE
        }
        // A system signature always hides delete. A hand-drawn one re-shows delete only when it is
        // not the default. The result is that delete is visible only when isDefault != "1" and
        // isSystem != "1". For example, isDefault "0" with isSystem "1" shows set-default but not
        // delete.
        if (signatureData.isSystem =="1"){
            tvFangShi?.text = "系统生成"
            stvDelect?.visibility = View.GONE
        }else {
            tvFangShi?.text = "手绘章"
            if (signatureData.isDefault!="1")stvDelect?.visibility = View.VISIBLE
        }
        // Only "1" shows the personal label. Any other value, including null, shows the enterprise
        // label.
        if (signatureData.type == "1"){
            tvType?.text = "个人"
        }else {
            tvType?.text = "企业"
        }
        // Glide is given EngineImpl.mContext, not the context parameter, and the image view is
        // unwrapped with !!, so a layout without iv_image throws here.
        Glide.with(EngineImpl.mContext)
            .load(signatureData.signatureUrl)
            .into(signatureImg!!)
        imgClose.setOnClickListener {
            cancel(dialog)
        }
        // Delete and set-default only forward the dialog. The callbacks own the request and the
        // dismissal.
        stvDelect.setOnClickListener {
            onDelete.invoke(dialog)
        }
        stvSetDefault.setOnClickListener {
            onSetDefault.invoke(dialog)
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.share_animation)

        window.setContentView(view)
        window.setLayout(MATCH_PARENT, WRAP_CONTENT)
        return dialog
    }

    /**
     * A single-choice project picker. Taps move one selection flag between the adapter's beans,
     * and submit sends the first selected bean, or shows a toast when none is selected.
     */
    fun createWatermarkingPoiDialog(
        context: Context,
        data: List<PersonnelProjectListApi.Data> ?,
        cancel : (dialog: DialogInterface) -> Unit,
        submit : (dialog: DialogInterface,project : PersonnelProjectListApi.Data) -> Unit
    ): Dialog {
        val view = View.inflate(context, R.layout.dialog_choiceproject, null)
        val imgClose = view.findViewById<ImageView>(R.id.img_close)
        val rvProjects = view.findViewById<RecyclerView>(R.id.rv_projects)
        val stvCancel = view.findViewById<ShapeTextView>(R.id.stv_cancel)
        val stvSubmit = view.findViewById<ShapeTextView>(R.id.stv_submit)
        val dialog = Dialog(context, R.style.dialog_bottom_full)
        imgClose.setOnClickListener {
            cancel(dialog)
        }
        rvProjects.layoutManager = LinearLayoutManager(context)
        val projectAdapter = WatermarkingCameraChoiceProjectAdapter(data)
        // Every flag is cleared before the tapped one is set, so after any tap exactly one project
        // is selected.
        projectAdapter.setOnItemClickListener { _, _, position ->
            projectAdapter.data.forEach {
                it.select = false
            }
            projectAdapter.data.get(position).select = true
            projectAdapter.notifyDataSetChanged()
        }
        rvProjects?.adapter = projectAdapter
        // The close icon and the cancel button both call the same cancel lambda.
        stvCancel.setOnClickListener {
            cancel(dialog)
        }
        stvSubmit.setOnClickListener {
            var project : PersonnelProjectListApi.Data? = null
            // The scan stops at the first selected bean. With single-select taps there is at most
            // one, but beans that arrive pre-flagged are taken in list order.
            for (index in 0 until projectAdapter.data.size){
                val data = projectAdapter?.data?.get(index)
                if (data?.select!!){
                    project = data
                    break
                }
            }
            // An empty or null list, or no tap yet when nothing arrives pre-selected, leaves
            // project null, so a toast shows and the dialog stays open.
            if (project == null){
                showShortToast("请选择项目")
            }else {
                submit.invoke(dialog,project)
            }
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.share_animation)

        window.setContentView(view)
        window.setLayout(MATCH_PARENT, WRAP_CONTENT)
        return dialog
    }

    /**
     * A bottom sheet that collects a name and a phone number. Both close controls go to
     * negativeListener, and submit forwards the two strings once both are non-empty.
     */
    fun createAddWorkerFriendDialog(
        context: Context,
        negativeListener: (dialog: DialogInterface) -> Unit,
        positiveListener : (dialog: DialogInterface,realName : String,phoneNumber : String) -> Unit
    ): Dialog {
        val view = View.inflate(context, R.layout.dialog_addworkerfriend, null)
        val imgClose = view.findViewById<ImageView>(R.id.img_close)
        val stvCancel = view.findViewById<ShapeTextView>(R.id.stv_cancel)
        val stvSubmit = view.findViewById<ShapeTextView>(R.id.stv_submit)
        val etName = view.findViewById<EditText>(R.id.et_name)
        val etPhoneNumber = view.findViewById<EditText>(R.id.et_phoneNumber)
        val dialog = Dialog(context, R.style.dialog_bottom_full)
        // The phone field gets EmojiFilter plus an 11-character cap. Assigning filters replaces
        // any from the layout, so a 12th character is dropped as it is typed or pasted.
        etPhoneNumber?.filters = arrayOf(EmojiFilter(), InputFilter.LengthFilter(11))
        imgClose.setOnClickListener {
            negativeListener(dialog)
        }
        stvCancel.setOnClickListener {
            negativeListener(dialog)
        }
        stvSubmit.setOnClickListener {
           val realName = getTextString(etName)
            val phoneNumber = getTextString(etPhoneNumber)
            // The name is checked before the phone, so with both empty only the name toast shows.
            // Either failure returns without calling positiveListener.
            if (TextUtils.isEmpty(realName)){
                showShortToast("请填写真实姓名")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(phoneNumber)){
                showShortToast("请填写手机号码")
                return@setOnClickListener
            }
            // positiveListener receives the raw strings and the dialog. Any phone format check and
            // the dismissal happen in the caller.
            positiveListener.invoke(dialog,realName,phoneNumber)
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.share_animation)

        window.setContentView(view)
        window.setLayout(MATCH_PARENT, WRAP_CONTENT)
        return dialog
    }


}
