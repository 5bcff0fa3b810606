/*
 * Binds punch type choices to rows whose name colour and container fill follow the item's isSelect
 * flag. PunchTypeItemBean is the row model, and the selection state lives only on the items.
 * Whoever changes isSelect must therefore also trigger the rebind.
 */
package com.hg.grzj.ui.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hjq.shape.layout.ShapeRelativeLayout

class PunchTypeAdapter(data: MutableList<PunchTypeItemBean>): BaseQuickAdapter<PunchTypeAdapter.PunchTypeItemBean,BaseViewHolder>(
        R.layout.item_punchtype, data) {
    override fun convert(helper: BaseViewHolder?, item: PunchTypeItemBean?) {
        if (item==null)
            return
        val tvName = helper?.getView<TextView>(R.id.tv_name)
        val srlContainer = helper?.getView<ShapeRelativeLayout>(R.id.srl_container)
        tvName?.setText(item?.name)
        // Selected rows get FF443D text on an FFF5F4 fill, and others get black text on an F7F5FF
        // fill. Both branches set both colours, so a recycled row never keeps the other state's
        // look.
        if (item?.isSelect==true){
            tvName?.setTextColor(Color.parseColor("#FF443D"));
            // intoBackground applies the rebuilt shape drawable to the view, because setting the
            // solid colour alone changes only the builder.
            srlContainer?.shapeDrawableBuilder?.setSolidColor(Color.parseColor("#FFF5F4"))?.intoBackground();
        }else{
            srlContainer?.shapeDrawableBuilder?.setSolidColor(Color.parseColor("#F7F5FF"))?.intoBackground();
            tvName?.setTextColor(Color.BLACK);
        }
    }

    /**
     * isSelect is read only at bind time, so after toggling it the adapter must be notified for the
     * change to show.
     */
    class PunchTypeItemBean{
        var name: String = ""; // '名字
        var category: String = ""; // '分类
        var isSelect = false;
    }
}
