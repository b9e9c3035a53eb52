/*
 * Shows one gallery example that arrives through the router as "item". init fills the page from
 * it. The open button downloads the example's .ggb file into the GeoGebra cache folder and then
 * routes to the GeoGebra example screen with that file. A loading dialog stays up until the
 * download succeeds, or until a warning tip replaces it.
 */
package com.draletro.drawcm.activity

import com.bumptech.glide.Glide
import com.draletro.drawcm.App
import com.draletro.drawcm.base.BaseActivity
import com.draletro.drawcm.entity.ExampleModel
import com.draletro.drawcm.entity.FileModel
import com.draletro.drawcm.util.click.singleClick
import com.rxjava.rxlife.RxLife
import com.therouter.TheRouter
import draw.dkqoir.qiao.R
import java.io.File
import kotlinx.android.synthetic.main.activity_example_detail.*
import rxhttp.wrapper.param.RxHttp

/**
 * An example of the gallery: its picture and facts; "打开示例" downloads its .ggb file and opens it in the GeoGebra
 * example screen, which saves under the example's titleId.
 */
class ExampleDetailActivity : BaseActivity() {
    /**
     * TheRouter.inject fills this from the navigation extra "item"; JvmField exposes it as a plain
     * field so it can be set directly.
     */
    @JvmField
    var item: ExampleModel? = null

    override fun getLayoutId(): Int = R.layout.activity_example_detail

    override fun init() {
        TheRouter.inject(this)
        // With no example the page closes at once; finish() returns Unit, so it can stand on the
        // right of the elvis.
        val example = item ?: return finish()
        topBar.setTitle(example.title)
        topBar.addLeftBackImageButton().singleClick { finish() }
        Glide.with(this).load(example.imageUrl).into(iv_example)
        tv_title.text = example.title
        tv_author.text = "作者：${example.creatorName ?: ""}"
        tv_count.text = "${example.count ?: 0}人已使用"
        tv_open.singleClick { open(example) }
    }

    private fun open(example: ExampleModel) {
        showLoadingMessage("正在打开示例")
        // Files are named by title, so two examples with the same title share one path in the
        // cache folder.
        val path = File(App.getInstance().cacheGeogebraPath2, "${example.title}.ggb").absolutePath
        // A null ggbUrl is sent as an empty URL. RxLife.toMain delivers the result on the main
        // thread and ties the stream to this page's lifecycle.
        RxHttp.get(example.ggbUrl ?: "").asDownload(path)
            .to(RxLife.toMain(this))
            .subscribe({
                dismissLoadingDialog()
                val model = FileModel()
                // `it` is the path of the downloaded file, so the model gets both its full path
                // and its bare name.
                model.fileName = File(it).name
                model.filePath = it
                TheRouter.build("http://activity/GeogebraExampleActivity")
                    .withBoolean("is3d", false)
                    .withString("titleId", example.titleId)
                    .withObject("mFileModel", model)
                    .navigation(this)
            }, { showWarningTip("示例打开失败，请稍后重试") })
    }
}
