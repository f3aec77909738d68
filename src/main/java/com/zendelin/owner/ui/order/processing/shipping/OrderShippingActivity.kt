/*
 * Lists the shipping orders that belong to one order and opens the container list of a tapped one.
 * The order number from the intent is baked into a single OrderShippingQuery, which both
 * pull-to-refresh and the first load reuse. The observer replaces the contents of the view model's
 * dataList, which the adapter shares by reference, and then notifies the adapter.
 */
package com.zendelin.owner.ui.order.processing.shipping

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendelin.owner.R
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.logic.model.OrderShippingQuery
import com.zendelin.owner.ui.common.callback.OnItemClickListener
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.ui.order.processing.shipping.container.ShippingContainerActivity
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler
import kotlinx.android.synthetic.main.activity_order_shipping.*

/**
 * 运输单列表
 */
open class OrderShippingActivity : BaseActivity() {

    companion object {
        /**
         * When context is null, nothing is started.
         */
        fun start(context: Context?, orderNo: String) {
            val intent = Intent(context, OrderShippingActivity::class.java)
            intent.putExtra("orderNo", orderNo)
            context?.startActivity(intent)
        }
    }

    private val viewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getOrderShippingViewModelFactory())
            .get(OrderShippingViewModel::class.java)
    }

    private lateinit var adapter: OrderShippingAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_shipping)
        setStatusBarBackground(R.color.white)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "运输单"
        // Throws if the activity was started without an "orderNo" extra.
        val orderNo = intent.getStringExtra("orderNo")!!
        val query = OrderShippingQuery(1, orderNo, 100)

        recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter keeps the same list instance, so the clear and addAll in the observer are
        // exactly what it displays.
        adapter = OrderShippingAdapter(viewModel.dataList)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Adapter positions are one ahead of dataList indices. The first record is at
                // position 1 and maps to index 0.
                val record = viewModel.dataList[position - 1]
                ShippingContainerActivity.start(this@OrderShippingActivity, record.orderShippingNo, record.shippingNo)
            }
        })
        refreshLayout.setOnRefreshListener { viewModel.onRefresh(query) }

        // The refresh header is closed on every outcome. Both failure branches return early and
        // keep the previous list on screen.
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
            // Gives the adapter the order number only after the new data has been pushed.
            adapter.setNo(orderNo)
        })
        recyclerView.post { viewModel.onRefresh(query) } // after the first layout, when the header holder exists
    }
}
