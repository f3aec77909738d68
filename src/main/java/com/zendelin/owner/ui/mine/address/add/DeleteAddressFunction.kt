/*
 * Maps an address id to a LiveData that sends the delete request once observed and emits a single
 * Result carrying either the response or the caught exception.
 */
package com.zendelin.owner.ui.mine.address.add

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.zendelin.owner.logic.model.VerificationCodeModel
import com.zendelin.owner.logic.network.OwnerNetwork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DeleteAddressFunction : Function<String, LiveData<Result<VerificationCodeModel>>> {
    override fun apply(id: String): LiveData<Result<VerificationCodeModel>> {
        return liveData {
            val result = try {
                // The call is moved to the IO dispatcher because the liveData block itself runs on
                // the main thread.
                val response = withContext(Dispatchers.IO) {
                    OwnerNetwork.instance.getAddressDelete(id)
                }
                Result.success(response)
            } catch (e: Exception) {
                Result.failure<VerificationCodeModel>(e)
            }
            emit(result)
        }
    }
}
