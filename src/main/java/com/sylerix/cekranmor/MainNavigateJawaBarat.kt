/*
 * Lets a NavHostController act as a plain callback that opens the "JawaBarat" route.
 */
package com.sylerix.cekranmor

import androidx.navigation.NavHostController

class MainNavigateJawaBarat(
    private val navController: NavHostController
) : () -> Unit{
    override fun invoke() {
        navController.navigate("JawaBarat")
    }
}
