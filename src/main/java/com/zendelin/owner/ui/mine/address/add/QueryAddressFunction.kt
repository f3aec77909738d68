/*
 * Maps an address string to a LiveData that runs the address query and emits one Result wrapping
 * the QueryAddressModel or the caught exception.
 */
package com.zendelin.owner.ui.mine.address.add

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.zendelin.owner.logic.model.QueryAddressModel
import com.zendelin.owner.logic.network.OwnerNetwork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object QueryAddressFunction : Function<String, LiveData<Result<QueryAddressModel>>> {
    override fun apply(address: String): LiveData<Result<QueryAddressModel>> {
        // Each apply call builds a new LiveData, so every returned instance triggers its own
        // request when first observed.
        return liveData {
            val result = try {
                val response = withContext(Dispatchers.IO) {
                    OwnerNetwork.instance.getQueryAddress(address)
                }
                Result.success(response)
            } catch (e: Exception) {
                Result.failure<QueryAddressModel>(e)
            }
            emit(result)
        }
    }
}
