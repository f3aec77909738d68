/*
 * Runs identity verification from photos of both sides of an ID card. Each photo returned by the
 * camera is uploaded and, in parallel, read by OCR. The upload result fills idCardFront or
 * idCardBack and shows the image, while OCR fills the name and number fields and the text fields
 * held on this class. isFront, set from the camera result, is shared state that decides which side
 * both steps apply to. A successful submission moves on to the submitted screen and closes this
 * one.
 */
package com.zendelin.owner.ui.mine.personalinfo.authentication

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.IDCardParams
import com.baidu.ocr.sdk.model.IDCardResult
import com.baidu.ocr.ui.camera.CameraActivity
import com.bumptech.glide.Glide
import com.zendelin.owner.R
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler
import java.io.File
import kotlinx.android.synthetic.main.activity_authentication.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class AuthenticationActivity : BaseActivity() {

    companion object {
        fun start(context: Context, remarks: String?) {
            context.startActivity(Intent(context, AuthenticationActivity::class.java))
        }
    }

    internal val viewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getAuthenticationViewModelFactory()).get(AuthenticationViewModel::class.java)
    }

    /**
     * This is the only request code onActivityResult handles; all other results are ignored.
     */
    val REQUEST_CODE_CAMERA = 102

    var idCardFront = ""
    var idCardBack = ""
    var address = ""
    var birth = ""
    var idEffectiveDate = ""
    var signOrgan = ""
    var nation = ""
    var sex = ""

    /**
     * Set by each camera result and read again when the upload answers, so an upload result is
     * stored against the side of the latest capture.
     */
    private var isFront = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authentication)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "实名认证"
        ivFront.setOnClickListener(IdCardFrontClickListener(this))
        ivBack.setOnClickListener(IdCardBackClickListener(this))
        tvSubmit.setOnClickListener(SubmitIdCardClickListener(this))

        viewModel.uploadLiveData.observe(this, Observer { result ->
            val response = result.getOrNull()
            if (response == null) {
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
            } else if (response.code == "200") {
                // The returned data is read with !!, so a 200 response without data throws here.
                if (isFront) {
                    idCardFront = response.data!!
                    Glide.with(this).load(idCardFront).into(ivFront)
                } else {
                    idCardBack = response.data!!
                    Glide.with(this).load(idCardBack).into(ivBack)
                }
            } else {
                response.message.showToast()
            }
        })

        viewModel.dataLiveData.observe(this, Observer { result ->
            val response = result.getOrNull()
            if (response == null) {
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
            } else if (response.code == "200") {
                SubmittedAuthenticationActivity.start(this, false)
                finish()
            } else {
                response.message.showToast()
            }
        })
    }

    fun getSaveFile(context: Context, name: String): File {
        // Gives the path for a side in the private files directory; for example, "front" maps to
        // front.jpg. onActivityResult looks for the photo there.
        return File(context.filesDir, "$name.jpg")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CODE_CAMERA || resultCode != RESULT_OK || data == null) return
        // The side is taken from the content type the camera reports; anything other than the
        // front type counts as the back.
        isFront = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE) == CameraActivity.CONTENT_TYPE_ID_CARD_FRONT
        val file = getSaveFile(application, if (isFront) "front" else "back")
        // If no file exists at that path, nothing is uploaded or recognised. The photo goes up as
        // a multipart part named file, under the file's own name.
        if (file.exists()) {
            val requestFile = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
            viewModel.getUploadData(MultipartBody.Part.createFormData("file", file.name, requestFile))
            recognizeIDCard(file, isFront)
        }
    }

    /** 识别身份证，填入姓名、身份证号及其余认证信息；识别失败则由用户填写 */
    private fun recognizeIDCard(file: File, front: Boolean) {
        val param = IDCardParams()
        param.setImageFile(file)
        param.setIdCardSide(if (front) IDCardParams.ID_CARD_SIDE_FRONT else IDCardParams.ID_CARD_SIDE_BACK)
        OCR.getInstance(this).recognizeIDCard(param, object : OnResultListener<IDCardResult> {
            override fun onResult(result: IDCardResult) {
                // Front results fill the name and ID number fields only when those values are
                // present, and set sex, nation, birth and address, using an empty string for any
                // missing value. Back results set the issuing authority and set idEffectiveDate as
                // start-end: start A and expiry B give "A-B", and both missing give "-".
                if (front) {
                    result.name?.let { etUserName.setText(it.words) }
                    result.idNumber?.let { etIdCard.setText(it.words) }
                    sex = result.gender?.words ?: ""
                    nation = result.ethnic?.words ?: ""
                    birth = result.birthday?.words ?: ""
                    address = result.address?.words ?: ""
                } else {
                    signOrgan = result.issueAuthority?.words ?: ""
                    idEffectiveDate = "${result.signDate?.words ?: ""}-${result.expiryDate?.words ?: ""}"
                }
            }

            override fun onError(error: OCRError) {
            }
        })
    }
}
