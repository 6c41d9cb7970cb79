/*
 * Immutable data class holding one vehicle lookup result: plate, make, model and colour text,
 * payment and block flags, and four nested info objects.
 */
package com.sylerix.cekranmor.Model

data class Data(
    val blockedDescription: String,
    val canBePaid: Boolean,
    val infoKendaraan: InfoKendaraan,
    val infoPembayaran: InfoPembayaran,
    val infoPkbPnpb: InfoPkbPnpb,
    val infoTransaksi: InfoTransaksi,
    val isBlocked: Boolean,
    val isFiveYear: Boolean,
    val jenis: String,
    val keterangan: String,
    val milikKe: String,
    val namaMerk: String,
    val namaModel: String,
    val noPolisi: String,
    val waktuProses: String,
    val warna: String
)
