/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, which ServiceCreator.create turns
 * into a working client. Each method returns an unexecuted Call, so the caller decides whether to
 * run it with execute or enqueue. The body is decoded into the declared model type by the
 * converters that ServiceCreator registers. Many endpoints return VerificationCodeModel, and its
 * code and token fields are what the token refresh logic in TokenInterceptor inspects.
 */
package com.zendelin.owner.logic.network.api

import com.zendelin.owner.logic.model.AddressModel
import com.zendelin.owner.logic.model.BankListModel
import com.zendelin.owner.logic.model.CancelOrderParam
import com.zendelin.owner.logic.model.ContainerDriverQuery
import com.zendelin.owner.logic.model.EditAddress
import com.zendelin.owner.logic.model.FeedBackParam
import com.zendelin.owner.logic.model.InvoiceOrderDetailModel
import com.zendelin.owner.logic.model.InvoiceRepeatParam
import com.zendelin.owner.logic.model.ListByPageModel
import com.zendelin.owner.logic.model.ListContainerByChangeModel
import com.zendelin.owner.logic.model.ListGoodsCategoryModel
import com.zendelin.owner.logic.model.ListInvoiceByPageModel
import com.zendelin.owner.logic.model.LoginUserVo
import com.zendelin.owner.logic.model.OrderChangeModel
import com.zendelin.owner.logic.model.OrderChangeParam
import com.zendelin.owner.logic.model.OrderChangeQuery
import com.zendelin.owner.logic.model.OrderContainerDriverModel
import com.zendelin.owner.logic.model.OrderContainerQuery
import com.zendelin.owner.logic.model.OrderDriverModel
import com.zendelin.owner.logic.model.OrderInvoiceParam
import com.zendelin.owner.logic.model.OrderInvoiceQuery
import com.zendelin.owner.logic.model.OrderListModel
import com.zendelin.owner.logic.model.OrderQuery
import com.zendelin.owner.logic.model.OrderShipperPayVo
import com.zendelin.owner.logic.model.OrderShippingModel
import com.zendelin.owner.logic.model.OrderShippingParam
import com.zendelin.owner.logic.model.OrderShippingQuery
import com.zendelin.owner.logic.model.PlaceOrderParam
import com.zendelin.owner.logic.model.QueryAddressModel
import com.zendelin.owner.logic.model.QuoteOrderParam
import com.zendelin.owner.logic.model.ShippingChangeQuery
import com.zendelin.owner.logic.model.ShippingContainerModel
import com.zendelin.owner.logic.model.ShippingDriverQuery
import com.zendelin.owner.logic.model.UnboxDetailModel
import com.zendelin.owner.logic.model.UnboxParam
import com.zendelin.owner.logic.model.UnboxQuery
import com.zendelin.owner.logic.model.UserInfoModel
import com.zendelin.owner.logic.model.UserShipper
import com.zendelin.owner.logic.model.UserShipperAddress
import com.zendelin.owner.logic.model.UserShipperAuth
import com.zendelin.owner.logic.model.UserShipperInfoVo
import com.zendelin.owner.logic.model.UserShipperVo
import com.zendelin.owner.logic.model.VerificationCodeModel
import com.zendelin.owner.logic.model.WxPayModel
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every path begins with "/", so Retrofit resolves it against the host alone and drops the base
 * URL's own path. The "/shipper" prefix written here is what keeps requests under that path. A
 * service built with create(..., true) would send these same paths to the WeChat host instead.
 */
interface ApiService {
    /**
     * The phone value goes into the query string, so a call with a number n requests
     * /shipper/admin/verificationCode?phone=n, with Retrofit URL-encoding the value.
     */
    @GET("/shipper/admin/verificationCode")
    fun getVerificationCode(@Query("phone") phone: String): Call<VerificationCodeModel>

    @POST("/shipper/admin/login")
    fun getLoginData(@Body userShipperVo: UserShipperVo): Call<VerificationCodeModel>

    @FormUrlEncoded
    @POST("/shipper/admin/refreshToken")
    fun getRefreshTokenData(@Field("token") token: String): Call<VerificationCodeModel>

    /**
     * The id replaces {id} in the path and is URL-encoded by Retrofit.
     */
    @GET("/shipper/admin/logout/{id}")
    fun getLogout(@Path("id") id: String): Call<VerificationCodeModel>

    /**
     * This call sends no parameters, so the request carries only the path plus whatever headers
     * the interceptors add, such as Authorization.
     */
    @GET("/shipper/admin/info")
    fun getUserShipperInfoVo(): Call<UserShipperInfoVo>

