/*
 * Opens the Baidu OCR camera to photograph the back of an ID card, saving the image to the file
 * AuthenticationActivity provides for "back".
 */
package com.zendelin.owner.ui.mine.personalinfo.authentication

import android.content.Intent
import android.view.View
import com.baidu.ocr.ui.camera.CameraActivity

internal class IdCardBackClickListener(private val activity: AuthenticationActivity) : View.OnClickListener {

    override fun onClick(it: View) {
        val intent = Intent(activity, CameraActivity::class.java)
        intent.putExtra(
            "outputFilePath",
            activity.getSaveFile(activity.application, "back").absolutePath
        )
        intent.putExtra("contentType", "IDCardBack")
        // Shares its request code with the front-side capture.
        activity.startActivityForResult(intent, activity.REQUEST_CODE_CAMERA)
    }
}
