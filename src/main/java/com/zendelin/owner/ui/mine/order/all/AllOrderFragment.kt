/*
 * Shows a paged, pull-to-refresh list of orders and opens a detail screen chosen by each order's
 * status when a row is tapped. One OrderQuery holds the page cursor: the first load and
 * pull-to-refresh reset it to 1, load-more adds one, and each then asks ConfirmOrderViewModel to
 * fetch. A single observer on listLiveData merges each result into viewModel.dataList according to
 * the refresh layout's current state, then updates the adapter and the footer. The adapter renders
 * that same dataList, and its timers are cancelled when the fragment is destroyed.
 */
package com.zendelin.owner.ui.mine.order.all

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendelin.owner.R
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.logic.model.OrderQuery
import com.zendelin.owner.ui.common.callback.OnItemClickListener
import com.zendelin.owner.ui.common.ui.BaseFragment
import com.zendelin.owner.ui.mine.order.cancelled.CancelledOrderDetailActivity
import com.zendelin.owner.ui.order.completed.detail.CompletedDetailActivity
import com.zendelin.owner.ui.order.confirm.ConfirmOrderViewModel
import com.zendelin.owner.ui.order.confirm.detail.ConfirmDetailActivity
import com.zendelin.owner.ui.order.confirm.detail.ReviewActivity
import com.zendelin.owner.ui.order.processing.shipping.OrderShippingActivity
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class AllOrderFragment : BaseFragment() {

    /**
     * Scoped to this fragment; its dataList is the list the adapter renders, so every change to
     * dataList below is followed by an adapter notify call.
     */
    private val viewModel by lazy { ViewModelProvider(this, InjectorUtil.getConfirmOrderViewModelFactory()).get(ConfirmOrderViewModel::class.java) }
    private lateinit var adapter: AllOrderAdapter
    /**
     * Shared page cursor for refresh, load-more and the failure rollback; current is nullable, so
     * the arithmetic on it uses !!.
     */
    private val orderQuery = OrderQuery()

    companion object {
        fun newInstance(): AllOrderFragment {
            return AllOrderFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_refresh_layout, container, false)
        return super.onCreateView(view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val manager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = manager
            setHasFixedSize(true)
        }

        // Pages start at 1 and hold 10 orders each.
        orderQuery.current = 1
        orderQuery.size = 10

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                orderQuery.current = 1
                viewModel.onRefresh(orderQuery)
            }
        })
        // The page is advanced before the fetch. If the fetch fails, the observer subtracts one
        // again so the next attempt asks for the same page: for example, page 2 becomes 3, fails,
        // and returns to 2.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { orderQuery.current = orderQuery.current!! + 1; viewModel.onRefresh(orderQuery) }

        // observe() runs before adapter is assigned. LiveData delivers values only once the view
        // lifecycle is started, and by then the adapter is set.
        observe()

        adapter = AllOrderAdapter(viewModel.dataList)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Only statuses 10, 20, 40, 50 and 60 open a screen; a tap on any other status
                // does nothing.
                when (viewModel.dataList[position].status) {
                    10 -> ReviewActivity.start(activity, viewModel.dataList[position])
                    20 -> ConfirmDetailActivity.start(activity, viewModel.dataList[position])
                    40 -> OrderShippingActivity.start(activity, viewModel.dataList[position].orderNo)
                    50 -> CancelledOrderDetailActivity.start(activity, viewModel.dataList[position])
                    60 -> CompletedDetailActivity.start(activity, viewModel.dataList[position])
                }
            }

        })
    }

    /**
     * Delegates to startLoading, so the first load and any later reload share one path.
     */
    override fun loadDataOnce() {
        super.loadDataOnce()
        startLoading()
    }

    override fun startLoading() {
        super.startLoading()
        // Resetting to page 1 makes the observer replace the list rather than append to it.
        orderQuery.current = 1
        viewModel.onRefresh(orderQuery)
    }

    private fun observe() {
        viewModel.listLiveData.observe(viewLifecycleOwner, Observer { result ->
            val data = result.getOrNull()
            // Called before any branch, so the loading state ends on success, on an error code and
            // on a failure alike.
            loadFinished()
            if (data != null) {
                if (data.code == "200") {
                    // An empty page outside load-more means the earlier rows are stale, so they
                    // are cleared. During load-more the rows already shown are kept.
                    if (data.data.records.isNullOrEmpty() && requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).state != RefreshState.Loading) {
                        viewModel.dataList.clear()
                        adapter.notifyDataSetChanged()
                    }
                    //获取无数据状态
                    if (data.data.records.isNullOrEmpty() && viewModel.dataList.isEmpty()) {
                        // Nothing was received and nothing is shown, so the empty view replaces
                        // the list. The early return skips the state handling below.
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).closeHeaderOrFooter()
                        showLoadErrorView("暂无相关订单，快去发布吧！")
                        return@Observer
                    } else if (data.data.records.isNullOrEmpty() && !viewModel.dataList.isEmpty()) {
                        // An empty load-more page with rows already on screen means the end of the
                        // data was reached.
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                        return@Observer
                    }

                    loadErrorView?.visibility = View.GONE
                    // None (first load or startLoading) and Refreshing replace the list; Loading
                    // appends. For example, with 10 rows shown and 10 new ones received, the
                    // insert is notified at position 10 with a count of 10.
                    when (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).state) {
                        RefreshState.None -> {
                            viewModel.dataList.clear()
                            viewModel.dataList.addAll(data.data.records)
                            adapter.notifyDataSetChanged()
                        }
                        RefreshState.Refreshing -> {
                            viewModel.dataList.clear()
                            viewModel.dataList.addAll(data.data.records)
                            adapter.notifyDataSetChanged()
                        }
                        RefreshState.Loading -> {
                            val positionStart: Int = viewModel.dataList.size
                            viewModel.dataList.addAll(data.data.records)
                            adapter.notifyItemRangeInserted(positionStart, data.data.records.size)
                        }
                        else -> {}
                    }

                    // If the page just received is the last one, for example pages 3 and current
                    // 3, load-more is turned off; otherwise it is re-enabled.
                    if (data.data.pages == data.data.current) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).closeHeaderOrFooter()
                    }
                } else {
                    data.message.showToast()
                    // A non-200 code on load-more rolls the page back, the same way as the failure
                    // branch below.
                    if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Loading) orderQuery.current = orderQuery.current!! - 1
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).closeHeaderOrFooter()
                }
            } else {
                // A null body means the request itself failed, so the tip is built from its
                // exception.
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
                if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Loading) orderQuery.current = orderQuery.current!! - 1
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).closeHeaderOrFooter()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timers the adapter keeps, so they do not outlive the fragment.
        adapter.cancelAllTimers()
    }
}
