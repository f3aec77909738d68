/*
 * Shows a toast when an Umeng share is cancelled or fails, while start and success callbacks do
 * nothing.
 */
package com.zendelin.owner.ui.mine

import com.zendelin.owner.extension.showToast
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

class ShareResultListener internal constructor() : UMShareListener {
    override fun onResult(platform: SHARE_MEDIA?) = Unit

    override fun onCancel(platform: SHARE_MEDIA?) {
        "分享取消了".showToast()
    }

    /**
     * The throwable is ignored, and only a fixed message is shown.
     */
    override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
        "分享失败啦".showToast()
    }

    override fun onStart(platform: SHARE_MEDIA?) = Unit

}
