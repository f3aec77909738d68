/*
 * Turns each logout request into a network call. getLogout stores the user id in
 * logoutParamLiveData, and switchMap answers each value with a new liveData block that calls
 * getLogout on the IO dispatcher and emits one Result.
 */
package com.zendelin.owner.ui.mine.setup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.zendelin.owner.logic.model.VerificationCodeModel
import com.zendelin.owner.logic.network.OwnerNetwork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SetUpViewModel : ViewModel() {

    /**
     * Setting a value always notifies observers, so the same id sent twice still triggers a second
     * request.
     */
    private var logoutParamLiveData = MutableLiveData<String>()

    /**
     * 退出登录
     */
    val logoutLiveData: LiveData<Result<VerificationCodeModel>> = Transformations.switchMap(logoutParamLiveData) { id ->
        liveData {
            val result = try {
                val response = withContext(Dispatchers.IO) {
                    OwnerNetwork.instance.getLogout(id)
                }
                Result.success(response)
            } catch (e: Exception) {
                // Any Exception from the call becomes a failure Result, so the observer gets an
                // error value and the coroutine does not crash.
                Result.failure<VerificationCodeModel>(e)
            }
            emit(result)
        }
    }

    fun getLogout(id: String) {
        logoutParamLiveData.value = id
    }
}
