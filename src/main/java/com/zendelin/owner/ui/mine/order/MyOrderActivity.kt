/*
 * Hosts the order list as four fragment pages under a tab strip, with an invoice shortcut in the
 * header. The titles list and the fragments array are matched by index, so tab n always shows
 * fragment n, and both must keep the same order and count. Tab taps move the pager and pager
 * swipes move the tab, which keeps the two in step in both directions.
 */
package com.zendelin.owner.ui.mine.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.zendelin.owner.R
import com.zendelin.owner.logic.model.TabEntity
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.ui.mine.order.all.AllOrderFragment
import com.zendelin.owner.ui.mine.order.cancelled.CancelledOrderFragment
import com.zendelin.owner.ui.mine.order.completed.MyCompletedOrderFragment
import com.zendelin.owner.ui.mine.order.invoice.order.InvoiceOrderActivity
import com.zendelin.owner.ui.mine.order.processing.MyProcessingOrderFragment
import kotlinx.android.synthetic.main.activity_my_order.*

/**
 * 我的订单
 */
class MyOrderActivity : BaseActivity() {

    private val titles: ArrayList<CustomTabEntity> =
        arrayListOf(TabEntity("全部"), TabEntity("进行中"), TabEntity("已完成"), TabEntity("已取消"))

    // All four fragments are created when the activity object is constructed, before any tab is
    // shown, rather than when their page is first reached.
    private val fragments: Array<Fragment> =
        arrayOf(
            AllOrderFragment.newInstance(),
            MyProcessingOrderFragment.newInstance(),
            MyCompletedOrderFragment.newInstance(),
            CancelledOrderFragment.newInstance()
        )

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyOrderActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_order)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "我的订单"
        tvInvoice.setOnClickListener { InvoiceOrderActivity.start(this) }
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed; off-screen
        // pages that the pager keeps are held at a lower lifecycle state.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int) = fragments[position]

            override fun getCount() = fragments.size
        }
        tabLayout.setTabData(titles)
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                viewPager.currentItem = position
            }

            // Tapping the tab that is already selected does nothing.
            override fun onTabReselect(position: Int) {}
        })
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tabLayout.currentTab = position
            }
        })
    }
}
