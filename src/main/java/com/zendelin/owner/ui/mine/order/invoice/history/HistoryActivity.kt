/*
 * Lists past invoices with pull-to-refresh and lets the user ask for an invoice to be sent again.
 * The item list lives in the view model and is shared by reference with the adapter, so each
 * successful load clears and refills that same list and then notifies the adapter. Two live data
 * streams drive the screen: one for the list and one for the resend request.
 */
package com.zendelin.owner.ui.mine.order.invoice.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendelin.owner.R
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.logic.model.InvoiceRepeatParam
import com.zendelin.owner.logic.model.OrderInvoiceQuery
import com.zendelin.owner.ui.common.callback.OnItemClickListener
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler
import kotlinx.android.synthetic.main.activity_invoice_history.*

/**
 * 开票历史
 */
class HistoryActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, HistoryActivity::class.java))
        }
    }

    private val viewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getHistoryViewModelFactory()).get(HistoryViewModel::class.java)
    }
    private lateinit var adapter: HistoryAdapter
    // Always asks for page 1 with 10 records, and every refresh reuses this query, so the screen
    // only ever shows the first page.
    private val query = OrderInvoiceQuery(current = 1, size = 10)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice_history)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "开票历史"
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = HistoryAdapter(viewModel.dataList)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Only taps on the re-invoicing button act; taps elsewhere on a row are ignored.
                // The resend uses the email and invoice id stored on that record.
                if (view.id == R.id.tvReInvoicing) {
                    val record = viewModel.dataList[position]
                    viewModel.getRepeatInvoice(InvoiceRepeatParam(record.email, record.invoiceId))
                }
            }
        })
        refreshLayout.setOnRefreshListener { viewModel.onRefresh(query) }
        viewModel.listLiveData.observe(this, Observer { result ->
            refreshLayout.finishRefresh()
            // The refresh header is finished first, so the spinner stops on failures as well as
            // successes. A null value means the request itself failed, so the toast text comes
            // from the exception. A response whose code is not the string 200 shows the server's
            // message and leaves the old list in place.
            val data = result.getOrNull()
            if (data == null) {
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
            } else if (data.code == "200") {
                viewModel.dataList.clear()
                viewModel.dataList.addAll(data.data.records)
                adapter.notifyDataSetChanged()
            } else {
                data.message.showToast()
            }
        })
        viewModel.repeatLiveData.observe(this, Observer { result ->
            val data = result.getOrNull()
            if (data == null) {
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
            } else if (data.code == "200") {
                "发票已重新发送".showToast()
            } else {
                data.message.showToast()
            }
        })
        // Loads the first page as soon as the screen is set up, without waiting for a pull.
        viewModel.onRefresh(query)
    }
}
