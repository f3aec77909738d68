/*
 * Runs two independent network requests for the login screen. Setting a phone number or a
 * UserShipperVo into a private trigger LiveData makes switchMap start a coroutine. That coroutine
 * runs the OwnerNetwork call on the IO dispatcher and emits one Result. A request only runs while
 * data or wxLiveData has an active observer, and each new trigger drops the previous inner
 * liveData, so only the latest result reaches observers.
 */
package com.zendelin.owner.ui.login.wechat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.zendelin.owner.logic.model.UserShipperVo
import com.zendelin.owner.logic.model.VerificationCodeModel
import com.zendelin.owner.logic.network.OwnerNetwork

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WeChatLoginViewModel :ViewModel(){

    private val requestParamLiveData = MutableLiveData<String>()
    private val wxParamLiveData = MutableLiveData<UserShipperVo>()

    val data: LiveData<Result<VerificationCodeModel>> = Transformations.switchMap(requestParamLiveData) { param ->
        liveData {
            // Any Exception from the IO call, network errors included, is wrapped as
            // Result.failure, so observers get one emission per request instead of a crash.
            val response = try {
                val verificationCodeModel = withContext(Dispatchers.IO) {
                    OwnerNetwork.getInstance().getVerificationCode(param)
                }
                Result.success(verificationCodeModel)
            } catch (e: Exception) {
                Result.failure<VerificationCodeModel>(e)
            }
            emit(response)
        }
    }

    fun getVerificationCode(phone:String){
        // Must be called on the main thread; each call, even with an unchanged phone, builds a
        // fresh request.
        requestParamLiveData.value = phone
    }

    val wxLiveData: LiveData<Result<VerificationCodeModel>> = Transformations.switchMap(wxParamLiveData) { param ->
        liveData {
            val response = try {
                val verificationCodeModel = withContext(Dispatchers.IO) {
                    OwnerNetwork.getInstance().getWxBindPhone(param)
                }
                Result.success(verificationCodeModel)
            } catch (e: Exception) {
                Result.failure<VerificationCodeModel>(e)
            }
            emit(response)
        }
    }

    fun getWxBindPhone(userShipperVo:UserShipperVo){
        wxParamLiveData.value = userShipperVo
    }
}
