/*
 * Lists the drivers on a container's front or back road leg, where status 5 means the back leg.
 * Status 5 sets the title, the adapter's isBack flag and the visibility of the confirm-receipt
 * button. The list loads through onRefresh and replaces the shared dataList. Confirming receipt
 * goes from ConfirmReceiptClickListener through ConfirmReceiptAction to getConfirmReceipt, and the
 * dataLiveData observer then updates the local container copy, tells ShippingContainerActivity to
 * reload and reloads this list. A RefreshFutureContainerEvent also reloads the list.
 */
package com.zendelin.owner.ui.order.processing.shipping.container.future

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendelin.owner.R
import com.zendelin.owner.event.MessageEvent
import com.zendelin.owner.event.RefreshFutureContainerEvent
import com.zendelin.owner.event.RefreshShippingContainerEvent
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.logic.model.ShippingContainerData
import com.zendelin.owner.logic.model.ShippingDriverQuery
import com.zendelin.owner.ui.common.callback.OnItemClickListener
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.ui.common.view.TipPopupWindow
import com.zendelin.owner.ui.order.processing.shipping.container.future.go.ToGoActivity
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler
import kotlinx.android.synthetic.main.activity_future_container.*
import org.greenrobot.eventbus.EventBus

/**
 * 前程/后程路段-车手列表
 */
class FutureContainerActivity : BaseActivity() {

    companion object {
        fun start(context: Context, shippingContainerData: ShippingContainerData) {
            val intent = Intent(context, FutureContainerActivity::class.java)
            intent.putExtra("shippingContainerData", shippingContainerData)
            context.startActivity(intent)
        }
    }

    /**
     * Left public because ConfirmReceiptAction reads viewModel.dataList and calls
     * getConfirmReceipt through the activity.
     */
    val viewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getFutureContainerViewModelFactory())
            .get(FutureContainerViewModel::class.java)
    }

    private lateinit var adapter: FutureContainerAdapter

    private lateinit var query: ShippingDriverQuery

    /**
     * Reassigned after a successful receipt confirmation, so the next adapter.setData receives the
     * new completeNum.
     */
    private lateinit var data: ShippingContainerData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_future_container)
        setStatusBarBackground(R.color.white)
    }

    override fun setupViews() {
        super.setupViews()
        data = intent.getParcelableExtra<ShippingContainerData>("shippingContainerData")!!
        // ShippingContainerActivity sends status 1 or 5 here. Anything other than 5 is treated as
        // the front leg.
        val isBack = data.status == 5
        tvTitle.text = if (isBack) "后程路段" else "前程路段"
        query = ShippingDriverQuery(1, data.orderShippingNo, data.shippingContainerIds, 100, data.status)

        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = FutureContainerAdapter(viewModel.dataList)
        adapter.isBack = isBack
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Adapter position 1 is the first driver in dataList.
                ToGoActivity.start(this@FutureContainerActivity, viewModel.dataList[position - 1], isBack)
            }
        })
        refreshLayout.setOnRefreshListener { viewModel.onRefresh(query) }
        tvConfirm.visibility = if (isBack) View.VISIBLE else View.GONE
        // The listener receives this activity, a popup and the container data. The popup's
        // positive button reaches ConfirmReceiptAction.
        tvConfirm.setOnClickListener(ConfirmReceiptClickListener(this, TipPopupWindow(this), data))

        viewModel.listLiveData.observe(this, Observer { result ->
            refreshLayout.closeHeaderOrFooter()
            val model = result.getOrNull()
            if (model == null) {
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
                return@Observer
            }
            if (model.code != "200") {
                model.message.showToast()
                return@Observer
            }
            viewModel.dataList.clear()
            viewModel.dataList.addAll(model.data.records)
            adapter.notifyDataSetChanged()
            // Called after every successful load, so the adapter always gets the current data,
            // including any updated completeNum.
            adapter.setData(data)
        })
        viewModel.dataLiveData.observe(this, Observer { result ->
            val model = result.getOrNull()
            if (model == null) {
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
                return@Observer
            }
            if (model.code == "200") {
                "已确认收货".showToast()
                // Counts the rows in the list before the reload. If completeNum was 3 and the rows
                // have statuses 21, 40 and 10, the new value is 3 + 2 = 5.
                data = data.copy(completeNum = data.completeNum + viewModel.dataList.count { it.status == 21 || it.status == 40 })
                // This event makes ShippingContainerActivity reload. This screen then reloads its
                // own driver list with the same query.
                EventBus.getDefault().post(RefreshShippingContainerEvent(true))
                viewModel.onRefresh(query)
            } else {
                model.message.showToast()
            }
        })
        recyclerView.post { viewModel.onRefresh(query) } // after the first layout, when the header holder exists
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)
        // CancelOrderActivity posts this event after a successful cancellation.
        if (messageEvent is RefreshFutureContainerEvent) {
            viewModel.onRefresh(query)
        }
    }
}
