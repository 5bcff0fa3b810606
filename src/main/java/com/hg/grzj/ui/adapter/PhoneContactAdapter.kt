/*
 * Lists phone contacts with a name, a number and a selection mark, and reports taps on that mark
 * through the adapter's child-click listener.
 */
package com.hg.grzj.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R

class PhoneContactAdapter(data: MutableList<PhoneContactAdapter.PhoneContactBean>?) :
    BaseQuickAdapter<PhoneContactAdapter.PhoneContactBean, BaseViewHolder>(R.layout.item_phonecontact, data) {

    override fun convert(helper: BaseViewHolder?, item: PhoneContactBean?) {
        item ?: return
        val tv_name = helper?.getView<TextView>(R.id.tv_name)
        val tv_phoneNumber = helper?.getView<TextView>(R.id.tv_phoneNumber)
        val img_select = helper?.getView<ImageView>(R.id.img_select)

        tv_name?.text = item.name
        tv_phoneNumber?.text = item.phone
        // isSelected drives the image's selected drawable state, so a change to select only shows
        // once this row is bound again.
        img_select?.isSelected = item.select

        helper?.addOnClickListener(R.id.img_select)

    }

    /**
     * A plain mutable holder: name and phone may be null, and select starts false.
     */
    class PhoneContactBean {
        var name: String? = null
        var phone: String? = null
        var select: Boolean = false
    }
}
