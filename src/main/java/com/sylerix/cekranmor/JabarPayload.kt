/*
 * Request body for a Jabar search; construction uppercases the plate number.
 */
package com.sylerix.cekranmor

data class JabarPayload(
    var noPolisi: String,
    val kodePlat: String,
) {
    init {
        noPolisi = noPolisi.uppercase()
    }
}
