/*
 * Renders TagBean tags, each in a ShapeRelativeLayout. Optional styling is fixed at construction:
 * corner radius, outer spacing and inner padding. For each tag, a nonzero bgColor or textColor
 * overrides the layout's default. Zero values, and -1 for the radius, mean "not set", so the
 * one-argument constructor leaves every layout default in place.
 */
package com.hg.grzj.ui.adapter

import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.widget.TagView.TagBean
import com.hjq.shape.layout.ShapeRelativeLayout

class TagsViewAdapter: BaseQuickAdapter<TagBean?, BaseViewHolder> {
    /**
     * -1 marks "no radius". Any other value is applied, including 0.
     */
    private var mRadius: Float = -1f

    private var mHSpace: Float = 0f
    private var mVSpace: Float = 0f

    private var mHPadding: Float = 0f

    private var mVPadding: Float = 0f

    /**
     * The full constructor calls this one first, so the style fields are assigned only after the
     * base adapter already holds the data.
     */
    constructor(data: MutableList<TagBean?>?) : super(R.layout.szgf_item_worker_tags, data)

    constructor(data: MutableList<TagBean?>?,
                radius: Float,
                hSpace: Float, vSpace: Float,
                hPadding: Float, vPadding: Float) : this(data) {
        mRadius = radius
        mHSpace = hSpace
        mVSpace = vSpace
        mHPadding = hPadding
        mVPadding = vPadding
    }

    override fun convert(helper: BaseViewHolder?, item: TagBean?) {
        val container = helper?.getView<ShapeRelativeLayout>(R.id.srl_container)

        if (mRadius != -1f) {
            container!!.shapeDrawableBuilder.setRadius(mRadius).intoBackground()
        }
        // A bgColor of 0 skips the fill, so a tag cannot ask for a fill whose color int is 0.
        if (item!!.bgColor != 0) {
            container!!.shapeDrawableBuilder.setSolidColor(item.bgColor).intoBackground()
        }
        if (item.textColor != 0) {
            helper!!.setTextColor(R.id.tv_name, item.textColor)
        }
        helper!!.setText(R.id.tv_name, item.name)

        // Spacing is applied only when the container sits in a FrameLayout. Values are truncated
        // to whole pixels, so an hSpace of 8.7 gives an end margin of 8.
        if (container!!.layoutParams is FrameLayout.LayoutParams) {
            val layoutParams = container.layoutParams as FrameLayout.LayoutParams

            if (mHSpace != 0f) {
                layoutParams.setMarginEnd(mHSpace.toInt())
            }
            if (mVSpace != 0f) {
                layoutParams.bottomMargin = mVSpace.toInt()
            }
            if (mHPadding != 0f) {
                container.setPadding(mHPadding.toInt(), container.paddingTop, mHPadding.toInt(), container.paddingBottom)
            }
            // This call runs after the horizontal one and reads paddingLeft and paddingRight back,
            // so both settings survive when both are set. For example, hPadding 12 and vPadding 4
            // give left 12, top 4, right 12, bottom 4.
            if (mVPadding != 0f) {
                container.setPadding(container.paddingLeft, mVPadding.toInt(), container.paddingRight, mVPadding.toInt())
            }

            // Assigning the same params object back makes the view request a new layout, so the
            // changed margins take effect.
            container.layoutParams = layoutParams
        }
    }
}
