/*
 * Holds one page of FileModel records with current, pages, size and total counters.
 */
package com.draletro.drawcm.entity

class FileDataModel {
    var current: Int = 0
    var pages: Int = 0
    var records: ArrayList<FileModel> = arrayListOf()
    var size: Int = 0
    var total: Int = 0
}
