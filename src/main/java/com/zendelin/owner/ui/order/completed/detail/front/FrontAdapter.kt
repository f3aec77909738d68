/*
 * Binds container driver records to rows, showing container number, model, driver name, phone and
 * plate number. The list is held by reference, so the activity updates rows by changing dataList
 * and calling notifyDataSetChanged.
 */
package com.zendelin.owner.ui.order.completed.detail.front

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zendelin.owner.R
import com.zendelin.owner.extension.inflate
import com.zendelin.owner.logic.model.OrderContainerDriverRecord

class FrontAdapter(var dataList: ArrayList<OrderContainerDriverRecord>) :
    RecyclerView.Adapter<FrontAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(R.layout.item_front.inflate(parent))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        holder.tvContainerNo.text = item.containerNo
        holder.tvContainerModel.text = item.containerModel
        holder.tvDriverName.text = item.driverName
        holder.tvPhone.text = item.phone
        holder.tvPlateNumber.text = item.plateNumber
    }

    /**
     * Looks up the five labels once per holder, so binding only sets text.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvContainerNo: TextView = view.findViewById(R.id.tvContainerNo)
        val tvContainerModel: TextView = view.findViewById(R.id.tvContainerModel)
        val tvDriverName: TextView = view.findViewById(R.id.tvDriverName)
        val tvPhone: TextView = view.findViewById(R.id.tvPhone)
        val tvPlateNumber: TextView = view.findViewById(R.id.tvPlateNumber)
    }
}
