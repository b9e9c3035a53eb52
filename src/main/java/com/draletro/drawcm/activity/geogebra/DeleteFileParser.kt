package com.draletro.drawcm.activity.geogebra

import com.draletro.drawcm.entity.FileListModel
import rxhttp.wrapper.parse.d_2

/**
 * Parses the delete response; deleteFile checks its code for 200.
 */
class DeleteFileParser : d_2<FileListModel>()
