/*
 * Turns order-cancel and quote-confirm requests into observable results for the UI. Each request
 * method sets a parameter LiveData, and a switchMap on it starts a fresh liveData coroutine that
 * calls OwnerNetwork on the IO dispatcher and emits one Result, either success or the caught
 * exception. Nothing runs until the UI observes cancelLiveData or quoteLiveData.
 */
package com.zendelin.owner.ui.order.confirm.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.zendelin.owner.logic.model.CancelOrderParam
import com.zendelin.owner.logic.model.QuoteOrderParam
import com.zendelin.owner.logic.model.VerificationCodeModel
import com.zendelin.owner.logic.network.OwnerNetwork

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConfirmDetailViewModel : ViewModel() {
    private val requestParamLiveData = MutableLiveData<CancelOrderParam>()
    private val quoteParamLiveData = MutableLiveData<QuoteOrderParam>()

    /**
     * A new parameter replaces the previous inner liveData, so observers only see the result for
     * the latest request.
     */
    val cancelLiveData: LiveData<Result<VerificationCodeModel>> = Transformations.switchMap(requestParamLiveData) { cancelOrderParam ->
        liveData {
            val result = try {
                val verificationCodeModel = withContext(Dispatchers.IO) {
                    OwnerNetwork.instance.getCancelOrder(cancelOrderParam)
                }
                Result.success(verificationCodeModel)
            } catch (e: Exception) {
                Result.failure<VerificationCodeModel>(e)
            }
            emit(result)
        }
    }

    fun getCancelOrder(cancelOrderParam: CancelOrderParam) {
        // Assigning value must happen on the main thread, so call this from the UI.
        requestParamLiveData.value = cancelOrderParam
    }

    val quoteLiveData: LiveData<Result<VerificationCodeModel>> = Transformations.switchMap(quoteParamLiveData) { quoteOrderParam ->
        liveData {
            val result = try {
                val verificationCodeModel = withContext(Dispatchers.IO) {
                    OwnerNetwork.instance.getConfirmQuote(quoteOrderParam)
                }
                Result.success(verificationCodeModel)
            } catch (e: Exception) {
                Result.failure<VerificationCodeModel>(e)
            }
            emit(result)
        }
    }

    fun getConfirmQuote(quoteOrderParam: QuoteOrderParam) {
        quoteParamLiveData.value = quoteOrderParam
    }
}
