package draw.app.util

import com.draletro.drawcm.entity.ShareFileInfoModel

import rxhttp.wrapper.parse.SimpleParser

/**
 * 文件信息的解析
 */
class ShareFileInfoParser : SimpleParser<ShareFileInfoModel>() {}
