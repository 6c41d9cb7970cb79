/*
 * Turns a NavHostController into a no-argument callback that opens the "Yogyakarta" route.
 */
package com.sylerix.cekranmor

import androidx.navigation.NavHostController

class MainNavigateYogyakarta(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate("Yogyakarta")
    }
}
