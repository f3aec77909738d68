/*
 * Builds the account tab: a pull-to-refresh list of menu rows whose handlers open other screens,
 * dial a number, share a download page or replace the avatar. Profile data flows from
 * viewModel.onRefresh into infoLiveData, whose observer stores the returned id and rebinds the
 * first row. Changing the avatar chains three steps: the picked photo comes back in
 * onActivityResult and is compressed and sent through getUploadData. The upload observer then
 * passes the returned photo value to getEditData, and the edit observer calls autoRefresh, which
 * runs onRefresh again. Each observer closes the refresh header when the request itself fails.
 */
package com.zendelin.owner.ui.mine

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.zendelin.owner.R
import com.zendelin.owner.extension.editor
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.extension.sharedPreferences
import com.zendelin.owner.logic.model.MineData
import com.zendelin.owner.logic.model.UserShipper
import com.zendelin.owner.ui.common.ui.BaseFragment
import com.zendelin.owner.ui.common.view.GlideEngine
import com.zendelin.owner.ui.common.view.TipPopupWindow
import com.zendelin.owner.ui.login.LoginActivity
import com.zendelin.owner.ui.mine.address.AddressActivity
import com.zendelin.owner.ui.mine.feedback.FeedbackActivity
import com.zendelin.owner.ui.mine.message.MessageActivity
import com.zendelin.owner.ui.mine.order.MyOrderActivity
import com.zendelin.owner.ui.mine.personalinfo.PersonalInfoActivity
import com.zendelin.owner.ui.mine.setup.SetUpActivity
import com.zendelin.owner.util.GlobalUtil
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class MineFragment : BaseFragment() {

    companion object {
        fun newInstance() = MineFragment()
    }

    /**
     * Assigned in onActivityCreated; the click callback and the info observer use it only after
     * that assignment.
     */
    private lateinit var adapter: MineAdapter
    /**
     * Built on first access with the injected factory and scoped to this fragment, so every
     * observer and refresh call shares one MineViewModel.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getMineViewModelFactory()).get(MineViewModel::class.java)
    }

    /**
     * Hands the inflated layout to the BaseFragment overload, whose return value becomes this
     * fragment's view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_mine, container, false)
        return super.onCreateView(view)
    }

    /**
     * Parallel to texts: entry i of each array forms one row, so texts needs at least as many
     * entries as icons or texts[index] throws.
     */
    var icons = intArrayOf(
        R.drawable.personal_info,
        R.drawable.set_up,
        R.drawable.online_service,
        R.drawable.feedback,
        R.drawable.share_download
    )
    var texts =
        arrayOf("个人信息", "设置", "在线客服", "问题反馈", "分享下载")

    /**
     * Rows built from icons and texts, then handed to MineAdapter.
     */
    var dataList = arrayListOf<MineData>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ImmersionBar.with(this)
            .init()
        // The layout manager is set before the adapter so the list can lay out as soon as it has
        // data.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(requireActivity())
        // Pairs entries by index; for example, index 1 yields a row with R.drawable.set_up and
        // "设置".
        icons.forEachIndexed { index, icon ->
            val data = MineData()
            data.icon = icon
            data.text = texts[index]
            dataList.add(data)
        }

        adapter = MineAdapter(dataList)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Item changes are declared not to change the list's size, and removing the item animator
        // stops the change animation when notifyItemChanged(0) rebinds the first row.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true);
        requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null

        // A pull gesture only asks the view model to reload; the header closes when the info
        // observer handles the reply.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    viewModel.onRefresh()
                }
            })

        // The position picks the row; for position 0 the id of the clicked view picks the widget
        // inside that row.
        adapter.setCallBack(object : MineAdapter.Callback {
            override fun onClick(position: Int?, view: View?) {
                when (position) {
                    0 -> when (view?.id) {
                        R.id.iv_avatar_image -> {
                            // Index 0 opens the camera and 1 opens the album; both use request
                            // code 101, the only code onActivityResult handles.
                            PicturePopupWindow(requireActivity())
                                .setData(view, object : PicturePopupWindow.OnClick {
                                    override fun onClickAlbumOrCamera(index: Int) {
                                        when (index) {
                                            0 -> {
                                                // The authority string names the FileProvider that
                                                // supplies the URI for the captured photo.
                                                EasyPhotos.createCamera(this@MineFragment)
                                                    .setFileProviderAuthority("com.zendelin.owner.provider")
                                                    .start(101)
                                            }
                                            1 -> {
                                                // The album opens without its camera button and with
                                                // the puzzle and clean menus turned off.
                                                EasyPhotos.createAlbum(
                                                    this@MineFragment,
                                                    false,  //是否显示相机按钮？
                                                    GlideEngine.getInstance()
                                                )
                                                    .setPuzzleMenu(false)
                                                    .setCleanMenu(false)
                                                    .start(101)
                                            }
                                        }
                                    }
                                })
                        }
                        R.id.iv_message -> {
                            MessageActivity.start(requireActivity())
                        }
                        R.id.tvOrder -> {
                            MyOrderActivity.start(requireActivity())
                        }
                        R.id.tvAddress -> {
                            AddressActivity.start(requireActivity())
                        }
                    }
                    1 -> PersonalInfoActivity.start(requireActivity())
                    2 -> SetUpActivity.start(requireActivity())
                    // Only the confirm choice acts: ACTION_DIAL opens the dialer with the number
                    // filled in and leaves the call to the user.
                    3 -> TipPopupWindow(requireActivity())
                        .setData("13000000000", "取消", "拨打", view, object : TipPopupWindow.OnClickAction {
                            override fun onClickAction(cancel: Boolean, confirm: Boolean) {
                                if (confirm) {
                                    val telIntent = Intent(Intent.ACTION_DIAL)
                                    val data = Uri.parse("tel:" + "13000000000")
                                    telIntent.data = data
                                    startActivity(telIntent)
                                }
                            }
                        })
                    4 -> {
                        FeedbackActivity.start(requireActivity())
                    }
                    5 -> {
                        // Index 0 shares to a WeChat chat, 1 to WeChat Moments and 2 to QQ; each
                        // first checks that the app is installed and otherwise shows a toast. QQ
                        // also goes through shareWeChat, which accepts any SHARE_MEDIA.
                        SharePopupWindow(requireActivity())
                            .setData(view, object : SharePopupWindow.OnClick {
                                override fun onClickWeChatOrFriends(index: Int) {
                                    when (index) {
                                        0 -> {
                                            if (GlobalUtil.isWechatInstalled()) {
                                                shareWeChat(SHARE_MEDIA.WEIXIN)
                                            } else {
                                                GlobalUtil.getString(R.string.your_phone_does_not_install_wechat).showToast()
                                            }

                                        }
                                        1 -> {
                                            if (GlobalUtil.isWechatInstalled()) {
                                                shareWeChat(SHARE_MEDIA.WEIXIN_CIRCLE)
                                            } else {
                                                GlobalUtil.getString(R.string.your_phone_does_not_install_wechat).showToast()
                                            }
                                        }
                                        2 -> {
                                            if (GlobalUtil.isQQInstalled()) {
                                                shareWeChat(SHARE_MEDIA.QQ)
                                            } else {
                                                GlobalUtil.getString(R.string.your_phone_does_not_install_qq).showToast()
                                            }
                                        }
                                    }
                                }
                            })
                    }
                }
            }
        })

        // The result wraps either a response or an exception; a null response means the request
        // failed, and the exception becomes the toast text.
        viewModel.infoLiveData.observe(viewLifecycleOwner, Observer { result ->
            val response = result.getOrNull()
            if (response != null) {
                // Runs for any response, whatever its code.
                loadFinished()
                when (response.code) {
                    "200" -> {
                        // Keeps the returned user id in shared preferences under "id".
                        sharedPreferences.editor {
                            putString("id", response.data.id)
                        }
                        // The adapter gets new data only while the refresh layout is idle or
                        // refreshing; in any other state the reply is dropped.
                        when (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).state) {
                            RefreshState.None, RefreshState.Refreshing -> {
                                adapter.setData(response.data)
                                // Only position 0 is rebound, so the profile data shows up only in
                                // the first row.
                                adapter.notifyItemChanged(0)
                            }
                            else -> {}
                        }
                    }
                    "401" -> {
                        // On 401 both stored values are cleared before LoginActivity opens;
                        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
                        // LoginActivity in the task.
                        sharedPreferences.editor(ClearTokenEditor)
                        sharedPreferences.editor(ClearIdEditor)
                        val intent = Intent(requireActivity(), LoginActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.action = "initActivity"
                        startActivity(intent)
                    }
                    else -> response.message.showToast()
                }
            } else {
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
            }
            // Runs after every info reply, success or failure, so the pull header never stays
            // open.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).closeHeaderOrFooter()
        })

        // After a successful upload, the returned value becomes the new headPhoto, and the stored
        // phone (empty string if none) goes with it in the edit request.
        viewModel.uploadLiveData.observe(viewLifecycleOwner, Observer { result ->
            val response = result.getOrNull()
            if (response != null) {
                when (response.code) {
                    "200" -> {
                        val userShipper = UserShipper()
                        userShipper.headPhoto = response.data!!
                        userShipper.phone = sharedPreferences.getString("phone", "")
                        viewModel.getEditData(userShipper)
                    }
                    else -> response.message.showToast()
                }
            } else {
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).closeHeaderOrFooter()
            }
        })

        // A successful edit calls autoRefresh, which shows the header and fires the refresh
        // listener, so the profile reloads with the new avatar.
        viewModel.editLiveData.observe(viewLifecycleOwner, Observer { result ->
            val response = result.getOrNull()
            if (response != null) {
                when (response.code) {
                    "200" -> {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
                    }
                    else -> response.message.showToast()
                }
            } else {
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).closeHeaderOrFooter()
            }
        })
    }

    /**
     * Builds a web link card with title, thumbnail and description, then posts it with the same
     * text to the chosen platform; the outcome goes to umShareListener.
     */
    fun shareWeChat(shareMedia: SHARE_MEDIA) {
        val web =
            UMWeb("http://download.example/statics/download.html") //连接地址
        web.title = "邀你下载箱运宝APP"//标题
        web.setThumb(UMImage(activity, R.drawable.icon_sign)) //缩略图
        web.description = "箱运宝，送好每一箱货。海陆联运，一站式集装箱物流平台" //描述

        ShareAction(requireActivity()).setPlatform(shareMedia)//传入平台
            .withText("箱运宝，送好每一箱货。海陆联运，一站式集装箱物流平台")
            .withMedia(web)
            .setCallback(umShareListener)//回调监听器
            .share()
    }

    /**
     * Receives the callbacks of every share started in shareWeChat.
     */
    private val umShareListener: UMShareListener = ShareResultListener()

    /**
     * The first load goes through startLoading, which asks the view model for profile data.
     */
    override fun loadDataOnce() {
        super.loadDataOnce()
        startLoading()
    }

    /**
     * Triggers the same reload as a pull gesture, so the reply is handled by the info observer.
     */
    override fun startLoading() {
        super.startLoading()
        viewModel.onRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on a successful return for request code 101, which the camera and the album
        // both use.
        if (RESULT_OK == resultCode && requestCode == 101) {
            val resultPhotos: ArrayList<Photo>? = data?.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS)

            // Only the first selected photo is used.
            val file = File(resultPhotos!![0].path)
            // Luban compresses the file and reports the result through the listener; upload starts
            // only on success.
            Luban.with(requireActivity())
                .load(file)
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {

                    }

                    override fun onSuccess(file: File) {
                        // The compressed file becomes the request body, sent as the multipart
                        // field "file" under the compressed file's name.
                        val requestBody: RequestBody = RequestBody.create(
                            "multipart/form-data".toMediaTypeOrNull(),
                            file
                        )
                        val body: MultipartBody.Part =
                            MultipartBody.Part.createFormData("file", file.name, requestBody)

                        viewModel.getUploadData(body)
                    }

                    // A failed compression shows a toast, and nothing is uploaded.
                    override fun onError(e: Throwable?) {
                        "图片压缩失败".showToast()
                    }
                }).launch()
        }
    }

}
