/*
 * Exposes address screen operations as LiveData streams: each get call stores its argument in a
 * private trigger LiveData, and a switchMap on that trigger starts new work and emits the outcome
 * as a Result. The province request reads an asset JSON file, parses it into three parallel nested
 * lists and emits them together in dataList. Adding an address runs the network call on the IO
 * dispatcher and catches exceptions into Result.failure. switchMap only starts work while the
 * matching output LiveData has an active observer, so the UI must observe it before or after
 * calling the trigger.
 */
package com.zendelin.owner.ui.mine.address.add

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.google.gson.Gson
import com.zendelin.owner.OwnerApplication
import com.zendelin.owner.logic.model.EditAddress
import com.zendelin.owner.logic.model.JsonBean
import com.zendelin.owner.logic.model.ProvinceData
import com.zendelin.owner.logic.model.QueryAddressModel
import com.zendelin.owner.logic.model.UserShipperAddress
import com.zendelin.owner.logic.model.VerificationCodeModel
import com.zendelin.owner.logic.network.OwnerNetwork
import com.zendelin.owner.util.GetJsonDataUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

class AddAddressViewModel : ViewModel() {

    private var requestParamLiveData = MutableLiveData<Boolean>()
    private var addressParamLiveData = MutableLiveData<UserShipperAddress>()
    private var editParamLiveData = MutableLiveData<EditAddress>()
    private var deleteParamLiveData = MutableLiveData<String>()
    private var queryParamLiveData = MutableLiveData<String>()

    /**
     * Its three fields are assigned the same list objects as options1Items, options2Items and
     * options3Items, so it shares their contents.
     */
    var dataList = ProvinceData(null, null, null)

    internal var options1Items: List<JsonBean> = ArrayList()
    /**
     * Indexed by province, then city: options2Items[i][c] is the name of city c in province i.
     */
    internal val options2Items = ArrayList<ArrayList<String>>()
    /**
     * options3Items[i][c] holds the area names of city c in province i, in the same order as
     * options2Items.
     */
    internal val options3Items = ArrayList<ArrayList<ArrayList<String>>>()

    /**
     * 解析JSON数据
     */
    internal fun parseData(result: String): ArrayList<JsonBean> {//Gson 解析
        val detail = ArrayList<JsonBean>()
        // Each array element is turned back into a JSON string and handed to Gson, so parsing
        // follows the field mapping of JsonBean; malformed text makes JSONArray throw
        // JSONException.
        val data = JSONArray(result)
        val gson = Gson()
        for (i in 0 until data.length()) {
            val jsonBean: JsonBean = gson.fromJson(data.optJSONObject(i).toString(), JsonBean::class.java)
            detail.add(jsonBean)
        }
        return detail
    }

    /**
     * Runs once per trigger value. For a province with cities X (areas a, b) and Y (area c), it
     * appends [X, Y] to options2Items and [[a, b], [c]] to options3Items.
     */
    val dataListLiveData: LiveData<Result<ProvinceData>> = Transformations.switchMap(requestParamLiveData) {
        liveData {
            val jsonData = GetJsonDataUtil().getJson(OwnerApplication.context, "province.json")//获取assets目录下的json文件数据
            //Gson 解析
            // 解析 获取第一步列表数据 和所有省份
            options1Items = parseData(jsonData)
            //第一步 省份数据
            for (i in options1Items.indices) {//遍历省份
                val cityList = ArrayList<String>()//该省的城市列表（第二级）
                val province_CityList = ArrayList<ArrayList<String>>()//该省的所有地区列表（第三极）
                for (c in 0 until options1Items[i].cityList.size) {//遍历该省份的所有城市
                    val cityName = options1Items[i].cityList[c].name
                    cityList.add(cityName)//添加城市
                    val cityAreaList = ArrayList<String>()//该城市的所有地区列表
                    cityAreaList.addAll(options1Items[i].cityList[c].area)
                    province_CityList.add(cityAreaList)//添加该省所有地区数据
                }
                options2Items.add(cityList)//添加城市数据
                options3Items.add(province_CityList)
            }

            dataList.province = options1Items
            dataList.city = options2Items
            dataList.area = options3Items
            emit(Result.success(dataList))
        }
    }


    /**
     * 获取省市区数据
     */
    fun getProvinceCityData() {
        // setValue must be called on the main thread; each call triggers a new load because
        // switchMap reacts to every set.
        requestParamLiveData.value = true
    }

    // 添加地址
    fun getAddressData(userShipperAddress: UserShipperAddress) {
        addressParamLiveData.value = userShipperAddress
    }

    val addressLiveData: LiveData<Result<VerificationCodeModel>> = Transformations.switchMap(addressParamLiveData) { address ->
        liveData {
            // Network exceptions become Result.failure, so the observer checks the Result instead
            // of the call crashing the coroutine.
            val result = try {
                val addressResponse = withContext(Dispatchers.IO){
                    OwnerNetwork.instance.getAddress(address)
                }
                Result.success(addressResponse)
            } catch (e: Exception) {
                Result.failure(e)
            }
            emit(result)
        }
    }

    // 删除地址
    fun getDeleteData(id: String) {
        deleteParamLiveData.value = id
    }

    /**
     * Each id set through getDeleteData is passed to DeleteAddressFunction, which supplies the
     * LiveData observed here.
     */
    val deleteLiveData: LiveData<Result<VerificationCodeModel>> =
        Transformations.switchMap(deleteParamLiveData, DeleteAddressFunction)

    // 编辑地址
    fun getEditAddressData(editAddress: EditAddress) {
        editParamLiveData.value = editAddress
    }

    val editLiveData: LiveData<Result<VerificationCodeModel>> =
        Transformations.switchMap(editParamLiveData, EditAddressFunction)

    // 地址查重
    fun getQueryData(address: String) {
        queryParamLiveData.value = address
    }

    /**
     * Same trigger pattern as edit and delete, keyed by the address text given to getQueryData.
     */
    val queryLiveData: LiveData<Result<QueryAddressModel>> =
        Transformations.switchMap(queryParamLiveData, QueryAddressFunction)
}
