/*
 * Retrofit declarations for two GET endpoints: the first exchanges an authorisation code, app id
 * and secret for an access token, and the second fetches user info for an openid and access token.
 * Each returns a Call, which the caller must execute or enqueue.
 */
package com.zendelin.owner.logic.network.api

import com.zendelin.owner.ui.wechat.WXLoginResp
import com.zendelin.owner.ui.wechat.WxUserInfoMode
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface WXApi {

    @GET("sns/oauth2/access_token")
    fun getAccessToken(
        @Query("appid") appid: String,
        @Query("secret") secret: String,
        @Query("code") code: String,
        @Query("grant_type") grant_type: String
    ): Call<WXLoginResp>

    @GET("sns/userinfo")
    fun getUserInfo(@Query("openid") openid: String, @Query("access_token") access_token: String): Call<WxUserInfoMode>
}
