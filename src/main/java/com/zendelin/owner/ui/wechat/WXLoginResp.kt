/*
 * Holds the access token and openid read from a login response.
 */
package com.zendelin.owner.ui.wechat

data class WXLoginResp(
    val access_token: String,
    val openid: String
)
