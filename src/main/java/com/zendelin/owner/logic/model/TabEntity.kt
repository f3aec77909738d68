/*
 * Text-only tab for CommonTabLayout that returns its title and a resource id of 0 for both the
 * selected and unselected icons.
 */
package com.zendelin.owner.logic.model

import com.flyco.tablayout.listener.CustomTabEntity

class TabEntity(private val title: String) : CustomTabEntity {

    override fun getTabTitle() = title

    override fun getTabSelectedIcon() = 0

    override fun getTabUnselectedIcon() = 0
}
