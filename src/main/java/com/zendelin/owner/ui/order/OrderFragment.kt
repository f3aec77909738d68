/*
 * Hosts three order-list pages in the pager that BaseViewPagerFragment sets up, and pairs each tab
 * title with the fragment at the same index. After the activity is created it applies
 * ImmersionBar, starts on the first page and sets the current tab's title size. EventBus messages
 * drive it: a refresh addressed to this class is passed on to whichever page is showing, and a
 * page-switch event selects the page whose class it names.
 */
package com.zendelin.owner.ui.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.flyco.tablayout.listener.CustomTabEntity
import com.gyf.immersionbar.ImmersionBar
import com.zendelin.owner.R
import com.zendelin.owner.event.MessageEvent
import com.zendelin.owner.event.RefreshEvent
import com.zendelin.owner.event.SwitchPagesEvent
import com.zendelin.owner.logic.model.TabEntity
import com.zendelin.owner.ui.common.ui.BaseViewPagerFragment
import com.zendelin.owner.ui.order.completed.CompletedOrderFragment
import com.zendelin.owner.ui.order.confirm.ConfirmOrderFragment
import com.zendelin.owner.ui.order.processing.ProcessingOrderFragment
import org.greenrobot.eventbus.EventBus

/**
 * 订单
 */
class OrderFragment : BaseViewPagerFragment() {
    /**
     * Titles and fragments are matched by position, and the 0, 1 and 2 branches in onMessageEvent
     * assume this same order, so reordering or adding a tab means changing all three together.
     */
    private val createTitles: ArrayList<CustomTabEntity> =
        arrayListOf(
            TabEntity("待确认"),
            TabEntity("进行中"),
            TabEntity("已完成")
        )
    /**
     * The child fragments are built once, when this OrderFragment is constructed, and the same
     * array is returned by every call to getCreateFragments.
     */
    private val createFragments: Array<Fragment> =
        arrayOf(
            ConfirmOrderFragment.newInstance(),
            ProcessingOrderFragment.newInstance(),
            CompletedOrderFragment.newInstance()
        )

    companion object {
        fun newInstance() = OrderFragment()
    }

    override fun getCreateTitles() = createTitles

    override fun getCreateFragments() = createFragments

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_order, container, false)
        return super.onCreateView(view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ImmersionBar.with(this)
            .init()
        viewPager?.apply {
            currentItem = 0
        }
        tabLayout?.run {
            // Only the title of the tab selected at this moment, normally the first page, is set
            // to size 15.
            getTitleView(currentTab).textSize = 15f
        }
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)
        // The class check limits this to refreshes addressed to OrderFragment, and each re-posted
        // event names a child fragment class, so it fails this check and is not forwarded again;
        // with no pager, currentItem is null and nothing is posted.
        if (messageEvent is RefreshEvent && javaClass == messageEvent.activityClass) {
            when (viewPager?.currentItem) {
                0 -> EventBus.getDefault()
                    .post(RefreshEvent(ConfirmOrderFragment::class.java))
                1 -> EventBus.getDefault()
                    .post(RefreshEvent(ProcessingOrderFragment::class.java))
                2 -> EventBus.getDefault()
                    .post(RefreshEvent(CompletedOrderFragment::class.java))
            }
        } else if (messageEvent is SwitchPagesEvent) {
            // A class other than the three page fragments, or a missing pager, leaves the current
            // page unchanged.
            when (messageEvent.activityClass) {
                ConfirmOrderFragment::class.java -> viewPager?.setCurrentItem(0)
                ProcessingOrderFragment::class.java -> viewPager?.setCurrentItem(1)
                CompletedOrderFragment::class.java -> viewPager?.setCurrentItem(2)
            }
        }
    }
}
