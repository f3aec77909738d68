package com.zendelin.owner.ui.mine.feedback

import com.zendelin.owner.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    private val a by lazy { Robolectric.buildActivity(FeedbackActivity::class.java).setup().get() }

    @Before
    fun fresh() {
        Backend.server.reset()
        Backend.login("13900000001")
    }

    @Test
    fun feedbackIsSent() {
        assertEquals("13900000001", a.text(R.id.etPhone))
        a.click(R.id.rbOther)
        a.type(R.id.etContent, "地址识别不准")
        a.click(R.id.tvSubmit)
        idleUntil("sent") { a.isFinishing }
        assertEquals("提交成功", latestToast())
    }

    @Test
    fun formChecks() {
        a.type(R.id.etPhone, "139")
        a.click(R.id.tvSubmit)
        assertEquals("请选择问题类型", latestToast())
        a.click(R.id.rbOther)
        a.click(R.id.tvSubmit)
        assertEquals("请描述您遇到的问题", latestToast())
        a.type(R.id.etContent, "闪退")
        a.click(R.id.tvSubmit)
        assertEquals("请输入正确的手机号", latestToast())
    }
}
