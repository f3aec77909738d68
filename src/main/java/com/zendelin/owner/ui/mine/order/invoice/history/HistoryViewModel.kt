/*
 * Runs two independent network requests for the invoice history screen, each driven by its own
 * parameter LiveData. Calling onRefresh or getRepeatInvoice sets the parameter. switchMap then
 * starts a coroutine that calls OwnerNetwork on the IO dispatcher and emits one Result, success or
 * failure, to observers of listLiveData or repeatLiveData.
 */
package com.zendelin.owner.ui.mine.order.invoice.history

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.zendelin.owner.logic.model.InvoiceRepeatParam
import com.zendelin.owner.logic.model.ListByPageModel
import com.zendelin.owner.logic.model.ListByPageRecord
import com.zendelin.owner.logic.model.OrderInvoiceQuery
import com.zendelin.owner.logic.model.VerificationCodeModel
import com.zendelin.owner.logic.network.OwnerNetwork

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HistoryViewModel : ViewModel() {
    private var requestParamLiveData = MutableLiveData<OrderInvoiceQuery>()
    var dataList = ArrayList<ListByPageRecord>()
    /**
     * switchMap follows only the newest query, so a result still pending from an earlier onRefresh
     * never reaches observers.
     */
    val listLiveData: LiveData<Result<ListByPageModel>> = Transformations.switchMap(requestParamLiveData) { orderInvoiceQuery ->
        liveData {
            val result = try {
                val verificationCodeModel =
                    withContext(Dispatchers.IO) { OwnerNetwork.getInstance().getListByPage(orderInvoiceQuery) }
                Result.success(verificationCodeModel)
            } catch (e: Exception) {
                Result.failure(e)
            }
            emit(result)
        }
    }

    /**
     * This uses setValue, so it must be called on the main thread.
     */
    fun onRefresh(orderInvoiceQuery: OrderInvoiceQuery) {
        requestParamLiveData.value = orderInvoiceQuery
    }

    private val repeatParamLiveData = MutableLiveData<InvoiceRepeatParam>()
    val repeatLiveData: LiveData<Result<VerificationCodeModel>> = Transformations.switchMap(repeatParamLiveData) { invoiceRepeatParam ->
        liveData {
            val result = try {
                val verificationCodeModel =
                    withContext(Dispatchers.IO) { OwnerNetwork.getInstance().getRepeatInvoice(invoiceRepeatParam) }
                Result.success(verificationCodeModel)
            } catch (e: Exception) {
                Result.failure(e)
            }
            emit(result)
        }
    }

    /**
     * The same main-thread rule applies; setting an equal param object again still starts a new
     * request.
     */
    fun getRepeatInvoice(invoiceRepeatParam: InvoiceRepeatParam) {
        repeatParamLiveData.value = invoiceRepeatParam
    }

}
