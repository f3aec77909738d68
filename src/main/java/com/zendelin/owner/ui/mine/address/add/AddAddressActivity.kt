/*
 * Creates or edits a single address; start passes the address to edit, or null for a new one, and
 * isEdit is derived from that. The form can be filled from the edited address, from the region
 * picker, or from pasted text that the server parses. The province, city, area and id fields hold
 * the current selection across those sources. Save, edit and delete each deliver their result to a
 * LiveData handled by observeResult. On success it broadcasts RefreshAddressEvent so the list
 * reloads, then closes the screen. Both the back arrow and the back key go through a popup-backed
 * listener.
 */
package com.zendelin.owner.ui.mine.address.add

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.blankj.utilcode.util.RegexUtils
import com.zendelin.owner.R
import com.zendelin.owner.event.RefreshAddressEvent
import com.zendelin.owner.extension.sharedPreferences
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.extension.toEditable
import com.zendelin.owner.logic.model.EditAddress
import com.zendelin.owner.logic.model.UserShipperAddress
import com.zendelin.owner.logic.model.VerificationCodeModel
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.ui.common.view.TipPopupWindow
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler
import kotlinx.android.synthetic.main.activity_add_address.*
import org.greenrobot.eventbus.EventBus

class AddAddressActivity : BaseActivity() {

    companion object {
        fun start(context: Context, address: UserShipperAddress?) {
            val intent = Intent(context, AddAddressActivity::class.java)
            // isEdit is true exactly when an address is passed; otherwise the address extra is
            // null.
            intent.putExtra("isEdit", address != null)
            intent.putExtra("address", address)
            context.startActivity(intent)
        }
    }

    internal val viewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getAddAddressViewModelFactory()).get(AddAddressViewModel::class.java)
    }

    /**
     * The region parts start empty, and save rejects an empty province. A region must therefore
     * come from the picker, the parsed text or the edited address.
     */
    var province = ""
    var city = ""
    var area = ""
    /**
     * Blank for a new address, and only the edit request sends it.
     */
    var id = ""

    private lateinit var backListener: View.OnClickListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_address)
    }

    override fun setupViews() {
        super.setupViews()
        val isEdit = intent.getBooleanExtra("isEdit", false)
        tvTitle.text = if (isEdit) "编辑地址" else "新增地址"
        if (isEdit) {
            // The !! holds because start sets isEdit only when an address was passed.
            val address = intent.getParcelableExtra<UserShipperAddress>("address")!!
            id = address.id
            province = address.province
            city = address.city
            area = address.area
            etName.text = address.realName.toEditable()
            etPhone.text = address.phone.toEditable()
            etAddress.text = address.address.toEditable()
            tvAddress.text = "$province$city$area"
            tvDelete.visibility = View.VISIBLE
            // The delete button exists only in edit mode; its listener keeps the activity and the
            // address for DeleteAddressConfirmAction.
            tvDelete.setOnClickListener(DeleteAddressClickListener(this, TipPopupWindow(this), address))
        }
        // Kept as a field so that onBackPressed can route the system back key through the same
        // listener.
        backListener = BackClickListener(this, TipPopupWindow(this), isEdit)
        // Replaces the plain finish listener that super.setupViews set on the same arrow.
        ivNavigateBefore.setOnClickListener(backListener)

        viewModel.dataListLiveData.observe(this, Observer { result ->
            val data = result.getOrNull() ?: return@Observer
            // A failed region load leaves tvAddress without a click listener, so tapping it opens
            // nothing.
            val picker = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                    // The options are positions in each column: options1 picks the province,
                    // options2 a city within it and options3 an area within that city. For
                    // example, (1, 0, 2) reads province[1], city[1][0] and area[1][0][2].
                    province = data.province!![options1].name
                    city = data.city!![options1][options2]
                    area = data.area!![options1][options2][options3]
                    tvAddress.text = "$province$city$area"
                }
            }).build<Any>()
            // city holds one list per province, and area holds one list per city per province,
            // matching the three picker columns.
            picker.setPicker(data.province, data.city as List<List<Any>>, data.area as List<List<List<Any>>>)
            tvAddress.setOnClickListener { picker.show() }
        })
        viewModel.getProvinceCityData()

        tvDistinguish.setOnClickListener {
            val text = etPaste.text.toString().trim()
            // Blank input shows a hint instead of calling the server.
            if (text.isEmpty()) {
                "请粘贴或输入地址信息".showToast()
            } else {
                viewModel.getQueryData(text)
            }
        }
        viewModel.queryLiveData.observe(this, Observer { result ->
            val response = result.getOrNull()
            // Null means the request threw. An empty data list counts as a failure even with code
            // 200, so data[0] below always exists.
            if (response == null) {
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
            } else if (response.code != "200" || response.data.isEmpty()) {
                response.message.showToast()
            } else {
                // Only the first parsed candidate fills the form; its county becomes the area and
                // its village becomes the detail line.
                val info = response.data[0]
                etName.text = info.name.toEditable()
                etPhone.text = info.phone.toEditable()
                province = info.province
                city = info.city
                area = info.county
                tvAddress.text = "$province$city$area"
                etAddress.text = info.village.toEditable()
            }
        })

        tvSave.setOnClickListener {
            val name = etName.text.toString().trim()
            val phone = etPhone.text.toString().trim()
            val detail = etAddress.text.toString().trim()
            // Checks run in order and stop at the first failure, so each tap shows at most one
            // hint.
            when {
                name.isEmpty() -> "请输入收货人姓名".showToast()
                // An empty phone also fails this pattern check.
                !RegexUtils.isMobileSimple(phone) -> "请输入正确的手机号".showToast()
                province.isEmpty() -> "请选择所在地区".showToast()
                detail.isEmpty() -> "请输入详细地址".showToast()
                // An edit sends the id and the stored user id, while a new address sends neither.
                isEdit -> viewModel.getEditAddressData(
                    EditAddress(address = detail, area = area, city = city, id = id, phone = phone,
                        province = province, realName = name, userId = sharedPreferences.getString("id", ""))
                )
                else -> viewModel.getAddressData(
                    UserShipperAddress(address = detail, area = area, city = city, phone = phone,
                        province = province, realName = name)
                )
            }
        }

        // Save and edit share one success tip, while delete has its own.
        observeResult(viewModel.addressLiveData, "保存成功")
        observeResult(viewModel.editLiveData, "保存成功")
        observeResult(viewModel.deleteLiveData, "删除成功")
    }

    /**
     * A thrown request shows the failure tip. Code 200 shows the tip, posts
     * RefreshAddressEvent(true) and finishes. Any other code shows the server message and keeps
     * the screen open.
     */
    private fun observeResult(liveData: LiveData<Result<VerificationCodeModel>>, tip: String) {
        liveData.observe(this, Observer { result ->
            val response = result.getOrNull()
            if (response == null) {
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
            } else if (response.code == "200") {
                tip.showToast()
                // Posted before finish, while the list activity is still registered with EventBus,
                // so that it reloads.
                EventBus.getDefault().post(RefreshAddressEvent(true))
                finish()
            } else {
                response.message.showToast()
            }
        })
    }

    override fun onBackPressed() {
        // Never calls super, so only the listener decides whether the screen closes.
        backListener.onClick(ivNavigateBefore)
    }
}
