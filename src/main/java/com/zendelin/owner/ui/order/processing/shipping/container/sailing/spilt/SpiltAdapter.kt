/*
 * Shows each container number with a checkbox. A tap flips isSelected on the item in the shared
 * list and redraws only that row, so SpiltActivity reads the selection straight from the same
 * objects.
 */
package com.zendelin.owner.ui.order.processing.shipping.container.sailing.spilt

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zendelin.owner.R
import com.zendelin.owner.extension.inflate
import com.zendelin.owner.logic.model.ListContainerByChangeData

/**
 * SpiltActivity passes viewModel.dataList and replaces its contents itself. The adapter only reads
 * and toggles items in that list.
 */
class SpiltAdapter(var dataList: ArrayList<ListContainerByChangeData>) :
    RecyclerView.Adapter<SpiltAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(R.layout.item_spilt.inflate(parent))
        holder.itemView.setOnClickListener {
            // A holder with no position, such as one being removed, ignores the click.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val data = dataList[holder.adapterPosition]
            data.isSelected = !data.isSelected
            notifyItemChanged(holder.adapterPosition)
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = dataList[position]
        holder.tvName.text = data.containerNo
        holder.ivSelect.setImageResource(if (data.isSelected) R.drawable.check_box_select else R.drawable.check_box_normal)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tvName)
        val ivSelect: ImageView = view.findViewById(R.id.ivSelect)
    }
}
