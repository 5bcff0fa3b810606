/*
 * Shows four fixed option labels in a vertical list drawn by QuestionTestAdapter. Tapping an
 * option toasts its label, and no answer is stored.
 */
package com.hg.grzj.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.ui.adapter.QuestionTestAdapter
import com.hjq.toast.ToastUtils

/** The skill self-test: a question's four options (QuestionTestAdapter draws them); a tap picks one. */
class QuestionTestingActivity : AppActivity() {

    private val mOptionsRv: RecyclerView by lazy { findViewById(R.id.rv_question_options) }

    override fun getLayoutId(): Int = R.layout.activity_question_testing

    override fun initView() {
        mOptionsRv.layoutManager = LinearLayoutManager(this)
    }

    override fun initData() {
        // The options are the literal labels A to D rather than loaded questions.
        val adapter = QuestionTestAdapter(mutableListOf("A", "B", "C", "D"))
        // The tapped position indexes the adapter's own list, so position 2 toasts "已选择 C".
        adapter.setOnItemClickListener { _, _, position ->
            ToastUtils.show("已选择 " + adapter.data[position])
        }
        mOptionsRv.adapter = adapter
    }
}
