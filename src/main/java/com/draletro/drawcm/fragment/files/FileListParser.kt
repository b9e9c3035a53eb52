/*
 * Turns RxHttp responses into FileListModel for the cloud-file upload call.
 */
package com.draletro.drawcm.fragment.files

import com.draletro.drawcm.entity.FileListModel

import rxhttp.wrapper.parse.SimpleParser

class FileListParser : SimpleParser<FileListModel>()
