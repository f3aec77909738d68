/*
 * Turns an order parameter into a place-order network request and exposes the outcome as LiveData.
 * getPlaceOrder sets the parameter, and switchMap starts a coroutine that calls the network on the
 * IO dispatcher and emits a Result. The request runs only while orderLiveData is observed.
 */
package com.zendelin.owner.ui.neworder.checklist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.zendelin.owner.logic.model.PlaceOrderParam
import com.zendelin.owner.logic.model.VerificationCodeModel
import com.zendelin.owner.logic.network.OwnerNetwork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChecklistViewModel : ViewModel() {
    private val orderParamLiveData = MutableLiveData<PlaceOrderParam>()

    /**
     * Each new parameter makes switchMap drop the previous inner liveData, so observers see only
     * the latest request's result.
     */
    val orderLiveData: LiveData<Result<VerificationCodeModel>> = Transformations.switchMap(orderParamLiveData) { placeOrderParam ->
        liveData {
            val result = try {
                val verificationCodeModel = withContext(Dispatchers.IO) {
                    OwnerNetwork.getInstance().getPlaceOrder(placeOrderParam)
                }
                Result.success(verificationCodeModel)
            } catch (e: Exception) {
                // Any Exception is emitted as a failed Result instead of crashing the coroutine.
                Result.failure<VerificationCodeModel>(e)
            }
            emit(result)
        }
    }

    /**
     * 提交下单参数，触发下单请求
     */
    fun getPlaceOrder(placeOrderParam: PlaceOrderParam) {
        // Setting value must happen on the main thread.
        orderParamLiveData.value = placeOrderParam
    }
}
