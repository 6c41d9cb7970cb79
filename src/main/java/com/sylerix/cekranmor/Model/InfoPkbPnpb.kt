/*
 * Immutable record of three String fields, compared and copied by value.
 */
package com.sylerix.cekranmor.Model

data class InfoPkbPnpb(
    val tanggalPajak: String,
    val tanggalStnk: String,
    val wilayah: String
)
