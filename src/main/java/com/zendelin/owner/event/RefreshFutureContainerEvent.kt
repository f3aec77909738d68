/*
 * MessageEvent subtype whose only payload is a mutable isRefresh flag.
 */
package com.zendelin.owner.event

open class RefreshFutureContainerEvent(var isRefresh: Boolean) : MessageEvent()
