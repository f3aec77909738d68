/*
 * Hosts the two-tab home screen, which swaps an order fragment and a mine fragment in one
 * container by hiding and showing them, while the middle button opens the new-order screen instead
 * of a tab. The launch intent's action steers startup: "init" finishes the activities opened
 * before this one and may check identity-auth status to offer a popup, while "order" and
 * "pay_order" select the order tab and post EventBus events that switch to a sub-page and refresh
 * it. The two fragment fields are shared by setupViews, setTabSelection and hideFragments. Back
 * needs a second press within two seconds to finish every collected activity and end the process.
 */
package com.zendelin.owner.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.zendelin.owner.R
import com.zendelin.owner.event.RefreshEvent
import com.zendelin.owner.event.SwitchPagesEvent
import com.zendelin.owner.extension.setOnClickListener
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.ui.common.view.TipPopupWindow
import com.zendelin.owner.ui.mine.MineFragment
import com.zendelin.owner.ui.mine.personalinfo.AuditFailedActivity
import com.zendelin.owner.ui.mine.personalinfo.PersonalInfoViewModel
import com.zendelin.owner.ui.mine.personalinfo.authentication.AuthenticationActivity
import com.zendelin.owner.ui.neworder.NewOrderActivity
import com.zendelin.owner.ui.order.OrderFragment
import com.zendelin.owner.ui.order.confirm.ConfirmOrderFragment
import com.zendelin.owner.ui.order.processing.ProcessingOrderFragment
import com.zendelin.owner.util.ActivityCollector
import com.zendelin.owner.util.GlobalUtil
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus

class MainActivity : BaseActivity() {

    companion object {

        /**
         * Uses an intent with no action, so none of the action branches in onCreate run for this
         * launch.
         */
        fun start(context: Context) {
            context.startActivity(
                Intent(context, MainActivity::class.java)
            )
        }

    }

    private val fragmentMgr: FragmentManager by lazy {
        supportFragmentManager
    }
    /**
     * Volatile because the Timer thread in onBackPressed clears this flag while the main thread
     * reads it.
     */
    @Volatile
    private var isExit = false

