package com.sylerix.cekranmor

/**
 * One label/value row of the Jawa Barat result table.
 */
data class RowData(
    val label: String,
    val value: String
)
