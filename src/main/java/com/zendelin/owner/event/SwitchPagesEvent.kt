/*
 * MessageEvent subtype carrying an optional activity class that defaults to null.
 */
package com.zendelin.owner.event

open class SwitchPagesEvent(var activityClass: Class<*>? = null) : MessageEvent()
