/*
 * Paged list of the user's saved addresses, which can also act as a picker that returns the chosen
 * address. The adapter and the view model share a single dataList. The observer clears it on page
 * 1, appends each page's records and keeps load-more enabled while the current page is below the
 * page count. Edits open AddAddressActivity, and its successful result arrives back here as a
 * RefreshAddressEvent, which reloads from page 1.
 */
package com.zendelin.owner.ui.mine.address

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendelin.owner.R
import com.zendelin.owner.event.MessageEvent
import com.zendelin.owner.event.RefreshAddressEvent
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.ui.common.callback.OnItemClickListener
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.ui.mine.address.add.AddAddressActivity
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler
import kotlinx.android.synthetic.main.activity_address.*

class AddressActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AddressActivity::class.java))
        }
    }

    private val viewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getAddressViewModelFactory()).get(AddressViewModel::class.java)
    }

    private lateinit var adapter: AddressAdapter

    // Last page number the server confirmed. Load-more asks for current + 1, and only a successful
    // response moves this value.
    private var current = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "我的地址"
        // start never sets this extra, so only callers that launch with it get a result back.
        val isSelect = intent.getBooleanExtra("isSelect", false)

        adapter = AddressAdapter(this, viewModel.dataList)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                val address = viewModel.dataList[position]
                // Taps on the edit view take priority; any other tap returns the address only in
                // select mode.
                if (view?.id == R.id.tvEdit) {
                    AddAddressActivity.start(this@AddressActivity, address)
                } else if (isSelect) {
                    // Joins the parts without separators; for example, province A, city B, area C
                    // and detail D give "ABCD", and the id travels alongside.
                    setResult(RESULT_OK, Intent()
                        .putExtra("address", "${address.province}${address.city}${address.area}${address.address}")
                        .putExtra("id", address.id))
                    finish()
                }
            }
        })

        refreshLayout.setOnRefreshListener { viewModel.onRefresh() }
        refreshLayout.setOnLoadMoreListener { viewModel.onLoadMore(current + 1) }
        tvAdd.setOnClickListener { AddAddressActivity.start(this, null) }

        viewModel.addressLiveData.observe(this, Observer { result ->
            val response = result.getOrNull()
            if (response != null) {
                if (response.code == "200") {
                    current = response.data.current
                    // Page 1 means a refresh, so the old rows are dropped; later pages append to
                    // the list.
                    if (current == 1) viewModel.dataList.clear()
                    viewModel.dataList.addAll(response.data.records)
                    adapter.notifyDataSetChanged()
                    // For example, page 2 of 3 keeps load-more on, while page 3 of 3 turns it off.
                    refreshLayout.setEnableLoadMore(current < response.data.pages)
                } else {
                    response.message.showToast()
                }
            } else {
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
            }
            // Runs on every outcome, so a failed request still stops the refresh or load-more
            // spinner.
            refreshLayout.closeHeaderOrFooter()
        })
        // The first load starts only after the observer is attached, so its result is not missed.
        viewModel.onRefresh()
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        if (messageEvent is RefreshAddressEvent) {
            viewModel.onRefresh()
        }
    }
}
