/*
 * Requests data for an order through OwnerNetwork's getWxpayJump and getAlipayJump, in two
 * matching pipelines. Each public method stores the order in a private MutableLiveData, and
 * switchMap turns each stored value into a liveData block that runs the request on the IO
 * dispatcher and emits a Result. Nothing is requested until dataLiveData or alipayLiveData is
 * observed.
 */
package com.zendelin.owner.ui.order.confirm.detail.pay

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.zendelin.owner.logic.model.OrderShipperPayVo
import com.zendelin.owner.logic.model.VerificationCodeModel
import com.zendelin.owner.logic.model.WxPayModel
import com.zendelin.owner.logic.network.OwnerNetwork

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PayViewModel: ViewModel() {

    fun getWxpayJump(orderShipperPayVo:OrderShipperPayVo) {
       // Setting value must happen on the main thread, and each new order starts a new request.
       requestParamLiveData.value = orderShipperPayVo
    }

    private var requestParamLiveData = MutableLiveData<OrderShipperPayVo>()

    /**
     * switchMap drops the previous inner liveData when a new order arrives, so a late reply for an
     * older order is not emitted.
     */
    val dataLiveData: LiveData<Result<WxPayModel>> = Transformations.switchMap(requestParamLiveData) { orderShipperPayVo ->
        liveData<Result<WxPayModel>> {
            val result = try {
                val data = withContext(Dispatchers.IO) {
                    OwnerNetwork.getInstance().getWxpayJump(orderShipperPayVo)
                }
                Result.success(data)
            } catch (e: Exception) {
                Result.failure<WxPayModel>(e)
            }
            emit(result)
        }
    }
    fun getAlipayJump(orderShipperPayVo:OrderShipperPayVo) {
        alipayParamLiveData.value = orderShipperPayVo
    }

    private var alipayParamLiveData = MutableLiveData<OrderShipperPayVo>()

    val alipayLiveData: LiveData<Result<VerificationCodeModel>> = Transformations.switchMap(alipayParamLiveData) { orderShipperPayVo ->
        liveData<Result<VerificationCodeModel>> {
            val result = try {
                val data = withContext(Dispatchers.IO) {
                    OwnerNetwork.getInstance().getAlipayJump(orderShipperPayVo)
                }
                Result.success(data)
            } catch (e: Exception) {
                Result.failure<VerificationCodeModel>(e)
            }
            emit(result)
        }
    }

}
