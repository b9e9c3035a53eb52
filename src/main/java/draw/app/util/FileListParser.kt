package draw.app.util

import draw.dkqoir.qiao.entity.FileListModel

import rxhttp.wrapper.parse.d_2

/**
 * 文件列表的解析
 */
class FileListParser : d_2<FileListModel>() {}
