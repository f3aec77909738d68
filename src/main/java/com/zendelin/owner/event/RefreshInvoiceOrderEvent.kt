/*
 * MessageEvent subtype whose only payload is a mutable isRefresh flag.
 */
package com.zendelin.owner.event

open class RefreshInvoiceOrderEvent(var isRefresh: Boolean) : MessageEvent()
