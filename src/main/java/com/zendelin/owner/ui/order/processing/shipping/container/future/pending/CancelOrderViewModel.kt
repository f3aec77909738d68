/*
 * Sends two kinds of network requests, each started by posting a parameter and answered through an
 * observable result stream. Posting a query or cancel parameter makes switchMap build a new
 * coroutine block. That block calls OwnerNetwork on the IO dispatcher and emits a single Result
 * holding either the model or the caught exception.
 */
package com.zendelin.owner.ui.order.processing.shipping.container.future.pending

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.zendelin.owner.logic.model.UnboxDetailModel
import com.zendelin.owner.logic.model.UnboxParam
import com.zendelin.owner.logic.model.UnboxQuery
import com.zendelin.owner.logic.model.VerificationCodeModel
import com.zendelin.owner.logic.network.OwnerNetwork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CancelOrderViewModel : ViewModel() {

    private var requestParamLiveData = MutableLiveData<UnboxQuery>()

    private var cancelParamLiveData = MutableLiveData<UnboxParam>()

    fun getUnboxDetail(unboxQuery: UnboxQuery) {
        // setValue must run on the main thread, and every call reruns the request, even when the
        // query is equal to the last one.
        requestParamLiveData.value = unboxQuery
    }

    fun getUnbox(unboxParam: UnboxParam) {
        cancelParamLiveData.value = unboxParam
    }

    /**
     * The block runs only while dataLiveData has an active observer, and switchMap stops
     * forwarding the previous block once a newer query arrives.
     */
    val dataLiveData: LiveData<Result<UnboxDetailModel>> = Transformations.switchMap(requestParamLiveData) {
        liveData {
            val result = try {
                val model = withContext(Dispatchers.IO) {
                    OwnerNetwork.getInstance().getUnboxDetail(it)
                }
                Result.success(model)
            } catch (e: Exception) {
                Result.failure(e)
            }
            emit(result)
        }
    }

    /**
     * Mirrors dataLiveData, but is driven by getUnbox parameters.
     */
    val cancelLiveData: LiveData<Result<VerificationCodeModel>> = Transformations.switchMap(cancelParamLiveData) {
        liveData {
            val result = try {
                val model = withContext(Dispatchers.IO) {
                    OwnerNetwork.getInstance().getUnbox(it)
                }
                Result.success(model)
            } catch (e: Exception) {
                Result.failure(e)
            }
            emit(result)
        }
    }

}
