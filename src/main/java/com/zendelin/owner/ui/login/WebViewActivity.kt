/*
 * Shows a page in a WebView under a given title. start puts the title and URL into the intent, and
 * setupViews reads them once the layout is set. Installing a plain WebViewClient keeps navigated
 * links inside the WebView.
 */
package com.zendelin.owner.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebViewClient

import com.zendelin.owner.R
import com.zendelin.owner.ui.common.ui.BaseActivity

import kotlinx.android.synthetic.main.activity_web_view.*

/**
 * 网页（协议、隐私政策）
 */
class WebViewActivity : BaseActivity() {

    companion object {
        fun start(context: Context, title: String, url: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        // Runs after setContentView, so this white status bar replaces the colour BaseActivity
        // applied there.
        setStatusBarBackground(R.color.white)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = intent.getStringExtra("title")
        webView.webViewClient = WebViewClient()
        // The !! throws if the activity is started without a url extra, which start always
        // supplies.
        webView.loadUrl(intent.getStringExtra("url")!!)
    }
}
