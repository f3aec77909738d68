/*
 * Loads the containers for a query. onRefresh pushes the query into requestParamLiveData, and
 * switchMap starts a new liveData block for each query. That block fetches on the IO dispatcher
 * and emits one Result. dataList is held here but not filled by this class.
 */
package com.zendelin.owner.ui.order.processing.shipping.container

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.zendelin.owner.logic.model.OrderContainerQuery
import com.zendelin.owner.logic.model.ShippingContainerData
import com.zendelin.owner.logic.model.ShippingContainerModel
import com.zendelin.owner.logic.network.OwnerNetwork

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShippingContainerViewModel : ViewModel() {
    private val requestParamLiveData = MutableLiveData<OrderContainerQuery>()
    var dataList = arrayListOf<ShippingContainerData>()

    /**
     * 指定-查看集装箱
     */
    val listLiveData = Transformations.switchMap(requestParamLiveData) {
        liveData {
            // Exceptions from the request are caught and emitted as a failure Result, so observers
            // handle errors through the Result and not as thrown exceptions.
            val result = try {
                val model = withContext(Dispatchers.IO) {
                    OwnerNetwork.getInstance().getShippingContainer(it)
                }
                Result.success(model)
            } catch (e: Exception) {
                Result.failure<ShippingContainerModel>(e)
            }
            emit(result)
        }
    }

    fun onRefresh(orderContainerQuery: OrderContainerQuery) {
        // setValue must run on the main thread, and setting the same query again still triggers a
        // new request.
        requestParamLiveData.value = orderContainerQuery
    }

}
