/*
 * Maps any Boolean trigger, null included, to a fresh LiveData whose coroutine body is an
 * UnbindWeChatBlock; the input value itself is ignored.
 */
package com.zendelin.owner.ui.mine.setup.account

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import com.zendelin.owner.logic.model.VerificationCodeModel

import kotlin.Result

internal object UnbindWeChatFunction : Function<Boolean?, LiveData<Result<VerificationCodeModel>>> {

    override fun apply(input: Boolean?): LiveData<Result<VerificationCodeModel>> {
        return liveData(block = UnbindWeChatBlock())
    }

}
