/*
 * Runs three separate login network requests for the UI. Each one starts when a parameter object
 * is posted into a private MutableLiveData. A switchMap over that input starts a coroutine
 * liveData block, which calls OwnerNetwork on the IO dispatcher and emits one Result. Callers must
 * observe the matching public LiveData, because switchMap reacts to new parameters only while it
 * has an active observer.
 */
package com.zendelin.owner.ui.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.zendelin.owner.logic.model.AccessTokenParam
import com.zendelin.owner.logic.model.UserInfoParam
import com.zendelin.owner.logic.model.UserShipperVo
import com.zendelin.owner.logic.model.VerificationCodeModel
import com.zendelin.owner.logic.network.OwnerNetwork
import com.zendelin.owner.ui.wechat.WXLoginResp
import com.zendelin.owner.ui.wechat.WxUserInfoMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginViewModel : ViewModel() {

    /**
     * Private inputs for the three requests, each written only by its setter below.
     */
    private val wxParamLiveData = MutableLiveData<UserShipperVo>()
    private val requestParamLiveData = MutableLiveData<AccessTokenParam>()
    private val infoParamLiveData = MutableLiveData<UserInfoParam>()

    val wxLiveData: LiveData<Result<VerificationCodeModel>> = Transformations.switchMap(wxParamLiveData) { param ->
        liveData {
            // Exceptions from the network call are caught and emitted as Result.failure, so
            // observers get a failure instead of a crash.
            val result = try {
                val loginResponse = withContext(Dispatchers.IO) {
                    OwnerNetwork.getInstance().getWeChatLogin(param)
                }
                Result.success(loginResponse)
            } catch (e: Exception) {
                Result.failure<VerificationCodeModel>(e)
            }
            emit(result)
        }
    }

    /**
     * A new parameter replaces the previous source inside switchMap, so only the latest request's
     * result reaches observers.
     */
    val accessTokenLiveData: LiveData<Result<WXLoginResp>> = Transformations.switchMap(requestParamLiveData) { param ->
        liveData {
            val result = try {
                val loginResponse = withContext(Dispatchers.IO) {
                    OwnerNetwork.getInstance().getAccessToken(param.appid,param.secret, param.code, param.grant_type)
                }
                Result.success(loginResponse)
            } catch (e: Exception) {
                Result.failure<WXLoginResp>(e)
            }
            emit(result)
        }
    }

    /**
     * Follows the same pattern as the other two, taking appid and refresh_token from the
     * parameter.
     */
    val userInfoLiveData: LiveData<Result<WxUserInfoMode>> = Transformations.switchMap(infoParamLiveData) {param ->
        liveData {
            val result = try {
                val loginResponse = withContext(Dispatchers.IO) {
                    OwnerNetwork.getInstance().getUserInfo(param.appid,param.refresh_token)
                }
                Result.success(loginResponse)
            } catch (e: Exception) {
                Result.failure<WxUserInfoMode>(e)
            }
            emit(result)
        }
    }


    /**
     * Setting value directly means these setters must run on the main thread.
     */
    fun getWeChatLogin(userShipperVo:UserShipperVo) {
        wxParamLiveData.value = userShipperVo
    }

    fun getAccessToken(accessTokenParam:AccessTokenParam) {
        requestParamLiveData.value = accessTokenParam
    }

    fun getUserInfo(userInfoParam:UserInfoParam) {
        infoParamLiveData.value = userInfoParam
    }
}
