/*
 * Parses the delete response into a FileListModel, whose code deleteFile checks.
 */
package com.draletro.drawcm.activity.geogebra

import com.draletro.drawcm.entity.FileListModel
import rxhttp.wrapper.parse.SimpleParser

class DeleteFileParser : SimpleParser<FileListModel>()
