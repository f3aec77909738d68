/*
 * Turns an OrderChangeParam into a LiveData that, once it has an active observer, runs
 * getOpenOrder and emits one Result, either success with the VerificationCodeModel or failure with
 * the caught exception.
 */
package com.zendelin.owner.ui.order.processing.shipping.container.sailing

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.zendelin.owner.logic.model.OrderChangeParam
import com.zendelin.owner.logic.model.VerificationCodeModel
import com.zendelin.owner.logic.network.OwnerNetwork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SpiltFunction : Function<OrderChangeParam, LiveData<Result<VerificationCodeModel>>> {
    override fun apply(orderChangeParam: OrderChangeParam): LiveData<Result<VerificationCodeModel>> {
        return liveData {
            val result = try {
                // The request is moved to Dispatchers.IO, so the network call stays off the
                // dispatcher the liveData block starts on.
                val model = withContext(Dispatchers.IO) {
                    OwnerNetwork.getInstance().getOpenOrder(orderChangeParam)
                }
                Result.success(model)
            } catch (e: Exception) {
                Result.failure(e)
            }

            emit(result)
        }
    }
}
