/*
 * Declares an empty class that carries no state or behavior.
 */
package com.zendelin.owner.ui.wechat

class WxUserInfoMode
