/*
 * Turns driver-list and receipt-confirmation requests into observable results: each public call
 * stores its parameter in a private MutableLiveData, and switchMap starts a coroutine that calls
 * OwnerNetwork on the IO dispatcher and emits one Result. A newer parameter replaces the previous
 * inner source, so observers only receive the latest request's outcome.
 */
package com.zendelin.owner.ui.order.processing.shipping.container.future

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.zendelin.owner.logic.model.OrderDriverModel
import com.zendelin.owner.logic.model.OrderDriverRecord
import com.zendelin.owner.logic.model.OrderShippingParam
import com.zendelin.owner.logic.model.ShippingDriverQuery
import com.zendelin.owner.logic.model.VerificationCodeModel
import com.zendelin.owner.logic.network.OwnerNetwork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.ArrayList

class FutureContainerViewModel : ViewModel() {
    private val requestParamLiveData = MutableLiveData<ShippingDriverQuery>()
    private val confirmParamLiveData = MutableLiveData<OrderShippingParam>()
    var dataList = ArrayList<OrderDriverRecord>()
    val listLiveData: LiveData<Result<OrderDriverModel>> = Transformations.switchMap(requestParamLiveData) { shippingDriverQuery ->
        liveData {
            // Any exception from the network call is caught and wrapped as Result.failure, so
            // observers always get an emission rather than the coroutine failing.
            val result = try{
                withContext(Dispatchers.IO) {
                    OwnerNetwork.getInstance().getOrderDriver(shippingDriverQuery)
                }.let {
                    Result.success(it)
                }
            } catch (e: Exception){
                Result.failure<OrderDriverModel>(e)
            }
            emit(result)
        }
    }
    /**
     * Same pattern as listLiveData, driven by confirmParamLiveData.
     */
    val dataLiveData: LiveData<Result<VerificationCodeModel>> = Transformations.switchMap(confirmParamLiveData) { orderShippingParam ->
        liveData {
            val result = try{
                withContext(Dispatchers.IO) {
                    OwnerNetwork.getInstance().getConfirmReceipt(orderShippingParam)
                }.let {
                    Result.success(it)
                }
            } catch (e: Exception){
                Result.failure<VerificationCodeModel>(e)
            }
            emit(result)
        }
    }

    //加载待车手接单列表
    fun onRefresh(shippingDriverQuery: ShippingDriverQuery) {
        // Assigning value must happen on the main thread; repeating an identical query still
        // triggers a fresh request.
        requestParamLiveData.value = shippingDriverQuery
    }
    //确认收货
    fun getConfirmReceipt(orderShippingParam: OrderShippingParam){
        confirmParamLiveData.value = orderShippingParam
    }

}
