/*
 * Enum of three constants, in order: Hitam, Kuning, Merah.
 */
package com.sylerix.cekranmor

enum class TNKBColor {
    Hitam,
    Kuning,
    Merah
}
