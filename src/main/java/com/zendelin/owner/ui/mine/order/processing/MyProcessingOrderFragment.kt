/*
 * Shows one page-by-page list of orders for a fixed status, with pull-to-refresh and load-more,
 * fed by ConfirmOrderViewModel. Each gesture edits the shared orderQuery page counter and calls
 * viewModel.onRefresh. The observer on listLiveData then merges each result into
 * viewModel.dataList, which is the same list the adapter displays and the click handler reads.
 * Whether a result replaces or extends the list depends on the refreshLayout state at the moment
 * it arrives, and failed load-more attempts roll the page counter back.
 */
package com.zendelin.owner.ui.mine.order.processing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendelin.owner.R
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.logic.model.OrderQuery
import com.zendelin.owner.ui.common.callback.OnItemClickListener
import com.zendelin.owner.ui.common.ui.BaseFragment
import com.zendelin.owner.ui.order.confirm.ConfirmOrderViewModel
import com.zendelin.owner.ui.order.processing.shipping.OrderShippingActivity
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_refresh_layout.*

class MyProcessingOrderFragment : BaseFragment() {

    companion object {
        fun newInstance(): MyProcessingOrderFragment {
            return MyProcessingOrderFragment()
        }
    }

    // Built lazily on first use, so the observer and listeners all share one ConfirmOrderViewModel
    // scoped to this fragment.
    private val viewModel by lazy { ViewModelProvider(this, InjectorUtil.getConfirmOrderViewModelFactory()).get(ConfirmOrderViewModel::class.java) }

    private lateinit var adapter: MyProcessingOrderAdapter

    // One mutable query object is reused for every request, so the page counter persists between
    // refreshes and load-more calls.
    private val orderQuery = OrderQuery()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_refresh_layout, container, false)
        return super.onCreateView(view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val linearLayoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = linearLayoutManager

        recyclerView.setHasFixedSize(true)

        // These values must be set before any listener fires, because the load-more handler
        // dereferences current with !!.
        orderQuery.current = 1
        orderQuery.size = 10
        orderQuery.status = 40

        val onRefreshListener = OnRefreshListener {
            orderQuery.current = 1
            viewModel.onRefresh(orderQuery)
        }

        refreshLayout.setOnRefreshListener(onRefreshListener)
        // Load-more asks for the next page, for example moving current from 2 to 3 before the
        // request is sent.
        refreshLayout.setOnLoadMoreListener { orderQuery.current = orderQuery.current!! + 1; viewModel.onRefresh(orderQuery) }

        // The observer uses adapter, so adapter must be assigned below before any result is
        // delivered.
        observe()

        adapter = MyProcessingOrderAdapter(viewModel.dataList)
        recyclerView.adapter = adapter

        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The position indexes viewModel.dataList directly, which works because the
                // adapter was built on that same list.
                OrderShippingActivity.start(activity, viewModel.dataList[position].orderNo)
            }
        })
    }

    override fun loadDataOnce() {
        super.loadDataOnce()

        startLoading()
    }

    override fun startLoading() {
        super.startLoading()

        // Any explicit reload starts again from the first page.
        orderQuery.current = 1
        viewModel.onRefresh(orderQuery)
    }

    private fun observe() {
        viewModel.listLiveData.observe(viewLifecycleOwner, Observer { result ->
            val data = result.getOrNull()
            loadFinished()
            if (data == null) {
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
                // A failed load-more undoes the increment, so a page that went from 3 to 4 returns
                // to 3 and the next attempt retries page 4.
                if (refreshLayout.state == RefreshState.Loading) orderQuery.current = orderQuery.current!! - 1
                refreshLayout.closeHeaderOrFooter()
            } else {
                if (data.code == "200") {
                    // An empty result on a refresh, rather than a load-more, means no orders
                    // remain, so the stale rows are cleared.
                    if (data.data.records.isNullOrEmpty() && refreshLayout.state != RefreshState.Loading) {
                        viewModel.dataList.clear()
                        adapter.notifyDataSetChanged()
                    }
                    // Nothing to show at all, so the empty-state view replaces the list.
                    if (data.data.records.isNullOrEmpty() && viewModel.dataList.isEmpty()) {
                        refreshLayout.closeHeaderOrFooter()
                        showLoadErrorView("暂无相关订单，快去发布吧！")
                        return@Observer
                    }
                    // An empty page after existing rows means the end of the data has been
                    // reached.
                    if (data.data.records.isNullOrEmpty() && viewModel.dataList.isNotEmpty()) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                        return@Observer
                    }
                    loadErrorView?.visibility = View.GONE
                    when (refreshLayout.state) {
                        RefreshState.None, RefreshState.Refreshing -> {
                            viewModel.dataList.clear()
                            viewModel.dataList.addAll(data.data.records)
                            adapter.notifyDataSetChanged()
                        }
                        // Appends the page and notifies only the new range, so 10 existing rows
                        // plus 10 new ones inserts positions 10 through 19.
                        RefreshState.Loading -> {
                            val positionStart = viewModel.dataList.size
                            viewModel.dataList.addAll(data.data.records)
                            adapter.notifyItemRangeInserted(positionStart, data.data.records.size)
                        }
                        else -> {}
                    }
                    // Reaching the last page, for example pages 3 and current 3, turns load-more
                    // off until a later refresh turns it back on.
                    if (data.data.pages == data.data.current) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                        refreshLayout.setEnableLoadMore(false)
                    } else {
                        refreshLayout.setEnableLoadMore(true)
                        refreshLayout.closeHeaderOrFooter()
                    }
                } else {
                    data.message.showToast()
                    // The server rejected the request, so the page counter is rolled back the same
                    // way as on a network failure.
                    if (refreshLayout.state == RefreshState.Loading) orderQuery.current = orderQuery.current!! - 1
                    refreshLayout.closeHeaderOrFooter()
                }
            }
        })
    }
}
