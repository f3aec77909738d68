/*
 * Abstract fragment that binds a ViewPager and a CommonTabLayout from its view. Subclasses supply
 * the pages and the tab titles, which should match in count and order. Tapping a tab moves the
 * pager, and swiping a page moves the selected tab, keeping the two in step.
 */
package com.zendelin.owner.ui.common.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.zendelin.owner.R

abstract class BaseViewPagerFragment : BaseFragment() {

    var tabLayout: CommonTabLayout? = null

    var viewPager: ViewPager? = null

    abstract fun getCreateTitles(): ArrayList<CustomTabEntity>

    abstract fun getCreateFragments(): Array<Fragment>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabLayout = view.findViewById(R.id.tabLayout)
        viewPager = view.findViewById(R.id.viewPager)
        val fragments = getCreateFragments()
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed
        // state. This means BaseFragment.loadDataOnce fires for a page when it is first shown, not
        // when the pager creates it.
        viewPager?.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int) = fragments[position]
            override fun getCount() = fragments.size
        }
        // A limit equal to the page count keeps every page alive; for example, with 3 pages a
        // limit of 3 covers all the neighbours, so no page view is destroyed while swiping.
        viewPager?.offscreenPageLimit = fragments.size
        tabLayout?.setTabData(getCreateTitles())
        tabLayout?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                viewPager?.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })
        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tabLayout?.currentTab = position
            }
        })
    }
}
