/*
 * Passes content straight to MaterialTheme, setting nothing else, so every screen gets its
 * defaults.
 */
package com.sylerix.cekranmor.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * The app's theme: Material 3's default colours and type.
 */
@Composable
fun CekRanmorTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
