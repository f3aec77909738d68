/*
 * Loads shipping orders for a query: onRefresh posts the query, and listLiveData fetches it on the
 * IO dispatcher and emits one success or failure Result per query.
 */
package com.zendelin.owner.ui.order.processing.shipping

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.zendelin.owner.logic.model.OrderRecord
import com.zendelin.owner.logic.model.OrderShippingModel
import com.zendelin.owner.logic.model.OrderShippingQuery
import com.zendelin.owner.logic.network.OwnerNetwork

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OrderShippingViewModel : ViewModel() {
    /**
     * Setting a value here starts a new fetch, and only onRefresh writes to it.
     */
    private var requestParamLiveData: MutableLiveData<OrderShippingQuery> = MutableLiveData()

    var dataList = ArrayList<OrderRecord>()

    /**
     * switchMap drops the previous query's source, so results of superseded queries are not
     * delivered; nothing loads before the first onRefresh.
     */
    val listLiveData: LiveData<Result<OrderShippingModel>> = Transformations.switchMap(requestParamLiveData) { param ->
        liveData {
            val result = try {
                val list = withContext(Dispatchers.IO) {
                    OwnerNetwork.instance.getOrderShipping(param)
                }
                Result.success(list)
            } catch (e: Exception) {
                Result.failure(e)
            }
            emit(result)
        }
    }

    fun onRefresh(orderShippingQuery: OrderShippingQuery) {
        // Uses setValue, so this must be called on the main thread.
        requestParamLiveData.value = orderShippingQuery
    }
}
