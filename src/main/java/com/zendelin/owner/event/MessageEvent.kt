/*
 * Open base type that every event class in this package extends.
 */
package com.zendelin.owner.event

open class MessageEvent