    @Multipart
    @POST("/shipper/file/upload")
    fun getUpload(@Part file: MultipartBody.Part, @Part("code") code: RequestBody): Call<VerificationCodeModel>

    @POST("/shipper/wx/weChatLogin")
    fun getWeChatLogin(@Body userShipperVo: UserShipperVo): Call<VerificationCodeModel>

    @POST("/shipper/wx/wxBindPhone")
    fun getWxBindPhone(@Body userShipperVo: UserShipperVo): Call<VerificationCodeModel>

    /**
     * This is the first of three getListByPage overloads, which Kotlin tells apart by argument
     * type. An OrderQuery goes to the order list here, two Strings go to the bank list, and an
     * OrderInvoiceQuery goes to the invoice list.
     */
    @POST("/shipper/order/listByPage")
    fun getListByPage(@Body orderQuery: OrderQuery): Call<OrderListModel>

    @POST("/shipper/order/cancelOrder")
    fun getCancelOrder(@Body cancelOrderParam: CancelOrderParam): Call<VerificationCodeModel>

    @POST("/shipper/order/confirmQuote")
    fun getConfirmQuote(@Body quoteOrderParam: QuoteOrderParam): Call<VerificationCodeModel>

    @POST("/shipper/order/getOrderDriver")
    fun getOrderDriver(@Body shippingDriverQuery: ShippingDriverQuery): Call<OrderDriverModel>

    /**
     * An OrderQuery body is also accepted here, so the same query type drives both the order list
     * and this phone lookup.
     */
    @POST("/shipper/order/getCustomerPhone")
    fun getCustomerPhone(@Body orderQuery: OrderQuery): Call<VerificationCodeModel>

    @GET("/shipper/user/info")
    fun getUserShipperInfo(): Call<UserInfoModel>

    @POST("/shipper/user/editUser")
    fun getEditUser(@Body userShipper: UserShipper): Call<VerificationCodeModel>

    @POST("/shipper/user/editUserAuth")
    fun getEditUserAuth(@Body userShipperAuth: UserShipperAuth): Call<VerificationCodeModel>

    @POST("/shipper/user/idCardAuth")
    fun getIdCardAuth(@Body userShipperAuth: UserShipperAuth): Call<VerificationCodeModel>

    @POST("/shipper/user/editPhone")
    fun getEditPhoneData(@Body loginUserVo: LoginUserVo): Call<VerificationCodeModel>

    @FormUrlEncoded
    @POST("/shipper/user/saveEmail")
    fun getEmailData(@Field("email") email: String): Call<VerificationCodeModel>

    /**
     * Both values are query parameters in the order given; for example, size 10 and current 1
     * produce ?size=10&current=1.
     */
    @GET("/shipper/userAddress/page")
    fun getUserAddress(@Query("size") size: Int, @Query("current") current: Int): Call<AddressModel>

    @POST("/shipper/userAddress")
    fun getAddress(@Body userShipperAddress: UserShipperAddress): Call<VerificationCodeModel>

    @POST("/shipper/userAddress/edit")
    fun getEditAddress(@Body editAddress: EditAddress): Call<VerificationCodeModel>

    /**
     * The id is sent as a form field in a POST body, unlike getLogout, which puts its id in the
     * path.
     */
    @FormUrlEncoded
    @POST("/shipper/userAddress/userAddressDelete")
    fun getAddressDelete(@Field("id") id: String): Call<VerificationCodeModel>

    @GET("/shipper/shipping/listGoodsCategory")
    fun getListGoodsCategory(): Call<ListGoodsCategoryModel>

    /**
     * The free-text address is URL-encoded into the query string, so spaces and non-ASCII
     * characters survive the request.
     */
    @GET("/shipper/userAddress/smartAddress")
    fun getQueryAddress(@Query("address") address: String): Call<QueryAddressModel>

    @POST("/shipper/order/placeOrder")
    fun getPlaceOrder(@Body placeOrderParam: PlaceOrderParam): Call<VerificationCodeModel>

    /**
     * The same OrderShippingParam body type is shared with startDelivery below; the endpoint path
     * alone selects the action.
     */
    @POST("/shipper/orderShipping/confirmReceipt")
    fun getConfirmReceipt(@Body orderShippingParam: OrderShippingParam): Call<VerificationCodeModel>

    @POST("/shipper/orderShipping/startDelivery")
    fun getStartDelivery(@Body orderShippingParam: OrderShippingParam): Call<VerificationCodeModel>

    @POST("/shipper/orderShipping/unbox")
    fun getUnbox(@Body unboxParam: UnboxParam): Call<VerificationCodeModel>