    /**
     * Lazy, so the ViewModel is only built when first used, which in onCreate happens only for an
     * "init" launch with isShow set.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            InjectorUtil.getPersonalInfoViewModelFactory()
        ).get(PersonalInfoViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setImmer(false)
        setContentView(R.layout.activity_main)
        setStatusBarBackground(R.color.white)
        if ("init" == intent.action) {
            // Finish the activities that were opened before this one
            for (reference in ActivityCollector.getActivities()) {
                if (reference.get() === this@MainActivity) {
                    break
                } else {
                    reference.get()?.finish()
                }
            }
            // The extra defaults to false, so an "init" intent without it skips the auth check
            // entirely.
            if (intent.getBooleanExtra("isShow", false)) {
                viewModel.onRefresh()
                viewModel.dataLiveData.observe(this, Observer { result ->
                    val data = result.getOrNull()
                    // A failed Result has no value, so the failure tip is toasted and the refresh
                    // header is closed.
                    if (data == null) {
                        ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
                        refreshLayout.closeHeaderOrFooter()
                        return@Observer
                    } else {
                        // The code is compared as a string; any other code does nothing and shows
                        // no tip.
                        if ("200" == data.code) {
                            val idAuth = data.data.userShipperAuth.idAuth
                            val tipPopupWindow = TipPopupWindow(this@MainActivity)
                            // 0 prompts to start authentication, 3 prompts to view the failed
                            // audit, and any other value shows no popup.
                            when (idAuth) {
                                0 -> {
                                    tipPopupWindow.setData(
                                        "您的账号尚未进行实名认证，可能会影响部分功能的体验。",
                                        "取消",
                                        "去认证",
                                        view,
                                        object : TipPopupWindow.OnClickAction {
                                            override fun onClickAction(
                                                isLeft: Boolean,
                                                isRight: Boolean
                                            ) {
                                                // Only the right button acts; a left press starts
                                                // nothing here.
                                                if (isRight) {
                                                    AuthenticationActivity.start(this@MainActivity, null)
                                                }
                                            }
                                        })
                                }
                                3 -> {
                                    tipPopupWindow.setData(
                                        "您的账号尚未通过实名认证，请重新提交审核。",
                                        "取消",
                                        "去查看",
                                        view,
                                        object : TipPopupWindow.OnClickAction {
                                            override fun onClickAction(
                                                isLeft: Boolean,
                                                isRight: Boolean
                                            ) {
                                                if (isRight) {
                                                    // Same pattern as the 0 case, but it opens the
                                                    // audit-failed screen instead.
                                                    AuditFailedActivity.start(this@MainActivity, false, null)
                                                }
                                            }
                                        })
                                }
                            }

                        }
                    }
                })
            }

        }
        if ("order" == intent.action) {
            setTabSelection(0)
            // Posting to the decor view defers both events to later main-thread messages, which
            // gives the order-tab transaction committed just above a chance to run first. The
            // switch is posted before the refresh, so they arrive in that order.
            window.decorView.post { EventBus.getDefault().post(SwitchPagesEvent(ConfirmOrderFragment::class.java)) }
            window.decorView.post { EventBus.getDefault().post(RefreshEvent(ConfirmOrderFragment::class.java)) }
        } else if ("pay_order" == intent.action) {
            setTabSelection(0)
            window.decorView.post { EventBus.getDefault().post(SwitchPagesEvent(ProcessingOrderFragment::class.java)) }
            window.decorView.post { EventBus.getDefault().post(RefreshEvent(ProcessingOrderFragment::class.java)) }
        }


    }

    override fun setupViews() {
        // Only the order and mine views change tabs; the release view opens another screen and
        // leaves the current tab as it is.
        setOnClickListener(rlOrder, rlRelease, rlMine) {
            when (it) {
                rlOrder -> setTabSelection(0)
                rlRelease -> NewOrderActivity.start(this@MainActivity)
                rlMine -> setTabSelection(1)
            }
        }
        // After recreation the fragment manager already holds restored fragments, and reusing them
        // keeps setTabSelection from adding a second copy of each.
        orderFragment = fragmentMgr.fragments.filterIsInstance<OrderFragment>().firstOrNull()
        mineFragment = fragmentMgr.fragments.filterIsInstance<MineFragment>().firstOrNull()
        setTabSelection(0)
    }

    private var orderFragment: OrderFragment? = null
    private var mineFragment: MineFragment? = null

    /**
     * Index 0 is the order tab and 1 the mine tab; any other index hides both fragments and leaves
     * no tab highlighted.
     */
    private fun setTabSelection(index: Int) {
        clearAllSelected()
        val tr = fragmentMgr.beginTransaction()
        hideFragments(tr)
        when (index) {
            0 -> {
                tvOrder.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
                ivOrder.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.btn_order_selected))
                // The fragment is created and added on the first selection only; later selections
                // just show the existing instance.
                if (orderFragment == null) {
                    orderFragment = OrderFragment.newInstance()
                    tr.add(R.id.homeActivityFragContainer, orderFragment!!)
                } else {
                    tr.show(orderFragment!!)
                }
            }
            1 -> {
                tvMine.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
                ivMine.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.btn_mine_selected))
                if (mineFragment == null) {
                    mineFragment = MineFragment.newInstance()
                    tr.add(R.id.homeActivityFragContainer, mineFragment!!)
                } else {
                    tr.show(mineFragment!!)
                }
            }
        }
        // Allowing state loss lets the switch commit even after the instance state has been saved,
        // at the cost of not recording it in that saved state.
        tr.commitAllowingStateLoss()
    }

    private fun clearAllSelected() {
        tvOrder.setTextColor(ContextCompat.getColor(this, R.color.text_6))
        ivOrder.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.btn_order_normal))
        tvMine.setTextColor(ContextCompat.getColor(this, R.color.text_6))
        ivMine.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.btn_mine_normal))
    }

    /**
     * Hides every fragment created so far, so the transaction in setTabSelection shows only the
     * selected one; fragments not yet created are skipped.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        if (orderFragment != null) {
            transaction.hide(orderFragment!!)
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment!!)
        }
    }

    /**
     * The first press sets the flag and shows a toast, and a timer clears the flag after 2000 ms.
     * For example, presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms only toast
     * twice.
     */
    override fun onBackPressed() {
        if (isExit.not()) {
            isExit = true
            String.format(GlobalUtil.getString(R.string.press_again_to_exit), GlobalUtil.getAppName()).showToast()
            val timer = Timer()
            // The task runs on the Timer's own thread, and cancelling from inside it ends that
            // thread after this single run.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    isExit = false
                    timer.cancel()
                }
            }, 2000)
        } else {
            ActivityCollector.getActivities().forEach {
                it.get()?.finish()
            }
            // Runs after every collected activity has been asked to finish and ends the whole
            // process.
            System.exit(0)
        }
    }

}
