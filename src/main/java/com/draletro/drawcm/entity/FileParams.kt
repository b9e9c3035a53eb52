/*
 * Groups string constants: five file-type values, two refresh values and seven key strings. Each
 * is a const val, so its value is inlined where it is used.
 */
package com.draletro.drawcm.entity

object FileParams {
    const val fileType3d = "3d"
    const val fileTypeDraft = "draft"
    const val fileTypeImage = "image"
    const val fileTypePdf = "pdf"
    const val fileTypeFunction = "function"

    const val fileRefresh = "fileRefresh"
    const val fileRefreshLocal = "fileRefreshLocal"

    const val title = "title"
    const val index = "index"
    const val model = "model"
    const val url = "url"
    const val flag = "flag"
    const val imgPath = "img_path"
    const val draftPath = "draft_path"

}
