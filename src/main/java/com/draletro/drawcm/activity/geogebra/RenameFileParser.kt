package com.draletro.drawcm.activity.geogebra

import com.draletro.drawcm.entity.FileListModel
import rxhttp.wrapper.parse.d_2

/**
 * Parses the rename response; renameCloudFile checks its code for 200.
 */
class RenameFileParser : d_2<FileListModel>()
