/*
 * Runs the account cancellation call. getCancelUser sets a trigger, and switchMap answers each
 * trigger with a new liveData block that calls getCancelUser on the IO dispatcher and emits one
 * Result.
 */
package com.zendelin.owner.ui.mine.setup.cancellation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.zendelin.owner.logic.model.VerificationCodeModel
import com.zendelin.owner.logic.network.OwnerNetwork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConfirmCancellationViewModel : ViewModel() {

    /**
     * The Boolean is never read. Setting true again still notifies observers, which is what makes
     * repeated taps send repeated requests.
     */
    private var cancelParamLiveData = MutableLiveData<Boolean>()

    /**
     * 注销账号
     */
    val cancelLiveData: LiveData<Result<VerificationCodeModel>> = Transformations.switchMap(cancelParamLiveData) {
        liveData {
            val result = try {
                val response = withContext(Dispatchers.IO) {
                    OwnerNetwork.instance.getCancelUser()
                }
                Result.success(response)
            } catch (e: Exception) {
                // Exceptions become a failure Result, so the activity can show a toast instead of
                // crashing.
                Result.failure<VerificationCodeModel>(e)
            }
            emit(result)
        }
    }

    fun getCancelUser() {
        cancelParamLiveData.value = true
    }
}
