package com.zendelin.owner.ui.mine.message

import com.zendelin.owner.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessageActivityTest {
    @Test
    fun showsTheEmptyState() {
        val a = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        assertEquals("消息", a.text(R.id.tvTitle))
        assertNotNull(a.window.decorView.withText("暂无消息"))
    }
}
