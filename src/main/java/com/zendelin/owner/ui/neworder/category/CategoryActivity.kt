/*
 * Lets the user pick a goods category and returns it to the caller as a result. The list comes
 * from NewOrderViewModel.getListGoodsCategory. On code "200" the observer refills
 * viewModel.dataList, which is the same list the adapter was given. A row tap puts that item in
 * the result under "listGoodsCategory" and closes the screen.
 */
package com.zendelin.owner.ui.neworder.category

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendelin.owner.R
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.ui.common.callback.OnItemClickListener
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.ui.neworder.NewOrderViewModel
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler
import kotlinx.android.synthetic.main.activity_category.*

/**
 * 选择品类
 */
class CategoryActivity : BaseActivity() {

    // Scoping the provider to this activity gives a NewOrderViewModel instance that belongs to
    // this screen and is not shared with other activities.
    private val viewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getNewOrderViewModelFactory()).get(NewOrderViewModel::class.java)
    }

    private lateinit var adapter: CategoryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category)
        setStatusBarBackground(R.color.white)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "选择品类"
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter holds this list by reference, so rows change by filling viewModel.dataList
        // and then notifying.
        adapter = CategoryAdapter(viewModel.dataList)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // position indexes viewModel.dataList directly, so that list must match what the
                // adapter shows.
                setResult(RESULT_OK, Intent().putExtra("listGoodsCategory", viewModel.dataList[position]))
                finish()
            }
        })
        viewModel.listLiveData.observe(this, Observer { result ->
            val model = result.getOrNull()
            // On a failed request the old list stays on screen.
            if (model == null) {
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
                return@Observer
            }
            if ("200" == model.code) {
                // Clearing first replaces the rows instead of appending, so a repeated delivery
                // does not duplicate them.
                viewModel.dataList.clear()
                viewModel.dataList.addAll(model.data)
                adapter.notifyDataSetChanged()
            } else {
                model.message.showToast()
            }
        })
        // Called after observe is registered, so the response is received.
        viewModel.getListGoodsCategory()
    }
}
