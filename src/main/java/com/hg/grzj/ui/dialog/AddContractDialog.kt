package com.hg.grzj.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import com.hg.grzj.R
import com.hg.grzj.other.RegexUtils
import com.hjq.shape.view.ShapeEditText
import com.hjq.shape.view.ShapeTextView
import com.hjq.toast.ToastUtils

/**
 * Dialog that collects a contact name and phone number, checks them when confirm is tapped and
 * hands valid pairs to the registered listener; both fields are looked up lazily, so they resolve
 * only after onCreate has set the layout.
 */
class AddContractDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    private val mNameEt: ShapeEditText by lazy { findViewById(R.id.add_contract_name_et) }
    private val mPhoneEt: ShapeEditText by lazy { findViewById(R.id.add_contract_phone_et) }
    private var mOnAddContractListener: OnAddContractListener? = null

    /**
     * Prefills both fields and puts the cursor at each end; for example, an eleven-character name
     * keeps only its first six characters, and the cursor lands after the sixth.
     */
    fun setNameAndPhone(name: String, phone: String) {
        // Names are limited to six characters
        if (name.length > 6) {
            mNameEt.setText(name.substring(0, 6))
            mNameEt.setSelection(mNameEt.text.length)
        } else {
            mNameEt.setText(name)
            mNameEt.setSelection(name.length)
        }
        mPhoneEt.setText(phone)
        mPhoneEt.setSelection(phone.length)
    }

    /**
     * Must be called before the confirm button is tapped, because the click handler dereferences
     * the listener with !!.
     */
    fun setOnAddContractListener(mOnAddContractListener: OnAddContractListener) {
        this.mOnAddContractListener = mOnAddContractListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_add_contract)
        val addContractCloseIv: ImageView = findViewById(R.id.add_contract_close_iv)
        val addContractConfirmSt: ShapeTextView =
            findViewById(R.id.add_contract_confirm_st)

        addContractCloseIv.setOnClickListener { dismiss() }
        // Checks run in order (empty name, empty phone, then format), and each failure shows a
        // toast and stops, so the listener is reached only when all checks pass.
        addContractConfirmSt.setOnClickListener {
            if (TextUtils.isEmpty(mNameEt.text)) {
                ToastUtils.show("请输入姓名")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(mPhoneEt.text)) {
                ToastUtils.show("请输入手机号码")
                return@setOnClickListener
            }
            // A number with a mobile prefix must be a valid mobile number;
            // otherwise a base phone or telephone number is accepted
            if (RegexUtils.isPhonePre(mPhoneEt.text.toString())) {
                if (RegexUtils.isPhoneNum(mPhoneEt.text.toString())) {
                    // The raw field text is passed on, and the dialog stays open after the
                    // callback.
                    mOnAddContractListener!!.addContract(
                        mNameEt.text.toString(),
                        mPhoneEt.text.toString()
                    )
                } else {
                    ToastUtils.show("手机号格式不正确")
                }
            } else if (RegexUtils.isBasePhone(mPhoneEt.text.toString()) || RegexUtils.IsTelephone(mPhoneEt.text.toString())) {
                mOnAddContractListener!!.addContract(
                    mNameEt.text.toString(),
                    mPhoneEt.text.toString()
                )
            } else {
                ToastUtils.show("手机号格式不正确")
            }
        }
        // With back and outside taps disabled, the dialog closes only through the close icon or a
        // dismiss from the caller.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window!!.setWindowAnimations(R.style.DialogAnimations)
        val windowParams = window!!.attributes
        windowParams.gravity = Gravity.CENTER
        // Reassigning the attributes applies the centred gravity to the window.
        window!!.attributes = windowParams
    }

    interface OnAddContractListener {
        fun addContract(name: String, phone: String)
    }
}
