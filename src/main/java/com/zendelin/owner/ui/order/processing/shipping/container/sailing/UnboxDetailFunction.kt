/*
 * Maps an UnboxQuery to a LiveData that fetches the unbox detail when observed and emits one
 * Result, so callers can switch to it as each new query arrives.
 */
package com.zendelin.owner.ui.order.processing.shipping.container.sailing

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.zendelin.owner.logic.model.UnboxDetailModel
import com.zendelin.owner.logic.model.UnboxQuery
import com.zendelin.owner.logic.network.OwnerNetwork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object UnboxDetailFunction : Function<UnboxQuery, LiveData<Result<UnboxDetailModel>>> {
    override fun apply(unboxQuery: UnboxQuery): LiveData<Result<UnboxDetailModel>> {
        return liveData {
            val result = try {
                val model = withContext(Dispatchers.IO) {
                    OwnerNetwork.getInstance().getUnboxDetail(unboxQuery)
                }
                Result.success(model)
            } catch (e: Exception) {
                Result.failure(e)
            }

            // This is the block's only emit.
            emit(result)
        }
    }
}
