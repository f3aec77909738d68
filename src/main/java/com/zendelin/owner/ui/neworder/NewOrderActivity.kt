/*
 * Screen for building a new order. Chosen values are kept in the activity's public String fields
 * and shown in the matching views. A "record" extra, if present, fills in both first. setupViews
 * hands `this` to each listener class, so those fields and views are the state they share. Date
 * and time come from the picker built in initTimePicker. The two addresses and the goods category
 * come back through onActivityResult under request codes 1001, 1003 and 1005.
 */
package com.zendelin.owner.ui.neworder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.zendelin.owner.R
import com.zendelin.owner.extension.getSharedPreferences
import com.zendelin.owner.extension.toEditable
import com.zendelin.owner.logic.model.ListGoodsCategory
import com.zendelin.owner.logic.model.Record
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.util.TimeUtils
import kotlinx.android.synthetic.main.activity_new_order.*
import java.util.Calendar
import java.util.Date

class NewOrderActivity : BaseActivity() {

    /**
     * Stays null until initTimePicker runs in setupViews; it is built only after the record
     * prefill and before the date row gets its listener.
     */
    var pvTime: TimePickerView? = null
    /**
     * Date as yyyy-MM-dd and time as HH:mm. They are written by the picker callback or copied from
     * a prefilled record, and stay empty strings until one of those runs.
     */
    var deliveryDate: String? = ""
    var deliveryTime: String? = ""
    /**
     * The four amounts are only filled from a prefilled record in this class, and stay empty
     * otherwise.
     */
    var predictAfterAmount: String? = ""
    var predictAmount: String? = ""
    var predictBeforeAmount: String? = ""
    var predictShippingAmount: String? = ""
    var containerModel: String? = ""
    var categoryId: String? = ""
    /**
     * The address IDs can become null if an address result arrives without an "id" extra.
     */
    var deliveryAddressId: String? = ""
    var receiveAddressId: String? = ""

