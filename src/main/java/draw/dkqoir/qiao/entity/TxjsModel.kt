package draw.dkqoir.qiao.entity

import org.litepal.crud.LitePalSupport

/** A saved calculation result of the data record screen: its title, date and result lines. */
class TxjsModel : LitePalSupport() {
    var id: Long = 0
    var title: String = ""
    var data: String = ""
    var result: String = ""
}
