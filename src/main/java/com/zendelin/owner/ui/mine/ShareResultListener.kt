package com.zendelin.owner.ui.mine

import com.zendelin.owner.extension.showToast
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

class ShareResultListener internal constructor() : UMShareListener {
    override fun onResult(p0: SHARE_MEDIA?) = Unit

    override fun onCancel(p0: SHARE_MEDIA?) {
        "分享取消了".showToast()
    }

    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
        "分享失败啦".showToast()
    }

    override fun onStart(p0: SHARE_MEDIA?) = Unit

}
