/*
 * Enum of four screens, named like the app's navigation routes.
 */
package com.sylerix.cekranmor

enum class Screen {
    Main,
    JawaBarat,
    JawaTimur,
    Yogyakarta
}
