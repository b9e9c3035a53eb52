/*
 * Holds one file record: owner fields, file and cover identifiers, local paths and a source
 * number. Extending LitePalSupport lets LitePal store it, and Serializable lets it be passed as a
 * serialized object. copyModel and resetValue both change the instance in place rather than making
 * a new one, and toString lists every field.
 */
package com.draletro.drawcm.entity

import org.litepal.crud.LitePalSupport
import java.io.Serializable

import rxhttp.wrapper.utils.GsonUtil

class FileModel : LitePalSupport(), Serializable {
    //表中隐藏id
    var id: Long = 0

    //用户id
    var userId: String = ""

    //用户名
    var userName: String = ""

    //昵称名
    var nickName: String = ""

    //文件大小
    var size: Long = 0

    //文件类型
    var type: String = ""

    //文件id
    var fileId: String = ""

    //文件名
    var fileName: String = ""

    //后台文件名
    var otherFileName: String = ""

    //封面id
    var coverFileId: String = ""

    //封面id
    var topicFileId: String = ""

    //修改日期
    var updateTime: String = ""

    //文件本地路径
    var filePath: String = ""

    //封面文件本地路径
    var coverPath: String = ""

    //封面文件本地路径
    var topicPath: String = ""

    //文件来源
    var source: Int = 0

    /**
     * Copies only the file-describing fields from another instance. id, userId, userName, nickName
     * and otherFileName keep their current values.
     */
    fun copyModel(fileModel: FileModel?) {
        System.out.println("copyModel: ${GsonUtil.toJson(fileModel)}")
        // A null argument returns here with nothing copied, after the argument has already been
        // logged as JSON.
        fileModel ?: return
        size = fileModel.size
        type = fileModel.type
        fileId = fileModel.fileId
        fileName = fileModel.fileName
        coverFileId = fileModel.coverFileId
        topicFileId = fileModel.topicFileId
        updateTime = fileModel.updateTime
        filePath = fileModel.filePath
        coverPath = fileModel.coverPath
        topicPath = fileModel.topicPath
        source = fileModel.source
    }

    /**
     * Sets fields back to empty strings or zero. id and otherFileName keep their values, so a
     * reset record still carries its row id.
     */
    fun resetValue() {
        userId = ""
        userName = ""
        nickName = ""
        size = 0
        type = ""
        fileId = ""
        fileName = ""
        coverFileId = ""
        topicFileId = ""
        updateTime = ""
        filePath = ""
        coverPath = ""
        topicPath = ""
        source = 0
    }

    override fun toString(): String {
        return "FileModel(id=$id, userId='$userId', userName='$userName', nickName='$nickName', size=$size, type='$type', fileId='$fileId', fileName='$fileName', coverFileId='$coverFileId', topicFileId='$topicFileId', updateTime='$updateTime', filePath='$filePath', coverPath='$coverPath', topicPath='$topicPath', source=$source)"
    }

}
