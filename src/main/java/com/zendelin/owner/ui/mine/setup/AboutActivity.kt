/*
 * About screen: it inflates its layout, shows the app name and version read from GlobalUtil, and
 * underlines two texts that each open WebViewActivity with a title and a page address.
 */
package com.zendelin.owner.ui.mine.setup

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle

import com.zendelin.owner.R
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.ui.login.WebViewActivity
import com.zendelin.owner.util.GlobalUtil

import kotlinx.android.synthetic.main.activity_about.*

/**
 * 关于我们
 */
class AboutActivity: BaseActivity() {

    companion object {
        /**
         * Launches the screen from any Context with a plain Intent that carries no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, AboutActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        setStatusBarBackground(R.color.white)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "关于我们"
        // The underline marks the protocol and policy texts as tappable links. Their click
        // handlers are set further down.
        tvProtocol.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tvPolicy.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        tvName.text = GlobalUtil.appName
        // The version label is a fixed prefix followed directly by GlobalUtil.appVersionName.
        tvVersion.text = "版本：v"+GlobalUtil.appVersionName

        tvProtocol.setOnClickListener {
            WebViewActivity.start(this, "云运通许可及服务协议", "http://company.example/statics/softwareLicense.html")
        }
        tvPolicy.setOnClickListener {
            WebViewActivity.start(this, "云运通许隐私政策", "http://company.example/statics/privacyAgreement.html")
        }
    }
}
