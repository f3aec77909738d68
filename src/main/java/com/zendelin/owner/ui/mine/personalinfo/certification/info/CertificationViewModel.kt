/*
 * Loads one page of list data from a comma-separated request string. getListData stores the string
 * in listLiveData, and switchMap starts a fresh liveData block that calls getListByPage on the IO
 * dispatcher. The success, or any caught exception, is emitted as a Result through listData, which
 * must be observed for the load to run.
 */
package com.zendelin.owner.ui.mine.personalinfo.certification.info

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.zendelin.owner.logic.model.BankListModel
import com.zendelin.owner.logic.model.Data
import com.zendelin.owner.logic.network.OwnerNetwork

import kotlin.Result

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CertificationViewModel : ViewModel() {
    private var listLiveData = MutableLiveData<String>()
    var dataList: ArrayList<Data> = ArrayList()
    val listData: LiveData<Result<BankListModel>> = Transformations.switchMap(listLiveData) { type ->
        liveData {
            val result = try {
                val output = withContext(Dispatchers.IO) {
                    // type holds the two page arguments separated by a comma
                    val list = type.split(Regex(",")).toTypedArray()
                    // The string needs at least two comma-separated parts, so "1,20" passes "1"
                    // and "20". A string with no comma throws here, and the catch below turns that
                    // into a failure Result.
                    OwnerNetwork.getInstance().getListByPage(list[0], list[1])
                }
                Result.success(output)
            } catch (e: Exception) {
                Result.failure<BankListModel>(e)
            }
            emit(result)
        }
    }

    fun getListData(type: String) {
        listLiveData.value = type
    }
}
