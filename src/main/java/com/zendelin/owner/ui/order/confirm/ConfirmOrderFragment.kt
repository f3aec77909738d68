/*
 * Shows a paged, pull-to-refresh list of orders queried with status 20, and opens a detail screen
 * chosen by each record's status when a row is tapped. Every load path changes the one OrderQuery
 * field and passes it to viewModel.onRefresh: the first visible load, pull-down, load-more and a
 * matching RefreshEvent. The answer comes back through the LiveData handled in observe, which
 * reads the refresh layout's current state to decide whether to replace the rows or append to
 * them. The adapter wraps the view model's dataList itself, so that list is changed in place and
 * each change is followed by a notify call.
 */
package com.zendelin.owner.ui.order.confirm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.zendelin.owner.R
import com.zendelin.owner.event.MessageEvent
import com.zendelin.owner.event.RefreshEvent
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.logic.model.OrderQuery
import com.zendelin.owner.ui.common.callback.OnItemClickListener
import com.zendelin.owner.ui.common.ui.BaseFragment
import com.zendelin.owner.ui.order.confirm.detail.ConfirmDetailActivity
import com.zendelin.owner.ui.order.confirm.detail.ReviewActivity
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.fragment_refresh_layout.*

class ConfirmOrderFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance() = ConfirmOrderFragment()
    }

    // Built on first access with the injected factory and kept by this fragment's ViewModelStore,
    // so dataList outlives a recreated view.
    private val viewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getConfirmOrderViewModelFactory()).get(ConfirmOrderViewModel::class.java)
    }

    private lateinit var adapter: ConfirmOrderAdapter
    // A single query object is reused for every request: current is the page number, reset to 1 on
    // refresh, raised by load-more and lowered again when a load-more fails.
    private val orderQuery = OrderQuery()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_refresh_layout, container, false)
        return super.onCreateView(view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.setHasFixedSize(true)
        // The first request asks for page 1 with 10 records per page and status 20.
        orderQuery.current = 1
        orderQuery.size = 10
        orderQuery.status = 20

        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Pull-down restarts at page 1, so the observer sees the Refreshing state and
                // replaces the list instead of appending.
                orderQuery.current = 1
                viewModel.onRefresh(orderQuery)
            }
        })
        // The page is advanced before the request, so after page 2 the request asks for page 3;
        // observe subtracts 1 again if that request fails.
        refreshLayout.setOnLoadMoreListener { orderQuery.current = orderQuery.current!! + 1; viewModel.onRefresh(orderQuery) }

        observe()

        adapter = ConfirmOrderAdapter(viewModel.dataList)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val record = viewModel.dataList[position]
                // Status 10 opens ReviewActivity and status 20 opens ConfirmDetailActivity; any
                // other status does nothing on tap.
                when (record.status) {
                    10 -> {
                        ReviewActivity.start(activity!!, record)
                    }
                    20 -> {
                        // 跳转至确认单页面
                        ConfirmDetailActivity.start(activity!!, record)
                    }
                }
            }
        })
    }

    // Reuses startLoading, so the first load takes the same reset-to-page-1 path as a manual
    // reload.
    override fun loadDataOnce() {
        super.loadDataOnce()
        startLoading()
    }

    override fun startLoading() {
        super.startLoading()
        orderQuery.current = 1
        viewModel.onRefresh(orderQuery)
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)
        if (messageEvent is RefreshEvent) {
            // Acts only on events aimed at this fragment class. autoRefresh fires the pull-down
            // listener to reload page 1, and the list jumps to the top if it has rows.
            if (this::class.java == messageEvent.activityClass) {
                refreshLayout.autoRefresh()
                if (recyclerView.adapter?.itemCount ?: 0 > 0) {
                    recyclerView.scrollToPosition(0)
                }
            }
        }
    }

    private fun observe() {
        // Bound to the view lifecycle, so results stop arriving once the view is gone;
        // loadFinished runs on every result before any branch.
        viewModel.listLiveData.observe(viewLifecycleOwner, Observer { result ->
            val listModel = result.getOrNull()
            loadFinished()
            if (listModel != null) {
                if ("200" == listModel.code) {
                    // An empty page outside load-more drops the old rows, which then sends control
                    // into the empty-state branch just below.
                    if (listModel.data.records.isNullOrEmpty() && refreshLayout.state != RefreshState.Loading) {
                        viewModel.dataList.clear()
                        adapter.notifyDataSetChanged()
                    }
                    // With no rows at all, the list is hidden, the empty-state view is shown and
                    // the paging logic below is skipped.
                    if ((listModel.data.records.isNullOrEmpty()) && viewModel.dataList.isEmpty()) {
                        refreshLayout.closeHeaderOrFooter()
                        "暂无相关订单".showToast()
                        recyclerView.visibility = View.GONE
                        showLoadErrorView("暂无相关订单，快去发布吧！")
                        return@Observer
                    }
                    // An empty load-more page keeps the rows already shown and marks the footer as
                    // having no more data.
                    if ((listModel.data.records.isNullOrEmpty()) && !viewModel.dataList.isEmpty()) {
                        // 只有下拉刷新才会显示该提示
                        if (refreshLayout.state == RefreshState.Refreshing) {
                            recyclerView.visibility = View.GONE
                            showLoadErrorView("暂无相关订单，快去发布吧！")
                        }
                        refreshLayout.finishLoadMoreWithNoMoreData()
                        return@Observer
                    }
                    // None or Refreshing means page 1 replaces the list. Loading means a later
                    // page is appended and only the new range is notified: 10 existing rows plus
                    // 10 new ones gives notifyItemRangeInserted(10, 10).
                    when (refreshLayout.state) {
                        RefreshState.None, RefreshState.Refreshing -> {
                            // Hides an empty-state view left over from an earlier empty result.
                            loadErrorView?.visibility = View.GONE
                            recyclerView.visibility = View.VISIBLE
                            viewModel.dataList.clear()
                            viewModel.dataList.addAll(listModel.data.records)
                            adapter.notifyDataSetChanged()
                        }
                        RefreshState.Loading -> {
                            recyclerView.visibility = View.VISIBLE
                            val positionStart = viewModel.dataList.size
                            viewModel.dataList.addAll(listModel.data.records)
                            adapter.notifyItemRangeInserted(positionStart, listModel.data.records.size)
                        }
                        else -> {}
                    }
                    // When the current page equals the page count, such as page 3 of 3, load-more
                    // is turned off; otherwise it is turned back on, for example after a refresh
                    // that follows an exhausted list.
                    if (listModel.data.pages == listModel.data.current) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                        refreshLayout.setEnableLoadMore(false)
                    } else {
                        refreshLayout.setEnableLoadMore(true)
                        refreshLayout.closeHeaderOrFooter()
                    }
                } else {
                    listModel.message.showToast()
                    // A failed load-more undoes the page increment, so the next attempt asks for
                    // the same page again.
                    if (refreshLayout.state == RefreshState.Loading) orderQuery.current = orderQuery.current!! - 1
                    refreshLayout.closeHeaderOrFooter()
                }
            } else {
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
                // Applies the same rollback when the request threw, with ResponseHandler turning
                // the exception into the toast text.
                if (refreshLayout.state == RefreshState.Loading) orderQuery.current = orderQuery.current!! - 1
                refreshLayout.closeHeaderOrFooter()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the adapter's timers only when the fragment itself is destroyed, not when just its
        // view is.
        adapter.cancelAllTimers()
    }
}
