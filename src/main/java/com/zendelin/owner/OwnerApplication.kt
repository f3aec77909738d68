/*
 * Sets up app-wide services when the process starts. The init block registers the
 * SmartRefreshLayout header, footer and initializer factories while the Application object is
 * being built, so they exist before any layout is inflated. attachBaseContext installs MultiDex.
 * onCreate stores the instance in the companion context first, then starts the WeChat controller,
 * Umeng and the share platform settings. Global.kt's sharedPreferences and Int.showToast read that
 * context, so they fail if used before onCreate has run.
 */
package com.zendelin.owner

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.zendelin.owner.ui.common.view.NoStatusFooter
import com.zendelin.owner.ui.wechat.WeChatController
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig

class OwnerApplication : Application() {

    /**
     * This runs at construction, which comes before attachBaseContext and onCreate.
     */
    init {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            //开启全局使用header内容跟随下拉移动
            layout.setEnableHeaderTranslationContent(true)
            // The lambda's last expression is the header the factory returns.
            MaterialHeader(context).setColorSchemeResources(R.color.colorTextPrimary)
        }
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            //开启全局使用Footer内容跟随上拉移动
            layout.setEnableFooterTranslationContent(true)
            //开启全局在上拉加载完成后手指依然跟随Footer，否则回弹
            layout.setEnableFooterFollowWhenNoMoreData(true)
            //修改全局Footer高度
            layout.setFooterHeight(153f)
            //设置全局Footer触发加载的位置
            layout.setFooterTriggerRate(0.6f)
            // This shared footer text is set again on every footer creation.
            NoStatusFooter.REFRESH_FOOTER_NOTHING = "- 到底了 -"
            // apply returns the footer itself, so the footer becomes the factory's result.
            NoStatusFooter(context).apply {
                setAccentColorId(R.color.colorTextPrimary)
                setTextTitleSize(16f)
            }
        }
        //设置全局的初始化器：开启加载更多
        SmartRefreshLayout.setDefaultRefreshInitializer { _, layout ->
            layout.setEnableLoadMore(true)
            // Load-more still triggers when the list is shorter than the screen.
            layout.setEnableLoadMoreWhenContentNotFull(true)
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Secondary dex classes must be loadable before onCreate runs.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // This is assigned before anything reads it, because reading a lateinit property before it
        // is set throws.
        context = this
        WeChatController.init("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")

        UMConfigure.setLogEnabled(false)
        // 友盟SDK初始化
        UMConfigure.init(
            context,
            "YOUR_UMENG_APP_KEY",
            "umeng",
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
        // QQ分享使用的fileprovider
        PlatformConfig.setQQFileProvider("com.zendelin.owner.provider")
    }

    companion object {
        /**
         * This holds the Application instance for the life of the process.
         */
        lateinit var context: Context
    }
}
