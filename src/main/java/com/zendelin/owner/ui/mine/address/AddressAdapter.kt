/*
 * Shows the shipper's saved addresses as a list of rows and reports row or edit-button clicks to
 * one listener. The adapter registers itself as the click listener on each row and its edit label.
 * onBindViewHolder stores the row's position as a tag on the row view. onClick reads that tag back
 * and passes the view and position to the listener set through setOnItemClickListener. Clicks
 * before a listener is set are dropped.
 */
package com.zendelin.owner.ui.mine.address

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zendelin.owner.R
import com.zendelin.owner.extension.inflate
import com.zendelin.owner.logic.model.UserShipperAddress
import com.zendelin.owner.ui.common.callback.OnItemClickListener

import java.util.ArrayList

class AddressAdapter(var activity: AddressActivity, var dataList: ArrayList<UserShipperAddress>) :
    RecyclerView.Adapter<AddressAdapter.ViewHolder>(), View.OnClickListener {
    private var mOnItemClickListener: OnItemClickListener? = null
    override fun onClick(v: View?) {
        // The row position is stored as a tag on the clicked view's parent or on the view itself
        val parent = v?.parent
        // For the edit label, whose parent is a LinearLayout, the position comes from that parent.
        // For the whole row, the parent is the RecyclerView, and its tag is used only if something
        // set one there.
        val position = if (parent is LinearLayout) {
            parent.getTag(R.id.tag_1) as Int
        } else {
            val tag = (parent as ViewGroup).getTag(R.id.tag_1)
            if (tag != null) {
                tag as Int
            } else {
                v?.getTag(R.id.tag_1) as Int
            }
        }
        // The view is passed on so the listener can tell an edit click from a row click.
        mOnItemClickListener?.onItemClick(v, position)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTip: TextView = view.findViewById(R.id.tvTip)
        val tvRealName: TextView = view.findViewById(R.id.tvRealName)
        val tvPhone: TextView = view.findViewById(R.id.tvPhone)
        val tvAddress: TextView = view.findViewById(R.id.tvAddress)
        val tvEdit: TextView = view.findViewById(R.id.tvEdit)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The listeners are attached once per holder rather than per bind, because the position
        // travels in the tag.
        val holder = ViewHolder(R.layout.item_address.inflate(parent))
        holder.tvEdit.apply {
            setOnClickListener(this@AddressAdapter)
        }
        return holder.apply {
            itemView.setOnClickListener(this@AddressAdapter)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The tag holds the position at bind time and is updated only when the row is bound again.
        holder.itemView.setTag(R.id.tag_1, position)
        // A name of three or more characters shows only its first character, while a name of zero
        // to two characters shows in full.
        if (dataList[position].realName.length > 2) {
            holder.tvTip.text = dataList[position].realName.substring(0, 1)
        } else {
            holder.tvTip.text = dataList[position].realName
        }
        holder.tvRealName.text = dataList[position].realName
        holder.tvPhone.text = dataList[position].phone
        // The address parts are joined with no separator.
        holder.tvAddress.text =
            "${dataList[position].province}${dataList[position].city}${dataList[position].area}${dataList[position].address}"

    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }
}
