/*
 * Turns each posted OrderQuery into one paged network request and exposes the outcome as a
 * LiveData of Result, while also holding the accumulated rows that the fragment's adapter
 * displays.
 */
package com.zendelin.owner.ui.order.confirm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.zendelin.owner.logic.model.OrderListModel
import com.zendelin.owner.logic.model.OrderQuery
import com.zendelin.owner.logic.model.Record
import com.zendelin.owner.logic.network.OwnerNetwork

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConfirmOrderViewModel: ViewModel() {
    private var requestParamLiveData = MutableLiveData<OrderQuery>()

    var dataList = ArrayList<Record>()

    /**
     * switchMap drops the previous request's LiveData when a new query arrives, so observers get
     * only the latest query's result.
     */
    val listLiveData: LiveData<Result<OrderListModel>> = Transformations.switchMap(requestParamLiveData) { param ->
        liveData {
            val result = try {
                // The call runs on the IO dispatcher, and any Exception is wrapped as
                // Result.failure rather than reaching the observer as a crash.
                val data = withContext(Dispatchers.IO) {
                    OwnerNetwork.getInstance().getListByPage(param)
                }
                Result.success(data)
            } catch (e: Exception) {
                Result.failure<OrderListModel>(e)
            }
            emit(result)
        }
    }

    fun onRefresh(orderQuery: OrderQuery) {
        // Posting the same OrderQuery instance again still builds a new liveData block, so each
        // call starts a fresh request.
        requestParamLiveData.value = orderQuery
    }
}
