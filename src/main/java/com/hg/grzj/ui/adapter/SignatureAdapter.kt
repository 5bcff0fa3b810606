/*
 * Renders one row per electronic signature: its name, an image that Glide loads from signatureUrl,
 * and a flag view shown only for the default entry. A null bean returns before anything is set, so
 * that row keeps whatever its recycled holder held.
 */
package com.hg.grzj.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.ElectronicSignatureListApi
import com.hjq.shape.view.ShapeTextView

class SignatureAdapter(data: MutableList<ElectronicSignatureListApi.Bean>?) 
           : BaseQuickAdapter<ElectronicSignatureListApi.Bean, BaseViewHolder>(R.layout.szgf_item_signature, data) {

    override fun convert(helper: BaseViewHolder?, bean: ElectronicSignatureListApi.Bean?) {
        if (bean == null) return
        val iv_image = helper?.getView<ImageView>(R.id.iv_image)
        val stv_defaultflag = helper?.getView<ShapeTextView>(R.id.stv_defaultflag)
        val tv_name = helper?.getView<TextView>(R.id.tv_name)

        tv_name?.text = bean.signatureName

        // This is a string comparison, so only the exact text "1" shows the flag, and any other
        // value, including null, hides it.
        if (bean.isDefault == "1") {
            stv_defaultflag?.visibility = View.VISIBLE
        } else {
            stv_defaultflag?.visibility = View.GONE
        }

        // iv_image!! throws if the helper is null or the layout lacks iv_image. Glide cancels any
        // earlier load into the same view before it starts this one.
        Glide.with(mContext)
            .load(bean.signatureUrl)
            .into(iv_image!!)

    }
}
