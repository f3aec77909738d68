/*
 * A suspend function object with the shape of a liveData block. When invoked with a LiveDataScope,
 * it runs getUnbingWx on the IO dispatcher and emits exactly one Result.
 */
package com.zendelin.owner.ui.mine.setup.account

import androidx.lifecycle.LiveDataScope
import com.zendelin.owner.logic.model.VerificationCodeModel
import com.zendelin.owner.logic.network.OwnerNetwork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UnbindWeChatBlock : suspend (LiveDataScope<Result<VerificationCodeModel>>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<Result<VerificationCodeModel>>) {
        // An exception from the call is emitted as a failure Result and is not rethrown.
        scope.emit(try { Result.success(withContext(Dispatchers.IO) { OwnerNetwork.instance.getUnbingWx() }) } catch (e: Exception) { Result.failure(e) })
    }
}
