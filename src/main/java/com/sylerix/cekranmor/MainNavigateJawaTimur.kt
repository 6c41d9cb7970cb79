/*
 * Calling an instance like a function navigates its NavHostController to the "JawaTimur" route.
 */
package com.sylerix.cekranmor

import androidx.navigation.NavHostController

class MainNavigateJawaTimur(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate("JawaTimur")
    }
}
