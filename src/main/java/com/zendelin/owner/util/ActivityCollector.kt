/*
 * Keeps one process-wide list of weak activity references. Callers must remove the same reference
 * object they added, because removal matches references by identity. Readers get a copy of the
 * list.
 */
package com.zendelin.owner.util

import android.app.Activity
import java.lang.ref.WeakReference

object ActivityCollector {

    private val activities = ArrayList<WeakReference<Activity>>()

    fun add(weakRefActivity: WeakReference<Activity>) {
        activities.add(weakRefActivity)
    }

    fun remove(weakRefActivity: WeakReference<Activity>) {
        activities.remove(weakRefActivity)
    }

    fun getActivities(): List<WeakReference<Activity>> = ArrayList(activities)
}
