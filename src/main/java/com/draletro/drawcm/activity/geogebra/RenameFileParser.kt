/*
 * Parses the rename response into a FileListModel, whose code renameCloudFile compares with 200.
 */
package com.draletro.drawcm.activity.geogebra

import com.draletro.drawcm.entity.FileListModel
import rxhttp.wrapper.parse.SimpleParser

class RenameFileParser : SimpleParser<FileListModel>()
