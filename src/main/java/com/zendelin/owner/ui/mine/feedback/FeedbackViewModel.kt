/*
 * Turns each submitted FeedBackParam into one network call. Setting requestParamLiveData makes
 * switchMap start a new liveData block, which runs the request on the IO dispatcher and emits a
 * Result. Exceptions are caught into Result.failure, so a failed request reaches observers as a
 * value rather than a throw.
 */
package com.zendelin.owner.ui.mine.feedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.zendelin.owner.logic.model.FeedBackParam
import com.zendelin.owner.logic.model.VerificationCodeModel
import com.zendelin.owner.logic.network.OwnerNetwork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModel : ViewModel() {

    private val requestParamLiveData = MutableLiveData<FeedBackParam>()

    /**
     * switchMap drops the previous block's LiveData when a new param arrives, so only the latest
     * submission's result is delivered. The block runs only while dataLiveData has an active
     * observer.
     */
    val dataLiveData: LiveData<Result<VerificationCodeModel>> = Transformations.switchMap(requestParamLiveData) {
        liveData {
            val result = try {
                val response = withContext(Dispatchers.IO) {
                    OwnerNetwork.instance.getAddFeedBack(it)
                }
                Result.success(response)
            } catch (e: Exception) {
                Result.failure<VerificationCodeModel>(e)
            }
            emit(result)
        }
    }

    fun getAddFeedBack(feedBackParam: FeedBackParam) {
        // Must be called on the main thread, and each call triggers a new request, even when the
        // param equals the last one.
        requestParamLiveData.value = feedBackParam
    }
}
