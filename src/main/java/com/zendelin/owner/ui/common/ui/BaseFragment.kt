/*
 * Base fragment that gives subclasses a host activity reference, a data load that runs once on the
 * first resume, and helpers that toggle the loading and load-error views. Subclasses must pass
 * their inflated view through onCreateView(view) to look up those views and register with
 * EventBus. Without that call, the loading helpers do nothing.
 */
package com.zendelin.owner.ui.common.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zendelin.owner.R
import com.zendelin.owner.event.MessageEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class BaseFragment : Fragment() {

    lateinit var activity: Activity

    /**
     * Set before loadDataOnce runs, so later resumes never load again; the flag survives view
     * recreation for as long as the fragment instance lives.
     */
    private var hasLoadedData = false

    private var loading: View? = null

    var loadErrorView: View? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = requireActivity()
    }

    fun onCreateView(view: View): View {
        loading = view.findViewById(R.id.loading)
        loadErrorView = view.findViewById(R.id.loadErrorText)
        // Guarded because onCreateView can run again when the view is recreated, while the earlier
        // registration lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        if (!hasLoadedData) {
            hasLoadedData = true
            loadDataOnce()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    open fun loadDataOnce() {
    }

    open fun startLoading() {
        loading?.visibility = View.VISIBLE
        loadErrorView?.visibility = View.GONE
    }

    fun loadFinished() {
        loading?.visibility = View.GONE
    }

    /**
     * Sets the tip only when the error view is a TextView, then shows the view in either case.
     */
    fun showLoadErrorView(tip: String) {
        (loadErrorView as? TextView)?.text = tip
        loadErrorView?.visibility = View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(messageEvent: MessageEvent) {
    }
}
