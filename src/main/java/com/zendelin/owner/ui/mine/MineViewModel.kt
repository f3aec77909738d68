/*
 * Fetches the shipper's profile, uploads a multipart file and submits profile edits, exposing each
 * outcome as LiveData of Result. Each public trigger method sets a private MutableLiveData, and
 * switchMap answers every new value by building a liveData coroutine block that runs the network
 * call on Dispatchers.IO and emits either success or the caught exception. The block only runs
 * while the exposed LiveData is observed, and a newer trigger value replaces the previous block,
 * so an older result is not delivered.
 */
package com.zendelin.owner.ui.mine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.zendelin.owner.logic.model.UserInfoModel
import com.zendelin.owner.logic.model.UserShipper
import com.zendelin.owner.logic.model.VerificationCodeModel
import com.zendelin.owner.logic.network.OwnerNetwork

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class MineViewModel : ViewModel() {
    private val requestParamLiveData = MutableLiveData<Boolean>()
    private val uploadParamLiveData = MutableLiveData<MultipartBody.Part>()
    private val editParamLiveData = MutableLiveData<UserShipper>()

    val infoLiveData = Transformations.switchMap(requestParamLiveData) {
        //协程处理异步操作
        liveData {
            //获取结果
            val result = try {
                val userInfoModel = withContext(Dispatchers.IO) {
                    // Runs off the main thread; the emit afterwards returns on the liveData scope.
                    OwnerNetwork.instance.getUserShipperInfo()
                }
                //最终结果给Main!!!!!!!!!
                Result.success(userInfoModel)
            } catch (e: Exception) {
                // Catching here delivers network or parsing errors to observers as a failure
                // instead of ending the coroutine with an exception.
                Result.failure<UserInfoModel>(e)
            }
            emit(result)
        }
    }

    val uploadLiveData = Transformations.switchMap(uploadParamLiveData) { userShipperAuth ->
        //协程处理异步操作
        liveData {
            //获取结果
            val result = try {
                val identificationData = withContext(Dispatchers.IO) {
                    // The fixed text "102" goes as a text/plain body beside the file part.
                    OwnerNetwork.instance.getUpload(userShipperAuth, RequestBody.create(
                        "text/plain".toMediaTypeOrNull(), "102"
                    ))
                }

                //最终结果给Main!!!!!!!!!
                Result.success(identificationData)
            } catch (e: Exception) {
                Result.failure<VerificationCodeModel>(e)
            }
            emit(result)
        }
    }

    val editLiveData = Transformations.switchMap(editParamLiveData) { userShipper ->
        //协程处理异步操作
        liveData {
            //获取结果
            val result = try {
                val editUserModel = withContext(Dispatchers.IO) {
                    OwnerNetwork.instance.getEditUser(userShipper)
                }

                //最终结果给Main!!!!!!!!!
                Result.success(editUserModel)
            } catch (e: Exception) {
                Result.failure<VerificationCodeModel>(e)
            }
            emit(result)
        }
    }

    fun onRefresh() {
        // MutableLiveData notifies even when the value is unchanged, so each call reloads, for
        // example a second refresh with true again.
        requestParamLiveData.value = true
    }

    fun getUploadData(part: MultipartBody.Part) {
        // Must be called on the main thread, because it sets value directly.
        uploadParamLiveData.value = part
    }

    fun getEditData(userShipper: UserShipper) {
        editParamLiveData.value = userShipper
    }

}
