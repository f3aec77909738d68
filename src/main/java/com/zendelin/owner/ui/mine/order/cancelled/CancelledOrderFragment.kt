/*
 * Shows a paged, pull-to-refresh list of cancelled orders and opens a detail screen when a row is
 * tapped. A single OrderQuery acts as the page cursor. Refresh and startLoading reset it to page
 * 1, load-more increments it, and a failed load-more decrements it again. Every request goes
 * through viewModel.onRefresh, and results come back through listLiveData. In observe(), the
 * refresh layout's state decides whether viewModel.dataList is replaced or appended to, and that
 * list is the one given to the adapter.
 */
package com.zendelin.owner.ui.mine.order.cancelled

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendelin.owner.R
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.logic.model.OrderQuery
import com.zendelin.owner.ui.common.callback.OnItemClickListener
import com.zendelin.owner.ui.common.ui.BaseFragment
import com.zendelin.owner.ui.order.confirm.ConfirmOrderViewModel
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler
import com.scwang.smart.refresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.fragment_refresh_layout.*

class CancelledOrderFragment : BaseFragment() {

    // Scoped to this fragment through the injected factory, so dataList and listLiveData belong to
    // the view model rather than to the view.
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            InjectorUtil.confirmOrderViewModelFactory
        ).get(ConfirmOrderViewModel::class.java)
    }
    private lateinit var adapter: CancelledOrderAdapter
    // This one object is changed in place and reused for every request, so its current field is
    // the paging position.
    private val orderQuery = OrderQuery()

    companion object {
        fun newInstance(): CancelledOrderFragment {
            return CancelledOrderFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_refresh_layout, container, false)
        return super.onCreateView(view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        // Page size 10 and status 50 are set once; afterwards only current changes.
        orderQuery.current = 1
        orderQuery.size = 10
        orderQuery.status = 50
        refreshLayout.setOnRefreshListener {
            orderQuery.current = 1
            viewModel.onRefresh(orderQuery)
        }
        // Load-more moves from page 3 to page 4, for example. If that request fails, observe()
        // moves the cursor back to 3.
        refreshLayout.setOnLoadMoreListener { orderQuery.current = orderQuery.current!! + 1; viewModel.onRefresh(orderQuery) }
        observe()
        // The adapter gets the view model's list, so every clear or addAll in observe() must be
        // followed by a matching notify call.
        adapter = CancelledOrderAdapter(viewModel.dataList)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The position indexes dataList directly, which is the same list the adapter
                // shows.
                CancelledOrderDetailActivity.start(
                    activity,
                    viewModel.dataList[position]
                )
            }
        })
    }

    override fun loadDataOnce() {
        super.loadDataOnce()
        startLoading()
    }

    // Always restarts from page 1, whether it runs on the first load or on a later reload.
    override fun startLoading() {
        super.startLoading()
        orderQuery.current = 1
        viewModel.onRefresh(orderQuery)
    }

    private fun observe() {
        viewModel.listLiveData.observe(viewLifecycleOwner, { result ->
            val response = result.getOrNull()
            // Called for every outcome before branching, including failures.
            loadFinished()
            if (response != null) {
                if (response.code == "200") {
                    // An empty result from anything other than load-more clears the old rows, so a
                    // refresh that returns nothing leaves no stale items.
                    if (response.data.records.isNullOrEmpty() && refreshLayout.state != RefreshState.Loading) {
                        viewModel.dataList.clear()
                        adapter.notifyDataSetChanged()
                    }
                    // If there is nothing to show at all, the empty-state view appears and the
                    // paging logic below is skipped.
                    if (response.data.records.isNullOrEmpty() && viewModel.dataList.isEmpty()) {
                        refreshLayout.closeHeaderOrFooter()
                        showLoadErrorView("暂无相关订单，快去发布吧！")
                        return@observe
                    }
                    // An empty load-more page while rows exist is treated as the end of the data.
                    if (response.data.records.isNullOrEmpty() && viewModel.dataList.isNotEmpty()) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                        return@observe
                    }
                    loadErrorView?.visibility = View.GONE
                    // None (the first load) and Refreshing replace the list. Loading appends and
                    // notifies only the new range; with 10 rows already shown and 10 arriving, the
                    // range is 10 to 19.
                    when (refreshLayout.state) {
                        RefreshState.None, RefreshState.Refreshing -> {
                            viewModel.dataList.clear()
                            viewModel.dataList.addAll(response.data.records)
                            adapter.notifyDataSetChanged()
                        }
                        RefreshState.Loading -> {
                            val positionStart = viewModel.dataList.size
                            viewModel.dataList.addAll(response.data.records)
                            adapter.notifyItemRangeInserted(
                                positionStart,
                                response.data.records.size
                            )
                        }
                        else -> {}
                    }
                    // When the returned current page equals the total pages (for example 3 of 3),
                    // load-more is turned off. Otherwise it is turned back on, which also reopens
                    // it after a refresh.
                    if (response.data.pages == response.data.current) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                        refreshLayout.setEnableLoadMore(false)
                    } else {
                        refreshLayout.setEnableLoadMore(true)
                        refreshLayout.closeHeaderOrFooter()
                    }
                } else {
                    response.message.showToast()
                    // On a non-200 code, a failed load-more undoes the increment so the next
                    // attempt asks for the same page again.
                    if (refreshLayout.state == RefreshState.Loading) orderQuery.current = orderQuery.current!! - 1
                    refreshLayout.closeHeaderOrFooter()
                }
            } else {
                // A null response means the Result failed; its exception is turned into a toast,
                // and the cursor is rolled back the same way.
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
                if (refreshLayout.state == RefreshState.Loading) orderQuery.current = orderQuery.current!! - 1
                refreshLayout.closeHeaderOrFooter()
            }
        })
    }


}
