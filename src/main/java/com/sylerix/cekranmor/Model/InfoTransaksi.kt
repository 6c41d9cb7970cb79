/*
 * Immutable record of transaction fields, mostly Strings with an Int durasiKadaluarsa.
 */
package com.sylerix.cekranmor.Model

data class InfoTransaksi(
    val durasiKadaluarsa: Int,
    val expired_verification_time: Any,
    val kendaraanMilik: String,
    val kodeBayar: String,
    val nominalPembayaran: String,
    val status: String,
    val waktuKadaluarsa: String,
    val waktuTransaksi: String
)
