/*
 * Tests that the feedback form submits once a problem type and a description are given, and checks
 * the order of its validations.
 */
package com.zendelin.owner.ui.mine.feedback

import com.zendelin.owner.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    private val a by lazy { start<FeedbackActivity>() }

    @Before
    fun fresh() {
        Backend.server.reset()
        Backend.login("13900000001")
    }

    @Test
    fun feedbackIsSent() {
        a.click(R.id.rbOther)
        a.type(R.id.etContent, "卡顿")
        a.click(R.id.tvSubmit)
        // The screen finishes only after the submit succeeds, so the toast is read after waiting
        // for that.
        idleUntil { a.isFinishing }
        assertEquals("提交成功", latestToast())
    }

    @Test
    fun formChecks() {
        // The bad phone is typed first but reported last, which shows the phone check runs after
        // the type and description checks.
        a.type(R.id.etPhone, "139")
        assertEquals("请选择问题类型", a.toastOf(R.id.tvSubmit))
        a.click(R.id.rbOther)
        assertEquals("请描述您遇到的问题", a.toastOf(R.id.tvSubmit))
        a.type(R.id.etContent, "闪退")
        assertEquals("请输入正确的手机号", a.toastOf(R.id.tvSubmit))
    }
}
