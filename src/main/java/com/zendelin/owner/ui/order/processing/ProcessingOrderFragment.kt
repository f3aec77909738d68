/*
 * Shows a paged, pull-to-refresh list of orders with status 40 and opens the shipping screen for a
 * tapped order. One OrderQuery is shared by the refresh, load-more, first-load and event paths;
 * each sets its page number and then calls ConfirmOrderViewModel.onRefresh. Results come back
 * through listLiveData and are merged into the view model's dataList, which the adapter displays
 * directly. The refresh layout's current state decides whether a page replaces the list or is
 * appended to it.
 */
package com.zendelin.owner.ui.order.processing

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
import com.zendelin.owner.ui.order.confirm.ConfirmOrderViewModel
import com.zendelin.owner.ui.order.processing.shipping.OrderShippingActivity
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler
import com.scwang.smart.refresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.fragment_refresh_layout.*

class ProcessingOrderFragment : BaseFragment() {

    companion object {
        fun newInstance() = ProcessingOrderFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_refresh_layout, container, false)
        return super.onCreateView(view)
    }

    // Lazy, so the view model is fetched on first use, after the fragment is attached.
    private val viewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getConfirmOrderViewModelFactory())
            .get(ConfirmOrderViewModel::class.java)
    }

    private lateinit var adapter: ProcessingOrderAdapter
    // This one query object is changed in place by every handler, so each request carries whatever
    // page number the last handler left.
    private var orderQuery = OrderQuery()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.setHasFixedSize(true)

        orderQuery.current = 1
        orderQuery.size = 10
        orderQuery.status = 40

        refreshLayout.setOnRefreshListener {
            orderQuery.current = 1
            viewModel.onRefresh(orderQuery)
        }
        // The page is advanced before the request; the observer subtracts one again if that
        // request fails, so the next load-more asks for the same page.
        refreshLayout.setOnLoadMoreListener { orderQuery.current = orderQuery.current!! + 1; viewModel.onRefresh(orderQuery) }

        // LiveData only delivers to an observer once the view lifecycle is started, so the
        // lateinit adapter assigned on the next line is set before the callback can run.
        observe()
        // The adapter is handed viewModel.dataList itself; the observer edits that list and then
        // notifies the adapter, so the list must stay the same object.
        adapter = ProcessingOrderAdapter(viewModel.dataList)
        recyclerView.adapter = adapter

        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The position indexes the same list the adapter shows.
                val orderNo = viewModel.dataList[position].orderNo
                OrderShippingActivity.start(activity, orderNo)
            }
        })
    }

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
            // The event is handled only when it names this fragment's class; autoRefresh fires the
            // refresh listener, which resets to page 1.
            if (this.javaClass == messageEvent.activityClass) {
                refreshLayout.autoRefresh()

                if ((recyclerView.adapter?.itemCount ?: 0) > 0) {
                    recyclerView.scrollToPosition(0)
                }
            }
        }
    }

    private fun observe() {
        viewModel.listLiveData.observe(viewLifecycleOwner, Observer { result ->
            val list = result.getOrNull()
            loadFinished()
            if (list != null) {
                if (list.code == "200") {
                    // An empty result on anything but a load-more clears the old rows. The next
                    // check then shows the empty view.
                    if (list.data.records.isNullOrEmpty() && refreshLayout.state != RefreshState.Loading) {
                        viewModel.dataList.clear()
                        adapter.notifyDataSetChanged()
                    }
                    // Nothing loaded at all: show the empty view
                    if (list.data.records.isNullOrEmpty() && viewModel.dataList.isEmpty()) {
                        refreshLayout.closeHeaderOrFooter()
                        "暂无相关订单".showToast()
                        recyclerView.visibility = View.GONE
                        showLoadErrorView("暂无相关订单，快去发布吧！")
                        return@Observer
                    }

                    // Because of the clear above, this branch is reached only during a load-more
                    // that returned no records. Existing rows stay, and the footer is marked as
                    // having no more data.
                    if (list.data.records.isNullOrEmpty() && viewModel.dataList.isNotEmpty()) {
                        if (refreshLayout.state == RefreshState.Refreshing) {
                            recyclerView.visibility = View.GONE
                            showLoadErrorView("暂无相关订单，快去发布吧！")
                        }
                        refreshLayout.finishLoadMoreWithNoMoreData()
                        return@Observer
                    }

                    // Refreshing or None replaces the list, and Loading appends to it. For
                    // example, with 10 rows shown, a 10-record second page gives startPosition 10
                    // and inserts rows 10 through 19.
                    when (refreshLayout.state) {
                        RefreshState.Refreshing, RefreshState.None -> {
                            loadErrorView?.visibility = View.GONE
                            recyclerView.visibility = View.VISIBLE
                            viewModel.dataList.clear()
                            viewModel.dataList.addAll(list.data.records)
                            adapter.notifyDataSetChanged()
                        }
                        RefreshState.Loading -> {
                            recyclerView.visibility = View.VISIBLE
                            val startPosition = viewModel.dataList.size
                            viewModel.dataList.addAll(list.data.records)
                            adapter.notifyItemRangeInserted(startPosition, list.data.records.size)
                        }
                        else -> {}
                    }

                    // When current equals pages, the last page has arrived, so load-more is
                    // switched off. For example, pages 3 and current 3 disables it.
                    if (list.data.pages == list.data.current) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                        refreshLayout.setEnableLoadMore(false)
                    } else {
                        refreshLayout.setEnableLoadMore(true)
                        refreshLayout.closeHeaderOrFooter()
                    }
                } else {
                    list.message.showToast()
                    // Rolls back the page increment from a failed load-more.
                    if (refreshLayout.state == RefreshState.Loading) orderQuery.current = orderQuery.current!! - 1
                    refreshLayout.closeHeaderOrFooter()
                }
            } else {
                // A null body means the Result failed, so the tip is derived from its exception.
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
                if (refreshLayout.state == RefreshState.Loading) orderQuery.current = orderQuery.current!! - 1
                refreshLayout.closeHeaderOrFooter()
            }
        })
    }

}
