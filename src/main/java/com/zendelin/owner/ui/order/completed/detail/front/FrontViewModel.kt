/*
 * Fetches the container driver list for a query. onRefresh puts the query into
 * requestParamLiveData, and switchMap answers each value with a new liveData block that calls
 * getOrderContainerDriver on the IO dispatcher and emits one Result. dataList lives here, so the
 * rows survive a configuration change along with the view model.
 */
package com.zendelin.owner.ui.order.completed.detail.front

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.zendelin.owner.logic.model.ContainerDriverQuery
import com.zendelin.owner.logic.model.OrderContainerDriverModel
import com.zendelin.owner.logic.model.OrderContainerDriverRecord
import com.zendelin.owner.logic.network.OwnerNetwork

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FrontViewModel : ViewModel() {

    private val requestParamLiveData = MutableLiveData<ContainerDriverQuery>()

    /**
     * Filled by the activity, not by this class; the adapter holds this same instance.
     */
    var dataList = ArrayList<OrderContainerDriverRecord>()

    val listLiveData: LiveData<Result<OrderContainerDriverModel>> =
        Transformations.switchMap(requestParamLiveData) { param ->
            liveData {
                val result = try {
                    val model = withContext(Dispatchers.IO) {
                        OwnerNetwork.instance.getOrderContainerDriver(param)
                    }
                    Result.success(model)
                } catch (e: Exception) {
                    Result.failure<OrderContainerDriverModel>(e)
                }
                emit(result)
            }
        }

    fun onRefresh(containerDriverQuery: ContainerDriverQuery) {
        // Setting the same query object again still notifies observers, so each refresh makes a
        // new request.
        requestParamLiveData.value = containerDriverQuery
    }
}
