/*
 * Lists containers by container number, each row with a close icon, and reports close-icon clicks
 * with the row position to a registered listener. The adapter registers itself as the icon's click
 * listener in onCreateViewHolder. onBindViewHolder stores each row's position as a tag on the
 * row's root view. onClick finds that tag by walking up from the clicked view.
 */
package com.zendelin.owner.ui.order.processing.shipping.container.sailing

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zendelin.owner.R
import com.zendelin.owner.extension.inflate
import com.zendelin.owner.logic.model.ListContainerByChangeData
import com.zendelin.owner.ui.common.callback.OnItemClickListener

class ChangePortAdapter(var dataList: ArrayList<ListContainerByChangeData>) :
    RecyclerView.Adapter<ChangePortAdapter.ViewHolder>(), View.OnClickListener {

    private var mOnItemClickListener: OnItemClickListener? = null

    /**
     * The position comes from the tag stored at bind time, not from the ViewHolder. A click
     * reaches the listener only if one was set through setOnItemClickListener.
     */
    override fun onClick(v: View?) {
        val viewParent = v?.parent
        var position: Int?
        if (viewParent is LinearLayout) {
            position = (viewParent.parent as RelativeLayout).getTag(R.id.tag_1) as Int
        } else {
            position = (viewParent as ViewGroup).getTag(R.id.tag_1) as Int?
            if (position == null) {
                position = v?.getTag(R.id.tag_1) as Int
            }
        }
        mOnItemClickListener?.onItemClick(v, position)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(R.layout.item_change_port.inflate(parent, false)).apply {
            ivClose.setOnClickListener(this@ChangePortAdapter)
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Storing the position here gives onClick a way to map the close icon back to its entry in
        // dataList.
        viewHolder.itemView.setTag(R.id.tag_1, position)
        viewHolder.tvName.text = dataList[position].containerNo
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.mOnItemClickListener = listener
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tvName)
        val ivClose: ImageView = view.findViewById(R.id.ivClose)
    }

}
