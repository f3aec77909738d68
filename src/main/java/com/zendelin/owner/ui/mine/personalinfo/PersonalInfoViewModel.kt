/*
 * Turns two trigger LiveData values into network calls and exposes each outcome as a Result in a
 * LiveData stream. Setting a trigger runs the matching suspend call on the IO dispatcher. The
 * stream then emits either the response or the caught exception.
 */
package com.zendelin.owner.ui.mine.personalinfo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.zendelin.owner.logic.model.UserShipperInfoVo
import com.zendelin.owner.logic.model.VerificationCodeModel
import com.zendelin.owner.logic.network.OwnerNetwork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PersonalInfoViewModel : ViewModel() {

    /**
     * 尝试使用LiveData监听onRefresh的变化，进而进行接口请求，response回调
     */
    private var requestParamLiveData = MutableLiveData<Boolean>()

    /**
     * switchMap builds a new liveData block for every trigger value and drops the previous one, so
     * only the latest request's result reaches observers. The block runs only while dataLiveData
     * has an active observer.
     */
    val dataLiveData: LiveData<Result<UserShipperInfoVo>> =
        Transformations.switchMap(requestParamLiveData) {
            liveData {
                val result = try {
                    Result.success(
                        withContext(Dispatchers.IO) {
                            OwnerNetwork.getInstance().getUserShipperInfoVo()//suspend
                        }
                    )
                } catch (e: Exception) {
                    Result.failure(e)
                }
                emit(result)

            }
        }

    /**
     * setValue dispatches even when the value is already true, so each call starts a new request.
     * Because it uses setValue, it must be called on the main thread.
     */
    fun onRefresh() {
        requestParamLiveData.value = true
    }

    private val emailLiveData = MutableLiveData<String>()

    /**
     * Same pattern as dataLiveData, keyed by the email given to saveEmail. A failed call is
     * emitted as Result.failure rather than thrown.
     */
    val saveEmailLiveData: LiveData<Result<VerificationCodeModel>> = Transformations.switchMap(emailLiveData) { email ->
        liveData {
            val result = try {
                Result.success(withContext(Dispatchers.IO) { OwnerNetwork.getInstance().getEmailData(email) })
            } catch (e: Exception) {
                Result.failure<VerificationCodeModel>(e)
            }
            emit(result)
        }
    }

    //保存邮箱
    fun saveEmail(email: String) {
        emailLiveData.value = email
    }


}
