/*
 * Loads a page of invoices for an order query. Each query handed to onRefresh replaces the request
 * LiveData, and switchMap turns it into a new fetch on the IO dispatcher. Observers of
 * listLiveData get the outcome as a success or failure Result.
 */
package com.zendelin.owner.ui.mine.order.invoice.order

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.zendelin.owner.logic.model.ListInvoiceByPageModel
import com.zendelin.owner.logic.model.ListInvoiceByPageRecord
import com.zendelin.owner.logic.model.OrderInvoiceQuery
import com.zendelin.owner.logic.network.OwnerNetwork

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InvoiceOrderViewModel : ViewModel() {
    private val requestParamLiveData: MutableLiveData<OrderInvoiceQuery> =
        MutableLiveData<OrderInvoiceQuery>()
    var dataList: ArrayList<ListInvoiceByPageRecord> = arrayListOf()
    /**
     * switchMap drops the previous query's source, so only the latest query's result is delivered;
     * nothing is fetched until onRefresh sets a value.
     */
    val listLiveData: LiveData<Result<ListInvoiceByPageModel>> = Transformations.switchMap(requestParamLiveData) { requestParam ->
        liveData {
            val result = try {
                val listInvoiceData = withContext(Dispatchers.IO) {
                    OwnerNetwork.getInstance().getListInvoiceByPage(requestParam)
                }
                Result.success(listInvoiceData)
            } catch (e: Exception) {
                Result.failure(e)
            }
            emit(result)
        }
    }

    fun onRefresh(orderInvoiceQuery: OrderInvoiceQuery) {
        // Setting value requires the main thread; passing the same query again still starts a new
        // fetch.
        requestParamLiveData.value = orderInvoiceQuery
    }
}
