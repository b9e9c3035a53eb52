package com.draletro.drawcm.loginAndVip

import java.security.MessageDigest

/** Digests for the server and the SMS / one-click login hosts. */
object HashUtils {
    private fun hex(algorithm: String, text: String) =
        MessageDigest.getInstance(algorithm).digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /** MD5 as upper-case hex: the form in which passwords go to the server. */
    fun md5Upper(text: String) = hex("MD5", text).uppercase()

    /** NetEase SMS CheckSum: SHA-1 of appSecret + nonce + curTime. */
    fun sha1(appSecret: String, nonce: String, curTime: String) = hex("SHA-1", appSecret + nonce + curTime)

    /** NetEase one-click check signature: MD5 of name + value of each parameter in name order, then the key. */
    fun signParams(secretKey: String, params: Map<String, String>) =
        hex("MD5", params.toSortedMap().entries.joinToString("") { it.key + it.value } + secretKey)
}
