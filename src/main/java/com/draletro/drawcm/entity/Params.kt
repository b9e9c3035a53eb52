/*
 * Gathers shared string constants: keys such as url, title, paths and refresh flags, and file-type
 * tags (image, pdf, draft, 2d, 3d, function), so every user spells them the same way.
 */
package com.draletro.drawcm.entity

object Params {
    const val url = "url"
    const val title = "title"
    const val model = "model"
    const val payType = "PayType"
    const val orderUrl = "OrderUrl"

    const val draftPath = "draft_path"
    const val imgPath = "img_path"
    const val fileRefresh = "fileRefresh"
    const val fileRefreshLocal = "fileRefreshLocal"
    const val KEY_DATE = "key_date"

    const val fileTypeImage = "image"

    const val fileTypePdf = "pdf"

    const val fileTypeDraft = "draft"

    const val fileType2d = "2d"

    const val fileType3d = "3d"

    const val fileTypeFunction = "function"

    const val index = "index"
    const val flag = "flag"
}
