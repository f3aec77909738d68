/*
 * Shows a paged, pull-to-refresh list of orders queried with status 60, stored in the data list of
 * ConfirmOrderViewModel. onActivityCreated wires the RecyclerView, the refresh and load-more
 * listeners and an adapter over viewModel.dataList. loadDataOnce calls startLoading, which
 * requests the first page. Every reply comes back through listLiveData, and observe() uses the
 * SmartRefreshLayout state to decide whether to replace the rows, append a page, show the empty
 * view or undo a page step. queryParams is the page cursor shared by the listeners and the
 * observer.
 */
package com.zendelin.owner.ui.order.completed

import android.content.Context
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
import com.zendelin.owner.logic.model.OrderListModel
import com.zendelin.owner.logic.model.OrderQuery
import com.zendelin.owner.ui.common.callback.OnItemClickListener
import com.zendelin.owner.ui.common.ui.BaseFragment
import com.zendelin.owner.ui.order.completed.detail.CompletedDetailActivity
import com.zendelin.owner.ui.order.confirm.ConfirmOrderViewModel
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState

class CompletedOrderFragment : BaseFragment() {
    companion object {
        fun newInstance(): CompletedOrderFragment = CompletedOrderFragment()
    }

    /**
     * Lazy, so the ViewModel is first built in onActivityCreated, using the factory from
     * InjectorUtil.
     */
    private val viewModel: ConfirmOrderViewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getConfirmOrderViewModelFactory()).get(ConfirmOrderViewModel::class.java)
    }
    private lateinit var adapter: CompletedOrderAdapter
    /**
     * Page cursor for refresh and load-more. observe() decrements it when a load-more fails.
     */
    private val queryParams = OrderQuery()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_refresh_layout, container, false)
        return super.onCreateView(view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // view!! relies on onCreateView having already returned a non-null view.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        // 设置监听器
        queryParams.current = 1
        // Page size and status match the query in startLoading, so refreshed pages line up with
        // the first load.
        queryParams.size = 10
        queryParams.status = 60
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { _ ->
            queryParams.current = 1
            viewModel.onRefresh(queryParams)
        }
        // Load-more moves the page forward before requesting it. For example, page 2 becomes 3,
        // and if that request fails, observe() sets it back to 2.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { queryParams.current = queryParams.current!! + 1; viewModel.onRefresh(queryParams) }
        observe()
        // The adapter holds viewModel.dataList itself, so observe() changes that list and then
        // notifies the adapter.
        adapter = CompletedOrderAdapter(viewModel.dataList)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // 跳转详情
                CompletedDetailActivity.start(activity as Context, viewModel.dataList[position])
            }
        })
    }

    override fun loadDataOnce() {
        super.loadDataOnce()
        startLoading()
    }

    /**
     * Builds a new page-1 query rather than using queryParams, so queryParams.current is left
     * unchanged here.
     */
    override fun startLoading() {
        super.startLoading()

        val queryParams: OrderQuery = OrderQuery()
        queryParams.current = 1
        queryParams.size = 10
        queryParams.status = 60
        viewModel.onRefresh(queryParams)
    }

    private fun observe() {
        viewModel.listLiveData.observe(viewLifecycleOwner, Observer { result ->
            val orderList: OrderListModel? = result.getOrNull()
            // Runs before any branch, so loading ends for success, empty and failure replies
            // alike.
            loadFinished()
            if (orderList != null) {
                if (orderList.code == "200") {
                    // An empty page that did not come from load-more clears the stale rows. During
                    // load-more, the earlier pages are kept.
                    if (orderList.data.records.isNullOrEmpty() && view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).state != RefreshState.Loading) {
                        viewModel.dataList.clear()
                        adapter.notifyDataSetChanged()
                    }
                    // Nothing is left to show. The list is hidden and the empty view appears, and
                    // the return skips the paging steps below.
                    if (orderList.data.records.isNullOrEmpty() && viewModel.dataList.isEmpty()) {
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).closeHeaderOrFooter()
                        "暂无相关订单".showToast()
                        view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                        showLoadErrorView("暂无相关订单，快去发布吧！")
                        return@Observer
                    }

                    // The rows from earlier pages stay, and the footer is set to no-more-data.
                    if (orderList.data.records.isNullOrEmpty() && viewModel.dataList.isNotEmpty()) {
                        if (view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Refreshing) {
                            view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                            showLoadErrorView("暂无相关订单，快去发布吧！")
                        }
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                        return@Observer
                    }
                    // None (first load) and Refreshing replace all rows, while Loading appends the
                    // new page.
                    when (view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).state) {
                        RefreshState.None, RefreshState.Refreshing -> {
                            loadErrorView?.visibility = View.GONE
                            view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                            viewModel.dataList.clear()
                            viewModel.dataList.addAll(orderList.data.records)
                            adapter.notifyDataSetChanged()
                        }
                        RefreshState.Loading  -> {
                            view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                            // Read before addAll so the inserted range starts at the old end. For
                            // example, 10 rows plus 10 new rows gives notifyItemRangeInserted(10,
                            // 10).
                            val startIndex = viewModel.dataList.size
                            viewModel.dataList.addAll(orderList.data.records)
                            adapter.notifyItemRangeInserted(startIndex, orderList.data.records.size)
                        }
                        else         -> {
                            // other states need no list update
                        }
                    }
                    // The last page is reached when current equals pages. For example, with pages
                    // 3 and current 3, load-more is turned off. Otherwise it is turned back on.
                    if (orderList.data.pages == orderList.data.current) {
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                    } else {
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).closeHeaderOrFooter()
                    }
                } else {
                    orderList.message.showToast()
                    // A rejected load-more undoes its page increment, so the next pull retries the
                    // same page.
                    if (view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Loading) queryParams.current = queryParams.current!! - 1
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).closeHeaderOrFooter()
                }
            } else {
                // No model came back. ResponseHandler turns the Result's exception into a message,
                // and the page rollback matches the non-200 branch.
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
                if (view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Loading) queryParams.current = queryParams.current!! - 1
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).closeHeaderOrFooter()
            }
        })
    }
}
