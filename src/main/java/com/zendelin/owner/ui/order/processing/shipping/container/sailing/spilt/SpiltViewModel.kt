/*
 * Loads the container list for a shipping change query. onRefresh pushes a query into
 * changeParamLiveData, and changeLiveData switches to a new liveData block for it. That block
 * fetches on the IO dispatcher and emits one Result, either success or failure.
 */
package com.zendelin.owner.ui.order.processing.shipping.container.sailing.spilt

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.zendelin.owner.logic.model.ListContainerByChangeData
import com.zendelin.owner.logic.model.ListContainerByChangeModel
import com.zendelin.owner.logic.model.ShippingChangeQuery
import com.zendelin.owner.logic.network.OwnerNetwork

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SpiltViewModel : ViewModel() {

    var dataList = ArrayList<ListContainerByChangeData>()

    private var changeParamLiveData = MutableLiveData<ShippingChangeQuery>()
    /**
     * switchMap drops the previous query's source, so observers get only the result for the latest
     * query.
     */
    val changeLiveData: LiveData<Result<ListContainerByChangeModel>>
            = Transformations.switchMap(changeParamLiveData) { shippingChangeQuery ->
        liveData {
            val result = try {
                val model = withContext(Dispatchers.IO) {
                    OwnerNetwork.getInstance().getListContainerByChange(shippingChangeQuery)
                }
                Result.success(model)
            } catch (e: Exception) {
                Result.failure(e)
            }
            emit(result)
        }
    }


    fun onRefresh(shippingChangeQuery : ShippingChangeQuery) {
        changeParamLiveData.value = shippingChangeQuery
    }
}
