/*
 * MessageEvent subtype whose only payload is a mutable isRefresh flag.
 */
package com.zendelin.owner.event

open class RefreshInfoEvent(var isRefresh: Boolean) : MessageEvent()
