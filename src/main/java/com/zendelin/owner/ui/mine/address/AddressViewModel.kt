/*
 * Loads shipper addresses one page at a time. Each new page number written to requestParamLiveData
 * makes switchMap start a network call, and its outcome is emitted as a Result. dataList is held
 * here for the screen to fill.
 */
package com.zendelin.owner.ui.mine.address

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.zendelin.owner.logic.model.AddressModel
import com.zendelin.owner.logic.model.UserShipperAddress
import com.zendelin.owner.logic.network.OwnerNetwork

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.util.ArrayList

class AddressViewModel:ViewModel() {
    var dataList = ArrayList<UserShipperAddress>()
    private var requestParamLiveData = MutableLiveData<Int>()
    val addressLiveData = Transformations.switchMap(requestParamLiveData) {
        liveData {
            val result = try {
                // The call runs on the IO dispatcher with 10 as its first argument and the
                // requested page number.
                val model = withContext(Dispatchers.IO){ OwnerNetwork.getInstance().getUserAddress(10,it) }
                Result.success(model)
            }catch (e:Exception){
                Result.failure<AddressModel>(e)
            }
            emit(result)
        }
    }
    fun onRefresh() {
        // Setting value must happen on the main thread. A refresh always asks for page 1.
        requestParamLiveData.value = 1
    }

    fun onLoadMore(current:Int){
        requestParamLiveData.value = current
    }
}
