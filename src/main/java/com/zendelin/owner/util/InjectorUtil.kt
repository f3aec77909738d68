/*
 * Supplies one ViewModelProvider.Factory per screen view model, each built by the private factory
 * helper around a lambda that calls the view model's no-argument constructor. A screen hands a
 * factory to ViewModelProvider, which calls create with the requested class. The helper ignores
 * that class and returns whatever its lambda builds, cast to the requested type. Each getter
 * returns a new factory object, and each create call builds a new view model. Reuse of an existing
 * instance comes from ViewModelProvider's store, which calls create only when it holds nothing
 * under that key.
 */
package com.zendelin.owner.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendelin.owner.ui.login.LoginViewModel
import com.zendelin.owner.ui.login.phone.PhoneViewModel
import com.zendelin.owner.ui.login.wechat.WeChatLoginViewModel
import com.zendelin.owner.ui.mine.MineViewModel
import com.zendelin.owner.ui.mine.order.invoice.history.HistoryViewModel
import com.zendelin.owner.ui.mine.order.invoice.order.InvoiceOrderViewModel
import com.zendelin.owner.ui.mine.order.invoice.order.electronic.ElectronicInvoiceViewModel
import com.zendelin.owner.ui.mine.address.AddressViewModel
import com.zendelin.owner.ui.mine.address.add.AddAddressViewModel
import com.zendelin.owner.ui.mine.feedback.FeedbackViewModel
import com.zendelin.owner.ui.mine.personalinfo.authentication.AuthenticationViewModel
import com.zendelin.owner.ui.mine.personalinfo.certification.info.CertificationViewModel
import com.zendelin.owner.ui.mine.personalinfo.phone.ConfirmPhoneViewModel
import com.zendelin.owner.ui.mine.personalinfo.PersonalInfoViewModel
import com.zendelin.owner.ui.mine.personalinfo.certification.enterprise.EnterpriseCertificationViewModel
import com.zendelin.owner.ui.mine.setup.SetUpViewModel
import com.zendelin.owner.ui.mine.setup.account.AccountManagementViewModel
import com.zendelin.owner.ui.mine.setup.cancellation.ConfirmCancellationViewModel
import com.zendelin.owner.ui.order.confirm.ConfirmOrderViewModel
import com.zendelin.owner.ui.neworder.NewOrderViewModel
import com.zendelin.owner.ui.neworder.checklist.ChecklistViewModel
import com.zendelin.owner.ui.order.confirm.detail.ConfirmDetailViewModel
import com.zendelin.owner.ui.order.confirm.detail.pay.PayViewModel
import com.zendelin.owner.ui.order.processing.shipping.OrderShippingViewModel
import com.zendelin.owner.ui.order.processing.shipping.container.ShippingContainerViewModel
import com.zendelin.owner.ui.order.processing.shipping.container.future.FutureContainerViewModel
import com.zendelin.owner.ui.order.processing.shipping.container.future.pending.CancelOrderViewModel
import com.zendelin.owner.ui.order.processing.shipping.container.sailing.ChangePortViewModel
import com.zendelin.owner.ui.order.processing.shipping.container.sailing.spilt.SpiltViewModel
import com.zendelin.owner.ui.order.completed.detail.front.FrontViewModel
import com.zendelin.owner.ui.order.completed.detail.other.OtherViewModel

object InjectorUtil {

    /**
     * The lambda does not run when the getter is called; it runs only when ViewModelProvider asks
     * the factory to create a view model.
     */
    fun getLoginViewModelFactory() = factory { LoginViewModel() }

    fun getPhoneViewModelFactory() = factory { PhoneViewModel() }

    fun getWeChatLoginViewModelFactory() = factory { WeChatLoginViewModel() }

    fun getPersonalInfoViewModelFactory() = factory { PersonalInfoViewModel() }

    fun getMineViewModelFactory() = factory { MineViewModel() }

    fun getAddressViewModelFactory() = factory { AddressViewModel() }

    fun getAddAddressViewModelFactory() = factory { AddAddressViewModel() }

    fun getFeedbackViewModelFactory() = factory { FeedbackViewModel() }

    fun getAuthenticationViewModelFactory() = factory { AuthenticationViewModel() }

    fun getCertificationViewModelFactory() = factory { CertificationViewModel() }

    fun getConfirmPhoneViewModelFactory() = factory { ConfirmPhoneViewModel() }

    fun getEnterpriseCertificationViewModelFactory() = factory { EnterpriseCertificationViewModel() }

    fun getConfirmOrderViewModelFactory() = factory { ConfirmOrderViewModel() }

    /**
     * The confirm-order factory is also exposed as a property. The JVM name is needed because the
     * property's default getter name would clash with the function just above it.
     */
    val confirmOrderViewModelFactory
        @JvmName("confirmOrderViewModelFactoryOf") get() = getConfirmOrderViewModelFactory()

    fun getNewOrderViewModelFactory() = factory { NewOrderViewModel() }

    fun getChecklistViewModelFactory() = factory { ChecklistViewModel() }

    fun getConfirmDetailViewModelFactory() = factory { ConfirmDetailViewModel() }

    /**
     * For example, getPayViewModelFactory().create(PayViewModel::class.java) runs PayViewModel()
     * and returns that new instance.
     */
    fun getPayViewModelFactory() = factory { PayViewModel() }

    fun getSetUpViewModelFactory() = factory { SetUpViewModel() }

    fun getAccountManagementViewModelFactory() = factory { AccountManagementViewModel() }

    fun getConfirmCancellationViewModelFactory() = factory { ConfirmCancellationViewModel() }

    fun getInvoiceOrderViewModelFactory() = factory { InvoiceOrderViewModel() }

    fun getElectronicInvoiceViewModelFactory() = factory { ElectronicInvoiceViewModel() }

    fun getHistoryViewModelFactory() = factory { HistoryViewModel() }

    fun getOrderShippingViewModelFactory() = factory { OrderShippingViewModel() }

    fun getShippingContainerViewModelFactory() = factory { ShippingContainerViewModel() }

    fun getFutureContainerViewModelFactory() = factory { FutureContainerViewModel() }

    fun getCancelOrderViewModelFactory() = factory { CancelOrderViewModel() }

    fun getChangePortViewModelFactory() = factory { ChangePortViewModel() }

    fun getSpiltViewModelFactory() = factory { SpiltViewModel() }

    fun getFrontViewModelFactory() = factory { FrontViewModel() }

    fun getOtherViewModelFactory() = factory { OtherViewModel() }

    /**
     * Inside the object, the bare create() call invokes this lambda parameter. The override takes
     * a Class argument, so the override does not call itself again.
     */
    private fun factory(create: () -> ViewModel) = object : ViewModelProvider.Factory {
        // Generic erasure means the cast to T is not checked here. The caller must ask for the
        // class that this factory's lambda actually builds.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = create() as T
    }
}
