/*
 * Turns each request call into a network result: a public setter stores the query in a private
 * MutableLiveData, and a matching switchMap starts a coroutine that calls OwnerNetwork on the IO
 * dispatcher and emits one Result. The four pipes share no state and can be used in any order.
 * Results only arrive while the exposed LiveData is observed.
 */
package com.zendelin.owner.ui.order.processing.shipping.container.sailing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.zendelin.owner.logic.model.OrderChangeParam
import com.zendelin.owner.logic.model.OrderQuery
import com.zendelin.owner.logic.model.UnboxDetailModel
import com.zendelin.owner.logic.model.UnboxQuery
import com.zendelin.owner.logic.model.VerificationCodeModel
import com.zendelin.owner.logic.network.OwnerNetwork

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChangePortViewModel: ViewModel() {

    /**
     * The trigger fields must stay declared above the switchMap properties that read them. Kotlin
     * initializes properties in order, so a trigger declared later would still be null when its
     * switchMap is built.
     */
    private val phoneParamLiveData = MutableLiveData<OrderQuery>()

    private val requestParamLiveData = MutableLiveData<OrderChangeParam>()

    private val spiltParamLiveData = MutableLiveData<OrderChangeParam>()

    private val unboxParamLiveData = MutableLiveData<UnboxQuery>()

    fun getCustomerPhone(orderQuery: OrderQuery){
        // Setting value needs the main thread. A new query makes switchMap stop following the
        // previous inner liveData.
        phoneParamLiveData.value = orderQuery
    }

    val phoneLiveData: LiveData<Result<VerificationCodeModel>> = Transformations.switchMap(phoneParamLiveData){
        liveData {
            // Any Exception from the call becomes Result.failure, so observers get one emission
            // per query instead of a crash.
            val verificationCodeModelResult = try {
                val phoneInfo = withContext(Dispatchers.IO){
                    OwnerNetwork.getInstance().getCustomerPhone(it)
                }
                Result.success(phoneInfo)
            } catch (e: Exception) {
                Result.failure(e)
            }
            emit(verificationCodeModelResult)
        }
    }

    fun getChangePort(orderChangeParam: OrderChangeParam){
        requestParamLiveData.value = orderChangeParam
    }

    val dataLiveData: LiveData<Result<VerificationCodeModel>> = Transformations.switchMap(requestParamLiveData){
        liveData {
            val verificationCodeModelResult = try {
                val changeDetail = withContext(Dispatchers.IO){
                    OwnerNetwork.getInstance().getChangePort(it)
                }
                Result.success(changeDetail)
            } catch (e: Exception) {
                Result.failure(e)
            }
            emit(verificationCodeModelResult)
        }
    }

    fun getOpenOrder(orderChangeParam : OrderChangeParam){
        spiltParamLiveData.value = orderChangeParam
    }

    /**
     * Same trigger pattern, with SpiltFunction passed as the mapping.
     */
    val spiltLiveData: LiveData<Result<VerificationCodeModel>> =
        Transformations.switchMap(spiltParamLiveData, SpiltFunction)

    fun getUnboxDetail(unboxQuery: UnboxQuery){
        unboxParamLiveData.value = unboxQuery
    }

    val unboxLiveData: LiveData<Result<UnboxDetailModel>> =
        Transformations.switchMap(unboxParamLiveData, UnboxDetailFunction)
}
