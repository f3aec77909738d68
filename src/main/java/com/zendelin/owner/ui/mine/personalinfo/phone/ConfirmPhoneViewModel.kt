/*
 * Turns phone-number and profile-edit requests into observable network results. Each setter pushes
 * a value into a private trigger LiveData, and switchMap reacts by starting a coroutine liveData
 * block that calls the network on the IO dispatcher and emits either success or the caught
 * exception as a Result. Callers observe data or editData first, then call the matching setter.
 */
package com.zendelin.owner.ui.mine.personalinfo.phone

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.zendelin.owner.logic.model.LoginUserVo
import com.zendelin.owner.logic.model.VerificationCodeModel
import com.zendelin.owner.logic.network.OwnerNetwork

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConfirmPhoneViewModel : ViewModel() {

    private var requestParamLiveData = MutableLiveData<String>()

    private var editLiveData = MutableLiveData<LoginUserVo>()

    /**
     * switchMap drops the previous inner liveData when a new phone arrives, so only the latest
     * request's result reaches observers.
     */
    val data: LiveData<Result<VerificationCodeModel>> = Transformations.switchMap(requestParamLiveData) {
        liveData {
            val result = try {
                val verificationCodeModel = withContext(Dispatchers.IO) {
                    OwnerNetwork.instance.getVerificationCode(it)
                }
                Result.success(verificationCodeModel)
            } catch (e: Exception) {
                Result.failure(e)
            }
            emit(result)
        }
    }

    val editData: LiveData<Result<VerificationCodeModel>> = Transformations.switchMap(editLiveData) {
        liveData {
            // Exceptions are caught, not rethrown, so observers always receive one Result per
            // request instead of a crash.
            val result = try {
                val verificationCodeModel = withContext(Dispatchers.IO) {
                    OwnerNetwork.instance.getEditPhoneData(it)
                }
                Result.success(verificationCodeModel)
            } catch (e: Exception) {
                Result.failure(e)
            }
            emit(result)
        }
    }

    fun getVerificationCode(phone: String) {
        // setValue must run on the main thread; use postValue if called from a background thread.
        requestParamLiveData.value = phone
    }

    fun getEditData(loginUserVo: LoginUserVo){
        editLiveData.value = loginUserVo
    }

}
