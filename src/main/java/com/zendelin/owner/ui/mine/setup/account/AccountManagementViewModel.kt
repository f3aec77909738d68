/*
 * Loads the shipper's profile and binds or unbinds WeChat through three private trigger LiveData.
 * Each trigger is mapped by switchMap to a coroutine liveData block that calls OwnerNetwork on the
 * IO dispatcher and emits one Result. Callers fire a trigger through the public methods, which
 * assign value and so must run on the main thread. Observers of the matching public LiveData then
 * receive either the response or the caught exception.
 */
package com.zendelin.owner.ui.mine.setup.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.zendelin.owner.logic.model.UserShipperInfoVo
import com.zendelin.owner.logic.model.UserShipperVo
import com.zendelin.owner.logic.model.VerificationCodeModel
import com.zendelin.owner.logic.network.OwnerNetwork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AccountManagementViewModel : ViewModel() {
    /**
     * 刷新
     */
    private var requestParamLiveData = MutableLiveData<Boolean>()

    /**
     * 触发解绑微信
     */
    private var unbindParamLiveData = MutableLiveData<Boolean>()

    /**
     * 绑定微信参数
     */
    private var bindParamLiveData = MutableLiveData<UserShipperVo>()

    /**
     * 货主用户信息
     */
    val dataLiveData: LiveData<Result<UserShipperInfoVo>> = Transformations.switchMap(requestParamLiveData) {
        liveData {
            // Any Exception from the call becomes Result.failure, so observers get a value instead
            // of a crash, and each trigger emits one result.
            val result = try {
                val response = withContext(Dispatchers.IO) {
                    OwnerNetwork.instance.getUserShipperInfoVo()
                }
                Result.success(response)
            } catch (e: Exception) {
                Result.failure<UserShipperInfoVo>(e)
            }
            emit(result)
        }
    }

    /**
     * 解绑微信
     */
    val unbindLiveData: LiveData<Result<VerificationCodeModel>> = Transformations.switchMap(unbindParamLiveData) {
        liveData {
            val result = try {
                val response = withContext(Dispatchers.IO) {
                    OwnerNetwork.instance.getUnbingWx()
                }
                Result.success(response)
            } catch (e: Exception) {
                Result.failure<VerificationCodeModel>(e)
            }
            emit(result)
        }
    }

    /**
     * 绑定微信
     */
    val bindLiveData: LiveData<Result<VerificationCodeModel>> = Transformations.switchMap(bindParamLiveData) { userShipperVo ->
        liveData {
            val result = try {
                val response = withContext(Dispatchers.IO) {
                    OwnerNetwork.instance.getBingWx(
                        userShipperVo
                    )
                }
                Result.success(response)
            } catch (e: Exception) {
                Result.failure<VerificationCodeModel>(e)
            }
            emit(result)
        }
    }

    /**
     * 刷新
     */
    fun onRefresh() {
        // Setting true again still notifies switchMap, which builds a fresh liveData block, so
        // each refresh issues a new profile request.
        requestParamLiveData.value = true
    }

    /**
     * 解绑微信
     */
    fun getUnbingWx() {
        unbindParamLiveData.value = true
    }

    /**
     * 绑定微信
     */
    fun getBingWx(userShipperVo: UserShipperVo) {
        // The object is captured by the bind block and passed unchanged to getBingWx.
        bindParamLiveData.value = userShipperVo
    }

}
