/*
 * Refresh-layout footer that draws no loading states, only a centred text line shown while the
 * layout reports there is no more data. The text is copied from the companion
 * REFRESH_FOOTER_NOTHING during construction. It must therefore be assigned before a footer is
 * created, because later changes do not reach existing footers.
 */
package com.zendelin.owner.ui.common.view

import android.content.Context
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.simple.SimpleComponent

class NoStatusFooter(context: Context) : SimpleComponent(context, null, 0), RefreshFooter {

    companion object {
        var REFRESH_FOOTER_NOTHING: String? = null
    }

    private val titleText = TextView(context)

    init {
        titleText.text = REFRESH_FOOTER_NOTHING
        titleText.visibility = GONE
        val params = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.addRule(CENTER_IN_PARENT)
        addView(titleText, params)
    }

    /**
     * The setters return this so that calls can be chained after construction.
     */
    fun setAccentColorId(@ColorRes colorId: Int): NoStatusFooter {
        titleText.setTextColor(ContextCompat.getColor(context, colorId))
        return this
    }

    fun setTextTitleSize(size: Float): NoStatusFooter {
        titleText.textSize = size
        return this
    }

    /**
     * Returning true reports that this footer handles the no-more-data state itself.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        titleText.visibility = if (noMoreData) VISIBLE else GONE
        return true
    }
}
