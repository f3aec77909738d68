/*
 * Submits a split or change-port request for containers of a sailing shipment. isSpilt picks the
 * title and hides the address row in split mode. The containers come back from a picker in a
 * result with request code 1003, and the address comes from AddressActivity with request code
 * 1001. SelectContainersClickListener and ConfirmChangeClickListener receive this activity, which
 * is why dataList, addressId and viewModel are public. Both request LiveData share one observer:
 * success shows a toast, posts RefreshShippingContainerEvent and closes the screen.
 */
package com.zendelin.owner.ui.order.processing.shipping.container.sailing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendelin.owner.R
import com.zendelin.owner.event.RefreshShippingContainerEvent
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.logic.model.ListContainerByChangeData
import com.zendelin.owner.logic.model.ShippingContainerData
import com.zendelin.owner.logic.model.VerificationCodeModel
import com.zendelin.owner.ui.common.callback.OnItemClickListener
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.ui.mine.address.AddressActivity
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler
import kotlinx.android.synthetic.main.activity_change_port.*
import org.greenrobot.eventbus.EventBus

/**
 * 航行中-拆单/改港
 */
class ChangePortActivity : BaseActivity() {

    companion object {
        fun start(context: Context, shippingContainerData: ShippingContainerData, isSpilt: Boolean) {
            val intent = Intent(context, ChangePortActivity::class.java)
            intent.putExtra("shippingContainerData", shippingContainerData)
            intent.putExtra("isSpilt", isSpilt)
            context.startActivity(intent)
        }
    }

    val viewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getChangePortViewModelFactory())
            .get(ChangePortViewModel::class.java)
    }

    /**
     * The current selection. The adapter shows this same instance, the 1003 result replaces its
     * contents, and a row tap removes an entry.
     */
    var dataList = ArrayList<ListContainerByChangeData>()

    val shippingContainerIds = mutableListOf<String>()

    /**
     * Stays null until an address is picked with RESULT_OK.
     */
    var addressId: String? = null

    private lateinit var adapter: ChangePortAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_port)
        setStatusBarBackground(R.color.bg_fa)
    }

    override fun setupViews() {
        super.setupViews()
        val data = intent.getParcelableExtra<ShippingContainerData>("shippingContainerData")!!
        val isSpilt = intent.getBooleanExtra("isSpilt", false)
        tvTitle.text = if (isSpilt) "拆单" else "改港"
        llAddress.visibility = if (isSpilt) View.GONE else View.VISIBLE

        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = ChangePortAdapter(dataList)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // No header offset applies here: tapping the first row removes index 0.
                dataList.removeAt(position)
                adapter.notifyDataSetChanged()
            }
        })

        llSelect.setOnClickListener(SelectContainersClickListener(this, data, isSpilt))
        llAddress.setOnClickListener {
            val intent = Intent(this, AddressActivity::class.java)
            intent.putExtra("isSelect", true)
            // Request code 1001 is matched in onActivityResult.
            startActivityForResult(intent, 1001)
        }
        tvConfirm.setOnClickListener(ConfirmChangeClickListener(this, isSpilt, data))

        observe(viewModel.spiltLiveData)
        observe(viewModel.dataLiveData)
    }

    /**
     * Both LiveData carry Result<VerificationCodeModel>, so the split and change-port submissions
     * are handled identically.
     */
    private fun observe(liveData: LiveData<Result<VerificationCodeModel>>) {
        liveData.observe(this, Observer { result ->
            val model = result.getOrNull()
            if (model == null) {
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
                return@Observer
            }
            if (model.code == "200") {
                "申请已提交".showToast()
                EventBus.getDefault().post(RefreshShippingContainerEvent(true))
                finish()
            } else {
                model.message.showToast()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick keeps the previous address and selection.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            1001 -> {
                // Only the "id" and "address" extras are read from the result.
                addressId = data?.extras?.getString("id")
                tvAddress.text = data?.extras?.getString("address")
            }
            1003 -> {
                // The picker's selection replaces the old list entirely. The !! throws if the
                // result intent has no "dataList".
                dataList.clear()
                dataList.addAll(data?.getParcelableArrayListExtra<ListContainerByChangeData>("dataList")!!)
                adapter.notifyDataSetChanged()
            }
        }
    }
}
