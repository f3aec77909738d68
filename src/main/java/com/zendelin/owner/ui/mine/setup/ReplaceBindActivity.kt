/*
 * Screen explaining how to change the bound phone number. setupViews builds one styled string,
 * enlarges and bolds the menu path inside it, and turns the closing phrase into a link. That link
 * opens ChangeNumberActivity with the stored phone number.
 */
package com.zendelin.owner.ui.mine.setup

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ConvertUtils
import com.zendelin.owner.R
import com.zendelin.owner.extension.sharedPreferences
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.ui.mine.personalinfo.phone.ChangeNumberActivity

import kotlinx.android.synthetic.main.activity_replace_bind.*

/**
 * 更换绑定手机号
 */
class ReplaceBindActivity: BaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ReplaceBindActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_replace_bind)
        setStatusBarBackground(R.color.white)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "安全中心"
        val strResult = "打开云运通货主端依次点击“我”—“个人信息”—“手机号码”根据页面提示进行操作更换即可。也可以点击这里：一键操作更换绑定手机"
        // Both offsets come from searching the same literal, so the phrase is always found. It
        // starts at index 12 and is 17 characters long, which gives an end index of 29.
        val startStrIndex = strResult.indexOf("“我”—“个人信息”—“手机号码”")
        val endStrIndex = startStrIndex + "“我”—“个人信息”—“手机号码”".length
        // AbsoluteSizeSpan takes pixels by default, so 16 sp is converted with sp2px. The size
        // span and the bold span cover the same range.
        val spanString = SpannableStringBuilder(strResult)
        //设置字体大小
        spanString.setSpan(object: AbsoluteSizeSpan(ConvertUtils.sp2px(16f)){}, startStrIndex, endStrIndex, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE)
        //设置加粗
        spanString.setSpan(object: StyleSpan(Typeface.BOLD){}, startStrIndex, endStrIndex, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE)

        val clickStr = "更换绑定手机"
        // indexOf returns the first match, which here is the last six characters of strResult.
        val clickStartStrIndex = strResult.indexOf(clickStr)
        val clickEndStrIndex = clickStartStrIndex + clickStr.length
        spanString.setSpan(object: ClickableSpan() {
            override fun onClick(widget: View) {
                // Reads the phone saved under the key phone, or passes an empty string when none
                // is saved.
                ChangeNumberActivity.start(this@ReplaceBindActivity, sharedPreferences.getString("phone", "")!!)
            }
            override fun updateDrawState(ds: TextPaint) {
                // Replaces the default link colour with colorAccent and keeps the underline.
                ds.color = ContextCompat.getColor(this@ReplaceBindActivity, R.color.colorAccent)
                ds.isUnderlineText = true
            }
        }, clickStartStrIndex, clickEndStrIndex, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE)
        tvContent.text = spanString
        // Without LinkMovementMethod, the ClickableSpan would still be drawn but would never
        // receive taps.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
    }
}
