/*
 * Lists the containers of one shipping order and routes a tap by container status. Status 1 or 5
 * goes to the driver list, 2 opens a split / change-port chooser, 3 or 4 goes to the pay screen,
 * and any other status does nothing. The query is kept as a field so that a
 * RefreshShippingContainerEvent can rerun it. FutureContainerActivity, CancelOrderActivity and
 * ChangePortActivity post that event after changing containers. The observer replaces the shared
 * dataList and then passes shippingNo to the adapter.
 */
package com.zendelin.owner.ui.order.processing.shipping.container

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendelin.owner.R
import com.zendelin.owner.event.MessageEvent
import com.zendelin.owner.event.RefreshShippingContainerEvent
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.logic.model.OrderContainerQuery
import com.zendelin.owner.ui.common.callback.OnItemClickListener
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.ui.common.view.TipPopupWindow
import com.zendelin.owner.ui.order.processing.shipping.container.future.FutureContainerActivity
import com.zendelin.owner.ui.order.processing.shipping.container.sailing.ChangePortActivity
import com.zendelin.owner.ui.order.processing.shipping.container.unloaded.PayImmediatelyActivity
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler
import kotlinx.android.synthetic.main.activity_shipping_container.*

/**
 * 运输单-查看集装箱
 */
class ShippingContainerActivity : BaseActivity() {

    companion object {
        fun start(context: Context, orderShippingNo: String, shippingNo: String) {
            val intent = Intent(context, ShippingContainerActivity::class.java)
            intent.putExtra("orderShippingNo", orderShippingNo)
            intent.putExtra("shippingNo", shippingNo)
            context.startActivity(intent)
        }
    }

    private val viewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getShippingContainerViewModelFactory())
            .get(ShippingContainerViewModel::class.java)
    }

    private lateinit var adapter: ShippingContainerAdapter

    // Assigned in setupViews. onMessageEvent reads it, so setupViews must have run before a
    // refresh event arrives.
    private lateinit var query: OrderContainerQuery

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shipping_container)
        setStatusBarBackground(R.color.white)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "集装箱"
        // May be null if the extra is missing. It is only passed to adapter.setNo.
        val shippingNo = intent.getStringExtra("shippingNo")
        query = OrderContainerQuery(1, intent.getStringExtra("orderShippingNo"), 100)

        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = ShippingContainerAdapter(viewModel.dataList)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Same one-row offset as the shipping list: position 1 maps to the first
                // container.
                val data = viewModel.dataList[position - 1]
                when (data.status) {
                    1, 5 -> FutureContainerActivity.start(this@ShippingContainerActivity, data)
                    // The negative button is labelled "拆单" and the positive one "改港". The callback
                    // forwards neg as isSpilt, so the negative button opens split mode and any
                    // other click opens change-port mode.
                    2 -> TipPopupWindow(this@ShippingContainerActivity).setData("请选择变更类型", "拆单", "改港", view,
                        object : TipPopupWindow.OnClickAction {
                            override fun onClickAction(neg: Boolean, pos: Boolean) {
                                ChangePortActivity.start(this@ShippingContainerActivity, data, neg)
                            }
                        })
                    3, 4 -> PayImmediatelyActivity.start(this@ShippingContainerActivity, data)
                }
            }
        })
        refreshLayout.setOnRefreshListener { viewModel.onRefresh(query) }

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
            viewModel.dataList.addAll(model.data)
            adapter.notifyDataSetChanged()
            adapter.setNo(shippingNo)
        })
        recyclerView.post { viewModel.onRefresh(query) } // after the first layout, when the header holder exists
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)
        // Only this event type reloads the list. Every other event is left to the base class.
        if (messageEvent is RefreshShippingContainerEvent) {
            viewModel.onRefresh(query)
        }
    }
}
