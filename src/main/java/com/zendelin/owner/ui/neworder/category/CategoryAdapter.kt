/*
 * Shows category names in a list and reports taps. The adapter itself is the click listener on
 * every row view. Each bind stores the row position in the tag R.id.tag_1, so onClick can tell the
 * listener which position was tapped.
 */
package com.zendelin.owner.ui.neworder.category

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zendelin.owner.R
import com.zendelin.owner.extension.inflate
import com.zendelin.owner.logic.model.ListGoodsCategory
import com.zendelin.owner.ui.common.callback.OnItemClickListener

class CategoryAdapter(var dataList: ArrayList<ListGoodsCategory>) :
    RecyclerView.Adapter<CategoryAdapter.ViewHolder>(), View.OnClickListener {

    private var mOnItemClickListener: OnItemClickListener? = null

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The root of the item layout must be a TextView, or this cast fails.
         */
        val tvCategoryName = view as TextView
    }

    override fun getItemCount() = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = R.layout.item_category.inflate(parent)
        view.setOnClickListener(this)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Set on every bind because recycled views move between positions, and the tag must match
        // the row currently shown.
        holder.itemView.setTag(R.id.tag_1, position)
        holder.tvCategoryName.text = dataList[position].categoryName
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    override fun onClick(view: View) {
        // Taps made before a listener is set are ignored.
        mOnItemClickListener?.onItemClick(view, view.getTag(R.id.tag_1) as Int)
    }
}
