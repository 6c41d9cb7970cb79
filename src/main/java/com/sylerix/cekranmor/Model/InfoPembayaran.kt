/*
 * Immutable holder that pairs the String jumlah with one Pkb, one Pnpb and one Swdkllj.
 */
package com.sylerix.cekranmor.Model

data class InfoPembayaran(
    val jumlah: String,
    val pkb: Pkb,
    val pnpb: Pnpb,
    val swdkllj: Swdkllj
)
