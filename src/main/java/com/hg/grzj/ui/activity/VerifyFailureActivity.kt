package com.hg.grzj.ui.activity

import android.view.View
import android.widget.TextView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity

/**
 * The face verification failed. Extras from IDAuthNameActivity: risk_level (1 or 2: a risky
 * device or environment), verify_status, err_code (an SDK error code, -1 when verification ran but
 * did not pass). The retry button goes back to the verification screen.
 */
class VerifyFailureActivity : AppActivity() {

    private val mReasonTv: TextView by lazy { findViewById(R.id.tv_verify_failure_reason) }

    override fun getLayoutId(): Int = R.layout.activity_verify_failure

    override fun initView() {
        setOnClickListener(R.id.tv_verify_failure_retry)
    }

    override fun initData() {
        val riskLevel = intent.getIntExtra("risk_level", 0)
        val errCode = intent.getIntExtra("err_code", 0)
        mReasonTv.text = when {
            riskLevel == 1 || riskLevel == 2 -> "当前设备或环境存在风险，请更换设备后重试"
            errCode > 0 -> "人脸识别出错（错误码 $errCode），请重试"
            else -> "人脸与身份信息不一致，请确认是本人操作后重试"
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.tv_verify_failure_retry) finish()
    }
}
