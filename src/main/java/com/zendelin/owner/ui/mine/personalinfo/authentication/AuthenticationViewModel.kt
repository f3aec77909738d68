/*
 * Uploads a multipart file part and submits identity-card authentication data, exposing each
 * network outcome as an observable Result. Each public setter pushes its argument into a private
 * MutableLiveData. switchMap reacts by building a coroutine-backed liveData block that calls
 * OwnerNetwork on the IO dispatcher and emits either success or the caught exception. The blocks
 * only run while the public LiveData is observed.
 */
package com.zendelin.owner.ui.mine.personalinfo.authentication

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.zendelin.owner.logic.model.UserShipperAuth
import com.zendelin.owner.logic.model.VerificationCodeModel
import com.zendelin.owner.logic.network.OwnerNetwork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class AuthenticationViewModel : ViewModel() {
    private val uploadParamLiveData = MutableLiveData<MultipartBody.Part>()
    private val requestParamLiveData = MutableLiveData<UserShipperAuth>()


    /**
     * switchMap drops the previous inner liveData when a new part arrives, so observers only
     * receive the result for the latest part.
     */
    val uploadLiveData: LiveData<Result<VerificationCodeModel>> = Transformations.switchMap(uploadParamLiveData) {



        liveData() {
            val result = try {
                val verification = withContext(Dispatchers.IO) {
                    val codeRequestBody =
                        RequestBody.create("text/plain".toMediaTypeOrNull(), "103")

                    OwnerNetwork.instance.getUpload(it, codeRequestBody )
                }
                Result.success(verification)
            } catch (e: Exception) {
                Result.failure<VerificationCodeModel>(e)
            }
            emit(result)
        }
    }

    val dataLiveData: LiveData<Result<VerificationCodeModel>> = Transformations.switchMap(requestParamLiveData) {


        liveData {
            val result = try {
                val authen = withContext(Dispatchers.IO) {
                    OwnerNetwork.instance.getIdCardAuth(it)
                }
                Result.success(authen)
            } catch (e: Exception) {
                Result.failure<VerificationCodeModel>(e)
            }
            emit(result)
        }
    }


    /**
     * Each call starts a new upload, even when the same part is passed again. setValue must be
     * called on the main thread.
     */
    fun getUploadData(part: MultipartBody.Part) {
        uploadParamLiveData.value = part
    }

    /**
     * Like getUploadData, each call triggers a fresh authentication request, and it must run on
     * the main thread.
     */
    fun getAuthData(userShipperAuth : UserShipperAuth){
        requestParamLiveData.value = userShipperAuth
    }
}
