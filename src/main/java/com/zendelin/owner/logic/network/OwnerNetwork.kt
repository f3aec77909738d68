/*
 * Turns the app's backend endpoints and the WX endpoints into suspend functions that coroutine
 * callers can call directly. Two Retrofit service interfaces are built through ServiceCreator, one
 * with each flag value. Each public method forwards its arguments to the matching interface method
 * and hands the returned Call to the private await extension. That extension enqueues the call and
 * suspends until Retrofit's callback resumes it with the response body or an exception. One lazily
 * created instance is shared through the companion object.
 */
package com.zendelin.owner.logic.network

import com.zendelin.owner.logic.model.CancelOrderParam
import com.zendelin.owner.logic.model.ContainerDriverQuery
import com.zendelin.owner.logic.model.EditAddress
import com.zendelin.owner.logic.model.FeedBackParam
import com.zendelin.owner.logic.model.InvoiceRepeatParam
import com.zendelin.owner.logic.model.LoginUserVo
import com.zendelin.owner.logic.model.OrderChangeParam
import com.zendelin.owner.logic.model.OrderChangeQuery
import com.zendelin.owner.logic.model.OrderContainerQuery
import com.zendelin.owner.logic.model.OrderInvoiceParam
import com.zendelin.owner.logic.model.OrderInvoiceQuery
import com.zendelin.owner.logic.model.OrderQuery
import com.zendelin.owner.logic.model.OrderShipperPayVo
import com.zendelin.owner.logic.model.OrderShippingParam
import com.zendelin.owner.logic.model.OrderShippingQuery
import com.zendelin.owner.logic.model.PlaceOrderParam
import com.zendelin.owner.logic.model.QuoteOrderParam
import com.zendelin.owner.logic.model.ShippingChangeQuery
import com.zendelin.owner.logic.model.ShippingDriverQuery
import com.zendelin.owner.logic.model.UnboxParam
import com.zendelin.owner.logic.model.UnboxQuery
import com.zendelin.owner.logic.model.UserShipper
import com.zendelin.owner.logic.model.UserShipperAddress
import com.zendelin.owner.logic.model.UserShipperAuth
import com.zendelin.owner.logic.model.UserShipperVo
import com.zendelin.owner.logic.network.api.ApiService
import com.zendelin.owner.logic.network.api.WXApi

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OwnerNetwork {
    /**
     * Built once per OwnerNetwork construction, so callers that go through the shared instance
     * reuse this one service; the second argument is the only difference from wxApi below.
     */
    private val apiService = ServiceCreator.create(ApiService::class.java, false)
    private val wxApi = ServiceCreator.create(WXApi::class.java, true)
    companion object{
        // Null until the first read of instance, after which it is never reassigned.
        private var network: OwnerNetwork? = null
        val instance: OwnerNetwork
            get() {
                // The first check skips the lock on every call once the instance exists.
                if (network == null) {
                    synchronized(OwnerNetwork::class.java) {
                        // The second check is needed because another thread may have created the
                        // instance while this one waited for the lock; without it two instances
                        // could be built.
                        if (network == null) {
                            network = OwnerNetwork()
                        }
                    }
                }
                // Cannot be null here, because both branches above leave network assigned.
                return network!!
            }

        // Kotlin would already name the getter of the instance property getInstance on the JVM, so
        // this function is renamed to avoid a signature clash. Java callers see it as
        // instanceOf(), and Kotlin callers still write getInstance().
        @JvmName("instanceOf")
        fun getInstance() = instance

    }

    /**
     * Every wrapper below returns the body type of the matching ApiService Call, or throws
     * whatever await raises. Nothing is caught here, so callers must handle failures themselves.
     */
    suspend fun getVerificationCode(phone: String) = apiService.getVerificationCode(phone).await()
    suspend fun getLoginData(userShipperVo: UserShipperVo) = apiService.getLoginData(userShipperVo).await()
    suspend fun getUserShipperInfoVo() = apiService.getUserShipperInfoVo().await()
    suspend fun getUserShipperInfo() = apiService.getUserShipperInfo().await()
    suspend fun getLogout(id: String) = apiService.getLogout(id).await()
    suspend fun getAddress(userShipperAddress: UserShipperAddress) = apiService.getAddress(userShipperAddress).await()
    suspend fun getEditAddress(editAddress: EditAddress) = apiService.getEditAddress(editAddress).await()
    suspend fun getUserAddress(size: Int,current:Int) = apiService.getUserAddress(size,current).await()
    suspend fun getAddressDelete(id: String) = apiService.getAddressDelete(id).await()
    suspend fun getQueryAddress(address: String) = apiService.getQueryAddress(address).await()
    suspend fun getEditPhoneData(loginUserVo: LoginUserVo) = apiService.getEditPhoneData(loginUserVo).await()
    suspend fun getEmailData(email: String) = apiService.getEmailData(email).await()
    /**
     * One of three getListByPage overloads; the compiler picks among them by argument types, here
     * two strings, an OrderQuery or an OrderInvoiceQuery.
     */
    suspend fun getListByPage(type:String,name:String) = apiService.getListByPage(type,name).await()
    suspend fun getSaveBankName(companyNames:String,bankName:String,bankNumber:String) = apiService.getSaveBankName(companyNames,bankName,bankNumber).await()
    /**
     * The file part and the code travel as separate multipart pieces that the caller builds; this
     * layer passes them through unchanged.
     */
    suspend fun getUpload(part:MultipartBody.Part,
                          code:RequestBody)=apiService.getUpload(part,code).await()
    suspend fun getEditUserAuth(userShipperAuth: UserShipperAuth) = apiService.getEditUserAuth(userShipperAuth).await()
    suspend fun getIdCardAuth(userShipperAuth: UserShipperAuth) = apiService.getIdCardAuth(userShipperAuth).await()
    suspend fun getEditUser(userShipper: UserShipper) = apiService.getEditUser(userShipper).await()
    suspend fun getAddFeedBack(feedBackParam: FeedBackParam) = apiService.getAddFeedBack(feedBackParam).await()
    suspend fun getCancelUser() = apiService.getCancelUser().await()
    suspend fun getListGoodsCategory() = apiService.getListGoodsCategory().await()
    suspend fun getPlaceOrder(placeOrderParam: PlaceOrderParam) = apiService.getPlaceOrder(placeOrderParam).await()
    suspend fun getListByPage(orderQuery: OrderQuery) = apiService.getListByPage(orderQuery).await()
    suspend fun getCancelOrder(cancelOrderParam: CancelOrderParam) = apiService.getCancelOrder(cancelOrderParam).await()
    suspend fun getConfirmQuote(quoteOrderParam: QuoteOrderParam) = apiService.getConfirmQuote(quoteOrderParam).await()
    suspend fun getOrderShipping(orderShippingQuery: OrderShippingQuery) = apiService.getOrderShipping(orderShippingQuery).await()
    suspend fun getShippingContainer(orderContainerQuery: OrderContainerQuery) = apiService.getShippingContainer(orderContainerQuery).await()
    suspend fun getOrderDriver(shippingDriverQuery: ShippingDriverQuery) = apiService.getOrderDriver(shippingDriverQuery).await()
    suspend fun getUnboxDetail(unboxQuery: UnboxQuery) = apiService.getUnboxDetail(unboxQuery).await()
    suspend fun getUnbox(unboxParam: UnboxParam) = apiService.getUnbox(unboxParam).await()
    suspend fun getListContainerByChange(shippingChangeQuery: ShippingChangeQuery) = apiService.getListContainerByChange(shippingChangeQuery).await()
    suspend fun getCustomerPhone(orderQuery: OrderQuery) = apiService.getCustomerPhone(orderQuery).await()
    suspend fun getChangePort(orderChangeParam: OrderChangeParam) = apiService.getChangePort(orderChangeParam).await()
    suspend fun getOpenOrder(orderChangeParam: OrderChangeParam) = apiService.getOpenOrder(orderChangeParam).await()
    suspend fun getStartDelivery(orderShippingParam: OrderShippingParam) = apiService.getStartDelivery(orderShippingParam).await()
    suspend fun getConfirmReceipt(orderShippingParam: OrderShippingParam) = apiService.getConfirmReceipt(orderShippingParam).await()
    suspend fun getOrderContainerDriver(containerDriverQuery: ContainerDriverQuery) = apiService.getOrderContainerDriver(containerDriverQuery).await()
    suspend fun getOrderChange(orderChangeQuery: OrderChangeQuery) = apiService.getOrderChange(orderChangeQuery).await()
    suspend fun getListByPage(orderInvoiceQuery: OrderInvoiceQuery) = apiService.getListByPage(orderInvoiceQuery).await()
    suspend fun getListInvoiceByPage(orderInvoiceQuery: OrderInvoiceQuery) = apiService.getListInvoiceByPage(orderInvoiceQuery).await()
    suspend fun getInvoiceOrderApply(orderInvoiceParam: OrderInvoiceParam) = apiService.getInvoiceOrderApply(orderInvoiceParam).await()
    suspend fun getInvoiceOrderDetail(orderInvoiceQuery: OrderInvoiceQuery) = apiService.getInvoiceOrderDetail(orderInvoiceQuery).await()
    suspend fun getRepeatInvoice(invoiceRepeatParam: InvoiceRepeatParam) = apiService.getRepeatInvoice(invoiceRepeatParam).await()
    suspend fun getWeChatLogin(userShipperVo: UserShipperVo) = apiService.getWeChatLogin(userShipperVo).await()
    suspend fun getWxBindPhone(userShipperVo: UserShipperVo)= apiService.getWxBindPhone(userShipperVo).await()
    suspend fun getUnbingWx()= apiService.getUnbingWx().await()
    suspend fun getBingWx(userShipperVo: UserShipperVo)= apiService.getBingWx(userShipperVo).await()
    /**
     * The WeChat pay and Alipay variants take the same OrderShipperPayVo and differ only in the
     * endpoint they reach.
     */
    suspend fun getWxpayJump(orderShipperPayVo: OrderShipperPayVo)= apiService.getWxpayJump(orderShipperPayVo).await()
    suspend fun getAlipayJump(orderShipperPayVo: OrderShipperPayVo) = apiService.getAlipayJump(orderShipperPayVo).await()

    /**
     * WX
     */
    suspend fun getAccessToken(appid:String,secret:String,code:String,grant_type:String)=wxApi.getAccessToken(appid,secret,code,grant_type).await()
    /**
     * Both WX calls go through wxApi rather than apiService, so they use the service created with
     * the other ServiceCreator flag.
     */
    suspend fun getUserInfo(openid:String,access_token:String)=wxApi.getUserInfo(openid,access_token).await()

    /**
     * Bridges Retrofit's callback style into a suspend function by resuming the suspended
     * coroutine exactly once, from whichever callback fires.
     */
    private suspend fun <T> Call<T>.await(): T {
        // The coroutine stays suspended until one of the two callbacks below resumes the
        // continuation; enqueue returns at once and runs the request asynchronously.
        return suspendCoroutine { continuation ->
            enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    // Retrofit gives a null body both for non-2xx responses and for successful
                    // responses with no content. A 404 or a 204 therefore both surface as the same
                    // RuntimeException, and the error body is not read.
                    val body = response.body()
                    if (body != null) continuation.resume(body)
                    else continuation.resumeWithException(
                        RuntimeException("response body is null")
                    )
                }

                // Network errors and conversion failures are rethrown at the caller's await point,
                // so a try/catch around any wrapper call sees them.
                override fun onFailure(call: Call<T>, t: Throwable) {
                    continuation.resumeWithException(t)
                }

            })
        }
    }

}