    companion object {
        /**
         * Starts with no extras, so setupViews skips the record prefill.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, NewOrderActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_order)
        setStatusBarBackground(R.color.white)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "新增订单"

        // Default phone from shared preferences, or empty if none is saved; a prefilled record
        // replaces it below.
        tvPhone.text = getSharedPreferences().getString("phone", "")?.toEditable()

        if (intent.hasExtra("record")) {
            // When the "record" key is present, its value must be a non-null Record, or `!!`
            // throws.
            intent.getParcelableExtra<Record>("record")!!.run {
                // The date must split on '-' into at least three parts; month and day are then
                // shown with 月 and 日, followed by the time.
                val ymd = deliveryDate.split("-".toRegex()).toTypedArray()
                tvDate.text = "${ymd[1]}月${ymd[2]}日 $deliveryTime"
                // The qualifier is needed because inside run the Record's properties with the same
                // names shadow the activity's fields.
                this@NewOrderActivity.deliveryDate = deliveryDate
                this@NewOrderActivity.deliveryTime = deliveryTime

                // Single-line addresses are right-aligned, wrapped ones left-aligned
                tvDeliveryAddress.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener{
                    // Removing itself first makes this run for one frame only. It runs after
                    // layout of the new text, so lineCount is current; returning false cancels
                    // that frame so the next draw uses the new gravity.
                    override fun onPreDraw(): Boolean {
                        val vto = tvDeliveryAddress.viewTreeObserver
                        vto.removeOnPreDrawListener(this)
                        if(tvDeliveryAddress.lineCount < 2)tvDeliveryAddress.gravity=Gravity.END
                        else tvDeliveryAddress.gravity=Gravity.START
                        return false
                    }
                })
                tvDeliveryAddress.text = deliveryAddressDetail
                this@NewOrderActivity.deliveryAddressId = deliveryAddressId

                tvReceiptAddress.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener{
                    override fun onPreDraw(): Boolean {
                        val vto = tvReceiptAddress.viewTreeObserver
                        vto.removeOnPreDrawListener(this)
                        if(tvReceiptAddress.lineCount < 2)tvReceiptAddress.gravity=Gravity.END
                        else tvReceiptAddress.gravity=Gravity.START
                        return false
                    }
                })
                tvReceiptAddress.text = receiveAddressDetail
                this@NewOrderActivity.receiveAddressId = receiveAddressId

                // An unknown model leaves the group unchecked, but the raw value is still copied
                // below.
                when (containerModel) {
                    "20GP" -> rgSize.check(R.id.rbTwentyG)
                    "20HQ" -> rgSize.check(R.id.rbTwentyH)
                    "40GP" -> rgSize.check(R.id.rbFortyG)
                    "40HQ" -> rgSize.check(R.id.rbFortyH)
                }
                // The group's listener is registered later, so the check above does not fire it
                // and overwrite this value.
                this@NewOrderActivity.containerModel = containerModel

                tvCategoryName.text = categoryName
                this@NewOrderActivity.categoryId = categoryId

                // containerNum is shown as text; tvTotal shows only predictAmount, while the other
                // three amounts are just kept.
                tvNum.text = containerNum.toString()
                tvTotal.text = predictAmount
                this@NewOrderActivity.predictAfterAmount = predictAfterAmount
                this@NewOrderActivity.predictAmount = predictAmount
                this@NewOrderActivity.predictBeforeAmount = predictBeforeAmount
                this@NewOrderActivity.predictShippingAmount = predictShippingAmount

                tvPhone.text = phone
                tvRemarks.text = remarks
            }
        }

        initTimePicker()

        llDate.setOnClickListener(DateClickListener(this))

        llDeliveryAddress.setOnClickListener(DeliveryAddressClickListener(this))

        llReceiptAddress.setOnClickListener(ReceiptAddressClickListener(this))

        // Fires only for changes after registration. Any id outside the four leaves containerModel
        // unchanged.
        rgSize.setOnCheckedChangeListener { _, checkedId ->
            when(checkedId) {
                R.id.rbTwentyG -> containerModel="20GP"
                R.id.rbTwentyH -> containerModel="20HQ"
                R.id.rbFortyG -> containerModel="40GP"
                R.id.rbFortyH -> containerModel="40HQ"
            }
        }

        llCategory.setOnClickListener(CategoryClickListener(this))

        // One NumPopupWindow instance is shared by both the count and the phone listeners.
        val numPopupWindow = NumPopupWindow(this)
        tvNum.setOnClickListener(NumClickListener(this, numPopupWindow))
        tvPhone.setOnClickListener(PhoneClickListener(this, numPopupWindow))

        val remarksPopupWindow = RemarksPopupWindow(this)
        tvRemarks.setOnClickListener(RemarksClickListener(this, remarksPopupWindow))

        val pricePopupWindow = PricePopupWindow(this)
        llPrice.setOnClickListener(PriceClickListener(this, pricePopupWindow))

        tvConfirm.setOnClickListener(ConfirmClickListener(this))
    }

    private fun initTimePicker() {
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // The selectable range runs from the current moment to one year ahead.
        endDate.add(Calendar.YEAR, 1)
        pvTime = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                // The chosen date is formatted, then split on the space: the first part goes to
                // deliveryDate and the second to deliveryTime. The first part is split again on
                // '-' to build the same "月日 time" label as the prefill.
                val format = TimeUtils.date2String(date, "yyyy-MM-dd HH:mm")
                val array = format.split(" ".toRegex()).toTypedArray()
                deliveryDate = array[0]
                deliveryTime = array[1]
                val ymdArray = array[0].split("-".toRegex()).toTypedArray()
                tvDate.text = "${ymdArray[1]}月${ymdArray[2]}日 ${array[1]}"
            }
        }).setRangDate(startDate, endDate)
            .setType(booleanArrayOf(false, true, true, true, true, false))
            .isDialog(true)
            .setItemVisibleCount(5)
            .setLineSpacingMultiplier(2.0f)
            .isAlphaGradient(true)
            .build()
        val dialog = pvTime?.dialog
        dialog?.let {
            // In dialog mode, the picker's container is made full width and pinned to the bottom
            // with no side margins.
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime?.dialogContainerLayout?.layoutParams = params
            // The window slides with the picker animation, sits at the bottom, and dims what is
            // behind it to 0.3.
            it.window?.let { window ->
                window.setWindowAnimations(R.style.picker_view_slide_anim)
                window.setGravity(Gravity.BOTTOM)
                window.setDimAmount(0.3f)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so the fields and views keep their earlier
        // values.
        if(resultCode != RESULT_OK) return
        when(requestCode) {
            // Delivery address result. If the "address" or "id" extra is missing, the view text or
            // the ID becomes null.
            1001 -> {
                val address = data?.extras?.getString("address")
                deliveryAddressId = data?.extras?.getString("id")
                // Listener added before the text changes so the alignment is measured on the new
                // address.
                tvDeliveryAddress.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener{
                    override fun onPreDraw(): Boolean {
                        val vto = tvDeliveryAddress.viewTreeObserver
                        vto.removeOnPreDrawListener(this)
                        if(tvDeliveryAddress.lineCount < 2)tvDeliveryAddress.gravity=Gravity.END
                        else tvDeliveryAddress.gravity=Gravity.START
                        return false
                    }
                })
                tvDeliveryAddress.text = address
            }
            // Receipt address result, handled the same way as 1001 but writing receiveAddressId.
            1003 -> {
                val address = data?.extras?.getString("address")
                receiveAddressId = data?.extras?.getString("id")

                tvReceiptAddress.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener{
                    override fun onPreDraw(): Boolean {
                        val vto = tvReceiptAddress.viewTreeObserver
                        vto.removeOnPreDrawListener(this)
                        if(tvReceiptAddress.lineCount < 2)tvReceiptAddress.gravity=Gravity.END
                        else tvReceiptAddress.gravity=Gravity.START
                        return false
                    }
                })
                tvReceiptAddress.text = address
            }
            1005 -> {
                // Throws if data is null or lacks a "listGoodsCategory" parcel.
                val listGoodsCategory = data?.getParcelableExtra<ListGoodsCategory>("listGoodsCategory")!!
                // INVISIBLE hides the icon but keeps its space, so the row layout does not shift.
                ivCategory.visibility=View.INVISIBLE
                tvCategoryName.text = listGoodsCategory.categoryName
                categoryId = listGoodsCategory.id
            }
        }
    }

}
