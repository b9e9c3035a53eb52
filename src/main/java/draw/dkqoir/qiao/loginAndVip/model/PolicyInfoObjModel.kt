/*
 * Holds a page URL and an id. toString shows pageUrl only and leaves out id.
 */
package draw.dkqoir.qiao.loginAndVip.model

class PolicyInfoObjModel {

    var pageUrl: String = ""
    var id: Int = 0
    override fun toString(): String = "PolicyInfoObjModel(pageUrl='$pageUrl')"
}
