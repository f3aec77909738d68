/*
 * Runs two server calls for an enterprise certification screen, each started by pushing a value
 * into a private MutableLiveData. Each new value makes switchMap start a fresh liveData coroutine
 * that calls OwnerNetwork on the IO dispatcher and emits one Result, holding either the response
 * or the caught exception. Calls run only while the matching public LiveData is observed.
 */
package com.zendelin.owner.ui.mine.personalinfo.certification.enterprise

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

class EnterpriseCertificationViewModel : ViewModel(){
    private val uploadParamLiveData = MutableLiveData<MultipartBody.Part>()
    private val requestParamLiveData = MutableLiveData<UserShipperAuth>()



//    上传
    val uploadLiveData : LiveData<Result<VerificationCodeModel>> = Transformations.switchMap(uploadParamLiveData){ filePart ->
        liveData<Result<VerificationCodeModel>>{
            val result = try{
                val response = withContext(Dispatchers.IO){
                    // The type field sent with every file is the same fixed text/plain part.
                    val typePart = RequestBody.create("text/plain".toMediaTypeOrNull(), "104")

                    OwnerNetwork.getInstance().getUpload(filePart,typePart)
                }
                Result.success(response)
            }catch (e:Exception){
                // Turning the exception into a failed Result lets observers show an error instead
                // of the app crashing.
                Result.failure(e)
            }
            emit(result)
        }
    }

    //    正常请求
    val dataLiveData : LiveData<Result<VerificationCodeModel>> = Transformations.switchMap(requestParamLiveData){ value ->
        liveData<Result<VerificationCodeModel>>{
            val result = try{
                val response = withContext(Dispatchers.IO){
                    OwnerNetwork.getInstance().getEditUserAuth(value)
                }
                Result.success(response)
            }catch (e:Exception){
                Result.failure(e)
            }
            emit(result)
        }
    }

    fun getUploadData(part :MultipartBody.Part) {
        // Assigning value must happen on the main thread; a newer part makes switchMap drop an
        // unfinished upload's result.
        uploadParamLiveData.value = part
    }

    fun getAuthData(userShipperAuth :UserShipperAuth){
        requestParamLiveData.value = userShipperAuth
    }
}
