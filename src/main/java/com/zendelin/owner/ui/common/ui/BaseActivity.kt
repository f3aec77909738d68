/*
 * Base activity that, in onCreate, registers each instance with ActivityCollector through a weak
 * reference and with the default EventBus, then undoes both in onDestroy. Overriding
 * setContentView applies the status bar colour when isImmer is set and then calls setupViews, so
 * subclasses wire their views there once the layout exists. The default setupViews finishes the
 * activity when the back arrow is tapped.
 */
package com.zendelin.owner.ui.common.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.zendelin.owner.R
import com.zendelin.owner.event.MessageEvent
import com.zendelin.owner.util.ActivityCollector
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

open class BaseActivity : AppCompatActivity() {

    lateinit var activity: Activity

    private lateinit var activityWR: WeakReference<Activity>

    /**
     * Read inside setContentView, so setImmer(false) must be called before the layout is set for
     * it to have any effect.
     */
    private var isImmer = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = this
        activityWR = WeakReference(activity)
        ActivityCollector.add(activityWR)
        // EventBus rejects a subscriber that has no @Subscribe method; the empty onMessageEvent
        // below gives every subclass one.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityCollector.remove(activityWR)
        EventBus.getDefault().unregister(this)
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        if (isImmer) {
            setStatusBarBackground(R.color.colorPrimaryDark)
        }
        setupViews()
    }

    open fun setupViews() {
        // The safe call skips layouts that contain no ivNavigateBefore view.
        findViewById<View>(R.id.ivNavigateBefore)?.setOnClickListener { finish() }
    }

    fun setImmer(b: Boolean) {
        isImmer = b
    }

    open fun setStatusBarBackground(@ColorRes color: Int) {
        ImmersionBar.with(this)
            .statusBarColor(color)
            .autoStatusBarDarkModeEnable(true, 0.2f)
            .fitsSystemWindows(true)
            .init()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(messageEvent: MessageEvent) {
    }
}
