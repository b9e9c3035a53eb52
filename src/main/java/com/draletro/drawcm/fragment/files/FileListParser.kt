package com.draletro.drawcm.fragment.files

import com.draletro.drawcm.entity.FileListModel

import rxhttp.wrapper.parse.d_2

class FileListParser : d_2<FileListModel>()
