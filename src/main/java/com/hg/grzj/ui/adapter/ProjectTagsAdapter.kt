/*
 * Shows each tag string in its row's text view and skips binding for null entries.
 */
package com.hg.grzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R

//发布项目tags
class ProjectTagsAdapter(data: MutableList<String>): BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_project_tags, data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        if (item==null)
            return
        helper?.setText(R.id.project_tags_tv,item)
    }
}
