/*
 * Collects a feedback report (type, description, nickname and one to three pictures), uploads the
 * pictures through OssManager, then posts the whole form to the server. init builds the top bar,
 * the prefilled nickname, the horizontal picture strip and the two-column type grid. On submit,
 * each picture is uploaded and its result is appended to imageUrls, and submitFeedback runs once
 * the count of finished uploads reaches imageTotal. imageUrls is shared by the picture handlers
 * and the submit path: it is cleared whenever the picture set changes, so the next submit uploads
 * again. It is kept otherwise, so a retry after a server error reuses the earlier URLs.
 */
package com.draletro.drawcm.activity

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.zendarel.media.picker.model.MediaModel
import com.zendarel.media.picker.model.MediaPickerParameter
import com.zendarel.media.picker.result.contract.MediaPickerContract
import com.draletro.drawcm.adapter.FeedbackImgAdapter
import com.draletro.drawcm.adapter.FeedbackTypeAdapter
import com.draletro.drawcm.base.BaseActivity
import com.draletro.drawcm.entity.BaseModel
import com.draletro.drawcm.entity.FeedbackImgModel
import com.draletro.drawcm.entity.FeedbackTypeModel
import com.draletro.drawcm.entity.GridSpaceItemDecoration
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.loginAndVip.ui.LoginIndexActivity
import com.draletro.drawcm.util.LoginGuard
import com.draletro.drawcm.util.click.singleClick
import com.draletro.drawcm.util.oss.OssManager
import com.draletro.drawcm.util.oss.UrlCallback
import com.rxjava.rxlife.RxLife
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_feedback_center.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

class FeedbackCenterActivity : BaseActivity() {

