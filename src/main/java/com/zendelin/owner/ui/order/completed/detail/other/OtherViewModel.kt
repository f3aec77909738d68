/*
 * Loads order change records for a query. onRefresh sets requestParamLiveData, and switchMap turns
 * each new query into a liveData block that calls getOrderChange on the IO dispatcher and emits
 * one Result. Because switchMap drops the previous source, listLiveData observers only get results
 * for the latest query.
 */
package com.zendelin.owner.ui.order.completed.detail.other

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.zendelin.owner.logic.model.OrderChangeModel
import com.zendelin.owner.logic.model.OrderChangeQuery
import com.zendelin.owner.logic.model.OrderChangeRecord
import com.zendelin.owner.logic.network.OwnerNetwork

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OtherViewModel : ViewModel() {

    private val requestParamLiveData = MutableLiveData<OrderChangeQuery>()

    var dataList = ArrayList<OrderChangeRecord>()

    val listLiveData: LiveData<Result<OrderChangeModel>> =
        Transformations.switchMap(requestParamLiveData) { param ->
            liveData {
                // Any Exception from the call becomes a failure Result, so observers handle the
                // error instead of the coroutine crashing.
                val result = try {
                    val model = withContext(Dispatchers.IO) {
                        OwnerNetwork.getInstance().getOrderChange(param)
                    }
                    Result.success(model)
                } catch (e: Exception) {
                    Result.failure<OrderChangeModel>(e)
                }
                emit(result)
            }
        }

    fun onRefresh(orderChangeQuery: OrderChangeQuery) {
        // This assignment must run on the main thread, and each call starts a new request.
        requestParamLiveData.value = orderChangeQuery
    }
}
