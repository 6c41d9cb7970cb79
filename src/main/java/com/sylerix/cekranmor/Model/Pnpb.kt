/*
 * Immutable pair of String fields stnk and tnkb, kept as unparsed text.
 */
package com.sylerix.cekranmor.Model

data class Pnpb(
    val stnk: String,
    val tnkb: String
)