    companion object launcher {

        /**
         * Opens this screen only for a logged-in user; otherwise it sends the user to the login
         * screen instead.
         */
        fun launch(context: Context) {
            if (UserManager.getInstance().isLogin()) {
                context.startActivity<FeedbackCenterActivity>()
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }

    //反馈类型
    private var feedbackType = -1

    //所有图片地址
    private var imageUrls: String = ""

    //选中的图片集合
    private var imageList = arrayListOf<FeedbackImgModel>()


    private lateinit var imageAdapter: FeedbackImgAdapter

    //要上传的图片总数
    private var imageTotal: Int = 0
    /**
     * Counts finished uploads, both successes and failures, so the final callback can tell when
     * every picture is done.
     */
    private var uploadedCount: Int = 0


    /**
     * Pick results replace the trailing add placeholder with the chosen pictures; refreshImageList
     * then puts a placeholder back if there is still room.
     */
    private val pickerLauncher: ActivityResultLauncher<MediaPickerParameter> = registerForActivityResult(MediaPickerContract()) { result ->
        if (result.isPicker()) {
            // The placeholder is removed first so that it stays last after the new pictures are
            // appended.
            if (imageList.size > 0) {
                val lastItem = imageList[imageList.size - 1]

                if (lastItem.isAdd) {
                    imageList.remove(lastItem)
                }
            }

            for (item in result.data) {
                imageList.add(FeedbackImgModel(item, false))
            }

            refreshImageList()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback_center
    }

    override fun init() {

        topBar.setTitle("反馈中心")

        val backButton = topBar.addLeftBackImageButton()
        backButton.singleClick{
            finish()
        }

        val feedBackHistoryButton2 = topBar.addRightTextButton("反馈记录", R.id.top_bar_right_text).apply {
            setTextColor(ContextCompat.getColor(mContext, R.color.black))
            textSize = 14f
            singleClick {
                FeedbackHistory2Activity.start(mContext)
            }
        }

        // A loginType of "1" prefills the username, and any other value prefills the nickname.
        val user = UserManager.getInstance().getUser()
        if ("1" == user.loginType) {
            etNickName.setText(user.username)
        } else {
            etNickName.setText(user.nickName)
        }

        initImageList()
        initFeedbackTypeList()
        bindClickListeners()
    }

    /**
     * 初始化图片列表
     */
    private fun initImageList() {
        imageAdapter = FeedbackImgAdapter().apply {
            //添加子view
            addChildClickViewIds(R.id.ivFeedbackImg, R.id.ivClose)

            setOnItemChildClickListener { _, view, i ->
                when (view.id) {
                    R.id.ivClose -> {
                        // Clearing imageUrls makes it split into one part, so the next submit sees
                        // fewer URLs than pictures and uploads again.
                        imageUrls = ""

                        //显示图片列表
                        imageList.removeAt(i)
                        refreshImageList()
                    }

                    R.id.ivFeedbackImg -> {
                        val item = imageAdapter.getItem(i)

                        if (item.isAdd) {
                            imageUrls = ""

                            // The list still holds the placeholder, so size - 1 is the number of
                            // pictures; with one picture the size is 2, which gives max 3 - 1 = 2
                            // more.
                            pickerLauncher.launch(
                                  MediaPickerParameter()
                                            .image()
                                            .min(1)
                                            .max(3 - (imageList.size - 1))
                            )
                        }
                    }
                }


            }
        }

        rvFeedBackImage.apply {
            layoutManager = LinearLayoutManager(this@FeedbackCenterActivity, RecyclerView.HORIZONTAL, false)
            adapter = imageAdapter
        }

        // imageList is replaced by a fresh list holding only the placeholder, and the adapter is
        // handed that same list.
        imageList = arrayListOf(createAddPlaceholder())
        imageAdapter.setNewInstance(imageList)

    }

    private fun createAddPlaceholder(): FeedbackImgModel {
        return FeedbackImgModel(MediaModel(), true)
    }


    /**
     * 画选中的图片，主要是添加+号
     */
    private fun refreshImageList() {
        // The placeholder is appended only while there are fewer than three items and the last one
        // is a real picture. Two pictures become three items, while three pictures get no
        // placeholder and the picker can no longer be opened.
        if (imageList.size > 0) {
            val model = imageList[imageList.size - 1]

            if (imageList.size < 3 && !model.isAdd) {
                imageList.add(createAddPlaceholder())
            }
        }


        imageAdapter.setList(imageList)
    }

    /**
     * 初始化反馈类型列表
     */
    private fun initFeedbackTypeList() {
        val feedbackTypeAdapter = FeedbackTypeAdapter()

        rvFeedbackType.apply {
            layoutManager = GridLayoutManager(this@FeedbackCenterActivity, 2)
            addItemDecoration(GridSpaceItemDecoration(2, 12, 30))
            adapter = feedbackTypeAdapter
        }

        val typeList = arrayListOf(
            FeedbackTypeModel(0, "数据错误"),
            FeedbackTypeModel(1, "显示错误"),
            FeedbackTypeModel(2, "提个要求"),
            FeedbackTypeModel(3, "其他问题")
        )

        feedbackTypeAdapter.setNewInstance(typeList)

        // feedbackType changes only when setSelectedPosition reports true; otherwise it keeps its
        // previous value, which starts at -1.
        feedbackTypeAdapter.setOnItemClickListener { _, _, i ->

            if (feedbackTypeAdapter.setSelectedPosition(i)) {
                feedbackType = feedbackTypeAdapter.getItem(i).type
            }
        }
    }

    private fun bindClickListeners() {
        tvCommit.singleClick {
            KeyboardUtils.hideSoftInput(mActivity)

            // A value of -1 means no type has been chosen yet.
            if (feedbackType < 0) {
                showTip(topBar, "请选择反馈类型")
                return@singleClick
            }

            if (TextUtils.isEmpty(etFeedBackContent.text.toString())) {
                showTip(topBar, "请输入反馈具体描述")
                return@singleClick
            }

            // The earlier URLs are split before the pictures are counted, and the comparison below
            // uses both results.
            val imageUrlList = imageUrls.split(";")

            imageTotal = 0

            // Only real pictures count, never the add placeholder, so imageTotal is between 0 and
            // 3.
            for (item in imageList) {
                if (!item.isAdd) {
                    imageTotal++
                }
            }

            // At least one picture is required before anything is uploaded or posted.
            if (imageTotal <= 0) {

                showTip(topBar, "请添加反馈图片")
                return@singleClick
            }

            showLoadingMessage("正在提交")

            // Uploads run when a picture is present and imageUrls holds fewer URLs than there are
            // pictures. An empty string splits to one part, and each upload appends a trailing ';',
            // so n stored URLs give n+1 parts: "a;b;" splits into three.
            if (imageList.size > 1 && imageUrlList.size - 1 < imageTotal) {
                // The URL string and the counter are reset so that only this round's results
                // accumulate and the total check starts from zero.
                imageUrls = ""
                uploadedCount = 0
                for (item in imageList) {
                    if (!item.isAdd) {
                        // Uploads are started together, and submitFeedback runs from whichever
                        // callback finishes last.
                        uploadModel(item.mediaModel)
                    }
                }
            } else {
                //提交记录
                submitFeedback()
            }

        }

        viewContactIM.singleClick {
            LoginGuard.openCloudOrLogin(mContext)
        }
    }

    /**
     * 上传单个文件
     */
    private fun uploadModel(mediaModel: MediaModel) {
        // Objects are stored under the user id followed by the media file name.
        val uploadPath = "${UserManager.getInstance().getUserId()}/${mediaModel.getName()}"

        OssManager.getInstance().uploadObject(uploadPath, mediaModel.path,object : UrlCallback{

            // A failed upload appends the local file path instead of a URL and still counts toward
            // the total, so submission is not blocked.
            override fun onFailure(str: String?) {
                uploadedCount += 1
                imageUrls += "${mediaModel.path};"

                // The equality check fires once, when the last outstanding upload finishes. Each
                // entry ends with ';', so two pictures give "a;b;".
                if (uploadedCount == imageTotal) {
                    submitFeedback()
                }
            }

            override fun onUrl(str: String) {
                uploadedCount += 1
                imageUrls += "$str;"

                if (uploadedCount == imageTotal) {
                    submitFeedback()
                }
            }

        })
    }

    /**
     * 提交反馈记录
     */
    private fun submitFeedback() {
        Log.d("testXX", "-------------mOssFileUrl: $imageUrls")

        // contactType carries the selected type (0 to 3), and imgSrc carries the semicolon-joined
        // string built by the uploads.
        val observable = RxHttp.postForm("api/baZi/saveUserContact")
                .add("appid", "YOUR_APP_ID")
                .add("userId", UserManager.getInstance().getUserId())
                .add("username", etNickName.text.toString())
                .add("channel", getString(R.string.channel))
                .add("contactType", feedbackType)
                .add("contactData", etFeedBackContent.text.toString())
                .add("imgSrc", imageUrls)
                .add("version", "4.8.5")
                .asParser(object : SimpleParser<BaseModel<Any>>() {})
            .to(RxLife.toMain(this))

        // The loading message is hidden on every outcome. Only code 200 closes the screen; any
        // other code or an error leaves the form filled in, so submitting again reuses the current
        // imageUrls.
        observable.subscribe({ model ->

            hideLoading()
            if (model.code == 200) {
                Toast.makeText(this@FeedbackCenterActivity, "提交成功", Toast.LENGTH_SHORT).show()
                finish()
            } else {
                // The "(01)" tag marks a server response with a non-200 code and shows the server
                // message.
                Toast.makeText(this@FeedbackCenterActivity, "提交失败(01):${model.msg}", Toast.LENGTH_SHORT).show()
            }

        }, { e ->
            hideLoading()
            // The "(02)" tag marks a request that failed with an exception and shows its message.
            Toast.makeText(this@FeedbackCenterActivity, "提交失败(02):${e.message}", Toast.LENGTH_SHORT).show()
        })
    }
}
