/*
 * Same shape as Pkb but a distinct type, so the two never compare equal.
 */
package com.sylerix.cekranmor.Model

data class Swdkllj(
    val denda: String,
    val pokok: String
)
