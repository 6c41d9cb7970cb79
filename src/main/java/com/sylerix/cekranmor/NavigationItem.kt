/*
 * Sealed set of four route names, matching the strings Main's NavHost uses.
 */
package com.sylerix.cekranmor

sealed class NavigationItem(val route: String) {
    object Main: NavigationItem("Main")
    object JawaBarat: NavigationItem("JawaBarat")
    object JawaTimur: NavigationItem("JawaTimur")
    object Yogyakarta: NavigationItem("Yogyakarta")
}
