/*
 * Loads the goods category list off the main thread and exposes the outcome as LiveData holding a
 * success or failure Result. Each call to getListGoodsCategory sets the trigger, and switchMap
 * turns that into a fresh fetch; dataList is a separate mutable list the screen can fill.
 */
package com.zendelin.owner.ui.neworder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.zendelin.owner.logic.model.ListGoodsCategory
import com.zendelin.owner.logic.model.ListGoodsCategoryModel
import com.zendelin.owner.logic.network.OwnerNetwork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NewOrderViewModel : ViewModel(){
    private val requestParamLiveData = MutableLiveData<Boolean>()
    /**
     * switchMap builds a new liveData block on every trigger and drops the previous source, so
     * observers see only the latest request.
     */
    val listLiveData: LiveData<Result<ListGoodsCategoryModel>> = Transformations.switchMap(requestParamLiveData) {
        liveData {
            val result = try{
                val listGoodsCategory = withContext(Dispatchers.IO){
                    OwnerNetwork.instance.getListGoodsCategory()
                }
                Result.success(listGoodsCategory)
            } catch (e:Exception){
                Result.failure<ListGoodsCategoryModel>(e)
            }
            emit(result)
        }
    }
    fun getListGoodsCategory(){
        // setValue must run on the main thread and dispatches even when already true, so every
        // call refetches.
        requestParamLiveData.value = true
    }
    var dataList = arrayListOf<ListGoodsCategory>()
}
