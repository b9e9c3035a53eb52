package draw.app.util

import draw.dkqoir.qiao.entity.ShareFileInfoModel

import rxhttp.wrapper.parse.d_2

/**
 * 文件信息的解析
 */
class ShareFileInfoParser : d_2<ShareFileInfoModel>() {}
