/*
 * Shows a list whose position 0 is a profile header (avatar, name, days since registration, order
 * count) and whose later positions show dataList entries, shifted by one. The header holder is
 * kept in holderHeader when created, so setData and setAvatar can update its views directly at any
 * time. setData also stores the user, so a later bind of the header applies it again. Taps on
 * header views and on rows all reach onClick, which reads back the position that onBindViewHolder
 * put in the R.id.tag_1 tag and passes it, with the view, to callback.
 */
package com.zendelin.owner.ui.mine

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.zendelin.owner.OwnerApplication
import com.zendelin.owner.R
import com.zendelin.owner.extension.inflate
import com.zendelin.owner.extension.load
import com.zendelin.owner.logic.model.MineData
import com.zendelin.owner.logic.model.UserData
import com.zendelin.owner.util.GlobalUtil

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class MineAdapter(var dataList: List<MineData>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    /**
     * Null until the header holder is created, so setData and setAvatar change no views before
     * then.
     */
    private var holderHeader: HolderHeader? = null
    private var userData: UserData? = null
    private val requestOptions =
        RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.NONE)

    inner class HolderHeader(view: View) : RecyclerView.ViewHolder(view) {
        val ivAvatar: ImageView = view.findViewById(R.id.iv_avatar_image)
        val ivMessage: ImageView = view.findViewById(R.id.iv_message)
        val tvAddress: TextView = view.findViewById(R.id.tvAddress)
        val tvOrder: TextView = view.findViewById(R.id.tvOrder)
        val tvUsername: TextView = view.findViewById(R.id.tv_username)
        val orderCount: TextView = view.findViewById(R.id.tv_order_num)
        val tvTime: TextView = view.findViewById(R.id.tvTime)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivIcon: ImageView = view.findViewById(R.id.ivIcon)
        val tvText: TextView = view.findViewById(R.id.tvText)
    }

    override fun getItemViewType(position: Int): Int {
        // -1 marks the header at position 0; every other position uses type 0.
        return if (position == 0) -1 else 0
    }

    override fun getItemCount(): Int {
        // One extra slot for the header, so an empty dataList still shows one item.
        return dataList.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == -1) {
            // The header's tappable views all report to this adapter's onClick.
            holderHeader = HolderHeader(R.layout.item_mine_header.inflate(parent))
            holderHeader?.ivAvatar?.setOnClickListener(this)
            holderHeader?.ivMessage?.setOnClickListener(this)
            holderHeader?.tvAddress?.setOnClickListener(this)
            holderHeader?.tvOrder?.setOnClickListener(this)
            holderHeader!!
        } else {
            val holder = ViewHolder(R.layout.item_mine.inflate(parent))
            holder.itemView.setOnClickListener(this)
            return holder
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The position stored here is what onClick sends to callback; the header gets 0.
        viewHolder.itemView.setTag(R.id.tag_1, position)
        if (viewHolder is HolderHeader) userData?.let { setData(it) }
        if (viewHolder is ViewHolder) {
            // Minus one because position 0 is the header: position 3 shows dataList[2].
            val data = dataList[position - 1]
            viewHolder.ivIcon.load(data.icon) { error(R.mipmap.ic_launcher) }
            viewHolder.tvText.text = data.text
        }
    }

    fun setAvatar(list: ArrayList<Photo>?) {
        holderHeader?.run {
            // Puts the first photo of the list into the header avatar with the same circle crop
            // and no disk caching.
            Glide.with(OwnerApplication.context).load(list!![0].uri).apply(requestOptions)
                .into(ivAvatar)
        }
    }

    fun setData(data: UserData) {
        userData = data
        holderHeader?.run {
            // Sets a default avatar by sex first; a non-empty headPhoto then loads over it.
            if (data.sex != 0)
                Glide.with(OwnerApplication.context).load(R.drawable.icon_male)
                    .apply(requestOptions)
                    .into(ivAvatar)
            else Glide.with(OwnerApplication.context).load(R.drawable.icon_female)
                .apply(requestOptions)
                .into(ivAvatar)

            if (data.headPhoto.isNotEmpty()) {
                ivAvatar.load(data.headPhoto) { error(R.drawable.icon_male) }
            }

            // Uses the phone number as the name when realName is empty.
            if (data.realName.isNotEmpty()) {
                tvUsername.text = data.realName
            } else {
                tvUsername.text = data.phone
            }

            //计算注册天数
            val time = convertGTMToLocal(data.createTime, "yyyy-MM-dd HH:mm:ss")
            val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time)
            val curTime = Date().time
            // Counts whole elapsed days, so the text starts at day 1. For example, 36 hours after
            // registration gives 129600000 / 86400000 = 1, shown as day 2.
            val day = (curTime - df.time) / 24 / 60 / 60 / 1000
            tvTime.text = "这是你来到${GlobalUtil.appName}的第${day + 1}天"

            orderCount.text = data.orderCount.toString()
        }
    }

    /**
     * @param time   GMT 时间字符串（yyyy-MM-dd'T'HH:mm:ss）
     * @param format 转换的格式
     */
    private fun convertGTMToLocal(time: String, format: String): String {
        // Parses the server time with the first pattern, then reuses the variable to format that
        // instant in the device time zone. It returns an empty string when parsing fails.
        var dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
        val truncatedDate = SimpleDateFormat(format, Locale.getDefault())
        try {
            dateFormat.timeZone = TimeZone.getTimeZone("GMT00:00")
            val date = dateFormat.parse(time)
            dateFormat = truncatedDate
            dateFormat.timeZone = TimeZone.getDefault()
            return dateFormat.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return ""
    }

    var callback: Callback? = null
    fun setCallBack(callback: Callback) {
        this.callback = callback
    }

    interface Callback {
        fun onClick(position: Int?, view: View?)
    }

    override fun onClick(view: View?) {
        val index: Int
        // The tag sits at a different depth depending on which view was tapped, so the position is
        // found by the type of the parent.
        when (val parent = view?.parent) {
            is RecyclerView -> {//index在itemView上直接存的
                // A row's itemView was tapped, and its tag holds the position.
                index = view.getTag(R.id.tag_1) as Int
            }
            is LinearLayout -> {//index存在LinearLayout上两层的RelativeLayout中
                // A view inside a LinearLayout was tapped, and the position is on the
                // RelativeLayout two levels above that layout.
                index =
                    (parent.parent.parent as RelativeLayout).getTag(R.id.tag_1) as Int
            }
            else -> {
                // For other parents, the direct parent is checked first, then its parent.
                val group = parent as ViewGroup
                val id = group.getTag(R.id.tag_1)
                if (id != null) {//index在父布局中存的
                    index = id as Int
                } else {//index存在父布局的父布局（relativeLayout）中
                    index = (group.parent as RelativeLayout).getTag(R.id.tag_1) as Int
                }
            }
        }
        // With no callback set, the tap is ignored.
        callback?.onClick(index, view)
    }
}
