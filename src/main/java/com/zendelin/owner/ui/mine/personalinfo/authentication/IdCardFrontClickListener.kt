/*
 * Opens the Baidu OCR camera for the portrait side of an ID card, writing the photo to the
 * activity's "front" save file.
 */
package com.zendelin.owner.ui.mine.personalinfo.authentication

import android.content.Intent
import android.view.View
import com.baidu.ocr.ui.camera.CameraActivity

internal class IdCardFrontClickListener(private val activity: AuthenticationActivity) : View.OnClickListener {

    override fun onClick(it: View) {
        val intent = Intent(activity, CameraActivity::class.java)
        intent.putExtra(
            "outputFilePath",
            activity.getSaveFile(activity.application, "front").absolutePath
        )
        intent.putExtra(
            "contentType",
            "IDCardFront"
        )
        // The back-side capture uses this same request code.
        activity.startActivityForResult(intent, activity.REQUEST_CODE_CAMERA)
    }
}
