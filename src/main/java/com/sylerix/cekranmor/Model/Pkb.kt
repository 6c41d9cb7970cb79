/*
 * Immutable pair of String fields denda and pokok, kept as unparsed text.
 */
package com.sylerix.cekranmor.Model

data class Pkb(
    val denda: String,
    val pokok: String
)