    @POST("/shipper/orderShipping/listContainerByChange")
    fun getListContainerByChange(@Body shippingChangeQuery: ShippingChangeQuery): Call<ListContainerByChangeModel>

    /**
     * OrderChangeParam serves both changePort and openOrder, which differ only by path.
     */
    @POST("/shipper/orderShipping/changePort")
    fun getChangePort(@Body orderChangeParam: OrderChangeParam): Call<VerificationCodeModel>

    @POST("/shipper/order/getOrderShipping")
    fun getOrderShipping(@Body orderShippingQuery: OrderShippingQuery): Call<OrderShippingModel>

    @POST("/shipper/order/getShippingContainer")
    fun getShippingContainer(@Body orderContainerQuery: OrderContainerQuery): Call<ShippingContainerModel>

    @POST("/shipper/order/getOrderChange")
    fun getOrderChange(@Body orderChangeQuery: OrderChangeQuery): Call<OrderChangeModel>

    @POST("/shipper/orderShipping/openOrder")
    fun getOpenOrder(@Body orderChangeParam: OrderChangeParam): Call<VerificationCodeModel>

    @POST("/shipper/order/getOrderContainerDriver")
    fun getOrderContainerDriver(@Body containerDriverQuery: ContainerDriverQuery): Call<OrderContainerDriverModel>

    @POST("/shipper/orderShipping/getUnboxDetail")
    fun getUnboxDetail(@Body unboxQuery: UnboxQuery): Call<UnboxDetailModel>

    @POST("/shipper/feedBack/addFeedBack")
    fun getAddFeedBack(@Body feedBackParam: FeedBackParam): Call<VerificationCodeModel>

    @POST("/shipper/invoiceUserShipper/listInvoiceByPage")
    fun getListInvoiceByPage(@Body orderInvoiceQuery: OrderInvoiceQuery): Call<ListInvoiceByPageModel>

    /**
     * This is a POST with no parameters and no body, so the only per-request data is the headers
     * added by the interceptors; getCancelUser below works the same way.
     */
    @POST("/shipper/wx/unbingWx")
    fun getUnbingWx(): Call<VerificationCodeModel>

    @POST("/shipper/wx/bingWx")
    fun getBingWx(@Body userShipperVo: UserShipperVo): Call<VerificationCodeModel>

    @POST("/shipper/user/cancelUser")
    fun getCancelUser(): Call<VerificationCodeModel>

    @POST("/shipper/invoiceUserShipper/invoiceOrderApply")
    fun getInvoiceOrderApply(@Body orderInvoiceParam: OrderInvoiceParam): Call<VerificationCodeModel>

    /**
     * All three values are sent as separate form fields of one url-encoded body.
     */
    @FormUrlEncoded
    @POST("/shipper/bankName/saveBankName")
    fun getSaveBankName(@Field("companyNames") companyNames: String,
                        @Field("bankName") bankName: String,
                        @Field("bankNumber") bankNumber: String): Call<VerificationCodeModel>

    /**
     * This overload posts type and name as form fields and decodes into BankListModel.
     */
    @FormUrlEncoded
    @POST("/shipper/bankName/listByPage")
    fun getListByPage(@Field("type") type: String, @Field("name") name: String): Call<BankListModel>

    /**
     * This overload shares OrderInvoiceQuery with the two invoice calls around it but decodes into
     * ListByPageModel.
     */
    @POST("/shipper/invoiceUserShipper/listByPage")
    fun getListByPage(@Body orderInvoiceQuery: OrderInvoiceQuery): Call<ListByPageModel>

    @POST("/shipper/invoiceUserShipper/getInvoiceOrderDetail")
    fun getInvoiceOrderDetail(@Body orderInvoiceQuery: OrderInvoiceQuery): Call<InvoiceOrderDetailModel>

    @POST("/shipper/invoiceUserShipper/repeatInvoice")
    fun getRepeatInvoice(@Body invoiceRepeatParam: InvoiceRepeatParam): Call<VerificationCodeModel>

    /**
     * This is the only payment call decoding into WxPayModel; the Alipay call below returns
     * VerificationCodeModel even though both take OrderShipperPayVo.
     */
    @POST("/shipper/wxpay/wxpayJump")
    fun getWxpayJump(@Body orderShipperPayVo: OrderShipperPayVo): Call<WxPayModel>

    @POST("/shipper/alipay/alipayJump")
    fun getAlipayJump(@Body orderShipperPayVo: OrderShipperPayVo): Call<VerificationCodeModel>
}
