/*
 * Signs a string with a keyed MAC, HmacSHA256 unless alg names another JCA algorithm, taking key
 * and message as UTF-8 bytes and returning the tag as single-line Base64.
 */
package com.sylerix.cekranmor

import android.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object Hmac {
    fun digest(msg: String, key: String, alg: String = "HmacSHA256"): String {
        val signingKey = SecretKeySpec(key.toByteArray(), alg)
        val mac = Mac.getInstance(alg)
        mac.init(signingKey)

        val bytes = mac.doFinal(msg.toByteArray())
        return format(bytes)
    }

    private fun format(bytes: ByteArray): String {
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }
}
