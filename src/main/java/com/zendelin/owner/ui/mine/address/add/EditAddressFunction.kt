/*
 * Maps an EditAddress to a LiveData that submits the edit once it gains an active observer and
 * emits one Result, success with the response or failure with the caught exception.
 */
package com.zendelin.owner.ui.mine.address.add

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.zendelin.owner.logic.model.EditAddress
import com.zendelin.owner.logic.model.VerificationCodeModel
import com.zendelin.owner.logic.network.OwnerNetwork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object EditAddressFunction : Function<EditAddress, LiveData<Result<VerificationCodeModel>>> {
    override fun apply(address: EditAddress): LiveData<Result<VerificationCodeModel>> {
        return liveData {
            val result = try {
                val editAddress = withContext(Dispatchers.IO) {
                    OwnerNetwork.instance.getEditAddress(address)
                }
                Result.success(editAddress)
            } catch (e: Exception) {
                // Any exception thrown by the request becomes a failure Result, so errors reach
                // observers as data rather than being thrown.
                Result.failure<VerificationCodeModel>(e)
            }
            emit(result)
        }
    }
}
