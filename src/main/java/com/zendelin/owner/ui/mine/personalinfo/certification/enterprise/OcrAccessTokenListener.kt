/*
 * Handles the reply to an OCR access-token request: on success it reads the token string from the
 * returned AccessToken, and on failure it prints the OCRError's stack trace.
 */
package com.zendelin.owner.ui.mine.personalinfo.certification.enterprise

import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken

class OcrAccessTokenListener internal constructor() :
    OnResultListener<AccessToken> {
    override fun onResult(result: AccessToken?) {
        // 调用成功，返回AccessToken对象
        result?.accessToken
    }

    override fun onError(error: OCRError?) {
        // 调用失败，返回OCRError异常
        error?.printStackTrace()
    }
}
