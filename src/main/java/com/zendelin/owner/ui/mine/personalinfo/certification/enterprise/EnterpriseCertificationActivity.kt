/*
 * Runs the enterprise certification screen, in which the user photographs a business license, the
 * photo is read by OCR and uploaded, and the user then submits. Control flows from `upload()` to
 * the camera activity, then `onActivityResult`, then `recognizeBusinessLicense`, then `setResult`,
 * then `viewModel.getUploadData`. The `uploadLiveData` observer stores the returned image value
 * and enables the submit button, and the `dataLiveData` observer opens the submitted screen on
 * success. The license fields filled by `setResult` are state shared between the OCR callback and
 * the rest of the activity.
 */
package com.zendelin.owner.ui.mine.personalinfo.certification.enterprise

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.OcrRequestParams
import com.baidu.ocr.sdk.model.OcrResponseResult
import com.baidu.ocr.sdk.model.ResponseResult
import com.baidu.ocr.sdk.utils.LogUtil
import com.baidu.ocr.ui.camera.CameraActivity
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.huantansheng.easyphotos.EasyPhotos
import com.zendelin.owner.OwnerApplication
import com.zendelin.owner.R
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.logic.model.EnterpriseCode
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.ui.common.view.GlideEngine
import com.zendelin.owner.ui.mine.PicturePopupWindow
import com.zendelin.owner.ui.mine.personalinfo.authentication.SubmittedAuthenticationActivity
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler

import java.io.File

