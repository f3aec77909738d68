/*
 * Shows a paged, pull-to-refresh list of orders queried with status 60, fetched through
 * ConfirmOrderViewModel and drawn by MyCompletedOrderAdapter. A single OrderQuery carries the page
 * number: a refresh resets it to 1, load-more increments it, and a failed load-more steps it back.
 * The adapter and the observer share the view model's dataList, so the observer either replaces or
 * appends records according to the refresh layout's state and then notifies the adapter. Tapping a
 * row opens the detail screen for the record at that index.
 */
package com.zendelin.owner.ui.mine.order.completed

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
import com.zendelin.owner.ui.order.completed.detail.CompletedDetailActivity
import com.zendelin.owner.ui.order.confirm.ConfirmOrderViewModel
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler
import com.scwang.smart.refresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.fragment_refresh_layout.*

class MyCompletedOrderFragment : BaseFragment() {

    companion object {
        fun newInstance(): MyCompletedOrderFragment {
            return MyCompletedOrderFragment()
        }
    }

    // Lazy, so the view model is only created on first use, after the fragment is attached.
    private val viewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getConfirmOrderViewModelFactory()).get(ConfirmOrderViewModel::class.java)
    }

    // Reused for every request, so page, size and status persist across refreshes and load-more
    // calls.
    private val query = OrderQuery()

    private lateinit var adapter: MyCompletedOrderAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View? {
        val view = inflater.inflate(R.layout.fragment_refresh_layout, container, false)
        return super.onCreateView(view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 设置布局管理器
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // 提升性能
        recyclerView.setHasFixedSize(true)
        query.current = 1
        query.size = 10
        query.status = 60
        refreshLayout.setOnRefreshListener {
            query.current = 1
            viewModel.onRefresh(query)
        }
        // Advances to the next page before requesting it; the observer undoes this if the request
        // fails.
        refreshLayout.setOnLoadMoreListener { query.current = query.current!! + 1; viewModel.onRefresh(query) }
        // LiveData only delivers to a started lifecycle, so results arrive after the adapter below
        // has been assigned.
        observe()
        // The adapter holds the same list object the observer changes, which is why each change is
        // followed by a notify call.
        adapter = MyCompletedOrderAdapter(viewModel.dataList)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // The position comes from the adapter's bound tag and indexes the same shared
                // list.
                CompletedDetailActivity.start(activity, viewModel.dataList[position])
            }
        })
    }

    override fun loadDataOnce() {
        super.loadDataOnce()
        startLoading()
    }

    // Always restarts from page 1, so an explicit reload discards any paging progress.
    override fun startLoading() {
        super.startLoading()
        query.current = 1
        viewModel.onRefresh(query)
    }

    private fun observe() {
        viewModel.listLiveData.observe(viewLifecycleOwner) { result ->
            val response = result.getOrNull()
            // Ends the loading indicator before branching, so every outcome below clears it.
            loadFinished()
            if (response == null) { // 网络请求失败
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
                // Rolls back a failed load-more, for example page 3 back to 2, so the next swipe
                // asks for page 3 again.
                if (refreshLayout.state == RefreshState.Loading) query.current = query.current!! - 1
                refreshLayout.closeHeaderOrFooter()
                return@observe
            }
            if (response.code == "200") {
                // An empty result from a refresh means the old rows are stale, so they are
                // cleared; an empty load-more keeps them.
                if (response.data.records.isNullOrEmpty() && refreshLayout.state != RefreshState.Loading) {
                    viewModel.dataList.clear()
                    adapter.notifyDataSetChanged()
                }
                if (response.data.records.isNullOrEmpty() && viewModel.dataList.isEmpty()) {
                    refreshLayout.closeHeaderOrFooter()
                    // Shown only when there is nothing to display at all.
                    showLoadErrorView("\u6682\u65e0\u76f8\u5173\u8ba2\u5355\uff0c\u5feb\u53bb\u53d1\u5e03\u5427\uff01")
                    return@observe
                } else if (response.data.records.isNullOrEmpty() && viewModel.dataList.isNotEmpty()) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                    return@observe
                }
                loadErrorView?.visibility = View.GONE
                // Refresh or initial load replaces the list, while load-more appends to it.
                when (refreshLayout.state) {
                    RefreshState.None, RefreshState.Refreshing -> {
                        viewModel.dataList.clear()
                        viewModel.dataList.addAll(response.data.records)
                        adapter.notifyDataSetChanged()
                    }
                    RefreshState.Loading  -> {
                        // With 10 rows already shown and 10 new records, this notifies an insert
                        // of 10 items starting at position 10.
                        val positionStart = viewModel.dataList.size
                        viewModel.dataList.addAll(response.data.records)
                        adapter.notifyItemRangeInserted(positionStart, response.data.records.size)
                    }
                    else -> {}
                }
                // Equal page numbers mean the last page arrived, for example 3 of 3, so load-more
                // is switched off until a later response re-enables it.
                if (response.data.pages == response.data.current) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                    refreshLayout.setEnableLoadMore(false)
                } else {
                    refreshLayout.setEnableLoadMore(true)
                    refreshLayout.closeHeaderOrFooter()
                }
            } else {
                // A non-200 code is treated like a failed request: show the server message and
                // roll back a load-more.
                response.message.showToast()
                if (refreshLayout.state == RefreshState.Loading) query.current = query.current!! - 1
                refreshLayout.closeHeaderOrFooter()
            }
        }
    }
}
