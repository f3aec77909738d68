/*
 * Turns a phone number or login details sent from the UI into observable network results. Each
 * setter writes a private MutableLiveData, and a switchMap on it starts a fresh liveData coroutine
 * block that calls OwnerNetwork on the IO dispatcher and emits one Result. Callers must observe
 * data or loginData for the calls to run, since switchMap only reacts while observed.
 */
package com.zendelin.owner.ui.login.phone

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.zendelin.owner.logic.model.UserShipperVo
import com.zendelin.owner.logic.model.VerificationCodeModel
import com.zendelin.owner.logic.network.OwnerNetwork

import kotlin.Result

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PhoneViewModel : ViewModel() {

    private val requestParamLiveData = MutableLiveData<String>()
    private val loginLiveData = MutableLiveData<UserShipperVo>()

    /**
     * A new phone value swaps in a new inner liveData, so the result of an older request is no
     * longer delivered.
     */
    val data: LiveData<Result<VerificationCodeModel>> = Transformations.switchMap(requestParamLiveData) { phone ->
        //通过phone获取验证码，返回一个 LiveData 对象
        liveData {
            val result = try {
                //协程，异步耗时操作放在子线程
                val verificationCodeModel = withContext(Dispatchers.IO) {
                    //单例
                    OwnerNetwork.getInstance().getVerificationCode(phone)
                }
                Result.success(verificationCodeModel)
            } catch (e: Exception) {
                Result.failure<VerificationCodeModel>(e)
            }
            emit(result)
        }
    }

    fun getVerificationCode(phone: String) {
        // Setting value must happen on the main thread and triggers the switchMap above.
        requestParamLiveData.value = phone
    }

    /**
     * Same request-and-wrap pattern as data, keyed on the object passed to getLoginData.
     */
    val loginData: LiveData<Result<VerificationCodeModel>> = Transformations.switchMap(loginLiveData) { userShipperVo ->
        //通过userShipperVo获取登录数据，返回一个 LiveData 对象
        liveData {
            val result = try {
                //协程，异步耗时操作放在子线程
                val verificationCodeModel = withContext(Dispatchers.IO) {
                    //单例
                    OwnerNetwork.getInstance().getLoginData(userShipperVo)
                }
                Result.success(verificationCodeModel)
            } catch (e: Exception) {
                Result.failure<VerificationCodeModel>(e)
            }
            emit(result)
        }
    }

    fun getLoginData(userShipperVo: UserShipperVo) {
        loginLiveData.value = userShipperVo
    }
}