import kotlinx.android.synthetic.main.activity_enterprise_certification.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class EnterpriseCertificationActivity : BaseActivity() {

    companion object {
        /**
         * Puts company, account and bank into the intent as extras; in this class `setupViews`
         * reads only "company", which it shows in `tvCompany`.
         */
        fun start(context: Context, company: String, account: String, bank: String) {
            val intent = Intent(context, EnterpriseCertificationActivity::class.java).apply {
                putExtra("company", company)
                putExtra("account", account)
                putExtra("bank", bank)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Created on first access through the injector's factory and scoped to this activity, so both
     * observers in `setupViews` watch the same instance.
     */
    internal val viewModel: EnterpriseCertificationViewModel by lazy {
        ViewModelProvider(
            this,
            InjectorUtil.getEnterpriseCertificationViewModelFactory()
        ).get(EnterpriseCertificationViewModel::class.java)
    }
    /**
     * Empty until an upload returns code "200"; it then holds the server's `data` value, which
     * Glide also loads into `ivUpload`.
     */
    var businessLicense: String = ""
    /**
     * These fields stay empty until `setResult` copies the OCR words into them; they are internal,
     * so other classes in the module can read them.
     */
    internal var businessLicenseNo: String = ""
    internal var legalPerson: String = ""
    internal var companyName: String = ""
    internal var companyTime: String = ""
    internal var capital: String = ""
    internal var companyAddress: String = ""
    internal var companyType: String = ""

    /**
     * Set apart from 101, which the EasyPhotos camera and album requests use, so
     * `onActivityResult` can tell the two kinds of result apart.
     */
    private val REQUEST_CODE_CAMERA = 103

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setImmer(false)
        setContentView(R.layout.activity_enterprise_certification)
        ImmersionBar.with(this).init()
    }

    /**
     * `initAccessToken` runs first so the OCR token request is already under way before the user
     * can take a photo.
     */
    override fun setupViews() {
        super.setupViews()
        initAccessToken()

        tvCompany.text = intent.getStringExtra("company")
        val firstTip =
            SpannableStringBuilder("1.为尽快完成审核，需保证法人与营业执照持有人为同一人")
        // Span ends are exclusive, so 24..27 colors three characters; the other two tips use the
        // same rule (7..13 colors six characters, 4..8 colors four).
        firstTip.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorAccent)),
            24,
            27,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvTipFirst.text = firstTip
        val secondTip =
            SpannableStringBuilder("2.拍摄与所填公司全称一致的营业执照并上")
        secondTip.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorAccent)),
            7,
            13,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvSecond.text = secondTip
        val thirdTip =
            SpannableStringBuilder("3.公章清晰可辨，不可PS处理")
        thirdTip.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorAccent)),
            4,
            8,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvThird.text = thirdTip
        PicturePopupWindow(this)
        ivAddBack.setOnClickListener(AddLicenseClickListener(this))
        tvUpload.setOnClickListener(ReuploadLicenseClickListener(this))
        // On code "200" the observer asserts that `data.data` is non-null, shows the image, and
        // swaps the add button for the re-upload button. It then styles and enables the submit
        // button. Any other code toasts the server message, and a failed result toasts the tip
        // from `ResponseHandler`.
        viewModel.uploadLiveData.observe(this, Observer { result ->
            val data = result.getOrNull()
            if (data != null) {
                if (data.code == "200") {
                    businessLicense = data.data!!
                    Glide.with(OwnerApplication.context).load(businessLicense).into(ivUpload)
                    // Turning off `ivAddBack` leaves `tvUpload` as the only way to choose a new
                    // license image after a successful upload.
                    ivAddBack.isEnabled = false
                    tvUpload.visibility = View.VISIBLE
                    tvSubmit.setBackgroundResource(R.drawable.btn_bg)
                    tvSubmit.setTextColor(ContextCompat.getColor(this, R.color.white))
                    tvSubmit.isEnabled = true
                } else {
                    data.message.showToast()
                }
            } else {
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
            }
        })
        tvSubmit.setOnClickListener(SubmitCertificationClickListener(this))
        // Only code "200" moves on, to `SubmittedAuthenticationActivity` with `true`; this
        // activity is not finished, so it stays on the back stack.
        viewModel.dataLiveData.observe(this, Observer { result ->
            val data = result.getOrNull()
            if (data != null) {
                if (data.code == "200") {
                    SubmittedAuthenticationActivity.start(this, true)
                } else {
                    data.message.showToast()
                }
            } else {
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
            }
        })
    }

    /**
     * Every capture goes to the same file, `filesDir/pic.jpg`, overwriting the last one. The
     * general content type passed here is the one `onActivityResult` requires before it starts
     * recognition.
     */
    fun upload(){
        val intent = Intent(this, CameraActivity::class.java)
        intent.putExtra(
            CameraActivity.KEY_OUTPUT_FILE_PATH,
            getSaveFile(application, "pic").absolutePath
        )
        intent.putExtra(
            CameraActivity.KEY_CONTENT_TYPE,
            CameraActivity.CONTENT_TYPE_GENERAL
        )
        startActivityForResult(intent, REQUEST_CODE_CAMERA)
    }

    /**
     * Resolves a name inside app-private storage; for example, "pic" gives `<filesDir>/pic.jpg`.
     */
    private fun getSaveFile(context: Context, name: String): File {
        return File(context.filesDir, "$name.jpg")
    }

    private fun initAccessToken() {
        OCR.getInstance(this)
            .initAccessToken(OcrAccessTokenListener(), OwnerApplication.context)
    }

    /**
     * Page 0 opens the EasyPhotos camera and page 1 its album, both with request 101; any other
     * page value does nothing.
     */
    private fun uploadPicture(
        picturePopupWindow: PicturePopupWindow,
        anchor: View
    ) {
        picturePopupWindow.setData(anchor, object : PicturePopupWindow.OnClick {
            override fun onClickAlbumOrCamera(page: Int) {
                when (page) {
                    0 ->
                        EasyPhotos.createCamera(this@EnterpriseCertificationActivity)
                            .setFileProviderAuthority("com.zendelin.owner.provider")
                            .start(101)
                    1 ->
                        EasyPhotos.createAlbum(this@EnterpriseCertificationActivity, false, GlideEngine.getInstance())
                            .setPuzzleMenu(false)
                            .setCleanMenu(false)
                            .start(101)
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed result of either request returns here before any file is read.
        if (RESULT_OK != resultCode) {
            return
        }
        when (requestCode) {
            // Results from the EasyPhotos request 101 are accepted but not processed.
            101 -> {

            }
            REQUEST_CODE_CAMERA ->if (data != null) {
                val contentType =
                    data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE)
                // The path is rebuilt from `getSaveFile` rather than read from the result intent;
                // it matches the path given to `CameraActivity` in `upload()`.
                val filePath = getSaveFile(application, "pic").absolutePath
                if (!TextUtils.isEmpty(contentType) && CameraActivity.CONTENT_TYPE_GENERAL == contentType) {
                    if (!TextUtils.isEmpty(filePath)) {
                        recognizeBusinessLicense(filePath)
                    }
                }
            }
        }
    }

    /**
     * The multipart part, with form field "file", is built before the existence check. If the file
     * is missing, no OCR call is made and no message is shown.
     */
    private fun recognizeBusinessLicense(filePath: String) {
        val file = File(filePath)
        val requestFile: RequestBody =
            RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        val filePart: MultipartBody.Part =
            MultipartBody.Part.createFormData("file", file.name, requestFile)
        if (file.exists()) {
            val param = OcrRequestParams()
            param.setImageFile(File(filePath))
            // Asks the OCR service to detect the image orientation, so a rotated photo of the
            // license can still be recognized.
            param.putParam("detect_direction", true)
            OCR.getInstance(this)
                .recognizeBusinessLicense(param, object : OnResultListener<OcrResponseResult?> {
                    override fun onResult(result: OcrResponseResult?) {
                        if (result != null) {
                            setResult(result)
                            // `setResult` must run first because this check reads the
                            // `companyName` it assigns. An empty name, or the literal 无, counts as
                            // failed recognition, so nothing is uploaded.
                            if (companyName.isNotEmpty() && "无" != companyName) {
                                viewModel.getUploadData(filePart)
                            } else {
                                "识别失败，请重新尝试".showToast()
                            }
                        } else {
                            "识别失败，请重新尝试".showToast()
                        }
                    }

                    override fun onError(error: OCRError) {
                        // Error codes 429 and 510 both give the recognition-limit toast; every
                        // other error gives the generic retry toast.
                        if (error.errorCode == 429 || error.errorCode == 510) {
                            "识别次数限制".showToast()
                        } else {
                            "识别失败，请重新尝试".showToast()
                        }
                    }

                })
        }
    }

    /**
     * Parses the OCR JSON with Gson into `EnterpriseCode` and copies each `words_result` entry's
     * `words` into the matching field, logging each value first. The fields are overwritten on
     * every recognition, so they always reflect the latest photo.
     */
    fun setResult(result: ResponseResult) {
        val code = Gson().fromJson(result.getJsonRes(), EnterpriseCode::class.java)
        LogUtil.e("======", code.words_result.get社会信用代码().words)
        businessLicenseNo = code.words_result.get社会信用代码().words
        LogUtil.e("======", code.words_result.get法人().words)
        legalPerson = code.words_result.get法人().words
        LogUtil.e("======", code.words_result.get单位名称().words)
        companyName = code.words_result.get单位名称().words
        LogUtil.e("======", code.words_result.get成立日期().words)
        companyTime = code.words_result.get成立日期().words
        LogUtil.e("======", code.words_result.get注册资本().words)
        capital = code.words_result.get注册资本().words
        LogUtil.e("======", code.words_result.get地址().words)
        companyAddress = code.words_result.get地址().words
        LogUtil.e("======", code.words_result.get类型().words)
        companyType = code.words_result.get类型().words
    }


}
