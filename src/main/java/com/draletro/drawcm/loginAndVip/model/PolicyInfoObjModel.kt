/*
 * Policy page info with an id and a URL, where toString prints only the URL.
 */
package com.draletro.drawcm.loginAndVip.model

class PolicyInfoObjModel {
    var id: Int = 0
    var pageUrl: String = ""

    override fun toString(): String {
        return "PolicyInfoObjModel(pageUrl='$pageUrl')"
    }
}
