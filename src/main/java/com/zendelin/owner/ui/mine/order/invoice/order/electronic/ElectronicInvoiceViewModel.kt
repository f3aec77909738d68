/*
 * Runs an invoice application request on the IO dispatcher and publishes its outcome.
 * getInvoiceOrderApply sets the parameters, switchMap starts a new liveData block for them, and
 * observers of dataLiveData get one Result for each request.
 */
package com.zendelin.owner.ui.mine.order.invoice.order.electronic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.zendelin.owner.logic.model.OrderInvoiceParam
import com.zendelin.owner.logic.model.VerificationCodeModel
import com.zendelin.owner.logic.network.OwnerNetwork

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ElectronicInvoiceViewModel : ViewModel() {
    private var requestParamLiveData = MutableLiveData<OrderInvoiceParam>()
    /**
     * switchMap detaches the previous block's source when a new value arrives, so a slower earlier
     * request cannot overwrite the latest one's result.
     */
    val dataLiveData: LiveData<Result<VerificationCodeModel>> = Transformations.switchMap(requestParamLiveData) { orderInvoiceParam ->
        liveData {
            val result: Result<VerificationCodeModel> = try {
                val verificationCodeModel = withContext(Dispatchers.IO) {
                    OwnerNetwork.getInstance().getInvoiceOrderApply(orderInvoiceParam)
                }
                Result.success(verificationCodeModel)
            } catch (e: Exception) {
                Result.failure(e)
            }
            emit(result)
        }
    }

    fun getInvoiceOrderApply(orderInvoiceParam: OrderInvoiceParam) {
        requestParamLiveData.value = orderInvoiceParam
    }
}
