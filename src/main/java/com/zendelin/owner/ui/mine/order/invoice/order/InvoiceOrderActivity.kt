/*
 * Lets the user pick which invoiceable orders to bill, with a running count and total. Selection
 * state is kept on the records themselves in the view model's list, which the adapter shares by
 * reference. Every change, whether a row tap or a reload, ends with setPrice, so the count, the
 * total, the price bar and the select-all box all match the list. A RefreshInvoiceOrderEvent with
 * isRefresh set reloads the first page.
 */
package com.zendelin.owner.ui.mine.order.invoice.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendelin.owner.R
import com.zendelin.owner.event.MessageEvent
import com.zendelin.owner.event.RefreshInvoiceOrderEvent
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.logic.model.ListInvoiceByPageRecord
import com.zendelin.owner.logic.model.OrderInvoiceQuery
import com.zendelin.owner.ui.common.callback.OnItemClickListener
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.ui.mine.order.invoice.history.HistoryActivity
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler
import kotlinx.android.synthetic.main.activity_invoice_order.*

/**
 * 开具发票：选择可开票订单
 */
class InvoiceOrderActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, InvoiceOrderActivity::class.java))
        }
    }

    val viewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getInvoiceOrderViewModelFactory()).get(InvoiceOrderViewModel::class.java)
    }
    // True only while at least one record is selected and every record in the list is selected;
    // setPrice recomputes it on each change.
    var isAll = false
    private lateinit var adapter: InvoiceOrderAdapter
    private val query = OrderInvoiceQuery(current = 1, size = 10)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice_order)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "开具发票"
        tvHistory.setOnClickListener { HistoryActivity.start(this) }
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = InvoiceOrderAdapter(viewModel.dataList)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Toggles the tapped record, redraws only that row, then recounts the whole list.
                viewModel.dataList[position].isSelect = !viewModel.dataList[position].isSelect
                adapter.notifyItemChanged(position)
                setPrice(viewModel.dataList, false)
            }
        })
        llAll.setOnClickListener(SelectAllClickListener(this, adapter))
        tvNext.setOnClickListener(NextClickListener(this))
        refreshLayout.setOnRefreshListener { viewModel.onRefresh(query) }
        viewModel.listLiveData.observe(this, Observer { result ->
            refreshLayout.finishRefresh()
            val data = result.getOrNull()
            if (data == null) {
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
            } else if (data.code == "200") {
                // A reload replaces every record, so the selection shown afterwards is whatever
                // isSelect the new records carry. setPrice then refreshes the summary to match.
                viewModel.dataList.clear()
                viewModel.dataList.addAll(data.data.records)
                adapter.notifyDataSetChanged()
                setPrice(viewModel.dataList, false)
            } else {
                data.message.showToast()
            }
        })
        viewModel.onRefresh(query)
    }

    /**
     * 统计选中的订单，刷新已选单数与总金额，返回选中的单数
     */
    fun setPrice(list: ArrayList<ListInvoiceByPageRecord>, b: Boolean): Int {
        // Sums totalPayAmount over the selected records. For example, two selected orders of 12.5
        // and 7.25 give num 2 and price 19.75, shown as "19.75". With none selected the price bar
        // is hidden and both texts are blanked. An empty list gives num 0 and leaves the
        // select-all box unchecked.
        var num = 0
        var price = 0.0
        for (item in list) {
            if (item.isSelect) {
                num++
                price += item.totalPayAmount.toDouble()
            }
        }
        isAll = num > 0 && num == list.size
        llPrice.visibility = if (num > 0) View.VISIBLE else View.GONE
        tvSelect.text = if (num > 0) num.toString() else ""
        tvAmount.text = if (num > 0) "%.2f".format(price) else ""
        ivAll.setBackgroundResource(if (isAll) R.drawable.check_box_select else R.drawable.check_box_normal)
        return num
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)
        if (messageEvent is RefreshInvoiceOrderEvent && messageEvent.isRefresh) {
            viewModel.onRefresh(query)
        }
    }
}
