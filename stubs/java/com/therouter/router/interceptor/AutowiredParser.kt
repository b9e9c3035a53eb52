// Stand-in for TheRouter's AutowiredParser: gives the value of an autowired field, or null to leave it.
package com.therouter.router.interceptor

import com.therouter.router.AutowiredItem

interface AutowiredParser {
    fun <T> parse(type: String?, target: Any?, item: AutowiredItem?): T?
}
