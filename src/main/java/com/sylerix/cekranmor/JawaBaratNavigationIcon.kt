/*
 * Renders a back-arrow icon button, invoked like a composable function, that pops the current
 * destination off the given navigation back stack.
 */
package com.sylerix.cekranmor

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

internal class JawaBaratNavigationIcon(private val navController: NavHostController) {
  @Composable
  operator fun invoke() {
    // The Boolean that popBackStack returns is discarded.
    IconButton(
        onClick = { navController.popBackStack() },
        content = { Icon(Icons.Filled.ArrowBack, contentDescription = "Back") }
    )
  }
}
